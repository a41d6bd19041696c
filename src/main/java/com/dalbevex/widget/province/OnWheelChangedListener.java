/*
 * Callback carrying a wheel and its old and new values.
 */
package com.dalbevex.widget.province;

/**
 * 滚轮更改时监听器 参数 滚轮，原始值，新值
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);

}
