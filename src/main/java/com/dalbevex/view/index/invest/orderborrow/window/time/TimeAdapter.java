/*
 * Supplies the rows of a list of borrow-time choices given as plain strings. Each row uses the
 * shared menu row layout and shows the string itself. When a row is tapped, the string is handed
 * to the TimeClickListener. TimeWindow owns this adapter, loads it through setData and refreshes
 * the list afterwards.
 */
package com.dalbevex.view.index.invest.orderborrow.window.time;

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

/**
 * 功能说明：选择申请借款时间适配器
 */
public class TimeAdapter extends BaseAdapter {
    //视图管理器
    private LayoutInflater mLayoutInflater;


    //当前页面环境
    private Context mContext;

    //申请借款数据
    private List<String> timeList = new ArrayList<String>();

    /**
     * The field initializer below runs before this body, so the listener assigned here is kept. A
     * null listener makes taps do nothing.
     */
    public  TimeAdapter(Context context, TimeWindow.TimeClickListener clickListener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        listener = clickListener;
    }

    //点击事件监听器
    private TimeWindow.TimeClickListener listener = null;

    /**
     * 功能说明：设置菜单信息
     */
    public void setData(List<String> times){
        // A null argument leaves the current strings in place. Otherwise they are all replaced,
        // and the caller's list object is not kept. No redraw happens here; TimeWindow.setTime
        // calls notifyDataSetChanged after this.
        if (times != null){
            timeList.clear();
            timeList.addAll(times);
        }
    }


    @Override
    public int getCount() {
        return timeList.size();
    }

    @Override
    public Object getItem(int position) {
        return timeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id.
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
        // A new row is inflated only when there is no view to recycle. Its views are stored in a
        // ViewHolder on the tag and read back from there on reuse.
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
        mViewHolder.mNameText.setText(timeList.get(position));
        // The click listener is replaced on every bind, so a recycled row hands back the string at
        // its current position.
        mViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onTimeClick(timeList.get(position));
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
