/*
 * Backs the schedule ListView with its own list of Arrival rows. setData replaces that list,
 * addData appends to it, and getView binds one row's date, principal/interest amounts and status
 * into a recycled view. Neither setData nor addData refreshes the list, so callers must call
 * notifyDataSetChanged afterwards, as PaymentPlanActivity does.
 */
package com.dalbevex.view.paymentplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.bean.http.response.myinvest.PaymentPlanResBean;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentPlanAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The adapter owns this list and copies rows into it. It starts empty, so getCount returns 0
     * until data is set.
     */
    private List<PaymentPlanResBean.Arrival> paymentList = new ArrayList<PaymentPlanResBean.Arrival>();
    
    public PaymentPlanAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    
    /**
     * A null argument leaves the current rows in place instead of clearing them.
     */
    public void setData(List<PaymentPlanResBean.Arrival> list){
        if(list!=null){
            paymentList.clear();
            paymentList.addAll(list);
        }
    }
    
    public void addData(List<PaymentPlanResBean.Arrival> list){
        if(list!=null){
            paymentList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return paymentList.size();
    }

    @Override
    public Object getItem(int position) {
        return paymentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_payment, null);

            mViewHolder = new ViewHolder();
            mViewHolder.mTimeText = (TextView) convertView.findViewById(R.id.text_time);
            mViewHolder.mPrincipalText = (TextView) convertView.findViewById(R.id.text_principal);
            mViewHolder.mStateText = (TextView) convertView.findViewById(R.id.text_state);

            // The holder is stored in the tag so that recycled rows skip the findViewById lookups.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        PaymentPlanResBean.Arrival payment = paymentList.get(position);
        mViewHolder.mTimeText.setText(payment.arrivalTime);
        // Both amounts go through addSeparator and are joined by a slash, with principal first and
        // interest second.
        mViewHolder.mPrincipalText.setText(VerificationTools.addSeparator(payment.recBaseMoney)+"/"+VerificationTools.addSeparator(payment.recInterestMoney));
        mViewHolder.mStateText.setText(payment.status);
        
        return convertView;
    }

    public class ViewHolder {
        public TextView mTimeText;
        public TextView mPrincipalText;
        public TextView mStateText;
    }
    
   public static class Payment{
       public String time;
       public String principal;
       public String state;
   }

}
