/*
 * Shows the home screen: a banner carousel with position dots, a notice strip, a pager of
 * investable projects with an invest button, and menu entries that open web pages. Each resume and
 * each pull-to-refresh posts a home request plus a cache read to mHandler under code 100004. That
 * branch fills the banner, the menu URLs and the project pager, keeps the earlier selected project
 * if its id is still listed, and then posts the notice list back to the handler under 789. A
 * separate request, handled under 100059, may open an update dialog whose listeners lead to a
 * download dialog or to ending the process. The fields mBorrow and isCanClick are shared by the
 * pager listener, the handler and the click handler.
 */
package com.dalbevex.view.index.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseFragment;
import com.dalbevex.bean.http.request.home.HomeReqBean;
import com.dalbevex.bean.http.request.more.MoreReqBean;
import com.dalbevex.bean.http.response.home.HomeResBean;
import com.dalbevex.bean.http.response.message.MessageResBean;
import com.dalbevex.bean.http.response.more.MoreResBean;
import com.dalbevex.bean.view.webview.WebBean;
import com.dalbevex.http.CacheRequest;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.view.experience.ExperienceInvestActivity;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.index.account.more.DownLoadDialog;
import com.dalbevex.view.index.account.more.update.UpdateDialog;
import com.dalbevex.view.index.home.project.ProjectAdapter;
import com.dalbevex.view.invest.InvestActivity;
import com.dalbevex.view.message.MessageActivity;
import com.dalbevex.view.webview.WebViewActivity;
import com.dalbevex.widget.homenotice.HomeNoticeView;
import com.dalbevex.widget.viewpager.AutoScrollViewPager;
import com.zenvarel.yiquan.R;

import java.util.List;

/**
 * Title: HomeFragment.java
 * <p/>
 * Description: 主页
 */
public class HomeFragment extends BaseFragment {

    @ViewInject(R.id.layout_banner)
    private RelativeLayout mBannerLayout;// Banner布局
    @ViewInject(R.id.home_image_viewpager)
    private AutoScrollViewPager mBinnerView;// Banner;
    @ViewInject(R.id.layout_index_points)
    private LinearLayout mPointLayout;// banner下面的点布局
    @ViewInject(R.id.integral_scroll)
    private PullToRefreshScrollView mScrollView;// 下拉刷新
    @ViewInject(R.id.home_notice_horizontalscrollview)
    private HomeNoticeView mHomeNoticeView;// 公告栏
    @ViewInject(R.id.layout_project)
    private LinearLayout mProjectLayout;// 项目viewpager布局
    @ViewInject(R.id.project_pager)
    private ViewPager mProjectPager;// 项目viewpager
    @ViewInject(R.id.image_right)
    private ImageView mRightView;// 项目向右箭头
    @ViewInject(R.id.image_message)
    private ImageView mMessageImage;// 消息图标
    @ViewInject(R.id.button_invest)
    private Button mInvestButton;// 投资按钮
    @ViewInject(R.id.layout_menu)
    private LinearLayout mMenuLayout;// 导航栏布局

    /**
     * Replaced on each home load that carries a project list; the right-arrow click uses its count
     * to wrap from the last project back to the first.
     */
    private ProjectAdapter mAdapter;// 项目适配器
    /**
     * The four URLs start empty and are overwritten from the first four bannerList entries on each
     * home load; an entry the reply lacks keeps its previous value.
     */
    private String mSecurityUrl = "";// 安全保障
    private String mNewUrl = "";// 新手入门
    private String mAboutUrl = "";// 关于
    private String mShareUrl = "";// 分享赚钱
    /**
     * Project the invest button acts on, set by the project pager listener and by the home load,
     * which also uses its id to restore the selection after a reload; null until a load brings at
     * least one project.
     */
    private HomeResBean.Borrow mBorrow;// 当前项目信息

    /**
     * Latest home reply; the project pager listener looks up the selected project in its
     * borrowInfoList by page position.
     */
    private HomeResBean resBean = null;
    /**
     * One dot per banner image, recreated by setCycleImg; setImageBackground walks this array and
     * is only reached through the listener that setCycleImg installs after filling it.
     */
    private ImageView[] mPointDots;// 轮播圆点
    /**
     * Each new update or download dialog replaces the previous one, which is dismissed first if it
     * is still showing.
     */
    private UpdateDialog mUpdateDialog = null;
    private DownLoadDialog mDownloaddialog = null;
    /**
     * Reply of the update check; download and cancleDownload read its checkUpdateInfo, so they
     * depend on the 100059 branch having stored a reply with that field set.
     */
    private MoreResBean mUpdateResBean;
    private View mView;

