/*
 * Moves a ViewPager to its next page, with animation, every interval milliseconds, wrapping from
 * the last page to the first. The timer runs as a task that posts itself again on a Handler bound
 * to the main thread.
 */
package com.dalbevex.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager：每隔interval毫秒翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {
	private long mInterval = 3000;// 翻页间隔(毫秒)
	/**
	 * Because the Handler uses the main looper, the task changes the pager on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With no adapter or only one page, nothing moves, but the task keeps rescheduling
			// itself.
			if (adapter != null && adapter.getCount() > 1) {
				int next = getCurrentItem() + 1;
				// For example, with 3 pages and current page 2, next is 3, which is out of range,
				// so the pager goes back to page 0.
				setCurrentItem(next < adapter.getCount() ? next : 0, true);
			}
			// The task reposts itself after every run, so the timer keeps going once started. A
			// new interval takes effect from the next repost.
			mHandler.postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置翻页间隔
	 * @param interval 毫秒
	 */
	public void setInterval(long interval) {
		mInterval = interval;
	}

	/**
	 * 开始自动翻页(重复调用只保留一个计时)
	 */
	public void startAutoScroll() {
		// Removing first keeps at most one pending task, so calling this again restarts the wait
		// instead of doubling the page rate.
		mHandler.removeCallbacks(mScrollTask);
		mHandler.postDelayed(mScrollTask, mInterval);
	}
}
