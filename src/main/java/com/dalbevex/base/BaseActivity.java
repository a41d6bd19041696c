/*
 * Gives the app's activities shared helpers: slide transitions, image loading through
 * ImageLoadUtil, a loading dialog, list footer and empty views, status bar tinting, toasts for
 * HTTP result codes, and push tag registration. Subclasses call init(), which builds the shared
 * objects in initBase and applies the status bar tint. It then runs the overridable hooks
 * initView, setData, setAction and sendHttp in that order. Messages posted to mErrHandler become a
 * toast and are routed to onErr or onDoing, which by default hide the loading dialog. setTags
 * hands a comma-separated string to JpushHandler, which registers the tags; its callback retries
 * them.
 */
package com.dalbevex.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dalbevex.bean.http.response.BaseResponseBean;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.utils.imageload.ImageLoadUtil;
import com.dalbevex.utils.view.SystemStatusManager;
import com.dalbevex.utils.view.ViewUtil;
import com.dalbevex.view.loading.LoadingDialog;
import com.zenvarel.yiquan.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@SuppressLint({"HandlerLeak", "InlinedApi"})
public class BaseActivity extends FragmentActivity {

	protected static final String TAG = "BaseActivity";

	// Set by initBase and null until init() runs, as are mContext, mBaseActivity, mLoadingDialog
	// and the footer fields.
	public ViewUtil mViewUtil;

	public Context mContext;
	// Both hold this same instance, assigned in initBase.
	public BaseActivity mBaseActivity;

	public LoadingDialog mLoadingDialog = null;

	// Holds only the view inflated most recently by getListNoDataView or setEmptyView; each call
	// replaces it.
	private View mListNodataView = null;

	// Inflated once in initBase with its text hidden; nothing here adds it to a list, so
	// subclasses decide where it goes.
	public View mListFooterView = null;
	public TextView mFooterTextView;

	// Codes for activityAnimation: each IN value plays only an enter animation and each OUT value
	// only an exit animation.
	public static final int LEFT_IN = 0;
	public static final int LEFT_OUT = 1;
	public static final int RIGHT_IN = 2;
	public static final int RIGHT_OUT = 3;
	public static final int BOTTOM_IN = 4;
	public static final int BOTTOM_OUT = 5;
	public static final int TOP_IN = 6;
	public static final int TOP_OUT = 7;

	// Reset to true on every onResume; nothing in this class sets it to false, so subclasses own
	// clearing it.
	public boolean canClick = true;

	/**
	 * Activity动画设置
	 *
	 * @param TYPE
	 */
	public void activityAnimation(int TYPE) {
		// overridePendingTransition takes (enter, exit), and 0 on one side means no animation
		// there. On the platform it takes effect when called right after startActivity or finish.
		// An unknown TYPE, e.g. 8, falls to default and changes nothing.
		switch (TYPE) {
			case LEFT_IN:
				overridePendingTransition(R.anim.activity_slide_left_in, 0);
				break;
			case LEFT_OUT:
				overridePendingTransition(0, R.anim.activity_slide_left_out);
				break;
			case RIGHT_IN:
				overridePendingTransition(R.anim.activity_slide_right_in, 0);
				break;
			case RIGHT_OUT:
				overridePendingTransition(0, R.anim.activity_slide_right_out);
				break;
			case BOTTOM_IN:
				overridePendingTransition(R.anim.activity_slide_bottom_in, 0);
				break;
			case BOTTOM_OUT:
				overridePendingTransition(0, R.anim.activity_slide_bottom_out);
				break;
			case TOP_IN:
				overridePendingTransition(R.anim.activity_slide_top_in, 0);
				break;
			case TOP_OUT:
				overridePendingTransition(0, R.anim.activity_slide_top_out);
				break;
			default:
				break;
		}
	}

