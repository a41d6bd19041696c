/*
 * Shows the borrow-time strings as a full-width, focusable pop-up list with the menu animation,
 * backed by a TimeAdapter. One TimeClickListener gets row taps through the adapter and the dismiss
 * event through this window. setTime swaps in new strings and redraws the list.
 */
package com.dalbevex.view.index.invest.orderborrow.window.time;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvarel.yiquan.R;

import java.util.List;

/**
 * 功能说明:申请借款时间控制器
 */
public class TimeWindow extends PopupWindow{

    //点击事件监听器
    private TimeClickListener listener = null;

    //当前页面环境
    private Context mContext;

    //菜单视口
    private View mMenuView;

    //显示菜单列表
    private ListView mListView;
    //菜单适配器
    private TimeAdapter mTimeAdapter;

    /**
     * The layout is inflated and set as content before the ListView inside it is looked up and
     * given the adapter.
     */
    public TimeWindow(Context context,TimeClickListener clickListener){

        mMenuView = LayoutInflater.from(context).inflate(R.layout.window_menu, null);

        mContext = context;
        listener = clickListener;

        //设置视图
        this.setContentView(mMenuView);

        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置动画
        this.setAnimationStyle(R.style.menuAnimation);

        //设置弹出窗体可获取焦点
        this.setFocusable(true);

        //设置弹出窗体的背景
        this.setBackgroundDrawable(null);

        //加载列表
        mListView = (ListView) mMenuView.findViewById(R.id.list_menu);

        // The adapter receives the caller's listener directly, so row taps go to it without this
        // window in between.
        mTimeAdapter = new TimeAdapter(context,clickListener);

        mListView.setAdapter(mTimeAdapter);

        // This is called on each dismissal, however the window closes, so the listener learns that
        // the time menu has gone.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null){
                    listener.onTimeDismiss();
                }
            }
        });

    }

    /**
     * 功能说明：设置申请借款时间
     */
    public void setTime(List<String> times) {
        // A null list keeps the old strings. The refresh redraws the rows from the adapter's own
        // copy.
        mTimeAdapter.setData(times);
        mTimeAdapter.notifyDataSetChanged();
    }


    /**
     * 功能说明：点击事件监听器
     */
    public interface TimeClickListener{

        /**
         * 功能说明:申请借款时间单击事件
         */
        public void onTimeClick(String Time);
        /**
         * 功能说明:申请借款时间弹窗事件
         */
        public void onTimeDismiss();
    }
}
