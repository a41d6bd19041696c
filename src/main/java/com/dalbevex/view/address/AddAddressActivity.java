/*
 * Form screen for adding a receipt address. Sending the HTTP requests starts a province/city/area
 * load from both the network and a cache. The first data to arrive builds a SelectAddressWindow,
 * and later arrivals refresh it. Picking a region stores the joined names and the area id. The
 * right button runs checkAdd and, if it passes, posts the address. Both responses come back
 * through mHandler by message code: 100045 for region data and 100046 for a successful add.
 * Failures go to mErrHandler.
 */
package com.dalbevex.view.address;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.receiptaddress.AddReqBean;
import com.dalbevex.bean.http.request.receiptaddress.ProvinceCityAreasReqBean;
import com.dalbevex.bean.http.response.receiptaddress.AddResBean;
import com.dalbevex.bean.http.response.receiptaddress.ProvinceCityAreasResBean;
import com.dalbevex.http.CacheRequest;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.KeyBoardTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.address.list.AddressListActivity;
import com.dalbevex.widget.edit.CleanEditText;
import com.zenvarel.yiquan.R;

/**
 * 添加物流地址
 *
 */

@ContentView(R.layout.activity_address_add)
public class AddAddressActivity extends BaseActivity {
    @ViewInject(R.id.layout_left)private RelativeLayout mBackLayout;
    @ViewInject(R.id.layout_right)private RelativeLayout mCompleteLayout;
    @ViewInject(R.id.text_center)private TextView mCenterTextView;
    @ViewInject(R.id.text_right)private TextView mCompleteText;
    @ViewInject(R.id.edit_consignee)private CleanEditText mConsigneeEdit;//收货人
    @ViewInject(R.id.edit_consignee_clean)private ImageView mConsigneeCleanImage;
    @ViewInject(R.id.edit_phone)private CleanEditText mPhoneEdit;//手机
    @ViewInject(R.id.edit_phone_clean)private ImageView mPhoneCleanImage;
    @ViewInject(R.id.edit_zipcode)private CleanEditText mZipcodeEdit;//邮编
    @ViewInject(R.id.edit_zipcode_clean)private ImageView mZipcodeCleanImage;
    @ViewInject(R.id.text_region)private TextView mRegionText;//地区
    @ViewInject(R.id.edit_address)private CleanEditText mAddressEdit;//详细地址
    @ViewInject(R.id.edit_address_clean)private ImageView mAddressCleanImage;

    /**
     * Holds the picked names joined with single spaces, for example "P C D". It is only used for
     * display.
     */
    private String bigAddress = "";//省市区地址
    /**
     * Stays empty until the popup reports a selection. This id, not the displayed text, is what
     * addReceiptAddress submits.
     */
    private String areaId = "";
    
    /**
     * Stays null until the first 100045 message carries non-null data. Until then, tapping the
     * region text does nothing.
     */
    private SelectAddressWindow mSelectWindow=null;//选择地址窗口
    
    private ProvinceCityAreasResBean mProvinceCityAreasResBean;//省市区三级联动数据
    
    /** 通讯中的消息处理 */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            	// This code can arrive twice, once from the cache read and once from the network,
            	// in either order. The first non-null result creates the window, and any later one
            	// refreshes it in place.
            	case 100045:
            		dismissLoading();
            		mProvinceCityAreasResBean=(ProvinceCityAreasResBean) msg.obj;
					if(mProvinceCityAreasResBean!=null){
						if(mSelectWindow==null){
							mSelectWindow=new SelectAddressWindow
									(mBaseActivity, findViewById(R.id.show_view),mSelectAddressListener, mProvinceCityAreasResBean);
						}else{
							mSelectWindow.notifyDataSetChanged(mProvinceCityAreasResBean);
						}
					}
            		break;
            		