    /**
     * Blocks a second screen launch from quick repeated taps: each launch clears it, and onResume
     * sets it back when the user returns to this screen.
     */
    public boolean isCanClick = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the returned view is added to the container by the
        // fragment machinery.
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        // Fills the @ViewInject fields and binds the @OnClick method, so it has to run before any
        // view field is used.
        ViewUtils.inject(this, mView);
        init(mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the double-tap guard is reopened and the home
        // data is reloaded each time, not only on first display.
        isCanClick = true;
        showLoading();
        sendHome();// 加载主页
        MobclickAgent.onPageStart("HomeFragment"); // 统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment"); // 统计页面
    }

    @Override
    public void initView() {
    }

    @Override
    public void setData() {
        // Banner height is half the screen width; setHight subtracts the same half width when it
        // shares the remaining height. The pager later keeps up to three pages on each side of the
        // current one alive, so swiping between projects does not rebuild them.
        mViewUtil.setViewHight(mBannerLayout, mViewUtil.getScreenWidth(), 0.5f);
        // 计算布局距离
        setHight();
        // The invest button starts disabled with a default label until a home load selects a
        // project.
        mInvestButton.setClickable(false);
        mInvestButton.setBackgroundResource(R.drawable.home_button_unclickable_rect);
        mInvestButton.setText("立即投资");
        // 预加载页数
        mProjectPager.setOffscreenPageLimit(3);
    }

