/*
 * Feeds a ViewPager with home-page banner pages that appear to loop. getCount reports a huge fixed
 * count, and instantiateItem folds each pager position back onto the banner list with a modulo.
 * Each page loads its banner picture through the fragment's activity and gets a click handler. The
 * handler routes by link category to a web page, the order screen or another index tab. The
 * fragment's isCanClick flag is shared with this adapter and gates those taps.
 */
package com.dalbevex.view.index.home;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.response.home.HomeResBean;
import com.dalbevex.bean.view.webview.WebBean;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.index.invest.orderborrow.OrderBorrowActivity;
import com.dalbevex.view.webview.WebViewActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页图片滚动适配器
 *
 */
public class HomeImageAdapter extends PagerAdapter {

	/**
	 * Count reported to the pager instead of the real banner count, so swiping can go on for a
	 * long time in both directions; instantiateItem picks the real banner.
	 */
	private static final int FAKE_BANNER_SIZE=(int)(1e6);//用于实现循环

	private List<HomeResBean.Banner> list = new ArrayList<HomeResBean.Banner>();
	private HomeFragment mFragment;
	
	public HomeImageAdapter(HomeFragment fragment){
		this.mFragment = fragment;
	}

	/**
	 * 这里用于设置首页滚动图片数据
	 * */
	public void setDatas(List<HomeResBean.Banner> result) {
		// A null result keeps the current banners; only a non-null list replaces them, yet the
		// pager is notified in both cases.
		if (null!=result&&null!=list) {
			list.clear();
		}
		if(null!=list&&null!=result){
			list.addAll(result);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return FAKE_BANNER_SIZE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Maps the virtual position onto a real banner, e.g. position 1000001 with 3 banners gives
		// 1000001 % 3 = 2, the third banner.
		final int _position=position % list.size();

		View view = LayoutInflater.from(
				mFragment.mBaseActivity).inflate(R.layout.adapter_index_page_item,
								null);
		RelativeLayout mainLayout = (RelativeLayout) view
				.findViewById(R.id.banner_main);
		ImageView imageView = (ImageView) view.findViewById(R.id.index_image);
		
		final HomeResBean.Banner banner = list.get(_position);

		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mFragment.mBaseActivity.setBitmaptoImageView21(
				banner.picUrl,
				imageView);
		
		mainLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts only while the fragment allows clicks, then clears the flag even for an
				// unmatched category, so later taps do nothing until the fragment sets it again.
				if(mFragment.isCanClick){
					// A blank category falls back to opening the link as a web page.
					if (VerificationTools.isNull(banner.linkCategory)) {
						toWeb(banner);
					}else {
						switch (banner.linkCategory.trim()) {
						case "Reserve":
							toOrder();
							break;
						case "H5":
							toWeb(banner);
							break;
						case "Mall":
							//如果是积分页面则不进入网页
							((IndexActivity)mFragment.getActivity()).checkPosition(2);
							break;
						}
					}
					mFragment.isCanClick=false;
				}
			}
		});

		container.addView(view);
		return view;
	}
	
	private void toWeb(HomeResBean.Banner banner){
		// Banners without a link URL open nothing.
		if (!TextUtils.isEmpty(banner.linkUrl)) {
			Intent intent = new Intent(mFragment.mContext, WebViewActivity.class);
			WebBean bean = new WebBean();
			bean.title = banner.title;
			bean.url = banner.linkUrl;
			bean.type = BaseActivity.RIGHT_OUT;
			intent.putExtra("bean_key", bean);
			mFragment.mContext.startActivity(intent);
			mFragment.mBaseActivity.activityAnimation(BaseActivity.RIGHT_IN);
		}
	}
	
	private void toOrder() {

		// Opens the order screen only when AppTools.isLogin returns true.
		if (AppTools.isLogin(mFragment.mBaseActivity)) {
			mFragment.mBaseActivity.startActivity(new Intent(mFragment.mContext,
					OrderBorrowActivity.class));
			mFragment.mBaseActivity.activityAnimation(BaseActivity.RIGHT_IN);
		}
	}

}
