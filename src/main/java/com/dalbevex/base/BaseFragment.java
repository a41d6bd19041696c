/*
 * Gives the app's fragments the helpers BaseActivity gives activities: slide transitions on the
 * host, image loading, a loading dialog, list footer and empty views, and toasts for HTTP result
 * codes. onAttach stores the host as mContext and mBaseActivity. Subclasses then call init(View),
 * which builds the dialog and footer before running initView, setData, setAction and sendHttp in
 * order. Messages sent to mErrHandler are toasted and routed to onErr or onDoing, which by default
 * hide the dialog. Unlike the activity, it applies no status bar tint and does no push setup.
 */
package com.dalbevex.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dalbevex.bean.http.response.BaseResponseBean;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.utils.imageload.ImageLoadUtil;
import com.dalbevex.utils.view.ViewUtil;
import com.dalbevex.view.loading.LoadingDialog;
import com.zenvarel.yiquan.R;

import java.io.File;

public class BaseFragment extends Fragment {

	protected static final String TAG = "BaseFragment";

	/**
	 * Null until init(View) runs, as are mLoadingDialog and the footer fields.
	 */
	public ViewUtil mViewUtil;

	public Context mContext;
	/**
	 * Set in onAttach; the cast requires every host activity to extend BaseActivity.
	 */
	public BaseActivity mBaseActivity;

	public LoadingDialog mLoadingDialog = null;

	/**
	 * Set true by initBase to record that init(View) has run; nothing here resets it.
	 */
	public boolean isCreate = false;

	/**
	 * Holds only the most recently inflated no-data view; each call replaces it.
	 */
	private View mListNodataView = null;

	public View mListFooterView = null;
	public TextView mFooterTextView;

	public static final int LEFT_IN = 0;
	public static final int LEFT_OUT = 1;
	public static final int RIGHT_IN = 2;
	public static final int RIGHT_OUT = 3;
	public static final int BOTTOM_IN = 4;
	public static final int BOTTOM_OUT = 5;
	public static final int TOP_IN = 6;
	public static final int TOP_OUT = 7;

	/**
	 * Activity动画设置
	 *
	 * @param TYPE
	 */
	public void activityAnimation(int TYPE) {
		// Each case goes through getActivity(), so calls must come while the fragment is attached.
		// An unknown TYPE does nothing.
		switch (TYPE) {
			case LEFT_IN:
				getActivity().overridePendingTransition(R.anim.activity_slide_left_in, 0);
				break;
			case LEFT_OUT:
				getActivity().overridePendingTransition(0, R.anim.activity_slide_left_out);
				break;
			case RIGHT_IN:
				getActivity().overridePendingTransition(R.anim.activity_slide_right_in, 0);
				break;
			case RIGHT_OUT:
				getActivity().overridePendingTransition(0, R.anim.activity_slide_right_out);
				break;
			case BOTTOM_IN:
				getActivity().overridePendingTransition(R.anim.activity_slide_bottom_in, 0);
				break;
			case BOTTOM_OUT:
				getActivity().overridePendingTransition(0, R.anim.activity_slide_bottom_out);
				break;
			case TOP_IN:
				getActivity().overridePendingTransition(R.anim.activity_slide_top_in, 0);
				break;
			case TOP_OUT:
				getActivity().overridePendingTransition(0, R.anim.activity_slide_top_out);
				break;
			default:
				break;
		}
	}

	// ---------------------- ↓↓↓↓↓↓↓↓ Fragment生命周期 start↓↓↓↓↓↓↓↓
	// ----------------------