    @Override
    public void setAction() {
        mScrollView.setOnPullListener(mOnPullListener);
        mProjectPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selected page becomes the invest target; only status 0 enables the button,
                // and the project's statusName becomes its label, the same rule the home load
                // applies to the restored project.
                if (resBean != null && resBean.borrowInfoList != null) {
                    mBorrow = resBean.borrowInfoList.get(position);
                    if (mBorrow != null) {
                        if (mBorrow.status == 0) {
                            mInvestButton.setClickable(true);
                            mInvestButton.setBackgroundResource(R.drawable.login_button_selector);
                        } else {
                            mInvestButton.setClickable(false);
                            mInvestButton.setBackgroundResource(R.drawable.home_button_unclickable_rect);
                        }
                        mInvestButton.setText(mBorrow.statusName);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void sendHttp() {
        // getMore is the update check; its reply arrives in mHandler under 100059.
        getMore();
    }

    @Override
    public void onErr(int what) {
        super.onErr(what);
        // Stops the pull-to-refresh spinner so a failed refresh does not leave it running.
        mScrollView.onRefreshComplete();
    }

    @OnClick({R.id.button_invest, R.id.layout_about, R.id.layout_security, R.id.layout_new, R.id.layout_share,
            R.id.image_message, R.id.image_right})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.button_invest:// 立即投资
                if (isCanClick && mBorrow != null) {
                    if (AppTools.isLogin(mBaseActivity)) {
                        // Categories 2 and 6 both open ExperienceInvestActivity, 6 with the isfuli
                        // extra set to true; every other category opens InvestActivity. All three
                        // pass the project's borrowId.
                        switch (mBorrow.borrowCategory) {
                            case 2:// 体验金
                                Intent experience_intent = new Intent(getActivity(), ExperienceInvestActivity.class);
                                experience_intent.putExtra("borrowId_key", mBorrow.borrowId);
                                startActivity(experience_intent);
                                activityAnimation(RIGHT_IN);
                                break;
                            case 6:// 福利标
                                Intent fuli_intent = new Intent(getActivity(), ExperienceInvestActivity.class);
                                fuli_intent.putExtra("borrowId_key", mBorrow.borrowId);
                                fuli_intent.putExtra("isfuli", true);
                                startActivity(fuli_intent);
                                activityAnimation(RIGHT_IN);
                                break;
                            default:
                                Intent invest_intent = new Intent(getActivity(), InvestActivity.class);
                                invest_intent.putExtra("borrowId_key", mBorrow.borrowId);
                                startActivity(invest_intent);
                                activityAnimation(RIGHT_IN);
                                break;
                        }
                    }
                    // The guard is cleared whether or not the login check passes, so further taps
                    // are ignored until onResume runs again.
                    isCanClick = false;
                }
                break;
            case R.id.layout_about:// 关于
                if (isCanClick) {
                    Intent about_intent = new Intent(mContext, WebViewActivity.class);
                    WebBean about_bean = new WebBean();
                    about_bean.title = getString(R.string.text_about);
                    about_bean.url = mAboutUrl;
                    about_bean.type = RIGHT_OUT;
                    about_intent.putExtra("bean_key", about_bean);
                    startActivity(about_intent);
                    activityAnimation(RIGHT_IN);
                    isCanClick = false;
                }
                break;
            case R.id.image_message:// 消息
                if (isCanClick) {
                    Intent message_intent = new Intent(mContext, MessageActivity.class);
                    startActivity(message_intent);
                    activityAnimation(RIGHT_IN);
                    isCanClick = false;
                }
                break;
            case R.id.image_right:// 项目向右切换
                // Steps one project forward without animation and wraps around; e.g. with 3
                // projects, position 2 goes back to 0.
                int position = mProjectPager.getCurrentItem();
                if (position < mAdapter.getCount() - 1) {
                    mProjectPager.setCurrentItem(position + 1, false);
                } else {
                    mProjectPager.setCurrentItem(0, false);
                }
                break;
            case R.id.layout_security:
                // 安全保障
                if (isCanClick) {
                    Intent security_intent = new Intent(mContext, WebViewActivity.class);
                    WebBean security_bean = new WebBean();
                    security_bean.title = getString(R.string.text_security);
                    security_bean.url = mSecurityUrl;
                    security_bean.type = RIGHT_OUT;
                    security_intent.putExtra("bean_key", security_bean);
                    startActivity(security_intent);
                    activityAnimation(RIGHT_IN);
                    isCanClick = false;
                }
                break;
            case R.id.layout_new:
                // 新手入门
                if (isCanClick) {
                    Intent new_intent = new Intent(mContext, WebViewActivity.class);
                    WebBean new_bean = new WebBean();
                    new_bean.title = getString(R.string.text_new);
                    new_bean.url = mNewUrl;
                    new_bean.type = RIGHT_OUT;
                    new_intent.putExtra("bean_key", new_bean);
                    startActivity(new_intent);
                    activityAnimation(RIGHT_IN);
                    isCanClick = false;
                }
                break;
            case R.id.layout_share:
                // 分享赚钱
                if (isCanClick) {
                    // The share page and the invest button are the only entries that check login
                    // first.
                    if (AppTools.isLogin(mBaseActivity)) {
                        Intent share_intent = new Intent(mContext, WebViewActivity.class);
                        WebBean share_bean = new WebBean();
                        share_bean.title = getString(R.string.text_share);
                        share_bean.url = mShareUrl;
                        share_bean.type = RIGHT_OUT;
                        share_intent.putExtra("bean_key", share_bean);
                        startActivity(share_intent);
                        activityAnimation(RIGHT_IN);
                    }
                    isCanClick = false;
                }
                break;
        }
    }

    /**
     * 设置公告栏信息
     *
     * @param list 公告list
     */
    private void setNotice(List<MessageResBean.Msg> list) {
        // A null or empty list leaves the notice view with its previous content.
        if (list != null && list.size() > 0) {
            mHomeNoticeView.setHomeFragment(HomeFragment.this);
            mHomeNoticeView.setHomeNoticeList(list);
        }
    }

    /**
     * 设置banner轮播图
     */
    public void setCycleImg(final List<HomeResBean.Banner> imgList) {
        // A null or empty list leaves the old banner, dots and page listener in place.
        if (imgList != null && imgList.size() > 0) {
            // 设置banner数据
            HomeImageAdapter adapter = new HomeImageAdapter(HomeFragment.this);
            // A new adapter is built on every load rather than updating the old one.
            adapter.setDatas(imgList);
            mBinnerView.setAdapter(adapter);
            // 设置banner属性：间距，自动翻页时间
            mBinnerView.setPageMargin(0);
            mBinnerView.setInterval(1500);
            mBinnerView.startAutoScroll();
            // 设置轮播图位置圆点
            mPointDots = new ImageView[imgList.size()];
            // The dot row is emptied first so a reload replaces the old dots instead of appending
            // to them.
            mPointLayout.removeAllViews();

            for (int i = 0; i < imgList.size(); i++) {
                ImageView dotsImg = new ImageView(getActivity());
                mPointDots[i] = dotsImg;
                // The first dot starts as selected, matching the banner's first page.
                if (i == 0) {
                    mPointDots[i].setBackgroundResource(R.drawable.home_banner_point_check);
                } else {
                    mPointDots[i].setBackgroundResource(R.drawable.home_banner_point);
                }

                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Outer edges of the row get 24 and all other sides 8; e.g. with three images the
                // left/right margins are 24/8, 8/8, 8/24, and a single dot gets 24 on both sides.
                margin.rightMargin = (i == imgList.size() - 1) ? 24 : 8;
                margin.leftMargin = (i == 0) ? 24 : 8;
                margin.topMargin = 8;
                margin.bottomMargin = 8;

                // The whole dot row is pinned to the bottom centre of its parent, 15 above its
                // edge; the same params are set again on each pass.
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rllp.bottomMargin = 15;
                mPointLayout.setLayoutParams(rllp);
                mPointLayout.addView(dotsImg, margin);
            }
            // The listener of an earlier load is removed first; it counts the old images.
            mBinnerView.clearOnPageChangeListeners();
            mBinnerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (imgList != null && imgList.size() > 0) {
                        // The modulo maps any page index onto a dot; e.g. with 3 images, page 7
                        // selects dot 1.
                        setImageBackground(position % imgList.size());
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100004:// 主页加载成功
                    dismissLoading();
                    mScrollView.onRefreshComplete();
                    // sendHome passes this handler and code 100004 to both the network post and
                    // the cache read, so this branch handles either reply.
                    resBean = (HomeResBean) msg.obj;
                    // The notice message is posted at the end even when the reply is null, then
                    // with no list, so the 789 branch still refreshes the notice view.
                    android.os.Message msgs = new android.os.Message();
                    msgs.what = 789;
                    if (resBean != null) {
                        if (resBean.msgNum > 0) {
                            mMessageImage.setImageResource(R.drawable.home_message_news);
                        } else {
                            mMessageImage.setImageResource(R.drawable.home_message);
                        }
                        // Only a non-null list reaches setCycleImg, which also ignores an empty
                        // one.
                        if (resBean.bannerPicList != null) {
                            setCycleImg(resBean.bannerPicList);
                        }
                        // Entries 0 to 3 feed the security, beginner, about and share links in
                        // that order; e.g. a two-entry list updates only the first two and leaves
                        // the about and share links as they were.
                        if (resBean.bannerList != null && resBean.bannerList.size() > 0) {
                            if (resBean.bannerList.size() > 0 && resBean.bannerList.get(0) != null)
                                mSecurityUrl = resBean.bannerList.get(0).linkUrl;
                            if (resBean.bannerList.size() > 1 && resBean.bannerList.get(1) != null)
                                mNewUrl = resBean.bannerList.get(1).linkUrl;
                            if (resBean.bannerList.size() > 2 && resBean.bannerList.get(2) != null)
                                mAboutUrl = resBean.bannerList.get(2).linkUrl;
                            if (resBean.bannerList.size() > 3 && resBean.bannerList.get(3) != null)
                                mShareUrl = resBean.bannerList.get(3).linkUrl;
                        }
                        // 设置项目轮播图
                        if (resBean.borrowInfoList != null) {
                            mAdapter = new ProjectAdapter(HomeFragment.this);
                            mAdapter.setData(resBean.borrowInfoList);
                            // The adapter is told the project area's height, which setHight fixed
                            // from the screen size.
                            mAdapter.setHight(mProjectLayout.getHeight());
                            mProjectPager.setAdapter(mAdapter);

                            if (resBean.borrowInfoList.size() > 0) {
                                // The right arrow shows only when there is more than one project
                                // to step to.
                                if (resBean.borrowInfoList.size() > 1) {
                                    mRightView.setVisibility(View.VISIBLE);
                                } else {
                                    mRightView.setVisibility(View.GONE);
                                }
                                // 设置当前标内容
                                int position = 0;
                                // Restores the earlier project by matching trimmed ids; with
                                // duplicate ids the last match wins. Example: old id A12 in [B7,
                                // A12, C3] gives position 1; if A12 is gone, mBorrow stays null
                                // and the first project is chosen.
                                if (mBorrow != null) {
                                    String oldId = mBorrow.borrowId.trim();
                                    mBorrow = null;
                                    for (int i = 0; i < resBean.borrowInfoList.size(); i++) {
                                        if (resBean.borrowInfoList.get(i).borrowId.trim().equals(oldId)) {
                                            mBorrow = resBean.borrowInfoList.get(i);
                                            position = i;
                                        }
                                    }
                                }

                                if (mBorrow == null) {
                                    mBorrow = resBean.borrowInfoList.get(0);
                                    position = 0;
                                }
                                // The button state is set here directly from the chosen project
                                // instead of waiting on the pager listener.
                                mProjectPager.setCurrentItem(position);
                                if (mBorrow != null) {
                                    if (mBorrow.status == 0) {
                                        mInvestButton.setClickable(true);
                                        mInvestButton.setBackgroundResource(R.drawable.login_button_selector);
                                    } else {
                                        mInvestButton.setClickable(false);
                                        mInvestButton.setBackgroundResource(R.drawable.home_button_unclickable_rect);
                                    }
                                    mInvestButton.setText(mBorrow.statusName);
                                }
                            } else {
                                // An empty project list hides the arrow, drops the invest target
                                // and disables the button, leaving its last label.
                                mRightView.setVisibility(View.GONE);
                                // No project is listed any more, so none can be invested in.
                                mBorrow = null;
                                mInvestButton.setClickable(false);
                                mInvestButton.setBackgroundResource(R.drawable.home_button_unclickable_rect);
                            }
                        } else {
                            mRightView.setVisibility(View.GONE);
                        }
                        msgs.obj = resBean.noticeList;
                    }
                    // Posting to itself splits the notice update from the rest of the home refresh
                    // into a later message.
                    mHandler.sendMessage(msgs);
                    break;
                case 789:
                    // The notice view is told to refresh even when no list came, showing whatever
                    // it held before.
                    List<MessageResBean.Msg> noticeList = (List<MessageResBean.Msg>) msg.obj;
                    if (noticeList != null) {
                        setNotice(noticeList);
                    }
                    mHomeNoticeView.notifyDataSetChanged();
                    break;
                case 100059:
                    dismissLoading();
                    mUpdateResBean = (MoreResBean) msg.obj;
                    // AppTools.getUpdateType returning 0 shows no dialog; any other value opens a
                    // fresh update dialog for checkUpdateInfo with mUpdateDialogListener attached.
                    if (mUpdateResBean != null && mUpdateResBean.checkUpdateInfo != null) {
                        int updateCode = AppTools.getUpdateType(mUpdateResBean.checkUpdateInfo, mContext);
                        if (updateCode != 0) {
                            if (mUpdateDialog != null) {
                                if (mUpdateDialog.isShowing()) {
                                    mUpdateDialog.dismiss();
                                }
                                mUpdateDialog = null;
                            }
                            mUpdateDialog = new UpdateDialog(mBaseActivity, mUpdateResBean.checkUpdateInfo);
                            mUpdateDialog.setUpdateDialogListener(mUpdateDialogListener);
                            mUpdateDialog.show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only pull-down does work: it repeats the home load, whose success branch and onErr both end
     * the spinner; the load callback is empty.
     */
    private PullToRefreshBase.OnPullListener<ScrollView> mOnPullListener = new PullToRefreshBase.OnPullListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            sendHome();
        }

        @Override
        public void onLoad(PullToRefreshBase<ScrollView> refreshView) {
        }
    };

    /**
     * Title: setImageBackground
     * <p/>
     * Description: 设置跟换圆点背景
     *
     * @param selectItems 当前点编号
     */
    public void setImageBackground(int selectItems) {
        // Marks exactly one dot as selected and resets the rest; the caller's modulo keeps the
        // index within the array.
        for (int i = 0; i < mPointDots.length; i++) {
            if (i == selectItems) {
                mPointDots[i].setBackgroundResource(R.drawable.home_banner_point_check);
            } else {
                mPointDots[i].setBackgroundResource(R.drawable.home_banner_point);
            }
        }
    }

    /**
     * Title: sendHome
     * <p/>
     * Description: 加载主页
     */
    private void sendHome() {
        // Any exception while building, signing or sending either request is turned into a message
        // on the error handler.
        try {
            HomeReqBean reqBean = new HomeReqBean(mContext);
            // The reply is also handed the key home_key, the same key the cache read below uses.
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
                    100004, HomeResBean.class, mContext, "home_key");
            CacheRequest.getCache(mContext, "home_key", mHandler, 100004, HomeResBean.class);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * Title: getMore
     * <p/>
     * Description: 更多
     */
    private void getMore() {
        try {
            MoreReqBean reqBean = new MoreReqBean(mContext);
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
                    100059, MoreResBean.class, mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * Title: setHight
     * <p/>
     * Description: 设置标显示布局和菜单布局高度
     */
    private void setHight() {
        // Height left after the banner, menu bar, 25 density-scaled units and status bar; e.g. a
        // 1920 by 1080 screen, 150 menu height, density 3 and status bar 72 gives 1920 - 540 - 150
        // - 75 - 72 = 1083.
        int all_hight = (int) (mViewUtil.getScreenHeight() - mViewUtil.getScreenWidth() * 0.5
                - getResources().getDimension(R.dimen.menu_height) - 25 * mViewUtil.getDensity() - mViewUtil
                .getStatusHeight());
        // 60% of that goes to the project area and 40% to the menu, each cast truncating; 1083
        // gives 649 and 433.
        mViewUtil.setViewHight(mProjectLayout, (int) (all_hight * 0.6f));
        mViewUtil.setViewHight(mMenuLayout, (int) (all_hight * 0.4f));
    }

    private UpdateDialog.UpdateDialogListener mUpdateDialogListener = new UpdateDialog.UpdateDialogListener() {
        @Override
        public void startDownload() {
            // Choosing to update opens the download dialog for the stored update info.
            download();
        }

        @Override
        public void killProject() {
            // Finishes the index activity if one is registered, then ends the process, so the app
            // does not keep running.
            if (IndexActivity.getInstance != null) {
                IndexActivity.getInstance.finish();
            }
            // 完全退出应用程序:
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Closing the update dialog needs no further action here.
        @Override
        public void cancleDialog() {
        }
    };

    /**
     * Title: download
     * <p/>
     * Description: 启动下载
     */
    public void download() {
        // Requires mUpdateResBean with checkUpdateInfo, which only the 100059 branch stores before
        // the update dialog that leads here is shown.
        if (mDownloaddialog != null) {
            if (mDownloaddialog.isShowing()) {
                mDownloaddialog.dismiss();
            }
            mDownloaddialog = null;
        }
        // The saved file is named after the version number with an .apk suffix and fetched from
        // downloadUrl.
        mDownloaddialog = new DownLoadDialog(mBaseActivity, mUpdateResBean.checkUpdateInfo.versionNo + ".apk",
                mUpdateResBean.checkUpdateInfo.downloadUrl);
        mDownloaddialog.setDownLoadDialogListener(mDownLoadDialogListener);
        mDownloaddialog.show();
    }

    /**
     * Title: cancleDownload
     * <p/>
     * Description: 取消下载
     */
    public void cancleDownload() {
        // Recomputes the update type: 1 only reports the cancelled download, 2 closes the index
        // activity and ends the process, and any other value does nothing.
        int updateCode = AppTools.getUpdateType(mUpdateResBean.checkUpdateInfo, mContext);
        switch (updateCode) {
            case 1:
                ToastTools.showShort(mContext, "已取消下载最新版本");
                break;
            case 2:
                // 结束主页Activity
                if (IndexActivity.getInstance != null) {
                    IndexActivity.getInstance.finish();
                }
                // 完全退出应用程序:
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        }
    }

    private DownLoadDialog.DownLoadDialogListener mDownLoadDialogListener = new DownLoadDialog.DownLoadDialogListener() {
        @Override
        public void cancleDownLoad() {
            // Cancelling the download defers to cancleDownload, which decides by update type
            // whether the app keeps running.
            cancleDownload();
        }
    };
}
