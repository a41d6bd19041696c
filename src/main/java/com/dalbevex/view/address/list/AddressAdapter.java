/*
 * Binds receipt addresses into list rows for AddressListActivity and sends row taps back to it.
 * The activity fills the rows through setData or addData and picks a mode with setShow. In
 * selection mode the edit controls are hidden and a row tap hands the address to setSelect;
 * otherwise a tap makes it the default through setDefault. Delete calls deleteAddress, and update
 * opens UpdateAddressActivity with the address. Neither data method notifies the list, so the
 * caller must call notifyDataSetChanged afterwards.
 */
package com.dalbevex.view.address.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.bean.http.response.receiptaddress.ReceiptAddressResBean;
import com.dalbevex.view.address.UpdateAddressActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表适配器
 *
 */
public class AddressAdapter extends BaseAdapter {

    // 主要控件
    private AddressListActivity mContext;
    private LayoutInflater mLayoutInflater;

    // 数据集合
    private List<ReceiptAddressResBean.ReceiptAddress> addressList = new ArrayList<>();
    /**
     * True puts rows in selection mode and false in management mode. getView and onClick both read
     * it, so a change only shows after the list redraws.
     */
    private boolean isShow = false;


    public AddressAdapter(AddressListActivity context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }


    /**
     * Replaces all rows. A null argument is ignored, so the current rows stay rather than being
     * cleared. The elements are copied into the adapter's own list, so later changes to the
     * argument list do not reach the adapter.
     */
    public void setData(List<ReceiptAddressResBean.ReceiptAddress> addressList) {
        if (null != addressList) {
            this.addressList.clear();
            this.addressList.addAll(addressList);
        }
    }

    /**
     * Appends after the current rows and ignores null. Nothing filters duplicates, so passing the
     * same page twice shows it twice.
     */
    public void addData(List<ReceiptAddressResBean.ReceiptAddress> addressList) {
        if (null != addressList) {
            this.addressList.addAll(addressList);
        }
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A null convertView means a fresh row, which is inflated and gets its child views cached
        // in a ViewHolder tag; a recycled row gets them back from the tag.
        if (null == convertView) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.adapter_address, null);
            mViewHolder.mMianLayout = (LinearLayout) convertView.findViewById(R.id.address_layout);
            mViewHolder.mConsigneeText = (TextView) convertView.findViewById(R.id.text_consignee);
            mViewHolder.mPhoneText = (TextView) convertView.findViewById(R.id.text_phone);
            mViewHolder.mAddressText = (TextView) convertView.findViewById(R.id.text_address);
            mViewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.check_default);
            mViewHolder.mDeleteText = (TextView) convertView.findViewById(R.id.address_delete);
            mViewHolder.mDefaultText = (TextView) convertView.findViewById(R.id.default_text);
            mViewHolder.mUpdateText = (TextView) convertView.findViewById(R.id.address_update);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility is reset on every bind, not only on inflation, because the default-address
        // branch below turns the check box and label back on. Without the reset, a recycled row
        // that last showed the default address would keep them visible in selection mode.
        if (isShow) {
            mViewHolder.mCheckBox.setVisibility(View.GONE);
            mViewHolder.mDefaultText.setVisibility(View.GONE);
            mViewHolder.mUpdateText.setVisibility(View.GONE);
            mViewHolder.mDeleteText.setVisibility(View.GONE);
        } else {
            mViewHolder.mCheckBox.setVisibility(View.VISIBLE);
            mViewHolder.mDefaultText.setVisibility(View.VISIBLE);
            mViewHolder.mUpdateText.setVisibility(View.VISIBLE);
            mViewHolder.mDeleteText.setVisibility(View.VISIBLE);
        }

        ReceiptAddressResBean.ReceiptAddress mAddress = addressList.get(position);
        mViewHolder.mConsigneeText.setText(mAddress.receiver);
        mViewHolder.mPhoneText.setText(mAddress.mobile);
        // Joins province, city, area and detail with single spaces, so A, B, C and D give "A B C
        // D".
        mViewHolder.mAddressText.setText(mAddress.provinceName + " " + mAddress.cityName
                + " " + mAddress.areaName + " " + mAddress.detailAddress);
        // 点击事件
        AddressOnClickListener mOnClickListener = new AddressOnClickListener(mAddress);
        // Status 1 marks the default address: its box is checked and labelled as default, and in
        // selection mode it is the only row that shows them. Any other status shows an unchecked
        // box offering to set it as default.
        if (mAddress.status == 1) {
            mViewHolder.mCheckBox.setChecked(true);
            mViewHolder.mDefaultText.setText("默认地址");
            if (isShow) {
                mViewHolder.mCheckBox.setVisibility(View.VISIBLE);
                mViewHolder.mDefaultText.setVisibility(View.VISIBLE);
            }
        } else {
            mViewHolder.mCheckBox.setChecked(false);
            mViewHolder.mDefaultText.setText("设为默认");
        }
        // All three views share one listener, which tells them apart by view id; the check box
        // gets no listener here.
        mViewHolder.mMianLayout.setOnClickListener(mOnClickListener);
        mViewHolder.mDeleteText.setOnClickListener(mOnClickListener);
        mViewHolder.mUpdateText.setOnClickListener(mOnClickListener);

        return convertView;
    }

    public class ViewHolder {
        public LinearLayout mMianLayout;
        public TextView mConsigneeText;
        public TextView mPhoneText;
        public TextView mAddressText;
        public CheckBox mCheckBox;
        public TextView mDeleteText;
        public TextView mDefaultText;
        public TextView mUpdateText;
    }

    /**
     * Holds the address of the row it was built for. A new one is made on each bind, so a recycled
     * row never acts on its previous address.
     */
    public class AddressOnClickListener implements View.OnClickListener {

        ReceiptAddressResBean.ReceiptAddress mAddress;

        public AddressOnClickListener(ReceiptAddressResBean.ReceiptAddress mAddress) {
            this.mAddress = mAddress;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // A tap on the row body picks the address in selection mode and otherwise asks the
                // server to make it the default.
                case R.id.address_layout:
                    if (isShow) {
                        mContext.setSelect(mAddress);
                    }else {
                        mContext.setDefault(this.mAddress.id);
                    }
                    break;
                case R.id.address_delete:
                    mContext.deleteAddress(this.mAddress.id);
                    break;
                case R.id.address_update:
                    Intent intent = new Intent(mContext, UpdateAddressActivity.class);
                    Bundle mBundle = new Bundle();
                    // The address travels as a Parcelable under "bean_key", which is the key the
                    // update screen has to read.
                    mBundle.putParcelable("bean_key", this.mAddress);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                    break;
            }
        }
    }
}
