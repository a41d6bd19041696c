/*
 * List adapter that shows investment vouchers and reports a tapped voucher to a
 * VoucherSelectListener. Rows are reused through a ViewHolder stored in the view tag. Each bind
 * fills the texts, then chooses the type icon and value format from rewardType, then re-attaches
 * the click listener for the current item.
 */
package com.dalbevex.view.card;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.response.invest.InvestVoucherResBean;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class CardSelectAdapter extends BaseAdapter {

	private BaseActivity mContext;
	private LayoutInflater mLayoutInflater;

	private List<InvestVoucherResBean.Voucher> voucherList = new ArrayList<InvestVoucherResBean.Voucher>();

	/**
	 * A null list is ignored and the current vouchers are kept; otherwise the contents are
	 * replaced with a copy.
	 */
	public void setData(List<InvestVoucherResBean.Voucher> list) {
		if (null != list) {
			voucherList.clear();
			voucherList.addAll(list);
		}
	}

	/**
	 * Appends after the existing entries and ignores null.
	 */
	public void addData(List<InvestVoucherResBean.Voucher> list) {
		if (null != list) {
			voucherList.addAll(list);
		}
	}

	private VoucherSelectListener listener = null;

	public void setVoucherSelectListener(VoucherSelectListener l) {
		listener = l;
	}

	public CardSelectAdapter(BaseActivity context) {
		super();

		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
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
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A new row is inflated and its views are looked up only once; recycled rows get the
		// holder back from the view tag.
		if (null == convertView) {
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

		final InvestVoucherResBean.Voucher item = voucherList.get(position);
		mViewHolder.mRuleText.setText(item.rewardUseType);
		// deadLine is inserted as the number of days left, e.g. 5 gives "还有5天失效".
		mViewHolder.mInvalidTimeText.setText("还有" + item.deadLine + "天"+"失效");
		mViewHolder.mExpireTimeText.setText("有效期至：" + item.endDate);

		// The three money voucher types show the face value truncated to a whole number, e.g.
		// 1234.9 becomes 1234, which is then passed to addSeparator. Rate vouchers show the raw
		// value followed by a percent sign, e.g. 1.5 gives "1.5 %".
		switch (item.rewardType) {
		case "CASH_VOUCHER":
			mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_use_xian);
			mViewHolder.mValueText.setText("￥ " + VerificationTools.addSeparator("" + (int) item.voucherName));
			break;
		case "EXPERIENCE_VOUCHER":
			mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_use_ti);
			mViewHolder.mValueText.setText("￥ " + VerificationTools.addSeparator("" + (int) item.voucherName));
			break;
		case "WELFARE_VOUCHER":
			mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_use_fu);
			mViewHolder.mValueText.setText("￥ " + VerificationTools.addSeparator("" + (int) item.voucherName));
			break;
		case "RATE_VOUCHER":
			mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_use_jia);
			mViewHolder.mValueText.setText(item.voucherName + " %");
			break;
		default:
			break;
		}

		// A new listener is set on every bind, so a recycled row reports the voucher it now shows
		// rather than the one it showed before.
		mViewHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != listener) {
					listener.onVoucherSelect(item);
				}
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views so they are looked up only once for each inflated row.
	 */
	class ViewHolder {
		RelativeLayout mMainLayout; // 卡券的主布局
		ImageView mTypeImage; // 卡券类型的图标
		TextView mValueText; // 卡券的面值
		TextView mRuleText; // 卡券的使用说明
		TextView mInvalidTimeText; // 多少天失效
		TextView mExpireTimeText; // 有效期至一个日期
	}

	public interface VoucherSelectListener {
		void onVoucherSelect(InvestVoucherResBean.Voucher voucher);
	}

}
