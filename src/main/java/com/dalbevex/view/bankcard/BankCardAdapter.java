/*
 * Binds the bank-card list to rows that show a logo, bank name, card number and a coloured
 * background. The activity refills it with setData on each card-list reply. getView reuses
 * recycled rows through a ViewHolder kept as the view's tag.
 */
package com.dalbevex.view.bankcard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.response.mine.bank.MyBankCardResBean;
import com.dalbevex.widget.image.XCRoundImageView;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends BaseAdapter {

    private BaseActivity mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * Never null; setData and addData copy into this list rather than keeping the caller's list.
     */
    private List<MyBankCardResBean.BankCard> bankList = new ArrayList<MyBankCardResBean.BankCard>();

    public BankCardAdapter(BaseActivity context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces all contents, but a null list is ignored and the previous cards remain. The caller
     * must notify the list view afterwards.
     */
    public void setData(List<MyBankCardResBean.BankCard> list) {
        if (null != list) {
            bankList.clear();
            bankList.addAll(list);
        }
    }

    /**
     * Appends without clearing; a null list is ignored.
     */
    public void addData(List<MyBankCardResBean.BankCard> list) {
        if (null != list) {
            bankList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return bankList.size();
    }

    @Override
    public Object getItem(int position) {
        return bankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay tied to a card across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A row is inflated only when no recycled view is given. Otherwise the holder saved in the
        // tag avoids repeating the findViewById lookups.
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_bankcard, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mMainLayout = (LinearLayout)convertView.findViewById(R.id.layout_main);
            mViewHolder.mImage = (XCRoundImageView)convertView.findViewById(R.id.image_logo);
            mViewHolder.mNameText = (TextView)convertView.findViewById(R.id.text_bank_name);
            mViewHolder.mNumberText = (TextView)convertView.findViewById(R.id.text_card_munber);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder)convertView.getTag();
        }
        mContext.setBitmaptoImageView11(bankList.get(position).bankLogoUrl, mViewHolder.mImage);
        mViewHolder.mNameText.setText(bankList.get(position).bankName);
        mViewHolder.mNumberText.setText(bankList.get(position).bankNo);
        // A colorType of 0 or any unknown value gives the blue background, and 1 gives red. The
        // background is set on every call, so a recycled row never keeps the previous card's
        // colour.
        switch (bankList.get(position).colorType) {
            case 0: // 蓝色
                mViewHolder.mMainLayout.setBackgroundResource(R.drawable.bank_card_blue_bg);
                break;

            case 1: // 红色
                mViewHolder.mMainLayout.setBackgroundResource(R.drawable.bank_card_red_bg);
                break;

            default:
                mViewHolder.mMainLayout.setBackgroundResource(R.drawable.bank_card_blue_bg);
                break;
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout mMainLayout;
        XCRoundImageView mImage;
        TextView mNameText;
        TextView mNumberText;
    }

}
