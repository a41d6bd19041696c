/*
 * List adapter for the points mall's product areas. setData replaces the stored list without
 * notifying. getView binds each row through a cached ViewHolder: it sizes the card from the screen
 * width, loads the picture, sets the Chinese and English titles and installs a click handler. A
 * commodityStatus of 0 marks an area as dummy. That picks a different fallback image and is passed
 * on to AreaActivity.
 */
package com.dalbevex.view.index.integral;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.base.BaseFragment;
import com.dalbevex.bean.http.response.integral.IntegralHomeResBean;
import com.dalbevex.view.index.integral.area.AreaActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城adapter
 *
 */
public class IntegralAdapter extends BaseAdapter {

    private BaseFragment mFragment;
    private List<IntegralHomeResBean.ProductArea> categoryList = new ArrayList<IntegralHomeResBean.ProductArea>();
    private LayoutInflater mLayoutInflater;

    public IntegralAdapter(BaseFragment fragment) {
        this.mFragment = fragment;
        mLayoutInflater = LayoutInflater.from(mFragment.getContext());
    }

    /**
     * A null list is ignored; callers must call notifyDataSetChanged after this.
     */
    public void setData(List<IntegralHomeResBean.ProductArea> list) {
        if (null != list) {
            categoryList.clear();
            categoryList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id follows the slot, not the area, when the data
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        // Views are inflated only when there is no recycled row; a recycled row reuses the holder
        // stored in its tag instead of repeating findViewById.
        if (null == convertView) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.adapter_integral_category, null);
            mViewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.layout_category);
            mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.image_category);
            mViewHolder.mCnText = (TextView) convertView.findViewById(R.id.text_category_cn);
            mViewHolder.mEnText = (TextView) convertView.findViewById(R.id.text_category_en);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final IntegralHomeResBean.ProductArea mProductArea = categoryList.get(position);
//        0：假数据,1：真实数据
        int default_image;

        // Status 0 (dummy data, per the note above) uses fictitious_bg as the fallback image and
        // anything else uses material_bg; default_image fills the last two image arguments below.
        if (mProductArea.commodityStatus == 0) {
            default_image = R.drawable.fictitious_bg;
        } else {
            default_image = R.drawable.material_bg;
        }

        if (null != mProductArea) {
            //按屏幕宽度设置图片高宽比
            mFragment.mViewUtil.setViewHight(mViewHolder.mLayout, (mFragment.mViewUtil.getScreenWidth() - 2 * mFragment.getResources()
                    .getDimension(R.dimen.activity_horizontal_margin)), 0.5555556f);

            mFragment.setBitmaptoImageView(mProductArea.picUrl, mViewHolder.mImageView, R.drawable.loading_14, default_image, default_image);
            mViewHolder.mCnText.setText(mProductArea.title);
            mViewHolder.mEnText.setText(mProductArea.enTitle);
        }

        // A new listener is set on every bind so that a recycled row opens the area it now shows,
        // not the one it was first built for.
        mViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mFragment.getActivity(), AreaActivity.class);
                intent.putExtra("area_title", mProductArea.title);

                boolean isDummy = false;

                if (mProductArea.commodityStatus == 0) {
                    isDummy = true;
                } else {
                    isDummy = false;

                }
                // Tells AreaActivity whether the area is dummy, using the same status 0 test as
                // the image choice, along with the title under "area_title".
                intent.putExtra("is_dummy", isDummy);

                mFragment.startActivity(intent);

                mFragment.activityAnimation(BaseFragment.RIGHT_IN);

            }
        });
        return convertView;
    }

    public class ViewHolder {
        public RelativeLayout mLayout;
        public ImageView mImageView;
        public TextView mCnText, mEnText;
    }

}
