/*
 * Shows one loan project's details as seven swipeable fragment pages, whose tabs are the radio
 * buttons of a horizontally scrolling RadioGroup. setData builds the pages and the first-run hint.
 * setAction links tab checks and page swipes in both directions. getProjectDetails posts a signed
 * request for borrowId. When the response arrives, mHandler stores it in the public
 * mDetailsResBean and calls onResume directly on five of the fragments; the recorder and
 * honor-roll pages get no such call.
 */
package com.dalbevex.view.projectdetails;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.invest.ProjectDetailsReqBean;
import com.dalbevex.bean.http.response.invest.ProjectDetailsResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.view.fragmentadapter.FragmentAdapter;
import com.dalbevex.view.projectdetails.about.AboutFragment;
import com.dalbevex.view.projectdetails.describe.DescribeFragment;
import com.dalbevex.view.projectdetails.honorroll.HonorRollFragment;
import com.dalbevex.view.projectdetails.recorder.RecorderFragment;
import com.dalbevex.view.projectdetails.risk.RiskFragment;
import com.dalbevex.view.projectdetails.web.WebFragment;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情界面
 */
@ContentView(R.layout.activity_projectdetails_update)
public class ProjectDetailsActivity extends BaseActivity {
    
    /**
     * Intent extra key for the loan id, which setData reads into borrowId.
     */
    public static final String Id_Key = "borrowId_key";
    
    @ViewInject(R.id.first_layout)
    private RelativeLayout mFirstLayout;
    @ViewInject(R.id.title_view)
    private HorizontalScrollView mHorizontalScrollView;
    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;
    @ViewInject(R.id.title_group)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.project_pager)
    private ViewPager mViewPager;
    
    private DescribeFragment mDescribeFragment;
    private AboutFragment mAboutFragment;
    private RiskFragment mRiskFragment;
    private RecorderFragment mRecorderFragment;
    private HonorRollFragment mHonorRollFragment;
    private WebFragment mElectronicFragment;
    private WebFragment mRiskDisclosureFragment;
    
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    private FragmentAdapter mFragmentAdapter;
    
    /**
     * Starts as an empty string, but setData overwrites it with the extra, which is null if the
     * caller left it out.
     */
    public String borrowId = "";
    
    /**
     * Stays null until the first 100010 message arrives.
     */
    public ProjectDetailsResBean mDetailsResBean = null;

    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 100010:
                dismissLoading();
                
                // This is overwritten on every response without a null check, and the fragments
                // are resumed whatever arrived.
                mDetailsResBean = (ProjectDetailsResBean) msg.obj;
                
                //刷新界面
                mDescribeFragment.onResume();
                mAboutFragment.onResume();
                mRiskFragment.onResume();
                mElectronicFragment.onResume();
                mRiskDisclosureFragment.onResume();
                
                break;

            default:
                break;
            }
        };
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener(){

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Keeps the tab in sync with a swiped page. This relies on page index i being child i of
        // the group and that child being a RadioButton.
        @Override
        public void onPageSelected(int position) {
            ((RadioButton)mRadioGroup.getChildAt(position)).setChecked(true);
        }
        
    };
    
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
        mDescribeFragment = new DescribeFragment();
        mAboutFragment = new AboutFragment();
        mRiskFragment = new RiskFragment();
        mRecorderFragment = new RecorderFragment();
        mHonorRollFragment = new HonorRollFragment();
        mElectronicFragment = new WebFragment();
        mRiskDisclosureFragment = new WebFragment();
    }

    @Override
    public void setData() {
       //第一次使用APP提示信息
        boolean isShow = SharedpreferencesTools.getInstance(mBaseActivity).getBooleanValue("projectdetails_show_key");
        // The hint shows only while the stored flag is false, and the flag is saved as true
        // straight away. The hint therefore appears only on the first visit, even if the user
        // never taps it away.
        if(isShow == false){
            mFirstLayout.setVisibility(View.VISIBLE);
            SharedpreferencesTools.getInstance(mBaseActivity).setBooleanValue("projectdetails_show_key", true);
        }
        else{
            mFirstLayout.setVisibility(View.GONE);
        }
        
        mCenterTextView.setText("项目详情");
        borrowId = getIntent().getStringExtra(Id_Key);
        
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        // An offscreen limit equal to the tab count keeps every page's fragment alive once
        // created, so pages are not torn down as the user swipes.
        mViewPager.setOffscreenPageLimit(mRadioGroup.getChildCount());
        
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            RadioButton itemView = (RadioButton) mRadioGroup.getChildAt(i);
            // Each tab is a quarter of the screen wide, so four fit on screen and the rest are
            // reached by scrolling.
            mViewUtil.setViewWidth(itemView, mViewUtil.getScreenWidth()/4);
        }
        
        // Only this WebFragment instance gets isRisk(true); mElectronicFragment keeps the default.
        mRiskDisclosureFragment.isRisk(true);
        
        // The order of this list sets the page indices, and it must match the order of the radio
        // buttons.
        fragmentList.add(mDescribeFragment);
        fragmentList.add(mAboutFragment);
        fragmentList.add(mRiskFragment);
        fragmentList.add(mRecorderFragment);
        fragmentList.add(mHonorRollFragment);
        fragmentList.add(mElectronicFragment);
        fragmentList.add(mRiskDisclosureFragment);
        ((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
        
        mFragmentAdapter.setList(fragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
    }

    @Override
    public void setAction() {
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A linear search maps the checked id to its child index. If no child matches, the
                // index stays 0 and the first page is shown.
                int checkFragment = 0;
                for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                    if (checkedId == mRadioGroup.getChildAt(i).getId()) {
                        checkFragment = i;
                    }
                }
                
                // Tabs 0 to 2 scroll the strip back to the start, and later tabs scroll it to 7/4
                // of the screen width. For example, on a 1080-pixel screen that is scrollTo(1890,
                // 0), which HorizontalScrollView clamps to its real maximum.
                if(checkFragment<3){
                    mHorizontalScrollView.scrollTo(mViewUtil.getScreenWidth()*0/4, 0);
                }
                else{
                    mHorizontalScrollView.scrollTo(mViewUtil.getScreenWidth()*7/4, 0);
                }
                
                // This switches pages without animation. The switch fires onPageSelected, which
                // checks the same button again; an already checked button raises no new change
                // event, so the two listeners don't loop.
                mViewPager.setCurrentItem(checkFragment, false);
            }
        });
    }

    @Override
    public void sendHttp() {
        getProjectDetails();
    }

    @Override
    public void onErr(int what) {
        // Only the base error handling runs, so the fragments keep whatever data they showed
        // before.
        super.onErr(what);
    }
    
    @Override
    public void onBack() {
        super.onBack();
        activityAnimation(RIGHT_OUT);
    }

    @OnClick({R.id.layout_left,R.id.first_layout})
    public void OnClick(View view) {
        switch (view.getId()) {
        case R.id.layout_left:
            onBack();
            break;
        case R.id.first_layout:
            // Tapping the hint just hides it, because setData already saved the shown flag.
            mFirstLayout.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * 获取项目详情
     */
    public void getProjectDetails() {
        // Any exception before or during sending becomes error message 99909 on mErrHandler, as in
        // the other request methods.
        try{
            showLoading();
            ProjectDetailsReqBean reqBean = new ProjectDetailsReqBean(mContext);
            reqBean.borrowId = borrowId;
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
                    mHandler, mErrHandler, 100010, ProjectDetailsResBean.class,
                    mContext);
        }catch(Exception e){
            mErrHandler.sendEmptyMessage(99909);
        }
    }

}