            	// A successful add sets the list screen's refresh flag before leaving, so the
            	// address list reloads when shown again.
            	case 100046:
					dismissLoading();
					AddressListActivity.isRefush=true;
					onBack();
					break;
            	
            }
        };
    };
    
    /**
     * Whichever of the four fields gains focus, hideImage is called on the other three, so only
     * the focused field keeps its clear icon.
     */
    private CleanEditText.FocusChangeListener mOnFocusChangeListener=new CleanEditText.FocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.edit_consignee:
				mPhoneEdit.hideImage();
				mZipcodeEdit.hideImage();
				mAddressEdit.hideImage();
				break;
				
			case R.id.edit_phone:
				mConsigneeEdit.hideImage();
				mZipcodeEdit.hideImage();
				mAddressEdit.hideImage();
				break;
				

			case R.id.edit_zipcode:
				mConsigneeEdit.hideImage();
				mPhoneEdit.hideImage();
				mAddressEdit.hideImage();
				break;

			case R.id.edit_address:
				mConsigneeEdit.hideImage();
				mPhoneEdit.hideImage();
				mZipcodeEdit.hideImage();
				break;
			}
		}
	};
	
    /**
     * The popup reports province, city, district and area id. The three names are joined for the
     * region text.
     */
    private SelectAddressWindow.SelectAddressListener mSelectAddressListener=new SelectAddressWindow.SelectAddressListener() {
		@Override
		public void onSelect(String provice, String city, String district,String id) {
			bigAddress=provice+" "+city+" "+district;
			areaId=id;
			mRegionText.setText(bigAddress);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before init(), since the base-class setup reaches the @ViewInject
		// fields, which are null until injected.
		ViewUtils.inject(this);
		init();
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initView() {
	}

	@Override
	public void setData() {
		// The right-side layout acts as the submit button, so it and its label are made visible
		// here. The title and label texts come from escaped literals.
		mCompleteLayout.setVisibility(View.VISIBLE);
		mCompleteText.setVisibility(View.VISIBLE);
		
		mCenterTextView.setText("\u65b0\u589e\u6536\u8d27\u5730\u5740");
		mCompleteText.setText("\u5b8c\u6210");
		
		// Pairs each edit field with its clear icon, which the focus listener later hides.
		mConsigneeEdit.setImageView(mConsigneeCleanImage);
		mPhoneEdit.setImageView(mPhoneCleanImage);
		mZipcodeEdit.setImageView(mZipcodeCleanImage);
		mAddressEdit.setImageView(mAddressCleanImage);
		// Phone input is capped at 11 characters and consignee name at 10.
		mPhoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		mConsigneeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
	}

	@Override
	public void setAction() {
		mConsigneeEdit.setFocusListener(mOnFocusChangeListener);
		mPhoneEdit.setFocusListener(mOnFocusChangeListener);
		mZipcodeEdit.setFocusListener(mOnFocusChangeListener);
		mAddressEdit.setFocusListener(mOnFocusChangeListener);
	}

	@Override
	public void sendHttp() {
		getProvinceCityAreas();
	}
	
	@Override
	public void onErr(int what) {
		super.onErr(what);
	}
	
	@Override
	public void onBack() {
		super.onBack();
		activityAnimation(RIGHT_OUT);
	}
	
	/**
	 * Checks the fields in order: name, phone (present, then mobile format), zip code, region,
	 * detail address. It shows a toast for the first failure only, and returns true only when
	 * every check passes.
	 */
	private boolean checkAdd(){
		boolean isValid=false;
		String name =mConsigneeEdit.getText().toString().trim();
		if(VerificationTools.isNull(name)){
			ToastTools.showShort(mContext,R.string.err_null_receiver);
		}else{
			String mobile=mPhoneEdit.getText().toString().trim();
			if(VerificationTools.isNull(mobile)){
				ToastTools.showShort(mContext,R.string.err_null_phone);
			}else if(!VerificationTools.isMobile(mobile)){
				ToastTools.showShort(mContext,R.string.err_style_phone);
			}else{
				String zipCode=mZipcodeEdit.getText().toString().trim();
				// Zip code is optional. An empty value passes, and a non-empty one must match the
				// zip format or the style toast is shown.
				if(VerificationTools.isNull(zipCode)||VerificationTools.isZipCode(zipCode)){
					String location=mRegionText.getText().toString().trim();
					if(VerificationTools.isNull(location)){
						ToastTools.showShort(mContext,R.string.err_null_region);
					}else{
						String address=mAddressEdit.getText().toString().trim();
						if(VerificationTools.isNull(address)){
							ToastTools.showShort(mContext,R.string.err_null_address);
						}else{
							isValid=true;
						}
					}
				}else{
					ToastTools.showShort(mContext,R.string.err_style_zipcode);
				}
			}
		}
		return isValid;
	}
	
	@OnClick({R.id.layout_left,R.id.layout_right,R.id.text_region})
	public void OnClick(View view){
		switch (view.getId()) {
		case R.id.text_region:
			// The region tap is ignored while the window is missing or already showing. Otherwise
			// the keyboard is closed so it does not cover the popup.
			if(mSelectWindow!=null&&!mSelectWindow.isShowing()){
				KeyBoardTools.closeKeybord(mZipcodeEdit, mContext);
				mSelectWindow.showAtLocation(mRegionText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
			
		case R.id.layout_right:
			// Nothing is sent unless validation passes, so areaId and the text fields are checked
			// before submission.
			if(checkAdd()){
				addReceiptAddress();
			}
			break;

		case R.id.layout_left:
			onBack();
			break;
		}
	}
	
	/**提交数据处理*/
	private void addReceiptAddress() {
		// Any exception while building or sending the request is turned into a 99909 message for
		// the error handler.
		try {
			showLoading();
			AddReqBean mReqBean=new AddReqBean(mContext);
			mReqBean.receiver=mConsigneeEdit.getText().toString().trim();
			mReqBean.mobileNo=mPhoneEdit.getText().toString().trim();
			mReqBean.zipCode=mZipcodeEdit.getText().toString().trim();
			mReqBean.areaId=areaId;
			// Every new address is sent with status "0".
			mReqBean.status="0";
			mReqBean.detailAddress=mAddressEdit.getText().toString().trim();
			// The bean is signed before sending. The response arrives on mHandler as code 100046,
			// and failures go to mErrHandler.
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(mReqBean),
					mHandler, mErrHandler, 100046,
					AddResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}
	
	/**获取省市区*/
	private void getProvinceCityAreas() {
		try {
			showLoading();
			ProvinceCityAreasReqBean reqBean=new ProvinceCityAreasReqBean(mContext);
			// Passes "address_key", the same key the cache read below uses, together with response
			// code 100045.
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
					mHandler, mErrHandler, 100045,
					ProvinceCityAreasResBean.class, mContext,"address_key");
			// Reads the cached copy under the same key and code, so the handler may receive region
			// data before the network replies.
			CacheRequest.getCache(mContext, "address_key", mHandler,
					100045, ProvinceCityAreasResBean.class);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}
}
