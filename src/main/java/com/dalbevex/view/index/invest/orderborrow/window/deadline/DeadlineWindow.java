/*
 * Shows term options in a full-width popup through a DeadlineAdapter. The adapter shares its
 * listener, so a row tap calls onDeadlineClick directly and the popup does not close itself on a
 * tap. Closing the popup in any way calls onDeadlineDismiss.
 */
package com.dalbevex.view.index.invest.orderborrow.window.deadline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalbevex.bean.http.response.orderborrow.OrderOptionResBean;
import com.zenvarel.yiquan.R;

import java.util.List;

public class DeadlineWindow extends PopupWindow {

    private Context mContext;
    private DeadlineClickListener listener = null;
    private View mMenuView;
    private ListView mListView;
    private DeadlineAdapter mDeadlineAdapter;

    public DeadlineWindow(Context context, DeadlineClickListener clickListener) {

        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.window_menu, null);
        mContext = context;
        listener = clickListener;

        // Width matches the parent and height wraps the list rows.
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.menuAnimation);
        this.setBackgroundDrawable(null);

        mListView = (ListView) mMenuView.findViewById(R.id.list_menu);
        mDeadlineAdapter = new DeadlineAdapter(context, clickListener);
        mListView.setAdapter(mDeadlineAdapter);

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if(listener != null){
                    listener.onDeadlineDismiss();
                }
            }
        });
    }

    /**
     * 显示期限
     * @param list
     */
    public void setDeadline(List<OrderOptionResBean.Deadline> list) {
        // Replaces the entries and redraws the list at once; a null list leaves the shown entries
        // unchanged.
        mDeadlineAdapter.setData(list);
        mDeadlineAdapter.notifyDataSetChanged();
    }
    /**
     * 回调接口
     */
    public interface DeadlineClickListener {
        /**
         * item is the entry taken from the adapter's own copy of the list at the tapped position.
         */
        void onDeadlineClick(OrderOptionResBean.Deadline item);
        void onDeadlineDismiss();
    }
}
