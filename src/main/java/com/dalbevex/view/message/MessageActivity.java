/*
 * Hosts a two-tab message center. setData builds a notice fragment and a message fragment in that
 * order and hands them, with the radio group and container id, to MessageAdapter. It then selects
 * the tab the start intent asks for, defaulting to notices. The right header button posts a signed
 * all-read request; when mHandler gets its reply code, it hides the spinner and calls the message
 * fragment's onResume directly. getInstance exposes the live instance so other screens, such as
 * the detail page, can switch its tab.
 */
package com.dalbevex.view.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.message.AllReadReqBean;
import com.dalbevex.bean.http.response.BaseResponseBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.view.message.message.MessageFragment;
import com.dalbevex.view.message.notice.NoticeFragment;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity {

	/**
	 * Non-null only between initView and onDestroy.
	 */
	public static MessageActivity getInstance = null;

	public final static String Position_Key = "position_key";

	/**
	 * Tab positions: notices are index 0 and messages index 1. These match the order in which
	 * setData adds the fragments and the cases in checkPosition.
	 */
	public static final int MessageType = 1, NoticeType = 0;
	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;

	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;

	@ViewInject(R.id.layout_right)
	private RelativeLayout mAllReadLayout;

	@ViewInject(R.id.text_right)
	private TextView mAllReadView;

	@ViewInject(R.id.main_group)
	private RadioGroup mRadioGroup;

	private MessageAdapter mFragmentAdapter;
	private NoticeFragment mNoticeFragment;
	private MessageFragment mMessageFragment;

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
	public void initView() {
		super.initView();
		getInstance = this;

	}

	@Override
	public void setData() {
		mCenterTextView.setText(R.string.message_center);

		mAllReadView.setVisibility(View.VISIBLE);
		mAllReadView.setText(R.string.all_read);

		mNoticeFragment = new NoticeFragment();
		mMessageFragment = new MessageFragment();
		// List order fixes the tab indexes, so the notice fragment must stay first and the message
		// fragment second to match NoticeType and MessageType.
		List<Fragment> myFragmentList = new ArrayList<Fragment>();
		myFragmentList.add(mNoticeFragment);
		myFragmentList.add(mMessageFragment);

		mFragmentAdapter = new MessageAdapter(mBaseActivity, myFragmentList, R.id.message_main, mRadioGroup, 0, mAllReadLayout);

		// With no Position_Key extra, the notice tab is shown.
		checkPosition(getIntent().getIntExtra(Position_Key, NoticeType));
	}

	@Override
	public void setAction() {
	}

	@Override
	public void sendHttp() {
		super.sendHttp();
	}

	@Override
	public void onErr(int what) {
		super.onErr(what);
		dismissLoading();
	}

	@Override
	public void onBack() {
		super.onBack();
		activityAnimation(RIGHT_OUT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getInstance = null;
	}

	@OnClick({ R.id.layout_left, R.id.layout_right })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.layout_left:
			onBack();
			break;
		case R.id.layout_right:
			showLoading();
			allRead();
			break;
		}
	}

	private void allRead() {
		showLoading();
		try {
			AllReadReqBean reqBean = new AllReadReqBean(mContext);
			// 100017 is the what value mHandler matches for the all-read reply; exceptions go to
			// mErrHandler as 99909.
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100017, BaseResponseBean.class,
					mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}

	}

	/**
	 * 接收网络数据
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100017:
				dismissLoading();
				// onResume is called by hand on the message fragment, outside the lifecycle, after
				// the all-read reply; the notice fragment is not touched.
				mMessageFragment.onResume();
				break;
			}
		}
	};

	/**
	 * 0是通告（对应radiogroup中第一个id）1是消息（对应radiogroup中第二个id）
	 */
	public void checkPosition(int position) {
		// currentTab is set before the radio button is clicked, so the adapter state already
		// matches. For example, position 1 selects radio_message, and any value other than 0 or 1
		// changes nothing.
		switch (position) {
		case NoticeType:
			MessageAdapter.currentTab = 0;
			findViewById(R.id.radio_notice).performClick();
			break;
		case MessageType:
			MessageAdapter.currentTab = 1;
			findViewById(R.id.radio_message).performClick();
			break;
		}
	}

}
