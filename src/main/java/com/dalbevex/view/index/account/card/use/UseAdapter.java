/*
 * Shows vouchers that can still be used. It keeps its own copy of the rows: setData replaces them
 * and addData appends to them. Each row is bound into a recycled adapter_voucher_select view
 * showing the rule text, the days left, the end date and a type badge. Tapping a row hands its
 * voucher to MyCardActivity.setUseCard. Callers call notifyDataSetChanged after changing the rows.
 */
package com.dalbevex.view.index.account.card.use;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.bean.http.response.invest.InvestVoucherResBean;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.index.account.card.MyCardActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class UseAdapter extends BaseAdapter {

    /**
     * The host activity. It supplies the inflater and receives row taps through setUseCard.
     */
    private MyCardActivity mContext;
    /**
     * The adapter owns this list and it starts empty, so getCount is 0 until the first page
     * arrives.
     */
    private List<InvestVoucherResBean.Voucher> voucherList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public UseAdapter(MyCardActivity context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null argument is ignored and the current rows stay. An empty list clears every row.
     */
    public void setData(List<InvestVoucherResBean.Voucher> vouchers) {
        if (vouchers != null) {
            voucherList.clear();
            voucherList.addAll(vouchers);
        }
    }

    /**
     * Appends a page in order after the existing rows, with no duplicate check.
     */
    public void addData(List<InvestVoucherResBean.Voucher> vouchers) {
        if (vouchers != null) {
            voucherList.addAll(vouchers);
        }
    }

    @Override
    public int getCount() {
        return voucherList.size();
    }

    @Override
    public Object getItem(int position) {
        return voucherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the rows are replaced.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only a fresh row inflates the layout and looks up its children. A recycled row gets its
        // holder back from the view tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_voucher_select, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mMainLayout = (RelativeLayout) convertView.findViewById(R.id.voucher_layout);
            mViewHolder.mTypeImage = (ImageView) convertView.findViewById(R.id.image_voucher_type);
            mViewHolder.mValueText = (TextView) convertView.findViewById(R.id.text_voucher_value);
            mViewHolder.mRuleText = (TextView) convertView.findViewById(R.id.text_voucher_rule);
            mViewHolder.mInvalidTimeText = (TextView) convertView.findViewById(R.id.text_voucher_invalid_time);
            mViewHolder.mExpireTimeText = (TextView) convertView.findViewById(R.id.text_voucher_expire_time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture this row's voucher.
        final InvestVoucherResBean.Voucher item = voucherList.get(position);
        mViewHolder.mRuleText.setText(item.rewardUseType);
        // deadLine is printed as a day count. For example, 3 gives 还有3天失效.
        mViewHolder.mInvalidTimeText.setText("还有" + item.deadLine + "天失效");
        mViewHolder.mExpireTimeText.setText("有效期至：" + item.endDate);
        // Cash, experience and welfare values are cast to int, so 100.5 shows as 100 before
        // addSeparator is applied. Rate values keep their fraction and gain a percent sign. Any
        // other type leaves the image and value as the recycled row had them.
        switch (item.rewardType) {
            case "CASH_VOUCHER":
                mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_use_xian);
                mViewHolder.mValueText.setText("￥ " + VerificationTools.addSeparator(String.valueOf((int) item.voucherName)));
                break;
            case "EXPERIENCE_VOUCHER":
                mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_use_ti);
                mViewHolder.mValueText.setText("￥ " + VerificationTools.addSeparator(String.valueOf((int) item.voucherName)));
                break;
            case "WELFARE_VOUCHER":
                mViewHolder.mValueText.setText("￥ " + VerificationTools.addSeparator(String.valueOf((int) item.voucherName)));
                // A welfare voucher whose status is UNACTIVE gets the activation badge. Every
                // other status gets the usual welfare badge.
                switch (item.voucherStatus) {
                    case "UNACTIVE":
                        mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_activation_fu);
                        break;
                    default:
                        mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_use_fu);
                        break;
                }
                break;
            case "RATE_VOUCHER":
                mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_use_jia);
                mViewHolder.mValueText.setText(item.voucherName + " %");
                break;
        }

        // A new listener is set on every bind and replaces the one from the row's earlier item. A
        // recycled row therefore passes the voucher it now shows.
        mViewHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.setUseCard(item);
            }
        });
        return convertView;
    }

    /**
     * The child views of one row, cached on the row view's tag.
     */
    class ViewHolder {
        RelativeLayout mMainLayout;
        ImageView mTypeImage;
        TextView mValueText;
        TextView mRuleText;
        TextView mInvalidTimeText;
        TextView mExpireTimeText;
    }
}
