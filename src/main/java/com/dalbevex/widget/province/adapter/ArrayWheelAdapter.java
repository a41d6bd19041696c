/*
 * Shows each element of an array as one line of centred text, taking the text from the element's
 * toString. Views are reused when the wheel passes a TextView back, and are built otherwise. The
 * array is only read, never changed.
 */
package com.dalbevex.widget.province.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组滚轮适配器：每项显示为一行居中文字
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private Context mContext;
	private T[] mItems;

	public ArrayWheelAdapter(Context context, T[] items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getItemsCount() {
		// A null array counts as empty.
		return mItems == null ? 0 : mItems.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An out-of-range index returns null, and WheelView skips that row.
		if (index < 0 || index >= getItemsCount())
			return null;
		T item = mItems[index];
		// A null element is shown as an empty line instead of the text "null".
		return getTextView(convertView, item == null ? "" : item.toString());
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// The empty item is built the same way as any other row, so it has the same size and
		// style.
		return getTextView(convertView, "");
	}

	/**
	 * 数组内容不会变化，没有需要通知的观察者
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	/** 复用或新建一行文字 */
	private TextView getTextView(View convertView, String text) {
		TextView textView;
		// A convertView of any other type is not reused; a new, styled TextView is built in its
		// place.
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			// Top and bottom padding of 8 dp sets the row's natural height, and WheelView measures
			// that height from the first item.
			int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			textView = new TextView(mContext);
			textView.setGravity(Gravity.CENTER);
			// 只显示一行且不横向滚动：横向滚动的行要滚到文字处才显示，而滚轮自己画的行不会滚动
			textView.setMaxLines(1);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setTextColor(0xFF333333);
			textView.setPadding(0, padding, 0, padding);
		}
		// The text is set on both paths, so a reused view shows the new item.
		textView.setText(text);
		return textView;
	}
}
