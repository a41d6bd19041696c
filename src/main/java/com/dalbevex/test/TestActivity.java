/*
 * A debug screen that injects its layout and widgets through xUtils annotations, fills a list with
 * 48 remote image URLs and routes button clicks to other screens. onCreate must inject views
 * before it touches mListView, then it builds imageUrl, which the inner Adapter reads both for its
 * row count and for each row's picture. Each click either starts another activity, shows a share
 * popup at the bottom of the screen, or makes sure a folder exists on external storage and logs
 * its length.
 */
package com.dalbevex.test;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.utils.imageload.ImageLoadUtil;
import com.dalbevex.view.authentication.AuthenticationActivity;
import com.dalbevex.view.back.BackTransactionCodeActivity;
import com.dalbevex.view.back.BackTransactionIdActivity;
import com.dalbevex.view.back.BackTransactionPasswordActivity;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.introduce.IntroduceActivity;
import com.dalbevex.view.login.LoginActivity;
import com.dalbevex.view.register.RegisterCodeActivity;
import com.dalbevex.view.register.RegisterPhoneActivity;
import com.dalbevex.view.reset.login.ResetLoginPasswordCodeActivity;
import com.dalbevex.view.reset.login.ResetLoginPasswordPhoneActivity;
import com.dalbevex.view.reset.transaction.ResetTransactionActivity;
import com.dalbevex.view.share.ShareWindow;
import com.zenvarel.yiquan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This is Test Activity
 * 
 */
@ContentView(R.layout.activity_base)
public class TestActivity extends FragmentActivity {

	@ViewInject(R.id.home_button)
	private Button mHomeButton;

	@ViewInject(R.id.listview)
	private ListView mListView;

	@ViewInject(R.id.share_button)
	private Button mShareButton;

	@ViewInject(R.id.gesture_button_set)
	private Button mGestureSetButton;

	@ViewInject(R.id.gesture_button_lock)
	private Button mGestureLockButton;

	@ViewInject(R.id.setup_button)
	private Button mSetUpButton;
	@ViewInject(R.id.button)
	private Button mButton;

	/**
	 * Shared by onCreate, which fills it, and Adapter, which sizes and draws rows from it; entry i
	 * holds picture i+1, so position 0 shows img/1.png.
	 */
	List<String> imageUrl = new ArrayList<String>();

	/**
	 * Replaced by a new popup on every share click and stays null until the first one.
	 */
	ShareWindow window = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields; mListView is null until this runs, so this call must come
		// before setAdapter below.
		ViewUtils.inject(this);

