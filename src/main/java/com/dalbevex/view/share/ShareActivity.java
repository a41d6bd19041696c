/*
 * Share screen that shows a QR code and opens a ShareWindow popup from the title bar. initView
 * builds the popup with mShareClickListener and the show_view. setData sets the title, reveals the
 * right-hand share button and draws a 360 by 360 QR bitmap of a fixed address. OnClick sends the
 * back area to onBack and the right area to the popup. The activity registers as a WeChat event
 * handler, but onReq, onResp and the share callback are empty, so picking a target only closes the
 * popup.
 */
package com.dalbevex.view.share;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.tool.RQTools;
import com.zenvarel.yiquan.R;

/**
 * 分享
 */
@ContentView(R.layout.activity_share)
public class ShareActivity extends BaseActivity implements IWXAPIEventHandler {

	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	@ViewInject(R.id.layout_right)
	private RelativeLayout mRightLayout;
	@ViewInject(R.id.text_right)
	private TextView mRightView;
	
	@ViewInject(R.id.image_qr)
	private ImageView mQRImageView;
	@ViewInject(R.id.group_type)
	private RadioGroup mRadioGroup;
	
	/**
	 * Null until initView runs; the right-hand click dereferences it, so the popup has to be built
	 * before any clicks arrive.
	 */
	ShareWindow window = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}
	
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
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
		
	}
	
	@Override
	public void initView() {
		// mShareClickListener is a field initializer, so it is already non-null when passed here;
		// super.initView() is not called.
		window = new ShareWindow(ShareActivity.this,mShareClickListener,findViewById(R.id.show_view));
	}
	
	@Override
	public void setData() {
		mCenterTextView.setText("我的分享");
		mRightLayout.setVisibility(View.VISIBLE);
		mRightView.setVisibility(View.VISIBLE);
		mRightView.setText("分享");
		
		mQRImageView.setImageBitmap(RQTools.createImage("https://www.baidu.com/", 360, 360));
	}
	
	@Override
	public void setAction() {
		super.setAction();
	}
	
	@Override
	public void sendHttp() {
		super.sendHttp();
	}

	@Override
	public void onErr(int what) {
		super.onErr(what);
	}
	
	@Override
	public void onBack() {
		super.onBack();
	}

	@OnClick({R.id.layout_left,R.id.layout_right})
	public void OnClick(View v){
		switch (v.getId()) {
		case R.id.layout_left:
			onBack();
			break;
		case R.id.layout_right:
			// mRightView supplies only the window token; the gravity places the popup at the
			// bottom centre of the screen with no offset.
			window.showAtLocation(mRightView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		
	}
	
	/**
	 * ShareWindow passes SHAREWECHAT (0) or SHAREWECHATMOMENTS (1) as TYPE.
	 */
	private ShareWindow.ShareClickListener mShareClickListener = new ShareWindow.ShareClickListener(){
		@Override
		public void onShareClick(int TYPE) {
			
		}
	};	
}
