/*
 * Scrolls a row of notice titles horizontally as a ticker, wrapping back to the start once the end
 * is reached. setHomeNoticeList fills the first child LinearLayout with one clickable title per
 * notice plus a blank screen-wide spacer, and notifyDataSetChanged starts the motion. A loop on a
 * per-view HandlerThread posts a message every time_interval milliseconds. mHandler, on the thread
 * that created the view, then moves the scroll 5 pixels, and onScrollChanged resets it to 0 when
 * the visible right edge meets the content width. A tapped title opens MessageDetailsActivity with
 * that notice.
 */
package com.dalbevex.widget.homenotice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.bean.http.response.message.MessageResBean;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.index.home.HomeFragment;
import com.dalbevex.view.message.MessageDetailsActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能或目的：
 * <ul>
 * <li>消息滚动View</li>
 * </ul>
 */
public class HomeNoticeView extends HorizontalScrollView {
    private LinearLayout mLayout;
    private List<MessageResBean.Msg> mHomeNoticeBeanList;

    public static final int Notice_Notify_What = 789;// 消息UI更新
    private float mAllWhith;// scrollview内容的总size
    private int position = 0;// 滚动的位置x坐标
    /**
     * With 5 pixels per 70 ms step the ticker moves about 71 pixels a second.
     */
    private int time_interval = 70;// 滚动的时间间隔
    private Context mContext;
    private HomeFragment mHomeFragment;

    public HomeNoticeView(Context context) {
        super(context);
        mHomeNoticeBeanList = new ArrayList<MessageResBean.Msg>();
        mAllWhith = 0;
        mContext = context;
        init();
    }

    public HomeNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHomeNoticeBeanList = new ArrayList<MessageResBean.Msg>();
        mAllWhith = 0;
        mContext = context;
        init();
    }

    public HomeNoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHomeNoticeBeanList = new ArrayList<MessageResBean.Msg>();
        mAllWhith = 0;
        mContext = context;
        init();
    }

    /**
     * 页面传过来的HomeFragment对象，用于消息跳转页面。
     *
     * @param mFragment
     */
    public void setHomeFragment(HomeFragment mFragment) {
        mHomeFragment = mFragment;
    }

    /**
     * 设置获取到的消息列表
     *
     * @param mNoticeBeanList
     */
    public void setHomeNoticeList(List<MessageResBean.Msg> mNoticeBeanList) {
        if (mNoticeBeanList != null) {
            mHomeNoticeBeanList.clear();
            mHomeNoticeBeanList.addAll(mNoticeBeanList);
        }
        // The first child is taken again each time, and its old views are removed so items are not
        // added twice.
        mLayout = (LinearLayout) getChildAt(0);
        if (mLayout != null) {
            mLayout.removeAllViews();
        }
        initLayout();
    }

    public void notifyDataSetChanged() {
        startTimer();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // mLayout is the first child, also taken when a list is set. The content width is read
        // here, once the items added have been measured.
        mLayout = (LinearLayout) getChildAt(0);
        mAllWhith = mLayout == null ? 0 : mLayout.getWidth();

    }

    /**
     * Created with no Looper argument, this handler is bound to the looper of the thread
     * constructing the view, so scrollTo runs there rather than on the background thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Notice_Notify_What:
                    position = position + 5;
                    scrollTo(position, 0);
                    break;
            }
        }

        ;
    };



    private boolean isRun = false;
    private Runnable mRunnable = null;
    private Handler mThreadHandler = null;


    /**
     * 打开定时器，70毫秒刷新view
     */
    private void startTimer() {
        // Stopping first resets position to 0, so each call restarts the ticker from the
        // beginning.
        closeTimer();
        isRun = true;
        mRunnable = new Runnable() {

            @Override
            public void run() {
                while (isRun) {
                    mHandler.sendEmptyMessage(Notice_Notify_What);
                    try {
                        Thread.sleep(time_interval);
                    } catch (Exception e) {
                    }
                }
            }
        };
        mThreadHandler.post(mRunnable);
    }

    /**
     * 关闭定时器
     */
    private void closeTimer() {
        // Clearing the flag lets a running loop leave its while at its next check; removeCallbacks
        // only drops the runnable if it has not started yet.
        isRun = false;
        if (mRunnable != null) {
            mThreadHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        position = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Off the screen for good (the tabs are only hidden): the scrolling stops and its thread ends.
        closeTimer();
        // Quitting the looper ends the HandlerThread, so runnables posted to mThreadHandler after
        // this are not run.
        mThreadHandler.getLooper().quit();
    }

    /**
     * 初始化线程，自开一条线程滚动更新消息信息item
     */
    private void init() {
        HandlerThread scrollThread = new HandlerThread("MyHandlerThread");
        scrollThread.start();
        // Each view instance starts its own background thread, ended when the view leaves the window.
        mThreadHandler = new Handler(scrollThread.getLooper());
    }

    /**
     * 逻辑关系：
     * <p/>
     * <ul>
     * <li>将数据一项一项add到 LinearLayout中，最后一项为空值，防止断层</li>
     * </ul>
     */
    private void initLayout() {
        // Any exception, for instance mLayout or mHomeFragment being null, ends the build silently
        // with the views added so far kept.
        try {
            for (int i = 0; i < mHomeNoticeBeanList.size(); i++) {
                // Null notices and those whose title VerificationTools.isNull flags are skipped,
                // so positions in the row need not match the list.
                if (mHomeNoticeBeanList.size() > i && mHomeNoticeBeanList.get(i) != null && !VerificationTools.isNull(mHomeNoticeBeanList.get(i).title)) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_notice_textview, null);
                    TextView mTextView = (TextView) view.findViewById(R.id.home_notice_item);
                    mTextView.setText(mHomeNoticeBeanList.get(i).title);
                    view.setOnClickListener(new MyTextClickListener(mHomeNoticeBeanList.get(i)));
                    mLayout.addView(view);
                }
            }
            // 在最后面添加空值
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_notice_textview, null);
            TextView mTextView = (TextView) view.findViewById(R.id.home_notice_item);
            mTextView.setText("");
            ViewGroup.LayoutParams ViewLP = mTextView.getLayoutParams();
            // The blank spacer is a full screen wide so the last title can scroll fully out of
            // sight before the wrap-around check resets the offset.
            ViewLP.width = mHomeFragment.mViewUtil.getScreenWidth();
            view.setLayoutParams(ViewLP);
            mLayout.addView(view);

            // getWidth still holds the size from the previous layout pass; onLayout updates
            // mAllWhith once the new items are measured.
            mAllWhith = mLayout.getWidth();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example: with 1500 pixels of content in a 400-pixel-wide view, the offset resets once
        // scrollX reaches 1100; the scrollTo(0, 0) runs this method again, but that call fails the
        // test.
        if (getScrollX() + getWidth() >= mAllWhith) {
            position = 0;
            scrollTo(position, 0);
        }
    }

    /**
     * 每一项的监听器，用于跳转
     */
    private class MyTextClickListener implements OnClickListener {
        public MessageResBean.Msg mMessage;

        public MyTextClickListener(MessageResBean.Msg mMsg) {
            this.mMessage = mMsg;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until setHomeFragment supplies the fragment, which is also needed
            // for the transition animation.
            if (HomeNoticeView.this.mHomeFragment == null)
                return;
            Intent intent = new Intent(mContext, MessageDetailsActivity.class);

            Bundle bundle = new Bundle();
            bundle.putParcelable("message_key", mMessage);

            intent.putExtras(bundle);

            mContext.startActivity(intent);
            mHomeFragment.getActivity().overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
        }
    }

}