	// ---------------------- ↓↓↓↓↓↓↓↓ Activity生命周期 start↓↓↓↓↓↓↓↓
	// ----------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//如果离开重新回来，重启极光
		JPushInterface.resumePush(getApplicationContext());
		// Re-enables clicks each time the activity comes back to the foreground.
		canClick = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first BACK down event (repeat count 0) is consumed, so holding the key calls
		// onBack once; later repeats and every other key get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ---------------------- ↑↑↑↑↑↑↑↑ Activity生命周期 end↑↑↑↑↑↑↑↑
	// ----------------------

	public void setBitmaptoImageView21(String ImageUrl, ImageView imageview) {
		// Each sized wrapper picks a matching trio of drawables, passed as loadingRes, errRes and
		// emptyRes.
		setBitmaptoImageView(ImageUrl, imageview, R.drawable.loading_21, R.drawable.loading_err_21, R.drawable.loading_null_21);
	}

	public void setBitmaptoImageView14(String ImageUrl, ImageView imageview) {
		setBitmaptoImageView(ImageUrl, imageview, R.drawable.loading_14, R.drawable.loading_err_14, R.drawable.loading_null_14);
	}

	public void setBitmaptoImageView11(String ImageUrl, ImageView imageview) {
		setBitmaptoImageView(ImageUrl, imageview, R.drawable.loading_11, R.drawable.loading_err_11, R.drawable.loading_null_11);
	}

	public void setBitmaptoImageView(String url, ImageView imageview, int loadingRes, int errRes, int emptyRes) {
		// Display runs asynchronously through the shared ImageLoadUtil loader, which is obtained
		// with mContext as set in init().
		ImageLoadUtil.getInstance(mContext).mImageLoader.displayImage(url, imageview, ImageLoadUtil.getOptions(loadingRes, errRes, emptyRes));
	}

	public Bitmap getBitmapFromUrl(String url) {
		// loadImageSync blocks the calling thread until the image is decoded, so keep it off the
		// main thread.
		return ImageLoadUtil.getInstance(mContext).mImageLoader.loadImageSync(url);
	}

	public Bitmap getBitmapFromUrl(String url, int height, int width) {
		// The parameters arrive as height, width, but ImageSize takes width first; e.g. (url, 300,
		// 200) requests an image 200 wide by 300 high.
		return ImageLoadUtil.getInstance(mContext).mImageLoader.loadImageSync(url, new ImageSize(width, height));
	}

	public File getBitmapFileFromUrl(String url) {
		// Only looks the url up in the loader's disk cache; nothing is downloaded here.
		return ImageLoadUtil.getInstance(mContext).mImageLoader.getDiskCache().get(url);
	}

	public File getBitmapCache() {
		return StorageUtils.getOwnCacheDirectory(mContext, "data/dalbevex");
	}

	public void init() {
		// The no-argument form always applies the blue status bar tint.
		init(true);
	}

	public void init(boolean set) {
		// initBase must run first, because the hooks rely on mContext, mLoadingDialog and the
		// footer it creates. sendHttp comes last, so requests start only after views and listeners
		// are set up.
		initBase();
		setTranslucentColor(set);
		initView();
		setData();
		setAction();
		sendHttp();
	}

	// ---------------------- ↓↓↓↓↓↓↓↓ Activity初始化 start↓↓↓↓↓↓↓↓ ----------------------

	private void initBase() {
		mContext = BaseActivity.this;
		mBaseActivity = BaseActivity.this;
		mViewUtil = new ViewUtil(this);

		// The cancel listener ties a cancel of the dialog back to backLoading.
		mLoadingDialog = new LoadingDialog(mContext, mLoadingCancleListener);

		// Inflated with a null parent, so the layout root's XML layout params are dropped until
		// the view is attached somewhere.
		mListFooterView = LayoutInflater.from(mContext).inflate(
				R.layout.view_list_footer, null);
		mFooterTextView = (TextView) mListFooterView
				.findViewById(R.id.text_nodata);
		mFooterTextView.setVisibility(View.GONE);

		// Repeats the JPushInterface init that BaseApplication.onCreate also performs, once for
		// each activity that runs init.
		JPushInterface.init(getApplicationContext());

	}

