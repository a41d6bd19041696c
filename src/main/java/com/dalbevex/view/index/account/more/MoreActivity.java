/*
 * Screen listing cache size, version, help, customer hotline, official account and feedback
 * entries. initView builds the reusable clear-cache dialog, setData fills the title, cache size
 * and version, and sendHttp posts a request whose response is stored in mResBean by the handler.
 * Most row clicks read mResBean and do nothing until it arrives. Cache clearing runs on a worker
 * thread and reports back through the same handler. The version row may open an UpdateDialog,
 * whose download choice opens a DownLoadDialog; cancelling a forced update, or the update dialog's
 * kill request, finishes this and the index activity and kills the process.
 */
package com.dalbevex.view.index.account.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import com.dalbevex.bean.http.request.more.MoreReqBean;
import com.dalbevex.bean.http.response.more.MoreResBean;
import com.dalbevex.bean.view.webview.WebBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.index.account.more.update.UpdateDialog;
import com.dalbevex.view.officialwc.OfficialWeiChatActivity;
import com.dalbevex.view.opinion.OpinionActivity;
import com.dalbevex.view.webview.WebViewActivity;
import com.zenvarel.yiquan.R;

import java.io.File;

@ContentView(R.layout.activity_more)
@SuppressLint("HandlerLeak")
public class MoreActivity extends BaseActivity {
	/**
	 * Static handle to the live instance; it is set in initView and cleared in onDestroy, so it is
	 * non-null only while this screen exists.
	 */
	public static MoreActivity getInstance = null;

	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;

	@ViewInject(R.id.text_cache)
	private TextView mCacheText;
	@ViewInject(R.id.text_customer)
	private TextView mCustomerText;
	@ViewInject(R.id.text_weixin_no)
	private TextView mWeiXinNoText;
	@ViewInject(R.id.text_version)
	private TextView mVersionText;

