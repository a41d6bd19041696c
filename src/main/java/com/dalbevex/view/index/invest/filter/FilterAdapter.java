/*
 * Lays out filter choices as checkboxes in a three-column grid and reports each check change to
 * one listener, tagged with the adapter's filter type, the position and the item. A preselected
 * item, matched by key, decides which boxes start checked. Callers fill it with setData or addData
 * and must refresh the view themselves, since neither method calls notifyDataSetChanged.
 */
package com.dalbevex.view.index.invest.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dalbevex.base.BaseActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private BaseActivity mContext;
    private LayoutInflater mLayoutInflater;
    private List<InvestFliter> fliterList = new ArrayList<InvestFliter>();

    private FliterListener listener;// 选择回调

    private int mFilterType;// 筛选类型

    private InvestFliter mSelectFliter = null;// 默认需要选中的条件

    public FilterAdapter(BaseActivity context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list is ignored and keeps the current items; otherwise the items are replaced by the
     * list's elements.
     */
    public void setData(List<InvestFliter> list) {
        if (list != null) {
            fliterList.clear();
            fliterList.addAll(list);
        }
    }

    /**
     * Appends without checking for duplicates.
     */
    public void addData(List<InvestFliter> list) {
        if (list != null) {
            fliterList.addAll(list);
        }
    }

    public void setOnFliterChecked(FliterListener l) {
        listener = l;
    }

    public void setFilterType(int filterType) {
        mFilterType = filterType;
    }

    /**
     * Holds the item to show as checked. Checkbox taps do not change it here, so getFliter returns
     * whatever was last set.
     */
    public void setFilter(InvestFliter filter) {
        mSelectFliter = filter;
    }

    public InvestFliter getFliter() {
        return mSelectFliter;
    }

    @Override
    public int getCount() {
        return fliterList.size();
    }

    @Override
    public Object getItem(int position) {
        return fliterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's default checked state.
        convertView = mLayoutInflater.inflate(R.layout.adapter_capitalflow_fliter, null);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_filter);

        final InvestFliter fliter = fliterList.get(position);
        checkBox.setText(fliter.name);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
        // The column is the position modulo 3. For example, position 4 gives 1, the middle column,
        // which gets half the horizontal margin on both sides, while columns 0 and 2 get the full
        // margin on their outer edge. The top margin is 8 times the density, or 16 px at density
        // 2.0.
        switch (position % 3) {// 按列设置边距
            case 0:
                lp.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                        (int) (8 * mContext.mViewUtil.getDensity()), 0, 0);
                break;
            case 1:
                lp.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) / 2,
                        (int) (8 * mContext.mViewUtil.getDensity()), mContext.getResources()
                                .getDimensionPixelSize(R.dimen.activity_horizontal_margin) / 2, 0);
                break;
            case 2:
                lp.setMargins(0, (int) (8 * mContext.mViewUtil.getDensity()), mContext.getResources()
                        .getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0);
                break;
        }

        // Items are compared by key, not by object, and with no preselected item the layout's
        // default state stands.
        if (mSelectFliter != null) {
            if (fliter.key == mSelectFliter.key) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
        // The listener is attached after setChecked so the preselection above does not report a
        // change.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onFliterChecked(mFilterType, position, isChecked, fliter);
                }
            }
        });

        return convertView;
    }

    // 筛选条件选择回调
    public interface FliterListener {
        /**
         * Called for both checking and unchecking. filterType is whatever setFilterType last
         * stored, or 0 if it was never set.
         */
        public void onFliterChecked(int filterType, int position, boolean ischecked, InvestFliter fliter);
    }

    // 筛选条件类
    public static class InvestFliter {
        /**
         * Compared with == against the preselected item, so two items with the same key both show
         * as checked.
         */
        public int key;
        public String name;
    }
}
