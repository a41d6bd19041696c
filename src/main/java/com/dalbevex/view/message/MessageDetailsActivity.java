/*
 * Shows one notice or message passed in the start intent. It is titled as a notice detail only for
 * the notice type, and as a message detail otherwise, including when nothing was passed. For an
 * unread item of the message type, sendHttp posts a signed read request whose reply only hides the
 * spinner. Going back returns to the message center on the tab that matches the item's type. A new
 * center is started if none is alive; otherwise the live one is switched through checkPosition.
 */
package com.dalbevex.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.message.ReadReqBean;
import com.dalbevex.bean.http.response.BaseResponseBean;
import com.dalbevex.bean.http.response.message.MessageResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.zenvarel.yiquan.R;

@ContentView(R.layout.activity_noticedetails)
public class MessageDetailsActivity extends BaseActivity {

	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;

	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;

	@ViewInject(R.id.notice_title)
	private TextView mTitleText;

	@ViewInject(R.id.notice_time)
	private TextView mTimeText;

	@ViewInject(R.id.notice_details)
	private TextView mDetailsText;

	/**
	 * Same string as LoginActivity.Message_Key, so a message forwarded from the login page is
	 * found here.
	 */
	public static final String Message_Key = "message_key";

	private MessageResBean.Msg message = null;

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
	}

	@Override
	public void setData() {

		message = getIntent().getParcelableExtra(Message_Key);

		// A null message, or one whose type is anything other than 0, gets the message-detail
		// title.
		if (message != null && message.msgType == MessageActivity.NoticeType) {
			mCenterTextView.setText(R.string.notice_detail);
		} else {
			mCenterTextView.setText(R.string.message_detail);
		}

		// Without a message the title, time and body keep their layout defaults.
		if (message != null) {

			mTitleText.setText(message.title);
			mTimeText.setText(message.createTime);
			mDetailsText.setText(message.content);
		}
	}

	@Override
	public void setAction() {
		super.setAction();
	}

	@Override
	public void sendHttp() {
		super.sendHttp();
		// Only message-type items whose lookStatus is exactly "UNLOOK" are marked read, and
		// notices never send the request. equals is called on lookStatus, so it must be non-null
		// for a message-type item.
		if (message != null && message.msgType == MessageActivity.MessageType && message.lookStatus.equals("UNLOOK")) {
			sendRead(message);
		}
	}

	@Override
	public void onErr(int what) {
		super.onErr(what);
	}

	@Override
	public void onBack() {
		super.onBack();
		// When no center is alive, the item's type is passed as Position_Key so the new center
		// opens on the matching tab; without a message it opens on notices.
		if (MessageActivity.getInstance == null) {
			Intent intent = new Intent(mContext, MessageActivity.class);

			if (message != null) {
				intent.putExtra(MessageActivity.Position_Key, message.msgType);
			}
			startActivity(intent);

		} else {
			if (message != null) {
				// The live center only switches tabs here; it is not restarted.
				MessageActivity.getInstance.checkPosition(message.msgType);
			}
		}
		activityAnimation(RIGHT_OUT);
	}

	@OnClick(R.id.layout_left)
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.layout_left:
			onBack();
			break;
		}
	}

	/**
	 * Sends the item's type and id. The parameter shadows the field but receives the same object
	 * from sendHttp.
	 */
	private void sendRead(MessageResBean.Msg message) {
		try {
			ReadReqBean reqBean = new ReadReqBean(mContext);
			reqBean.msgType = message.msgType;
			reqBean.messageId = message.messageId;
			// 100016 is the what value mHandler matches for the read reply.
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100016, BaseResponseBean.class,
					mContext);
		} catch (Exception e) {
			// Any exception while building, signing or posting goes to mErrHandler as code 99909
			// instead of leaving sendHttp.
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
			case 100016:
				dismissLoading();
				break;
			}
		}
	};
}