		// The pictures are the stand-in server's: img/<n>.png at the app's SERVER_URL setting.
		String server = GsonRequest.getServerUrl(this);
		// The bounds are inclusive and give 48 entries; n=1 gives the server string followed
		// directly by img/1.png.
		for (int n = 1; n <= 48; n++) {
			imageUrl.add(server + "img/" + n + ".png");
		}
		mListView.setAdapter(new Adapter());
	}

	/**
	 * xUtils binds this handler to views by the literal ids listed here, so a view whose id is not
	 * in the list never reaches the switch, and a listed id that matches no case falls to default.
	 */
	@OnClick({ 2131099700, 2131099701, 2131099702, 2131099703,
			2131099704, 2131099705, 2131099706, 2131099707,
			2131099708, 2131099709, 2131099710, 2131099711,
			2131099712, 2131099713, 2131099714, 2131099715,
			2131099716 })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_button:
			Intent indexIntent = new Intent(TestActivity.this, IndexActivity.class);
			startActivity(indexIntent);
			break;
		case R.id.share_button:
			// The third argument is the view found under show_view in this activity's layout, and
			// the second is passed as null.
			window = new ShareWindow(TestActivity.this, null,
					findViewById(R.id.show_view));

			// The share button serves only to supply a window token; BOTTOM combined with
			// CENTER_HORIZONTAL and zero offsets puts the popup centred at the bottom edge.
			window.showAtLocation(mShareButton, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);

			break;

		case R.id.introduce_button:
			Intent introduceIntent = new Intent(TestActivity.this,
					IntroduceActivity.class);
			startActivity(introduceIntent);
			break;

		case R.id.login_button:
			Intent loginIntent = new Intent(TestActivity.this, LoginActivity.class);
			startActivity(loginIntent);
			break;

		case R.id.authentication_button:
			Intent authenticationIntent = new Intent(TestActivity.this,
					AuthenticationActivity.class);
			startActivity(authenticationIntent);
			break;

		case R.id.registerphone_button:
			Intent registerPhoneIntent = new Intent(TestActivity.this,
					RegisterPhoneActivity.class);
			startActivity(registerPhoneIntent);
			break;

		case R.id.registercode_button:
			Intent registerCodeIntent = new Intent(TestActivity.this,
					RegisterCodeActivity.class);
			startActivity(registerCodeIntent);
			break;
		case R.id.resetlogin_phone_button:
			Intent resetLoginPhoneIntent = new Intent(TestActivity.this,
					ResetLoginPasswordPhoneActivity.class);
			// Passes a fixed phone number under the phone_num extra key for the next screen to
			// read.
			resetLoginPhoneIntent.putExtra("phone_num", "10000000000");
			startActivity(resetLoginPhoneIntent);
			break;
		case R.id.resetlogin_code_button:
			Intent resetLoginCodeIntent = new Intent(TestActivity.this,
					ResetLoginPasswordCodeActivity.class);
			startActivity(resetLoginCodeIntent);
			break;

		case R.id.resettransaction_button:
			Intent resetTransactionIntent = new Intent(TestActivity.this,
					ResetTransactionActivity.class);
			startActivity(resetTransactionIntent);
			break;

		case R.id.backtransaction_button:
			Intent backTransactionCodeIntent = new Intent(TestActivity.this,
					BackTransactionCodeActivity.class);
			backTransactionCodeIntent.putExtra("phone_num", "10000000000");
			startActivity(backTransactionCodeIntent);
			break;
		case R.id.backtransaction_id_button:
			Intent backTransactionIdIntent = new Intent(TestActivity.this,
					BackTransactionIdActivity.class);
			startActivity(backTransactionIdIntent);
			break;
		case R.id.backtransaction_password_button:
			Intent backTransactionPasswordIntent = new Intent(TestActivity.this,
					BackTransactionPasswordActivity.class);
			startActivity(backTransactionPasswordIntent);
			break;
		case R.id.button:
			// Builds the path of a dalbevex folder at the root of external storage.
			String mCachePath = Environment.getExternalStorageDirectory()
					.getPath() + "/dalbevex/";
			File cacheDir = new File(mCachePath);
			// The folder is created only when it is absent, and mkdirs creates any missing parent
			// folders too.
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			Log.e("aaaa", cacheDir.length() + "");
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the row's image view, so getView injects it once for each inflated row and not on
	 * every bind.
	 */
	class ViewHolder {
		@ViewInject(R.id.imageview)
		public ImageView imageView;
	}

	/**
	 * Backs the list with imageUrl; each item id is simply its position.
	 */
	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageUrl.size();
		}

		@Override
		public Object getItem(int position) {
			return imageUrl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View itemView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			// A null itemView means there is no recycled row, so the row is inflated, its holder
			// injected and stored as the tag; a recycled row reuses the holder from its tag.
			if (itemView == null) {
				itemView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.test_adapter, null);
				mViewHolder = new ViewHolder();
				ViewUtils.inject(mViewHolder, itemView);
				itemView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) itemView.getTag();
			}

			// Loads the URL at this position into the row's image through the shared loader,
			// passing the same launcher drawable for all three option arguments.
			ImageLoadUtil
					.getInstance(getApplicationContext())
					.mImageLoader
					.displayImage(
							imageUrl.get(position),
							mViewHolder.imageView,
							ImageLoadUtil.getOptions(com.lidroid.xutils.R.drawable.ic_launcher,
									com.lidroid.xutils.R.drawable.ic_launcher,
									com.lidroid.xutils.R.drawable.ic_launcher));

			return itemView;
		}

	}
}
