/*
 * Binds a list of amount strings to menu rows, showing each with a 万 suffix, and passes the tapped
 * string to the MoneyClickListener given by MoneyWindow.
 */
package com.dalbevex.view.index.invest.orderborrow.window.money;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class MoneyAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<String> moneyList = new ArrayList<String>();
    private MoneyWindow.MoneyClickListener listener = null;

    public MoneyAdapter(Context context, MoneyWindow.MoneyClickListener clickListener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        listener = clickListener;
    }

    /**
     * Copies the list in, and a null list keeps the old rows; the caller must refresh the view
     * afterwards, as MoneyWindow.setMoney does.
     */
    public void setData(List<String> list) {
        if(list != null) {
            moneyList.clear();
            moneyList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return moneyList.size();
    }

    @Override
    public Object getItem(int position) {
        return moneyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder mViewHolder;
        // A new row keeps its child views in a ViewHolder tag, and a recycled row reuses them
        // without looking them up again.
        if (view == null) {

            mViewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.adapter_menu, null);
            mViewHolder.mLayout = (RelativeLayout) view.findViewById(R.id.layout_item_menu);
            mViewHolder.mNameText = (TextView) view.findViewById(R.id.text_item_menu);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        // The suffix is for display only: e.g. "50" shows as "50万", but a tap reports "50".
        mViewHolder.mNameText.setText(moneyList.get(position) + "万");
        // Rebound on every bind since a recycled row may now stand for a different position.
        mViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onMoneyClick(moneyList.get(position));
                }
            }
        });
        return view;
    }

    /**
     * ViewHolder
     */
    public class ViewHolder {

        public RelativeLayout mLayout;
        public TextView mNameText;
    }
}
