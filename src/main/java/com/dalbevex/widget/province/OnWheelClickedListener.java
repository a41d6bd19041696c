package com.dalbevex.widget.province;

/**
 * 滚轮项点击时监听器
 */
public interface OnWheelClickedListener {
	/**
	 * 滚轮项点击时通知 参数 滚轮
	 * @param wheel the wheel
	 * @param itemIndex the index of item which was clicked
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
