/*
 * Supplies the rows of a list of borrow-type options. It keeps its own list of option beans and
 * inflates one menu row per option, showing that option's borrowTypeName. When a row is tapped, it
 * passes that row's bean to the OptionClickListener given at construction. OptionWindow creates
 * this adapter, loads it through setData and then refreshes the list.
 */
package com.dalbevex.view.index.invest.orderborrow.window.option;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.bean.http.response.orderborrow.OrderOptionResBean;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：选择申请借款类型菜单适配器
 */
public class OptionAdapter extends BaseAdapter {
    //视图管理器
    private LayoutInflater mLayoutInflater;


    //当前页面环境
    private Context mContext;

    //申请借款数据
    private List<OrderOptionResBean.OrderOption> optionList = new ArrayList<OrderOptionResBean.OrderOption>();

    /**
     * The listener is stored here. Its field's null initializer further down runs before this
     * constructor body, so this assignment is kept. A null listener makes row taps do nothing.
     */
    public  OptionAdapter(Context context,OptionWindow.OptionClickListener clickListener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        listener = clickListener;
    }

    //点击事件监听器
    private OptionWindow.OptionClickListener listener = null;

    /**
     * 功能说明：设置菜单信息
     */
    public void setData(List<OrderOptionResBean.OrderOption> options){
        // A null argument is ignored and the options already held stay shown. Otherwise the
        // contents are replaced as a whole, so later changes to the caller's list object are not
        // seen. Nothing is redrawn here; OptionWindow.setOption calls notifyDataSetChanged right
        // after.
        if (options != null){
            optionList.clear();
            optionList.addAll(options);
        }
    }


    @Override
    public int getCount() {
        return optionList.size();
    }

    @Override
    public Object getItem(int position) {
        return optionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row indexes, so an id refers to whatever option sits at that index after
        // the latest setData.
        return position;
    }

    /**
     * 功能描述：加载页面适配器模板到ListView
     * 参数： position 列表选项 ，convertView 之前加载好的布局
     * parent 父级视图
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A row is inflated and its views are looked up only once. They are kept in a ViewHolder
        // on the view's tag, so a recycled row reuses them without another findViewById.
        if (convertView == null) {
            /*创建新的列表项视图*/
            mViewHolder = new ViewHolder();
            convertView =  mLayoutInflater.inflate(
                    R.layout.adapter_menu, null);
            mViewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.layout_item_menu);
            mViewHolder.mNameText =  (TextView) convertView.findViewById(R.id.text_item_menu);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mNameText.setText(optionList.get(position).borrowTypeName);
        // A fresh click listener is set on every bind, so a recycled row reports the option at its
        // current position rather than the one it first showed.
        mViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onOptionClick(optionList.get(position));
                }
            }
        });
        return convertView;
    }

    /**
     * 功能说明：视图管理器
     */
    public class ViewHolder{
        //菜单布局
        public RelativeLayout mLayout;
        //菜单名称
        public TextView mNameText;
    }
}
