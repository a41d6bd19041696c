/*
 * Lets a GridView sit inside a scrolling parent: it is measured against a very large height limit,
 * so it takes the full height of all its rows and never scrolls by itself.
 */
package com.dalbevex.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在ScrollView中的GridView，高度展开为全部项目
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Integer.MAX_VALUE >> 2 fits in the low 30 bits that hold a MeasureSpec's size, so the two
	 * top bits stay free for the AT_MOST mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，表格不再自己滚动
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
