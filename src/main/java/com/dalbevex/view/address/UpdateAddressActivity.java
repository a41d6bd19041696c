/*
 * Edits an existing delivery address: the address passed in by the previous screen fills the form,
 * a province/city/area picker lets the user change the region, and "完成" validates the fields and
 * posts an update request. Replies come back through mHandler by message code: 100045 carries
 * region data (from both the network and the cache) and creates or refreshes the picker, and
 * 100049 ends a save by marking the address list for reload and leaving. areaId is shared state:
 * it starts as the loaded address's area, the picker overwrites it, and the update request sends
 * it.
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
import com.dalbevex.bean.http.request.receiptaddress.ProvinceCityAreasReqBean;
import com.dalbevex.bean.http.request.receiptaddress.UpdateReqBean;
import com.dalbevex.bean.http.response.receiptaddress.ProvinceCityAreasResBean;
import com.dalbevex.bean.http.response.receiptaddress.ReceiptAddressResBean;
import com.dalbevex.bean.http.response.receiptaddress.UpdateResBean;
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
 * 类描述： 修改收货地址
 */
@ContentView(R.layout.activity_address_add)
public class UpdateAddressActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller must put the Parcelable ReceiptAddress that setData
     * reads.
     */
    public static final String Bean_Key = "bean_key";

    /**
     * 返回
     */
    @ViewInject(R.id.layout_left)
    private RelativeLayout mBackLayout;

    /**
     * 完成
     */
    @ViewInject(R.id.layout_right)
    private RelativeLayout mCompleteLayout;

    /**
     * 顶部中间标题
     */
    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;

    /**
     * 完成
     */
    @ViewInject(R.id.text_right)
    private TextView mCompleteText;

    /**
     * 收货人
     */
    @ViewInject(R.id.edit_consignee)
    private CleanEditText mConsigneeEdit;

    /**
     * 联系电话
     */
    @ViewInject(R.id.edit_phone)
    private CleanEditText mPhoneEdit;

    /**
     * 邮政编码
     */
    @ViewInject(R.id.edit_zipcode)
    private CleanEditText mZipcodeEdit;

    /**
     * 所在地区
     */
    @ViewInject(R.id.text_region)
    private TextView mRegionText;

    /**
     * 详细地址
     */
    @ViewInject(R.id.edit_address)
    private CleanEditText mAddressEdit;

    /**
     * 收货人 - 删除图标
     */
    @ViewInject(R.id.edit_consignee_clean)
    private ImageView mConsigneeCleanImage;

    /**
     * 联系电话 - 删除图标
     */
    @ViewInject(R.id.edit_phone_clean)
    private ImageView mPhoneCleanImage;

    /**
     * 邮政编码 - 删除图标
     */
    @ViewInject(R.id.edit_zipcode_clean)
    private ImageView mZipcodeCleanImage;

    /**
     * 详细地址 - 删除图标
     */
    @ViewInject(R.id.edit_address_clean)
    private ImageView mAddressCleanImage;

    // 选择省市区地址
    private SelectAddressWindow mSelectWindow = null;

    // 需要修改的地址数据(从上个界面传递)
    private ReceiptAddressResBean.ReceiptAddress mAddressBean = null;

    /**
     * Latest region data delivered on message 100045; each delivery overwrites it, including a
     * null one.
     */
    private ProvinceCityAreasResBean mProvinceCityAreasResBean;

    // 完整的省市区
    private String bigAddress = "";

    // 区域ID
    private String areaId = "";

    // 回调
    private Handler mHandler = new Handler() {
        // Runs on the main thread, so the views and the picker can be touched directly here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Two sources reach this case, both started by getProvinceCityAreas: the network
                // request and the cache read. A null result leaves the existing window untouched.
                case 100045:// 获取省市区
                    // 关闭进度条
                    dismissLoading();
                    // 获取返回对象
                    mProvinceCityAreasResBean = (ProvinceCityAreasResBean) msg.obj;
                    if (mProvinceCityAreasResBean != null) {
                        // The first data to arrive builds the picker, and a later arrival (network
                        // after cache or cache after network) refreshes it instead of building a
                        // second window.
                        if (mSelectWindow == null) {
                            mSelectWindow = new SelectAddressWindow(mBaseActivity, findViewById(R.id.show_view),
                                    mSelectAddressListener, mProvinceCityAreasResBean);
                        } else {
                            mSelectWindow.notifyDataSetChanged(mProvinceCityAreasResBean);
                        }
                    }

                    break;
                // The reply object in msg.obj is not read; reaching this code is handled as a
                // completed update.
                case 100049:// 修改收货地址
                    // 关闭进度条
                    dismissLoading();
                    // 设置刷新
                    AddressListActivity.isRefush = true;
                    // 返回
                    onBack();
                    break;
            }
        }

    };

    /**
     * Shared by all four fields: whichever field reports a focus change, the clear icons of the
     * other three are hidden, and hasFocus is not consulted.
     */
    private CleanEditText.FocusChangeListener mOnFocusChangeListener = new CleanEditText.FocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.edit_consignee:// 收货人
                    mPhoneEdit.hideImage();
                    mZipcodeEdit.hideImage();
                    mAddressEdit.hideImage();
                    break;
                case R.id.edit_phone:// 联系电话
                    mConsigneeEdit.hideImage();
                    mZipcodeEdit.hideImage();
                    mAddressEdit.hideImage();
                    break;
                case R.id.edit_zipcode:// 邮政编码
                    mConsigneeEdit.hideImage();
                    mPhoneEdit.hideImage();
                    mAddressEdit.hideImage();
                    break;
                case R.id.edit_address:// 详细地址
                    mConsigneeEdit.hideImage();
                    mPhoneEdit.hideImage();
                    mZipcodeEdit.hideImage();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // 所有初始化
        init();
    }

    /**
     * Paired with MobclickAgent.onPause below so the analytics library can track the session for
     * this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Only delegates, so key handling is the same as in BaseActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {

    }

    /**
     * With no extra under Bean_Key the fields stay empty, areaId stays "", and checkUpdat later
     * refuses to save.
     */
    @Override
    public void setData() {
        mAddressBean = (ReceiptAddressResBean.ReceiptAddress) getIntent().getParcelableExtra(Bean_Key);
        if (mAddressBean != null) {
            mConsigneeEdit.setText(mAddressBean.receiver);
            mPhoneEdit.setText(mAddressBean.mobile);
            mZipcodeEdit.setText(mAddressBean.zipCode);
            // The three names are joined with single spaces, e.g. "Zhejiang", "Hangzhou", "Xihu"
            // gives "Zhejiang Hangzhou Xihu". onSelect uses the same format.
            mRegionText.setText(mAddressBean.provinceName + " " + mAddressBean.cityName + " " + mAddressBean.areaName);
            mAddressEdit.setText(mAddressBean.detailAddress);
            // Seeding areaId here keeps the old area when the user saves without opening the
            // picker.
            areaId = mAddressBean.areaId;
        }
        // 顶部导航
        mCompleteLayout.setVisibility(View.VISIBLE);
        mCompleteText.setVisibility(View.VISIBLE);
        mCenterTextView.setText("修改收货地址");
        mCompleteText.setText("完成");

        // 图标设置
        mConsigneeEdit.setImageView(mConsigneeCleanImage);
        mPhoneEdit.setImageView(mPhoneCleanImage);
        mZipcodeEdit.setImageView(mZipcodeCleanImage);
        mAddressEdit.setImageView(mAddressCleanImage);

        // 姓名限长10位
        mConsigneeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
    }

    /**
     * All four fields share one focus listener, so a newly added field needs a case in it too.
     */
    @Override
    public void setAction() {
        mConsigneeEdit.setFocusListener(mOnFocusChangeListener);
        mPhoneEdit.setFocusListener(mOnFocusChangeListener);
        mZipcodeEdit.setFocusListener(mOnFocusChangeListener);
        mAddressEdit.setFocusListener(mOnFocusChangeListener);

        // 手机号限长11位
        mPhoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    @Override
    public void sendHttp() {
        // 获得省市区
        getProvinceCityAreas();
    }

    @Override
    public void onErr(int what) {
        super.onErr(what);
    }

    /**
     * The exit animation runs after super.onBack. Both the back button and a finished update leave
     * through this method.
     */
    @Override
    public void onBack() {
        super.onBack();
        // 返回动画
        activityAnimation(RIGHT_OUT);
    }

    @OnClick({R.id.layout_left, R.id.layout_right, R.id.text_region})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left:// 返回
                onBack();
                break;
            case R.id.layout_right:// 完成
                // The request is sent only after every check passes. A failing check has already
                // shown its own toast.
                if (checkUpdat()) {
                    // 修改收货地址
                    updateReceiptAddress();
                }
                break;
            case R.id.text_region:// 所在地区
                // The picker opens only after region data has built it and only if it is not
                // already showing. Taps before the data arrives do nothing.
                if (mSelectWindow != null && !mSelectWindow.isShowing()) {
                    // 先关闭键盘
                    KeyBoardTools.closeKeybord(mZipcodeEdit, mContext);
                    // Anchored to the bottom, centred horizontally. The keyboard is closed first
                    // so it does not stay over the window.
                    mSelectWindow.showAtLocation(mRegionText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
        }
    }

    /**
     * 获取省市区
     */
    private void getProvinceCityAreas() {
        // Starts both the network request and the cache read. Each reports on 100045, and
        // whichever arrives first dismisses the loading indicator. Any exception while building or
        // sending is reported as 99909 on mErrHandler.
        try {
            // 弹出进度条
            showLoading();
            // 获取省市区
            ProvinceCityAreasReqBean reqBean = new ProvinceCityAreasReqBean(mContext);
            // 请求
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
                    100045, ProvinceCityAreasResBean.class, mContext,
                    "address_key");
            // 读取省市区缓存
            CacheRequest.getCache(mContext, "address_key", mHandler, 100045,
                    ProvinceCityAreasResBean.class);
        } catch (Exception e) {
            // 异常处理
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * 检查地址信息
     * 
     * @return 地址信息是否有效
     */
    private boolean checkUpdat() {
        // Checks run in order and stop at the first failure, so the user sees one toast at a time.
        // The zip code is optional: empty passes, and a non-empty value must pass isZipCode. The
        // region check looks at the displayed text, not at areaId.
        if (mAddressBean == null) {
            ToastTools.showShort(mContext, "获取需修改的地址失败");
            return false;
        }
        // 收货人
        String receiver = mConsigneeEdit.getText().toString().trim();
        if (VerificationTools.isNull(receiver)) {
            ToastTools.showShort(mContext, R.string.err_null_receiver);
            return false;
        }
        // 联系电话
        String mobile = mPhoneEdit.getText().toString().trim();
        if (VerificationTools.isNull(mobile)) {
            ToastTools.showShort(mContext, R.string.err_null_phone);
            return false;
        }
        // 验证电话
        if (!VerificationTools.isMobile(mobile)) {
            ToastTools.showShort(mContext, R.string.err_style_phone);
            return false;
        }
        // 邮政编码
        String zipCode = mZipcodeEdit.getText().toString().trim();
        // 如果不为空，再验证
        if (!VerificationTools.isNull(zipCode)) {
            // 验证邮政编码
            if (!VerificationTools.isZipCode(zipCode)) {
                ToastTools.showShort(mContext, R.string.err_style_zipcode);
                return false;
            }
        }
        // 所在地区
        String region = mRegionText.getText().toString().trim();
        if (VerificationTools.isNull(region)) {
            ToastTools.showShort(mContext, R.string.err_null_region);
            return false;
        }
        // 详细地址
        String detailAddress = mAddressEdit.getText().toString().trim();
        if (VerificationTools.isNull(detailAddress)) {
            ToastTools.showShort(mContext, R.string.err_null_address);
            return false;
        }
        return true;
    }

    /**
     * 修改收货地址
     */
    private void updateReceiptAddress() {
        // mAddressBean is non-null here because checkUpdat rejects a null bean before this is
        // called. The fields are read and trimmed again, the same way the validation read them.
        try {
            // 弹出进度条
            showLoading();
            // 修改收货地址请求
            UpdateReqBean mReqBean = new UpdateReqBean(mContext);
            // The address id from the passed-in bean tells the server which record to change. The
            // status is always sent as "0".
            mReqBean.receiptAddressId = mAddressBean.id;
            // 收货人姓名
            mReqBean.receiver = mConsigneeEdit.getText().toString().trim();
            // 收货人手机号
            mReqBean.mobileNo = mPhoneEdit.getText().toString().trim();
            // 邮政编码
            mReqBean.zipCode = mZipcodeEdit.getText().toString().trim();
            // 区域ID
            mReqBean.areaId = areaId;
            // 收货人详细地址
            mReqBean.detailAddress = mAddressEdit.getText().toString().trim();
            // 状态
            mReqBean.status = "0";
            // 请求
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(mReqBean), mHandler, mErrHandler,
                    100049, UpdateResBean.class, mContext);
        } catch (Exception e) {
            // 异常处理
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * 选择地址回调
     */
    private SelectAddressWindow.SelectAddressListener mSelectAddressListener = new SelectAddressWindow.SelectAddressListener() {
        // Replaces both the displayed region and areaId, so the next update sends the newly chosen
        // area. bigAddress keeps the same space-joined format as setData.
        @Override
        public void onSelect(String provice, String city, String district, String id) {
            bigAddress = provice + " " + city + " " + district;
            // 获取区域ID
            areaId = id;
            mRegionText.setText(bigAddress);
        }
    };

}
