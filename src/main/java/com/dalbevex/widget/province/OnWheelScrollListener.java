package com.dalbevex.widget.province;

/**
 * 当启动滚轮滚动时监听器
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel      the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 当结束滚动时调用
     * @param wheel      the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
