/*
 * Binds a list of borrowing-term options to menu rows, each showing the duration, its unit and the
 * rate. A tapped row's entry goes to the DeadlineClickListener that DeadlineWindow hands in.
 */
package com.dalbevex.view.index.invest.orderborrow.window.deadline;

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

public class DeadlineAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<OrderOptionResBean.Deadline> deadlineList = new ArrayList<OrderOptionResBean.Deadline>();
    private DeadlineWindow.DeadlineClickListener listener = null;

    public DeadlineAdapter(Context context, DeadlineWindow.DeadlineClickListener clickListener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        listener = clickListener;
    }

    /**
     * Replaces the rows with a copy of the given list, and a null list keeps the old rows. The
     * caller must then call notifyDataSetChanged, as DeadlineWindow.setDeadline does.
     */
    public void setData(List<OrderOptionResBean.Deadline> list) {
        if(list != null) {
            deadlineList.clear();
            deadlineList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return deadlineList.size();
    }

    @Override
    public Object getItem(int position) {
        return deadlineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder mViewHolder;
        // Rows are recycled: a new view keeps its child views in a ViewHolder tag, and a reused
        // view reads them back instead of looking them up again.
        if (view == null) {

            mViewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.adapter_menu, null);
            mViewHolder.mLayout = (RelativeLayout) view.findViewById(R.id.layout_item_menu);
            mViewHolder.mNameText = (TextView) view.findViewById(R.id.text_item_menu);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        OrderOptionResBean.Deadline mDeadline = deadlineList.get(position);
        // Day terms put a space before the unit and other units get 个 instead; e.g. 30 with 天 at
        // rate 8.5 gives "30 天 8.5%", and 3 with 月 gives "3个月 8.5%".
        switch (mDeadline.durType) {
            case "天":
                mViewHolder.mNameText.setText(mDeadline.borrowDuration + " " + mDeadline.durType + " " + mDeadline.borrowRate + "%");
                break;
            default:
                mViewHolder.mNameText.setText(mDeadline.borrowDuration + "个" + mDeadline.durType + " " + mDeadline.borrowRate + "%");
                break;
        }


        // The listener is set on every bind because a recycled row may now stand for a different
        // position, which the handler reads from the list at tap time.
        mViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onDeadlineClick(deadlineList.get(position));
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
