/*
 * Runs the guide screen, a ViewPager of three full-screen images with a row of dots beneath it.
 * The dot for the current page is drawn checked. initView builds the page views and their adapter.
 * setData installs that adapter, draws the dots and stores a start-up flag under a key made of the
 * app version name followed by "start_up". setAction links page changes to the dots. A tap
 * anywhere on the last page, or on its button, opens IndexActivity and closes the guide.
 */
package com.dalbevex.view.introduce;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.DensityTools;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.view.index.IndexActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewUtils.inject in onCreate applies this layout and fills the ViewInject fields, so those
 * fields are null before that call.
 */
@ContentView(R.layout.activity_introduce)
public class IntroduceActivity extends BaseActivity{

    //向导
    @ViewInject(R.id.introduce_pager)
    private ViewPager mViewPager;
    /**
     * This is created in initView and must exist before setData hands it to the pager.
     */
    private ViewPagerAdapter mAdapter;
    //滑动点
    @ViewInject(R.id.layout_point)
    private LinearLayout mPointLayout;
    //图像
    private int[] imageIdArr = {R.drawable.introduce_1,R.drawable.introduce_2,
            R.drawable.introduce_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before init() so the pager and the dot layout exist before anything
        // touches them.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟渠道统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟渠道统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        mAdapter = new ViewPagerAdapter(makeData());
    }

    @Override
    public void setData() {
        position = 0;
        // A limit of 3 covers every page of the three-image guide, so no page is destroyed and
        // rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        //删除点
        mPointLayout.removeAllViews();
        ImageView pointview;
        //动态适量点
        for (int i = 0;i<imageIdArr.length;i++){
            // One dot is made per image. The dot whose index equals position, reset to 0 above,
            // starts checked, and onPageSelected relies on that match.
            pointview = new ImageView(mContext);
            if (i == position){
                pointview.setImageResource(R.drawable.lun_check);
            }else{
                pointview.setImageResource(R.drawable.lun_nomal);
            }
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(DensityTools.dp2px(mContext, 10.0F),DensityTools.dp2px(mContext, 10.0F));
            // These margins are raw pixels, while the dot size is converted from 10dp. With three
            // dots the left and right margins come out as 15/8, 8/8 and 8/15, giving the row extra
            // space at its ends.
            margin.rightMargin = (i == (imageIdArr.length -1))?15:8;
            margin.leftMargin = (i == 0)? 15:8;
            margin.topMargin = 8;
            margin.bottomMargin = 8;
            mPointLayout.addView(pointview,margin);
        }
        //启动记录
        SharedpreferencesTools.getInstance(mContext).setIntValue(AppTools.getVersionName(mContext) + "start_up", 1);
    }

    @Override
    public void setAction() {
        // The dots follow page changes only after this call. setData must already have filled
        // mPointLayout, because the listener reads the dots by child index.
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

    /**
     * 功能描述：初始化页面数据
     */
    private List<View> makeData(){
        View view ;
        ImageView imageView;
        Button mButton;
        List<View> viewlist = new ArrayList<View>();
        // Every page uses the same layout with its button hidden. Only the last index shows the
        // button and gets click handlers on the page, the image and the button, all leading out of
        // the guide. mOnClickListener is a field initializer, so it is already set when this runs.
        for (int i = 0;i<imageIdArr.length;i++){
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_introduce, null);
            imageView = (ImageView) view.findViewById(R.id.imageview);
            imageView.setImageResource(imageIdArr[i]);
            mButton = (Button) view.findViewById(R.id.introduce_button);
            mButton.setVisibility(View.GONE);
            if(i == (imageIdArr.length - 1)){
                mButton.setVisibility(View.VISIBLE);
                view.setOnClickListener(mOnClickListener);
                imageView.setOnClickListener(mOnClickListener);
                mButton.setOnClickListener(mOnClickListener);
            }
            viewlist.add(view);
        }
        return viewlist;
    }
    //选择点
    private int position = 0;
    /**
     * viewpager改变监听
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener(){

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // The dot at the old position is unchecked first; then the field moves to the selected
        // page and that dot is checked. For example, swiping from page 0 to 1 clears dot 0 and
        // checks dot 1.
        @Override
        public void onPageSelected(int selected) {
            ((ImageView)mPointLayout.getChildAt(position)).setImageResource(R.drawable.lun_nomal);
            position = selected;
            ((ImageView)mPointLayout.getChildAt(position)).setImageResource(R.drawable.lun_check);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // finish() takes the guide off the back stack, and the override right after
            // startActivity and finish sets the slide animation for this switch.
            Intent intent = new Intent(mContext, IndexActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.activity_slide_right_in,R.anim.activity_slide_left_out);
        }
    };
}