	@Override
	public void onAttach(Activity activity) {
		//6.0之前执行此方法
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// The two onAttach overrides are split by SDK level, so on a given device only one of
			// them stores the host, even if the framework calls both.
			mContext = activity;
			mBaseActivity = (BaseActivity) activity;
		}
		super.onAttach(activity);
	}

	@Override
	public void onAttach(Context context) {
		//6.0之后执行此方法
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mContext = context;
			mBaseActivity = (BaseActivity) context;
		}
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The default Fragment returns no view here, so subclasses override this to supply their
		// layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// ---------------------- ↑↑↑↑↑↑↑↑ Fragment生命周期 end↑↑↑↑↑↑↑↑
	// ----------------------

	public void setBitmaptoImageView21(String ImageUrl, ImageView imageview) {
		// These use the same drawable trios as BaseActivity, chosen by suffix.
		setBitmaptoImageView(ImageUrl, imageview, R.drawable.loading_21, R.drawable.loading_err_21, R.drawable.loading_null_21);
	}

	public void setBitmaptoImageView14(String ImageUrl, ImageView imageview) {
		setBitmaptoImageView(ImageUrl, imageview, R.drawable.loading_14, R.drawable.loading_err_14, R.drawable.loading_null_14);
	}

	public void setBitmaptoImageView11(String ImageUrl, ImageView imageview) {
		setBitmaptoImageView(ImageUrl, imageview, R.drawable.loading_11, R.drawable.loading_err_11, R.drawable.loading_null_11);
	}

	public void setBitmaptoImageView(String url, ImageView imageview, int loadingRes, int errRes, int emptyRes) {
		ImageLoadUtil.getInstance(mContext).mImageLoader.displayImage(url, imageview, ImageLoadUtil.getOptions(loadingRes, errRes, emptyRes));
	}

	public void setBitmaptoImageView(String url, ImageView imageview, int loadingRes, int errRes, int emptyRes, ImageLoadingListener listener) {
		// The listener variant lets the caller react to the start, failure, completion or cancel
		// of this one display.
		ImageLoadUtil.getInstance(mContext).mImageLoader.displayImage(url, imageview, ImageLoadUtil.getOptions(loadingRes, errRes, emptyRes), listener);
	}

	public Bitmap getBitmapFromUrl(String url) {
		// Blocks until the image is decoded; keep it off the main thread.
		return ImageLoadUtil.getInstance(mContext).mImageLoader.loadImageSync(url);
	}

	public Bitmap getBitmapFromUrl(String url, int height, int width) {
		// height and width are swapped into ImageSize(width, height); e.g. (url, 300, 200) asks
		// for 200 wide by 300 high.
		return ImageLoadUtil.getInstance(mContext).mImageLoader.loadImageSync(url, new ImageSize(width, height));
	}

	public File getBitmapFileFromUrl(String url) {
		return ImageLoadUtil.getInstance(mContext).mImageLoader.getDiskCache().get(url);
	}

	public File getBitmapCache() {
		return StorageUtils.getOwnCacheDirectory(mContext, "data/dalbevex");
	}

	public void init(View v) {
		// initBase runs first, so mLoadingDialog and the footer exist before the hooks use them.
		initBase(v);
		initView();
		setData();
		setAction();
		sendHttp();
	}

	// ---------------------- ↓↓↓↓↓↓↓↓ Fragment初始化 start↓↓↓↓↓↓↓↓ ----------------------

	private void initBase(View v) {
		isCreate = true;
		// ViewUtil receives the host activity while the dialog and footer use mContext; once the
		// fragment is attached these are the same object, so init must follow attach.
		mViewUtil = new ViewUtil(getActivity());
		mLoadingDialog = new LoadingDialog(mContext, mLoadingCancleListener);

		mListFooterView = LayoutInflater.from(mContext).inflate(R.layout.view_list_footer, null);
		mFooterTextView = (TextView) mListFooterView.findViewById(R.id.text_nodata);
		mFooterTextView.setVisibility(View.GONE);

	}

	/**
	 * A no-op until init(View) creates the dialog, and it never shows the dialog twice at once.
	 */
	public void showLoading() {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	public void dismissLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * Expects the dialog to exist, which holds when it is reached through the dialog's own cancel
	 * listener.
	 */
	public void backLoading() {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * Empty hooks for subclasses, which init(View) calls in this order.
	 */
	public void initView() {

	}

	public void setData() {

	}

	public void setAction() {

	}

	public void sendHttp() {

	}

	// ---------------------- ↑↑↑↑↑↑↑↑ Fragment初始化 end↑↑↑↑↑↑↑↑ ----------------------

	// ---------------------- ↓↓↓↓↓↓↓↓ Handler监听回调 start↓↓↓↓↓↓↓↓ ----------------------

	public Handler mErrHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Every code casts msg.obj, so senders must pass null or a BaseResponseBean.
			BaseResponseBean bean = (BaseResponseBean) msg.obj;
			// Unlike BaseActivity, 99905 here also toasts resMsg or the http_doing string before
			// onDoing. Toasts use mContext, which is the host activity.
			switch (msg.what) {
				case 99900:
					ToastTools.showShort(mContext, R.string.http_err_wrongful);
					onErr(msg.what);
					break;
				case 99901:
					ToastTools.showShort(mContext, R.string.http_err_analytic);
					onErr(msg.what);
					break;
				case 99902:
					if (bean != null) {
						ToastTools.showShort(mContext, bean.resMsg);
					} else {
						ToastTools.showShort(mContext, R.string.http_err_request);
					}
					onErr(msg.what);
					break;
				case 99903:
					if (bean != null) {
						ToastTools.showShort(mContext, bean.resMsg);
					} else {
						ToastTools.showShort(mContext, R.string.http_err_server);
					}
					onErr(msg.what);
					break;
				case 99904:
					ToastTools.showShort(mContext, R.string.http_err_net);
					onErr(msg.what);
					break;
				case 99905:
					if (bean != null) {
						ToastTools.showShort(mContext, bean.resMsg);
					} else {
						ToastTools.showShort(mContext, R.string.http_doing);
					}
					onDoing();
					break;
				case 99906:
					ToastTools.showShort(mContext, R.string.http_request_server);
					onErr(msg.what);
					break;
				case 99907:
					ToastTools.showShort(mContext, R.string.class_transform_err);
					onErr(msg.what);
					break;
				case 99908:
					ToastTools.showShort(mContext, R.string.http_err_no_net);
					onErr(msg.what);
					break;
				case 99909:
					ToastTools.showShort(mContext, R.string.http_err_unknow);
					onErr(msg.what);
					break;
				default:
					break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback; here
			// that is the default empty one.
			return false;
		}
	});

	/**
	 * Overrides should keep dismissing the dialog, or it stays visible after an error.
	 */
	public void onErr(int what) {
		dismissLoading();
	}

	public void onDoing() {
		dismissLoading();
	}

	/**
	 * Handed to the dialog in initBase; a cancel hides the dialog through backLoading.
	 */
	private LoadingDialog.LoadingCancleListener mLoadingCancleListener = new LoadingDialog.LoadingCancleListener() {

		@Override
		public void onLoadingCancled() {
			backLoading();
		}
	};

	// ---------------------- ↑↑↑↑↑↑↑↑ Handler监听回调 end↑↑↑↑↑↑↑↑
	// ----------------------

	// ---------------------- ↓↓↓↓↓↓↓↓ 显示Fragment start↓↓↓↓↓↓↓↓ ----------------------

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	// ---------------------- ↑↑↑↑↑↑↑↑ 显示Fragment end↑↑↑↑↑↑↑↑
	// ----------------------

	public View getListNoDataView(String promptStr) {
		// Inflates a new view on every call; the caller decides where to attach it.
		mListNodataView = LayoutInflater.from(mContext).inflate(R.layout.view_list_nodata, null);
		TextView mTextView = (TextView) mListNodataView.findViewById(R.id.text_nodata);
		mTextView.setText(promptStr);
		return mListNodataView;
	}

	/**
	 * The ListView must already sit inside a ViewGroup parent. The empty view is added there
	 * hidden, and ListView shows it only while its adapter is empty or absent. Each call adds
	 * another view to that parent.
	 */
	public void setEmptyView(ListView view, String promptStr) {
		mListNodataView = LayoutInflater.from(mContext).inflate(R.layout.view_list_nodata, null);
		TextView mTextView = (TextView) mListNodataView.findViewById(R.id.text_nodata);
		mTextView.setText(promptStr);
		mListNodataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mListNodataView.setVisibility(View.GONE);
		((ViewGroup) view.getParent()).addView(mListNodataView);
		view.setEmptyView(mListNodataView);
	}

}
