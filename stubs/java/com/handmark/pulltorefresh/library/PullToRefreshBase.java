// Stand-in for the pull-to-refresh library's PullToRefreshBase, a modified copy with OnPullListener
// (the library is not served): a vertical LinearLayout holding the refreshable view T in a FrameLayout
// (which also takes the empty view). A drag down while T is at its top calls onRefresh, a drag up while
// T is at its bottom calls onLoad, as the mode allows, on release; no header, no animation. One call
// at a time: the next waits for onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnPullListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);

		void onLoad(PullToRefreshBase<V> refreshView);
	}

	protected final T mRefreshableView;
	private final FrameLayout mFrame;
	private final int mThreshold;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnPullListener<T> mOnPullListener;
	private boolean mRefreshing;
	private View mEmptyView;
	private float mDownY;
	private boolean mAtTop, mAtBottom;
	// 1: release refreshes, -1: release loads, 0: nothing.
	private int mPull;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mThreshold = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
		// The inner view reads its own attributes (divider, numColumns ...) from the same XML element;
		// the ones that belong to this layout are taken back.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(NO_ID);
		mRefreshableView.setVisibility(VISIBLE);
		mRefreshableView.setPadding(0, 0, 0, 0);
		mRefreshableView.setBackground(null);
		mFrame = new FrameLayout(context);
		mFrame.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addView(mFrame, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnPullListener(OnPullListener<T> listener) {
		mOnPullListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	// Puts the empty view over the refreshable view; the AdapterView shows and hides it.
	protected View addEmptyView(View emptyView) {
		if (mEmptyView != null && mEmptyView != emptyView && mEmptyView.getParent() == mFrame) {
			mFrame.removeView(mEmptyView);
		}
		mEmptyView = emptyView;
		if (emptyView != null && emptyView.getParent() == null) {
			mFrame.addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		return emptyView;
	}

	private boolean canScroll(int direction) {
		if (mRefreshableView instanceof AbsListView) {
			return ((AbsListView) mRefreshableView).canScrollList(direction);
		}
		return mRefreshableView.canScrollVertically(direction);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				mAtTop = !canScroll(-1);
				mAtBottom = !canScroll(1);
				mPull = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - mDownY;
				boolean start = mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
				boolean end = mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH;
				mPull = dy > mThreshold && mAtTop && start ? 1 : dy < -mThreshold && mAtBottom && end ? -1 : 0;
				break;
			case MotionEvent.ACTION_UP:
				if (mPull != 0 && !mRefreshing && mOnPullListener != null) {
					int pull = mPull;
					mPull = 0;
					// The children see a cancel, so the pull is not also taken as a click.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					mRefreshing = true;
					if (pull > 0) {
						mOnPullListener.onRefresh(this);
					} else {
						mOnPullListener.onLoad(this);
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				mPull = 0;
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
