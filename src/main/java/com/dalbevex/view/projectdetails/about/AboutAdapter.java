/*
 * Supplies the rows of a project's related-information list, each showing an entry's name and
 * opening a web page for that entry's url when tapped. The owning fragment passes a list through
 * setData, which copies the entries into this adapter's own list, and the list view then reads
 * rows back through getCount and getView. Row views are reused: the first inflation stores a
 * ViewHolder in the view's tag, and later binds only refill its text and click listener.
 */
package com.dalbevex.view.projectdetails.about;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.base.BaseFragment;
import com.dalbevex.bean.http.response.invest.ProjectDetailsResBean;
import com.dalbevex.bean.view.webview.WebBean;
import com.dalbevex.view.webview.WebViewActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class AboutAdapter extends BaseAdapter {
    private BaseFragment mFragment;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty and is never reassigned, so getCount returns 0 until setData receives a list.
     */
    private List<ProjectDetailsResBean.Relevant> relevantList = new ArrayList<>();

    public AboutAdapter(BaseFragment fragment) {
        mFragment = fragment;
        mLayoutInflater = LayoutInflater.from(mFragment.mBaseActivity);
    }

    /**
     * A null list is ignored and the previous rows stay. The caller must still call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<ProjectDetailsResBean.Relevant> list) {
        if (list != null) {
            relevantList.clear();
            relevantList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return relevantList.size();
    }

    @Override
    public Object getItem(int position) {
        return relevantList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the row layout's own layout params are not applied
            // against the list.
            convertView = mLayoutInflater.inflate(R.layout.adapter_project_about, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mMainLayout = (RelativeLayout) convertView.findViewById(R.id.layout_about);
            mViewHolder.mNameText = (TextView) convertView.findViewById(R.id.text_data_name);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mNameText.setText(relevantList.get(position).name);

        // Set again on every bind, because a recycled row would otherwise keep the listener built
        // for its earlier position.
        mViewHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFragment.mContext, WebViewActivity.class);
                WebBean bean = new WebBean();
                // The entry is read at click time through the captured position, not copied when
                // the row was bound.
                bean.title = relevantList.get(position).name;
                bean.url = relevantList.get(position).url;
                bean.isZoom = true;
                bean.type = BaseFragment.RIGHT_OUT;
                // The whole bean travels to WebViewActivity under the "bean_key" extra, with zoom
                // enabled and RIGHT_OUT as its type.
                intent.putExtra("bean_key", bean);
                mFragment.startActivity(intent);
                // Runs after startActivity so the RIGHT_IN transition applies to the page that was
                // just opened.
                mFragment.activityAnimation(BaseFragment.RIGHT_IN);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView mNameText;
        public RelativeLayout mMainLayout;
    }

    public static class About {
        //名称
        public String name;
        //链接地址
        public String url;
    }
}
