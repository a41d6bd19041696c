/*
 * A recharge screen that sets the title and links the amount field to its clear icon through
 * CleanEditText.setImageView. It sends no request and never reads the amount. Both the back area
 * and the complete button simply leave through onBack, which plays the right-out animation after
 * BaseActivity's back handling.
 */
package com.dalbevex.view.recharge;

import android.os.Bundle;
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
import com.dalbevex.widget.edit.CleanEditText;
import com.zenvarel.yiquan.R;

@ContentView(R.layout.activity_first_recharge)
public class FirstRechargeActivity extends BaseActivity {
	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	@ViewInject(R.id.edit_amount)
	private CleanEditText mAmountEdit;
	@ViewInject(R.id.edit_amount_clean)
	private ImageView mAmountCleanImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields from the @ContentView layout before init runs.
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
	public void initView() {
		super.initView();
		
	}
	
	@Override
	public void setData() {
		mCenterTextView.setText(R.string.recharge);
		// Passes the clear icon to the amount field, so the field itself manages that icon.
		mAmountEdit.setImageView(mAmountCleanImage);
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
		// The exit animation is applied after the base back handling.
		activityAnimation(RIGHT_OUT);
	}
	
	@OnClick({R.id.layout_left,R.id.button_complete})
	public void OnClick(View v){
		switch(v.getId()){
		case R.id.layout_left:
		// The complete button falls through to the same exit as back, so whatever was typed in the
		// amount field is discarded.
		case R.id.button_complete:
			onBack();
			break;
		default:
			break;
		}
	}
}
