/*
 * Shows amounts in a full-width popup through a MoneyAdapter that shares its listener, so a row
 * tap calls onMoneyClick directly and any dismissal calls onMoneyDismiss. setMoney replaces the
 * list and redraws it. The popup does not close itself on a tap, so closing is left to the
 * listener.
 */
package com.dalbevex.view.index.invest.orderborrow.window.money;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvarel.yiquan.R;

import java.util.List;

public class MoneyWindow extends PopupWindow {

    private Context mContext;
    private MoneyClickListener listener = null;
    private View mMenuView;
    private ListView mListView;
    private MoneyAdapter mMoneyAdapter;

    public MoneyWindow(Context context, MoneyClickListener clickListener) {

        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.window_menu, null);
        mContext = context;
        listener = clickListener;

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.menuAnimation);
        this.setBackgroundDrawable(null);

        mListView = (ListView) mMenuView.findViewById(R.id.list_menu);
        mMoneyAdapter = new MoneyAdapter(context, clickListener);
        mListView.setAdapter(mMoneyAdapter);

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if(listener != null){
                    listener.onMoneyDismiss();
                }
            }
        });
    }

    /**
     * 显示数额
     * @param list
     */
    public void setMoney(List<String> list) {
        // A null list leaves the current amounts shown, though the list is still redrawn.
        mMoneyAdapter.setData(list);
        mMoneyAdapter.notifyDataSetChanged();
    }
    /**
     * 回调接口
     */
    public interface MoneyClickListener {

        /**
         * money is the raw string from the list, without the 万 suffix added for display.
         */
        void onMoneyClick(String money);
        void onMoneyDismiss();
    }
}
