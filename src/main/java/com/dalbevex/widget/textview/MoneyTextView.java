/*
 * TextView that shows numeric text with thousands grouping and at most four decimals, while
 * keeping the raw string for getTrueNum. Each of the four setSymbolText overloads records the raw
 * text and checks it with NumberTools. Only text that passes is formatted; anything else is shown
 * unchanged.
 */
package com.dalbevex.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalbevex.tool.NumberTools;

import java.text.DecimalFormat;

public class MoneyTextView extends TextView{
	private String setNumStr = "";
	public MoneyTextView(Context context) {
		super(context);
	}
	
	public MoneyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MoneyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSymbolText(CharSequence text, BufferType type) {
		setNumStr = text.toString();
		if(NumberTools.isDecimal(setNumStr) || NumberTools.isWholeNumber(setNumStr)) {
			String formatNum;
			// Groups every three digits and keeps up to four rounded fraction digits, using the
			// default locale's symbols. For example, 1234567.891 shows as 1,234,567.891 and
			// 12.3456789 as 12.3457.
			DecimalFormat df = new DecimalFormat("#,##0.####");
			formatNum = df.format(Double.parseDouble(setNumStr));
			super.setText(formatNum, type);
		} else {
			super.setText(setNumStr, type);
		}
	}
	
	public void setSymbolText(CharSequence text) {
		setNumStr = text.toString();
		if(NumberTools.isDecimal(setNumStr) || NumberTools.isWholeNumber(setNumStr)) {
			String formatNum;
			DecimalFormat df = new DecimalFormat("#,##0.####");
			formatNum = df.format(Double.parseDouble(setNumStr));
			super.setText(formatNum);
		} else {
			super.setText(setNumStr);
		}
	}
	
	public void setSymbolText(int resid) {
		setNumStr = getResources().getString(resid);
		if(NumberTools.isDecimal(setNumStr) || NumberTools.isWholeNumber(setNumStr)) {
			String formatNum;
			DecimalFormat df = new DecimalFormat("#,##0.####");
			formatNum = df.format(Double.parseDouble(setNumStr));
			super.setText(formatNum);
		} else {
			super.setText(setNumStr);
		}
	}
	
	public void setSymbolText(int resid, BufferType type) {
		setNumStr = getResources().getString(resid);
		if(NumberTools.isDecimal(setNumStr) || NumberTools.isWholeNumber(setNumStr)) {
			String formatNum;
			DecimalFormat df = new DecimalFormat("#,##0.####");
			formatNum = df.format(Double.parseDouble(setNumStr));
			super.setText(formatNum, type);
		} else {
			super.setText(setNumStr, type);
		}
	}
	
	/**
	 * Returns the last unformatted string given to any setSymbolText overload, or an empty string
	 * if none has been called.
	 */
	public String getTrueNum() {
		return setNumStr;
	}
}
