/*
 * Shows the user's investments as three swipeable pages: bidding, paying back and paid back. The
 * three fragments are built in initView, put in page order in setData and handed to the ViewPager
 * through a FragmentAdapter, so initView has to run before setData. setAction links the radio
 * group and the pager both ways: a checked button picks a page, and a swiped page checks its
 * button. Both mappings use the MyFinancial_* constants minus one as page indexes. The right
 * header button opens the capital flow screen, and the left one goes back with a slide-out
 * animation.
 */
package com.dalbevex.view.index.account.financial;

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
import com.dalbevex.view.capitalflow.CapitalFlowActivity;
import com.dalbevex.view.fragmentadapter.FragmentAdapter;
import com.dalbevex.view.index.account.financial.bid.BidFragment;
import com.dalbevex.view.index.account.financial.pay.PayFragment;
import com.dalbevex.view.index.account.financial.payed.PayedFragment;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * xUtils reads this layout id when ViewUtils.inject runs in onCreate, so no setContentView call
 * appears here.
 */
@ContentView(R.layout.activity_my_financial)
public class MyFinancialActivity extends BaseActivity {
    /**
     * 返回按钮布局
     */
    @ViewInject(R.id.layout_left)
    private RelativeLayout mBackLayout;
    /**
     * 中间文本标题控件
     */
    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;
    /**
     * 右边文本控件
     */
    @ViewInject(R.id.text_right)
    private TextView mRightText;
    /**
     * 右边按钮布局
     */
    @ViewInject(R.id.layout_right)
    private RelativeLayout mRightLayout;
    /**
     * 单选组控件
     */
    @ViewInject(R.id.financial_radio_group)
    private RadioGroup mRadioGroup;
    /**
     * 翻页视图控件
     */
    @ViewInject(R.id.financial_pager)
    private ViewPager mViewPager;
    /**
     * 投标中
     */
    public static final int MyFinancial_Bid = 1;
    /**
     * 回款中
     */
    public static final int MyFinancial_Pay = 2;
    /**
     * 已回款
     */
    public static final int MyFinancial_Payed = 3;
    /**
     * 投标中数据视图
     */
    private BidFragment mBidFragment;
    /**
     * 回款中数据视图
     */
    private PayFragment mPayFragment;
    /**
     * 已回款数据视图
     */
    private PayedFragment mPayedFragment;
    /**
     * 翻页控件适配器
     */
    private FragmentAdapter mFragmentAdapter;
    /**
     * 翻页视图对象集合
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * 单选框改变监听
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Turns a button id into a page index by subtracting one from its constant; for
            // example, financial_radio_pay gives 2 - 1 = 1, the second page.
            switch (checkedId) {
                case R.id.financial_radio_bid:
                    mViewPager.setCurrentItem(MyFinancial_Bid - 1);
                    break;
                case R.id.financial_radio_pay:
                    mViewPager.setCurrentItem(MyFinancial_Pay - 1);
                    break;
                case R.id.financial_radio_payed:
                    mViewPager.setCurrentItem(MyFinancial_Payed - 1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 翻页监听对象
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Reverse of the radio mapping; checking a button here fires onCheckedChanged, which
            // asks the pager for the page it is already on.
            switch (position) {
                case MyFinancial_Bid - 1:
                    mRadioGroup.check(R.id.financial_radio_bid);
                    break;
                case MyFinancial_Pay - 1:
                    mRadioGroup.check(R.id.financial_radio_pay);
                    break;
                case MyFinancial_Payed - 1:
                    mRadioGroup.check(R.id.financial_radio_payed);
                    break;
                default:
                    // Any position outside the three known pages checks the bid button.
                    mRadioGroup.check(R.id.financial_radio_bid);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields, sets the @ContentView layout and binds @OnClick before
        // init() runs.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking; each onResume call is paired with MobclickAgent.onPause in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        // setData adds these instances to the pager list, so they must exist before setData is
        // called.
        mBidFragment = new BidFragment();
        mPayFragment = new PayFragment();
        mPayedFragment = new PayedFragment();
        // The right header slot starts hidden in the shared layout and is shown here to hold the
        // capital flow link.
        mRightLayout.setVisibility(View.VISIBLE);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText(R.string.capital_flow);
    }

    @Override
    public void setData() {
        mCenterTextView.setText("我的理财");
        // Insertion order fixes the page indexes: bid 0, pay 1, paid back 2, which matches each
        // constant minus one.
        fragmentList.add(mBidFragment);
        fragmentList.add(mPayFragment);
        fragmentList.add(mPayedFragment);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of 3 exceeds the two pages that can ever be offscreen, so all three fragments
        // stay alive while swiping.
        mViewPager.setOffscreenPageLimit(MyFinancial_Payed);
        mViewPager.setAdapter(mFragmentAdapter);

    }

    @Override
    public void setAction() {
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Without this listener, swiping pages would leave the radio selection on the old tab.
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
        super.onBack();
        // The slide-out animation is applied after super.onBack() has started the back action.
        activityAnimation(RIGHT_OUT);
    }

    /**
     * xUtils routes clicks on both header layouts to this method and tells them apart by view id.
     */
    @OnClick({R.id.layout_right, R.id.layout_left})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left:
                onBack();
                break;
            case R.id.layout_right:
                // The slide-in animation follows startActivity so it applies to the new screen.
                Intent intent=new Intent(mContext, CapitalFlowActivity.class);
                startActivity(intent);
                activityAnimation(RIGHT_IN);
                break;
            default:
                break;
        }
    }
}
