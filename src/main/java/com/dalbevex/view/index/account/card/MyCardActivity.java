/*
 * Shows the user's cards in three swipeable pages (usable, used and overdue), each a separate
 * fragment hosted by a ViewPager under a RadioGroup tab bar. ViewUtils.inject fills the annotated
 * views before init() runs. The two listeners keep tabs and pages in step in both directions:
 * checking a tab moves the pager, and selecting a page checks the matching tab. setUseCard is the
 * exit point for a chosen voucher, opening MyCardInvestListActivity with that voucher's id.
 */
package com.dalbevex.view.index.account.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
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
import com.dalbevex.bean.http.response.invest.InvestVoucherResBean;
import com.dalbevex.view.fragmentadapter.FragmentAdapter;
import com.dalbevex.view.index.account.card.overdue.OverdueFragment;
import com.dalbevex.view.index.account.card.use.UseFragment;
import com.dalbevex.view.index.account.card.used.UsedFragment;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡券
 * @ClassName: MyCardActivity 
 */
@ContentView(R.layout.activity_my_card)
public class MyCardActivity extends BaseActivity {

	//=========Constant========
	public static final String Use_Type = "CANUSE";
	public static final String Used_Type = "USEED";
	public static final String Overdue_Type = "OUTDATE";
	
	//=========布局参数==============
	/** 返回按钮 布局*/
	@ViewInject(R.id.layout_left) private RelativeLayout mBackLayout;
	/** 中间标题 文本*/
	@ViewInject(R.id.text_center) private TextView mCenterTextView;
	
	//=========ViewPager参数=============
	/** tab */
	@ViewInject(R.id.financial_radio_group) private RadioGroup mRadioGroup;
	/** 放置Fragment的ViewPager*/
	@ViewInject(R.id.card_pager) private ViewPager mViewPager;
	/**
	 * These fragments are created in initView and must exist before setData adds them to the list,
	 * because the order they are added in fixes their page indices 0, 1 and 2.
	 */
	private UseFragment mUseFragment;
	private UsedFragment mUsedFragment;
	private OverdueFragment mOverdueFragment;
	
	//=========List===============
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	
	//=========其他参数===========
	private FragmentAdapter mFragmentAdapter;

	//===========生命周期===============
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fills the @ViewInject fields and binds the @OnClick method, so it has to come before
		// init(), which touches those views.
		ViewUtils.inject(this);

		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//启动统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the MobclickAgent.onResume call so the analytics page session ends whenever
		// this screen leaves the foreground.
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void initView() {
		
		mUseFragment = new UseFragment();
		mUsedFragment = new UsedFragment();
		mOverdueFragment = new OverdueFragment();
	}

	@Override
	public void setData() {
		//标题
		mCenterTextView.setText("我的卡券");
		//viewpager
		mViewPager.setOffscreenPageLimit(3);
		
		//放入到fragmentlist中
		fragmentList.add(mUseFragment);
		// The list order is the page order: 0 usable, 1 used, 2 overdue. Both listeners below
		// hard-code these same indices.
		fragmentList.add(mUsedFragment);
		fragmentList.add(mOverdueFragment);
		
		// The off-screen limit of 3 set above is at least the three pages here, so all three
		// fragments stay alive and are not rebuilt on swipes.
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
		mViewPager.setAdapter(mFragmentAdapter);
	}

	@Override
	public void setAction() {
		//======设置tab切换事件================
		mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
		// Because each listener drives the other's widget, a swipe checks a tab, which calls
		// onCheckedChanged and asks the pager for the page it already shows.
		mViewPager.addOnPageChangeListener(mOnPageChangeListener);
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
		// The base back handling runs first, then the right-out exit animation is played.
		super.onBack();

		//退出效果
		activityAnimation(RIGHT_OUT);
	}
	
	@OnClick({
		R.id.layout_left
	})
	public void OnClick(View view){
		switch (view.getId()) {
		case R.id.layout_left://返回
			onBack();
			break;
		default:
			break;
		}
	}

	//=========OnCheckedChangeListener================
	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			// Ids not listed here fall through with no default, leaving the pager where it is.
			switch (checkedId) {
			case R.id.financial_radio_use:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.financial_radio_useed:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.financial_radio_overdue:
				mViewPager.setCurrentItem(2);
				break;
			}
		}
	};

	//=========OnPageChangeListener================
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0://可使用的
				mRadioGroup.check(R.id.financial_radio_use);
				break;
			case 1://已使用
				mRadioGroup.check(R.id.financial_radio_useed);
				break;
			case 2://过期
				mRadioGroup.check(R.id.financial_radio_overdue);
				break;
			// Any position past 2 falls back to checking the usable tab.
			default:
				mRadioGroup.check(R.id.financial_radio_use);
				break;
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	//=========================
	/**
	 * 点击可使用的卡券
	 * @Title: setUseCard 
	 * @param voucher void
	 */
	public void setUseCard(InvestVoucherResBean.Voucher voucher){
		//使用卡券，去投资列表
		Intent intent = new Intent(mContext,MyCardInvestListActivity.class);
		// Only the voucher id is passed. The target reads it under Id_Key in its setData and sends
		// it with every list request. The voucher must be non-null because its id is read
		// directly.
		intent.putExtra(MyCardInvestListActivity.Id_Key, voucher.id);
		startActivity(intent);

		//进入效果
		activityAnimation(RIGHT_IN);
	}
	
}
