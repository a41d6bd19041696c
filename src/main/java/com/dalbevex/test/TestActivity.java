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
	 * The order of entries here is the row order. getItem and getView index it directly by
	 * position.
	 */
	List<String> imageUrl = new ArrayList<String>();

	/**
	 * Each share click replaces this with a new window and drops the reference to the previous
	 * one.
	 */
	ShareWindow window = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run after super.onCreate and before mListView is used below. Until then every
		// @ViewInject field is still null.
		ViewUtils.inject(this);

		imageUrl.add("http://img5.duitang.com/uploads/item/201210/27/20121027162259_LvQkT.jpeg");
		imageUrl
				.add("http://img.gkoo.net/wp-content/gallery/shift-photography/200912261231432599.jpg");
		imageUrl.add("http://img.yang16.com/2013/06/yz11.jpg");
		imageUrl.add("http://attach.bbs.miui.com/forum/201206/06/2226336d6nxnnfxldyxhed.jpg");
		imageUrl
				.add("http://pic29.nipic.com/20130520/11140390_190502610153_2.jpg");
		imageUrl
				.add("http://pic29.nipic.com/20130520/11140390_190502663151_2.jpg");
		imageUrl
				.add("http://img.ycwb.com/news/attachement/jpg/site2/20110226/90fba60155890ed3082500.jpg");
		imageUrl
				.add("http://pic22.nipic.com/20120801/6608733_154516839000_2.jpg");
		imageUrl
				.add("http://fmn.rrfmn.com/fmn058/xiaozhan/20111121/0835/x_large_Wrwj_06ff0002bc92121a.jpg");
		imageUrl.add("http://image39.360doc.com/DownloadImg/2011/10/1213/18423942_9.jpg");
		imageUrl
				.add("http://t2.fansimg.com/uploads2012/02/userid289133time20120216114813.jpg");
		imageUrl.add("http://img3.3lian.com/2013/s1/59/d/60.jpg");
		imageUrl
				.add("http://pic29.nipic.com/20130520/11140390_190502740152_2.jpg");
		imageUrl
				.add("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1403/22/c2/32339864_1395463672417.jpg");
		imageUrl
				.add("http://img0.pconline.com.cn/pconline/1207/09/2855026_77094b36acaf2edd431eeb5c8d1001e93801939c_thumb.jpg");
		imageUrl
				.add("http://img234.ph.126.net/HfqH_UDDlPezziaEMkKUSA==/2124010174260547302.jpg");
		imageUrl
				.add("http://p3.image.hiapk.com/uploads/allimg/131015/23-131015152136.jpg");
		imageUrl.add("http://img3.3lian.com/2013/s1/59/d/69.jpg");
		imageUrl
				.add("http://cdn.duitang.com/uploads/item/201112/04/20111204012148_wkT88.jpg");
		imageUrl.add("http://img15.3lian.com/2015/f1/190/d/16.jpg");
		imageUrl
				.add("http://cdn.duitang.com/uploads/item/201112/03/20111203103932_ezzQr.jpg");
		imageUrl.add("http://pic1.5442.com/2015/0525/06/03.jpg");
		imageUrl.add("http://img2.fengniao.com/product/124/222/ce6mB3501D5SA.jpg");
		imageUrl
				.add("http://it.yunnan.cn/images/attachement/jpg/site2/20120814/00a0d191ee3d1193ecaf38.jpg");
		imageUrl
				.add("http://www.chinadaily.com.cn/hqgj/jryw/201204/48d4236832871867dfddc5961bfa6351.jpg");
		imageUrl
				.add("http://img4.imgtn.bdimg.com/it/u=3358160431,444240813&fm=21&gp=0.jpg");
		imageUrl.add("http://t1.niutuku.com/960/52/52-218595.jpg");
		imageUrl
				.add("http://www.fansimg.com/uploads2012/02/userid289133time20120216114742.jpg");
		imageUrl
				.add("http://n1.itc.cn/img8/wb/smccloud/2015/06/18/143460885130411319.JPEG");
		imageUrl.add("http://upload.subaonet.com/2012/1127/thumb_940__1353996089385.jpg");
		imageUrl
				.add("http://i1.sinaimg.cn/IT/cr/2013/1204/521577870.jpg");
		imageUrl
				.add("http://www.wallcoo.com/photograph/tilt-shift_photography_wallpapers_ii_1920x1200/wallpapers/1280x1024/strasbourg.jpg");
		imageUrl.add("http://img3.3lian.com/2013/s1/59/d/71.jpg");
		imageUrl.add("http://img3.3lian.com/2013/s1/59/d/75.jpg");
		imageUrl
				.add("http://img.bimg.126.net/photo/902ZDMYmVVAOI7F7JORl-g==/5428526400858511862.jpg");
		imageUrl.add("http://img3.3lian.com/2013/s1/59/d/72.jpg");
		imageUrl.add("http://d.3987.com/yjlzz_140311/009.jpg");
		imageUrl
				.add("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1402/20/c0/31402392_1392865335934.jpg");
		imageUrl
				.add("http://imgstore.cdn.sogou.com/app/a/100540002/817801.jpg");
		imageUrl.add("http://img2.duitang.com/uploads/item/201112/27/20111227143918_tJij4.jpg");
		imageUrl
				.add("http://pic.uuhy.com/uploads/2011/03/14/4363939726_3c245c595f_o.jpg");
		imageUrl
				.add("http://img.article.pchome.net/00/52/43/42/pic_lib/s960x639/2%20%283%29s960x639.jpg");
		imageUrl.add("http://upload.hbtv.com.cn/2015/0427/1430126073775.png");
		imageUrl.add("http://t1.fansimg.com/uploads2012/03/userid289133time20120326033611.jpg");
		imageUrl
				.add("http://static4.photo.sina.com.cn/middle/48ab930eg8dc85d9b1d63&690");
		imageUrl.add("http://img5q.duitang.com/uploads/item/201408/12/20140812122015_CMZaA.jpeg");
		imageUrl.add("http://img15.3lian.com/2015/f1/190/d/19.jpg");
		imageUrl
				.add("http://img.pconline.com.cn/images/upload/upc/tx/wallpaper/1210/25/c0/14647633_1351134824388.jpg");
		// The list is filled before the adapter is attached, so the first layout already sees
		// every entry.
		mListView.setAdapter(new Adapter());
	}

	/**
	 * The handler is bound only to the views whose ids are listed here, and a switch case below
	 * runs only for a listed view whose id it matches. Any other listed id falls through to
	 * default and does nothing.
	 */
	@OnClick({ 2131099700, 2131099701, 2131099702, 2131099703,
			2131099704, 2131099705, 2131099706, 2131099707,
			2131099708, 2131099709, 2131099710, 2131099711,
			2131099712, 2131099713, 2131099714, 2131099715,
			2131099716 })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_button:
			Intent intent4 = new Intent(TestActivity.this, IndexActivity.class);
			startActivity(intent4);
			break;
		case R.id.share_button:
			window = new ShareWindow(TestActivity.this, null,
					findViewById(R.id.show_view));

			// The window is shown at the bottom centre with no offset, and mShareButton supplies
			// the window token.
			window.showAtLocation(mShareButton, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);

			break;

		case R.id.introduce_button:
			Intent intent5 = new Intent(TestActivity.this,
					IntroduceActivity.class);
			startActivity(intent5);
			break;

		case R.id.login_button:
			Intent intent6 = new Intent(TestActivity.this, LoginActivity.class);
			startActivity(intent6);
			break;

		case R.id.authentication_button:
			Intent intent7 = new Intent(TestActivity.this,
					AuthenticationActivity.class);
			startActivity(intent7);
			break;

		case R.id.registerphone_button:
			Intent intent8 = new Intent(TestActivity.this,
					RegisterPhoneActivity.class);
			startActivity(intent8);
			break;

		case R.id.registercode_button:
			Intent intent9 = new Intent(TestActivity.this,
					RegisterCodeActivity.class);
			startActivity(intent9);
			break;
		case R.id.resetlogin_phone_button:
			Intent intent10 = new Intent(TestActivity.this,
					ResetLoginPasswordPhoneActivity.class);
			// Only this screen and the back-transaction code screen get a phone_num extra. Every
			// other target is started with no extras.
			intent10.putExtra("phone_num", "10000000000");
			startActivity(intent10);
			break;
		case R.id.resetlogin_code_button:
			Intent intent11 = new Intent(TestActivity.this,
					ResetLoginPasswordCodeActivity.class);
			startActivity(intent11);
			break;

		case R.id.resettransaction_button:
			Intent intent12 = new Intent(TestActivity.this,
					ResetTransactionActivity.class);
			startActivity(intent12);
			break;

		case R.id.backtransaction_button:
			Intent intent13 = new Intent(TestActivity.this,
					BackTransactionCodeActivity.class);
			intent13.putExtra("phone_num", "10000000000");
			startActivity(intent13);
			break;
		case R.id.backtransaction_id_button:
			Intent intent14 = new Intent(TestActivity.this,
					BackTransactionIdActivity.class);
			startActivity(intent14);
			break;
		case R.id.backtransaction_password_button:
			Intent intent15 = new Intent(TestActivity.this,
					BackTransactionPasswordActivity.class);
			startActivity(intent15);
			break;
		case R.id.button:
			// The directory sits under the root of external storage. mkdirs also creates any
			// missing parent directories.
			String mCachePath = Environment.getExternalStorageDirectory()
					.getPath() + "/dalbevex/";
			File cacheDir = new File(mCachePath);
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
	 * imageView is filled by ViewUtils.inject from the inflated row, not by findViewById.
	 */
	class ViewHolder {
		@ViewInject(R.id.imageview)
		public ImageView imageView;
	}

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows the list, so an empty list shows no rows.
			return imageUrl.size();
		}

		@Override
		public Object getItem(int position) {
			return imageUrl.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so it only identifies an item while the list order
			// stays the same.
			return position;
		}

		@Override
		public View getView(int position, View itemView, ViewGroup parent) {
			// Rows are recycled. A new row is inflated and gets its holder only when no old view
			// is passed in, so every recycled row already carries a ViewHolder tag for the cast
			// below.
			ViewHolder mViewHolder = null;
			if (itemView == null) {
				itemView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.test_adapter, null);
				mViewHolder = new ViewHolder();
				ViewUtils.inject(mViewHolder, itemView);
				itemView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) itemView.getTag();
			}

			// Each row loads the URL at its own position. The same launcher drawable is passed for
			// all three option arguments.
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