	private ClearDialog mClearDialog = null;
	/**
	 * Null until the response handled under code 100059 arrives; until then the help, version and
	 * weixin rows do nothing.
	 */
	private MoreResBean mResBean = null;
	public UpdateDialog mUpdateDialog;
	public DownLoadDialog mDownloaddialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause, so the analytics agent can time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		getInstance = this;
		// The dialog is created once here and reused; each tap on the clear row shows this same
		// instance.
		mClearDialog = new ClearDialog(mBaseActivity, mClearListener);

	}

	@Override
	public void setData() {
		mCenterTextView.setText("更多");
		mCacheText.setText(AppTools.getFileCacheSize(mBaseActivity));
		mVersionText.setText("V" + AppTools.getVersionName(mContext));
	}

	@Override
	public void setAction() {
		super.setAction();
	}

	@Override
	public void sendHttp() {
		getMore();
	}

	@Override
	public void onErr(int what) {
		super.onErr(what);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getInstance = null;
	}

	@Override
	public void onBack() {
		super.onBack();
		activityAnimation(RIGHT_OUT);
	}

	@OnClick({ R.id.layout_help, R.id.layout_version, R.id.layout_weixin,
			R.id.layout_opinion, R.id.layout_customer, R.id.layout_clear,
			R.id.layout_left, R.id.button_logout })
	public void OnClick(View view) {
		switch (view.getId()) {
		// Logout clears cached data, sets IndexActivity.position to 1, ends the analytics profile
		// and then leaves this screen.
		case R.id.button_logout:
			AppTools.clearCache(mBaseActivity);
			IndexActivity.position = 1;
			MobclickAgent.onProfileSignOff();
			onBack();
			setTags("1000");
			break;
		case R.id.layout_help:
			if (mResBean != null) {
				Intent help_intent = new Intent(mContext, WebViewActivity.class);
				WebBean help_bean = new WebBean();
				help_bean.title = "帮助中心";
				help_bean.url = mResBean.helpUrl;
				help_bean.type = RIGHT_OUT;
				help_intent.putExtra("bean_key", help_bean);
				startActivity(help_intent);
				activityAnimation(RIGHT_IN);
			}
			break;
		case R.id.layout_version:
			if (mResBean != null) {
				int updateCode=AppTools.getUpdateType(mResBean.checkUpdateInfo,
						mContext);
				// getUpdateType returns 0 when no update applies; cancleDownload below treats 1 as
				// an optional update and 2 as a forced one.
				if (updateCode==0) {
					ToastTools.showShort(mContext, "当前已是最新版本");
				}else{
					
					// Any previous update dialog is dismissed and dropped first, so at most one is
					// on screen.
					if (mUpdateDialog != null) {
						if (mUpdateDialog.isShowing()) {
							mUpdateDialog.dismiss();
						}
						mUpdateDialog = null;
					}
					mUpdateDialog = new UpdateDialog(this,
							mResBean.checkUpdateInfo);
					mUpdateDialog
							.setUpdateDialogListener(mUpdateDialogListener);
					mUpdateDialog.show();
				}
				
			}

			break;
		case R.id.layout_weixin:
			if (mResBean != null) {
				Intent weixin_intent = new Intent(mContext,
						OfficialWeiChatActivity.class);
				weixin_intent.putExtra("imageurl_key", mResBean.qrUrl);
				startActivity(weixin_intent);
				activityAnimation(RIGHT_IN);
			}
			break;
		case R.id.layout_opinion:
			Intent opinion_intent = new Intent(mContext, OpinionActivity.class);
			startActivity(opinion_intent);
			activityAnimation(RIGHT_IN);
			break;
		case R.id.layout_customer:
			// Dialing tries ACTION_DIAL first; if starting it throws, ACTION_CALL is tried, and if
			// that also fails a toast reports that dialing is unavailable.
			try {
				if (mResBean != null) {
					Intent dial_intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + mResBean.hotline);
					dial_intent.setData(data);
					startActivity(dial_intent);
					activityAnimation(RIGHT_IN);
				}
			} catch (Exception e) {
				try {
					Intent call_intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + mResBean.hotline);
					call_intent.setData(data);
					startActivity(call_intent);
					activityAnimation(RIGHT_IN);
				} catch (Exception e2) {
					ToastTools.showShort(mContext, "无法调用系统拨号功能！");
				}

			}
			break;
		case R.id.layout_clear:

			if (mClearDialog != null) {
				if (mClearDialog.isShowing()) {
					mClearDialog.dismiss();
				}
				mClearDialog.show();
			}
			break;
		case R.id.layout_left:
			onBack();
			break;

		default:
			break;
		}
	}

	private ClearDialog.ClearListener mClearListener = new ClearDialog.ClearListener() {
		@Override
		public void onClear() {
			// The loading indicator stays up until the handler receives 100055 from the worker
			// thread.
			showLoading();
			new Thread(mClearRunnable).start();
		}
	};

	private Runnable mClearRunnable = new Runnable() {

		@Override
		public void run() {

			// This runs off the main thread, so the views are touched only after the message
			// reaches mHandler.
			AppTools.clearFileCache(mBaseActivity);
			Message msg = new Message();
			msg.what = 100055;
			mHandler.sendMessage(msg);
		}
	};
	/**
	 * The Handler is created together with the activity on the main thread, so both the worker's
	 * result and the HTTP response are processed there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100055:
				dismissLoading();
				ToastTools.showShort(mContext, "缓存已清空");
				// The size is recomputed after clearing, so the row shows what remains.
				mCacheText.setText(AppTools.getFileCacheSize(mBaseActivity));
				break;
			case 100059:
				dismissLoading();
				// msg.obj is the parsed MoreResBean for the request that getMore sends with code
				// 100059.
				mResBean = (MoreResBean) msg.obj;
				if (mResBean != null) {
					mCustomerText.setText(mResBean.hotline);
					mWeiXinNoText.setText(mResBean.publicNo);
				}
				break;

			default:
				break;
			}
		}
	};

	private void getMore() {
		try {
			showLoading();
			MoreReqBean reqBean = new MoreReqBean(mContext);
			// The signed request string is posted; success goes to mHandler with code 100059 and
			// failures go to mErrHandler.
			GsonRequest.getInstance(mContext).sendPost(
					SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100059, MoreResBean.class, mContext);
		} catch (Exception e) {
			// If building or sending the request throws, the error handler is sent 99909 directly.
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	private UpdateDialog.UpdateDialogListener mUpdateDialogListener = new UpdateDialog.UpdateDialogListener() {
		@Override
		public void startDownload() {
			download();
		}

		@Override
		public void cancleDialog() {
		}

		@Override
		public void killProject() {

			// Finishes the index activity and this one before killing the process.
			if (IndexActivity.getInstance != null) {
				IndexActivity.getInstance.finish();
			}
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	};

	// 下载
	public void download() {
		// Replaces any previous download dialog, so only one is shown.
		if (mDownloaddialog != null) {
			if (mDownloaddialog.isShowing()) {
				mDownloaddialog.dismiss();
			}
			mDownloaddialog = null;
		}
		// The file name is the version number plus ".apk", and getName keeps only the last path
		// segment; e.g. versionNo 2.1 gives 2.1.apk.
		String apkName = new File(mResBean.checkUpdateInfo.versionNo
				+ ".apk").getName();
		mDownloaddialog = new DownLoadDialog(this, apkName,
				mResBean.checkUpdateInfo.downloadUrl);
		mDownloaddialog.setDownLoadDialogListener(mDownLoadDialogListener);
		mDownloaddialog.show();
	}

	private DownLoadDialog.DownLoadDialogListener mDownLoadDialogListener = new DownLoadDialog.DownLoadDialogListener() {
		@Override
		public void cancleDownLoad() {
			cancleDownload();
		}
	};

	public void cancleDownload() {
		// What a cancel does depends on the update type: optional updates only show a toast,
		// forced ones finish both activities and kill the process, and other values do nothing.
		int updateCode=AppTools.getUpdateType(mResBean.checkUpdateInfo, mContext);
		switch (updateCode) {
		case 1://1 不强更
			ToastTools.showShort(mContext, "已取消下载最新版本");
			break;
		case 2://2 强制更新
			finish();
			if (IndexActivity.getInstance != null) {
				IndexActivity.getInstance.finish();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			break;

		default:
			break;
		}
	}

}