	// Empty hooks for subclasses. init calls them in the order initView, setData, setAction,
	// sendHttp.
	public void initView() {

	}

	public void setData() {

	}

	public void setAction() {

	}

	public void sendHttp() {

	}

	// ---------------------- ↑↑↑↑↑↑↑↑ Activity初始化 end↑↑↑↑↑↑↑↑ ----------------------

	// ---------------------- ↓↓↓↓↓↓↓↓ Handler监听回调 start↓↓↓↓↓↓↓↓ ----------------------

	public Handler mErrHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast for every code, so senders must pass null or a BaseResponseBean;
			// anything else throws ClassCastException before the switch.
			BaseResponseBean bean = (BaseResponseBean) msg.obj;
			// Most codes toast a fixed string resource and call onErr. 99902 and 99903 prefer the
			// bean's resMsg when one is attached, and 99905 only calls onDoing, with no toast. Any
			// other what is ignored, which leaves the loading dialog as it was.
			switch (msg.what) {
				case 99900:
					ToastTools.showShort(mContext.getApplicationContext(),
							R.string.http_err_wrongful);
					onErr(msg.what);
					break;
				case 99901:
					ToastTools.showShort(mContext.getApplicationContext(),
							R.string.http_err_analytic);
					onErr(msg.what);
					break;
				case 99902:
					if (bean != null) {
						ToastTools.showShort(mContext.getApplicationContext(),
								bean.resMsg);
					} else {
						ToastTools.showShort(mContext.getApplicationContext(),
								R.string.http_err_request);
					}
					onErr(msg.what);
					break;
				case 99903:
					if (bean != null) {
						ToastTools.showShort(mContext.getApplicationContext(),
								bean.resMsg);
					} else {
						ToastTools.showShort(mContext.getApplicationContext(),
								R.string.http_err_server);
					}
					onErr(msg.what);
					break;
				case 99904:
					ToastTools.showShort(mContext.getApplicationContext(),
							R.string.http_err_net);
					onErr(msg.what);
					break;
				case 99905:
					onDoing();
					break;
				case 99906:
					ToastTools.showShort(mContext.getApplicationContext(),
							R.string.http_request_server);
					onErr(msg.what);
					break;
				case 99907:
					ToastTools.showShort(mContext.getApplicationContext(),
							R.string.class_transform_err);
					onErr(msg.what);
					break;
				case 99908:
					ToastTools.showShort(mContext.getApplicationContext(),
							R.string.http_err_no_net);
					onErr(msg.what);
					break;
				case 99909:
					ToastTools.showShort(mContext.getApplicationContext(),
							R.string.http_err_unknow);
					onErr(msg.what);
					break;
				default:
					break;
			}
		}

	};

	// The default reaction only hides the dialog; overrides should keep calling dismissLoading, or
	// the dialog stays up after an error.
	public void onErr(int what) {
		dismissLoading();
	}

	// Called for 99905 instead of onErr; by default it behaves the same.
	public void onDoing() {
		dismissLoading();
	}

	// Handed to LoadingDialog in initBase; when the dialog reports a cancel, backLoading hides it.
	private LoadingDialog.LoadingCancleListener mLoadingCancleListener = new LoadingDialog.LoadingCancleListener() {

		@Override
		public void onLoadingCancled() {
			backLoading();
		}
	};

	// The default back action just finishes. onKeyDown routes the first BACK press here, so
	// overriding this changes what back does.
	public void onBack() {
		finish();
	}

	// ---------------------- ↑↑↑↑↑↑↑↑ Handler监听回调 end↑↑↑↑↑↑↑↑
	// ----------------------

	public void showLoading() {
		// The null check makes this a no-op before init(), and the isShowing check keeps repeated
		// calls from showing the dialog twice.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	public void dismissLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	// Expects mLoadingDialog to exist, which holds when it is reached from the dialog's own cancel
	// listener.
	public void backLoading() {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 设置状态栏透明效果，适用于状态栏颜色需要跟随布局的
	 */
	public void setTranslucentStatus() {
		// FLAG_TRANSLUCENT_STATUS exists from KitKat on, so older versions skip it but still get
		// the tint manager below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		SystemStatusManager tintManager = new SystemStatusManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		// Passes resource 0 rather than a color resource, unlike setTranslucentColor, which uses
		// color_blue.
		tintManager.setStatusBarTintResource(0);
	}

	/**
	 * 设置状态栏透明效果，适用于状态栏和顶部导航栏一体的
	 *
	 * @param flag 是否设置状态栏颜色
	 */
	public void setTranslucentColor(boolean flag) {
		// With flag false nothing changes; init(false) uses this to keep the window's own status
		// bar.
		if (flag) {
			// Only the translucency is gated by version; the tint manager is created on every
			// version.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
			}
			SystemStatusManager tintManager = new SystemStatusManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.color_blue);// 设置状态栏的颜色，和你的app主题的颜色设置一致就行了
		}
	}

	// Sets or clears only the translucent-status bit and leaves the other window flags intact;
	// e.g. on=false removes it with flags &= ~bits. It has no version check of its own, so callers
	// gate it.
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public View getListNoDataView(String promptStr) {
		// Inflates a fresh view on each call and replaces mListNodataView; the caller decides
		// where it goes.
		mListNodataView = LayoutInflater.from(mContext).inflate(
				R.layout.view_list_nodata, null);
		TextView mTextView = (TextView) mListNodataView
				.findViewById(R.id.text_nodata);
		mTextView.setText(promptStr);
		return mListNodataView;
	}

	// The list must already sit inside a ViewGroup parent, because the empty view is added next to
	// it there. Calling this again adds another view, and the earlier one stays in the parent.
	public void setEmptyView(AbsListView view, String promptStr) {
		mListNodataView = LayoutInflater.from(mContext).inflate(
				R.layout.view_list_nodata, null);
		TextView mTextView = (TextView) mListNodataView
				.findViewById(R.id.text_nodata);
		mTextView.setText(promptStr);
		mListNodataView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Starts hidden; AbsListView.setEmptyView then shows it only while the adapter is empty or
		// absent.
		mListNodataView.setVisibility(View.GONE);
		((ViewGroup) view.getParent())
				.addView(mListNodataView);
		view.setEmptyView(mListNodataView);
	}

	// Expects a non-null comma-separated string, e.g. "a,b". It goes through JpushHandler, so
	// registration runs on the thread that created this activity.
	public void setTags(String tags) {
		Message tagsMessage = new Message();
		tagsMessage.obj = tags;
		JpushHandler.sendMessage(tagsMessage);
	}


	private Handler JpushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Set<String> tags = new HashSet<String>();
			// Splitting into a HashSet collapses duplicates, so "a,b,a" yields {a, b}. split drops
			// trailing empty strings, so "a,b," also yields {a, b}. The alias is passed as null,
			// so only tags are set.
			String[] tag = msg.obj.toString().split(",");
			for (int i = 0; i < tag.length; i++) {
				tags.add(tag[i]);
			}
			JPushInterface.setAliasAndTags(getApplicationContext(),
					null,
					tags,
					mTagAliasCallback);
		}
	};

	private final TagAliasCallback mTagAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, final String alias, final Set<String> tags) {
			// Only a timeout (6002) repeats the same call, a minute later; any other failure, such
			// as an invalid tag, would fail again.
			switch (code) {
				case 0:
					break;
				case 6002:
					// The retry reuses the alias and tags this callback received and reports back
					// to the same callback, so repeated timeouts keep rescheduling every 60000 ms
					// with no count limit.
					JpushHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							JPushInterface.setAliasAndTags(getApplicationContext(),
									alias,
									tags,
									mTagAliasCallback);
						}
					}, 60 * 1000);
					break;
			}
		}
	};

}
