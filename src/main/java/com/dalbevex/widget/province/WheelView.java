/*
 * A scroll wheel that draws its adapter's rows itself instead of adding them as child views. The
 * selected row is centred between two divider lines. A vertical drag moves a pixel offset; each
 * full row of offset changes the current item, and listeners hear about every change. When the
 * finger lifts, the wheel snaps to the nearest row. The height is measured from the first item's
 * natural height times the number of visible rows.
 */
package com.dalbevex.widget.province;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalbevex.widget.province.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：显示visibleItems行，当前项在中间；上下拖动滚动，松手对齐到最近一行
 */
public class WheelView extends View {
	private WheelViewAdapter mAdapter;
	private int mVisibleItems = 5;
	private int mCurrentItem = 0;
	/**
	 * This offset always stays below one row height, because drag turns each full row into an item
	 * change.
	 */
	private float mOffset = 0;// 拖动中未满一行的偏移(像素)，向下为正
	private float mLastY;
	/**
	 * There is one slot per drawn row position, and each slot is passed back to the adapter as
	 * convertView. The array is cleared whenever the adapter changes.
	 */
	private View[] mItemViews = new View[0];// 各行复用的视图
	private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(0xFFCCCCCC);
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	/**
	 * 设置适配器；当前项超出新数据时退到最后一项(不通知)
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		mItemViews = new View[0];
		// An empty adapter gives min(current, -1) = -1, and max then raises it to 0, so the index
		// is never negative.
		mCurrentItem = Math.max(0, Math.min(mCurrentItem, getCount() - 1));
		mOffset = 0;
		requestLayout();
		invalidate();
	}

	/** 设置可见行数 */
	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 选中第index项，超出范围时忽略；改变时通知OnWheelChangedListener
	 */
	public void setCurrentItem(int index) {
		// With no adapter, getCount is 0, so every index is ignored.
		if (index < 0 || index >= getCount())
			return;
		mOffset = 0;
		changeItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private void changeItem(int index) {
		// Listeners are called only on a real change and are given the old and new index. Both
		// drag and the snap on release go through here.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private int getRowHeight() {
		// Integer division drops any leftover pixels. A visible count of zero or below gives 0,
		// and onDraw and drag then do nothing.
		return mVisibleItems > 0 ? (getHeight() - getPaddingTop() - getPaddingBottom()) / mVisibleItems : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 行高取第一项的自然高度，没有数据时为40dp
		int rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
		// The first item is built with no convertView each time the view is measured.
		View first = getCount() > 0 ? mAdapter.getItem(0, null, null) : null;
		if (first != null) {
			first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			rowHeight = first.getMeasuredHeight();
		}
		// For example, 5 visible rows of 40 px plus 10 px padding at top and bottom gives 220 px.
		// resolveSize then keeps this within the parent's limit.
		int height = rowHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rowHeight = getRowHeight();
		int count = getCount();
		if (rowHeight <= 0 || count == 0)
			return;
		int left = getPaddingLeft();
		int width = getWidth() - left - getPaddingRight();
		// This is the top of the middle row, which is where the selected item is drawn.
		float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - rowHeight) / 2f;
		// 上下各多画一行，拖动时边缘不留空
		int half = mVisibleItems / 2 + 1;
		if (mItemViews.length != 2 * half + 1)
			mItemViews = new View[2 * half + 1];
		canvas.save();
		// The extra rows and the offset can reach into the padding, so the clip keeps them inside
		// the content area.
		canvas.clipRect(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom());
		for (int row = -half; row <= half; row++) {
			int index = mCurrentItem + row;
			// Positions before the first item or after the last stay blank, so the first and last
			// items can still reach the centre.
			if (index < 0 || index >= count)
				continue;
			View view = mAdapter.getItem(index, mItemViews[row + half], null);
			mItemViews[row + half] = view;
			if (view == null)
				continue;
			// Each row is measured and laid out at exactly the content width and the row height
			// before it is drawn at its translated place.
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, rowHeight);
			canvas.save();
			canvas.translate(left, centerTop + row * rowHeight + mOffset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.restore();
		// 选中行的上下分隔线
		canvas.drawLine(left, centerTop, left + width, centerTop, mLinePaint);
		canvas.drawLine(left, centerTop + rowHeight, left + width, centerTop + rowHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCount() == 0)
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			drag(event.getY() - mLastY);
			mLastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手时偏移超过半行则再移一项，然后对齐
			int rowHeight = getRowHeight();
			// A positive offset means a drag downward, which moves to the previous item. The
			// result is clamped to the ends.
			if (rowHeight > 0 && Math.abs(mOffset) > rowHeight / 2f) {
				int index = mCurrentItem + (mOffset > 0 ? -1 : 1);
				changeItem(Math.max(0, Math.min(index, getCount() - 1)));
			}
			mOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 拖动dy像素：每满一行当前项移动一项(向下拖动时当前项变小)，两端不能越过
	 */
	private void drag(float dy) {
		int rowHeight = getRowHeight();
		if (rowHeight <= 0)
			return;
		mOffset += dy;
		// The cast truncates toward zero, so -95 px with a 40 px row gives -2 steps, just as +95
		// gives 2.
		int steps = (int) (mOffset / rowHeight);
		int target = Math.max(0, Math.min(mCurrentItem - steps, getCount() - 1));
		// For example, row 40, current item 5 and offset 95 give target 3 and a remaining offset
		// of 95 - 80 = 15. At current item 1, the target is clamped to 0, which leaves 55, and the
		// next line resets that to 0.
		mOffset -= (mCurrentItem - target) * rowHeight;
		if ((target == 0 && mOffset > 0) || (target == getCount() - 1 && mOffset < 0))
			mOffset = 0;
		changeItem(target);
		invalidate();
	}
}
