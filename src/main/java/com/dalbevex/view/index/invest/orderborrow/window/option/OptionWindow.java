/*
 * Shows the borrow-type options as a full-width pop-up list with the menu animation, backed by an
 * OptionAdapter. The same OptionClickListener receives row taps through the adapter and the
 * dismiss event through this window. setOption loads new options and redraws the list.
 */
package com.dalbevex.view.index.invest.orderborrow.window.option;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalbevex.bean.http.response.orderborrow.OrderOptionResBean;
import com.zenvarel.yiquan.R;

import java.util.List;

/**
 * 功能说明:投资选项控制器
 */
public class OptionWindow extends PopupWindow{

    //点击事件监听器
    private OptionClickListener listener = null;

    //当前页面环境
    private Context mContext;

    //菜单视口
    private View mMenuView;

    //显示菜单列表
    private ListView mListView;
    //菜单适配器
    private OptionAdapter mMenuAdapter;

    /**
     * The window's layout is inflated first, because the ListView is found inside it before it is
     * wired to the adapter.
     */
    public OptionWindow(Context context,OptionClickListener clickListener){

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

        //设置弹出窗体的背景
        this.setBackgroundDrawable(null);

        //加载列表
        mListView = (ListView) mMenuView.findViewById(R.id.list_menu);

        // The caller's listener goes straight to the adapter, so row taps reach it without passing
        // through this window.
        mMenuAdapter = new OptionAdapter(context,clickListener);

        mListView.setAdapter(mMenuAdapter);

        // This runs on every dismissal, whatever closes the window, and tells the listener the
        // menu has gone.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null){
                    listener.onOptionDismiss();
                }
            }
        });
    }

    /**
     * 功能说明：设置申请借款类型
     */
    public void setOption(List<OrderOptionResBean.OrderOption> options) {
        // setData skips a null list and leaves the old options in place. The refresh then redraws
        // the rows from the adapter's own list.
        mMenuAdapter.setData(options);
        mMenuAdapter.notifyDataSetChanged();
    }


    /**
     * 功能说明：点击事件监听器
     */
    public interface OptionClickListener{

        /**
         * 功能说明:申请借款类型单击事件
         */
        public void onOptionClick(OrderOptionResBean.OrderOption bean);
        /**
         * 功能说明:申请借款类型弹窗事件
         */
        public void onOptionDismiss();
    }
}
