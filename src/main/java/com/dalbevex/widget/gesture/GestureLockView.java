/*
 * A 3×3 gesture pad. Touches select grid points in the order the finger crosses them; on release,
 * the point indices form a digit string that is checked against a minimum count and, when one is
 * set, a stored key. The result goes to OnGestureFinishListener, and the path is drawn in the
 * selected or the wrong colour. mClearTask wipes it 500 ms later unless a new touch cancels the
 * clear first. mSelected, isDrawing and isWrong are the state that onTouchEvent writes and onDraw
 * reads.
 */
package com.dalbevex.widget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：手指依次划过的点组成密钥，0-8 每个数代表左上角一直到右下角，从左->右，从上到下
 */
public class GestureLockView extends View {
	private static final int COLOR_NORMAL = 0xFFDDDDDD;
	private static final int COLOR_SELECTED = 0xFF3DA8F5;
	private static final int COLOR_WRONG = 0xFFF44336;

	private List<Integer> mSelected = new ArrayList<Integer>();// 按顺序划过的点
	private float mTouchX, mTouchY;// 手指当前位置
	private boolean isDrawing;// 手指是否按着
	private boolean isWrong;// 刚画完的手势是否失败
	private String mKey;// 要匹配的密钥，为空时只检查点数(设置模式)
	private int mLimitNum = 4;// 最少点数
	private boolean isShowPath = true;// 是否显示轨迹
	private OnGestureFinishListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** 画完后停留片刻再清空 */
	private Runnable mClearTask = new Runnable() {
		@Override
		public void run() {
			mSelected.clear();
			isWrong = false;
			invalidate();
		}
	};

	public GestureLockView(Context context) {
		super(context);
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置要匹配的密钥
	 */
	public void setKey(String key) {
		mKey = key;
	}

	/**
	 * 设置最少点数
	 */
	public void setLimitNum(int limitNum) {
		mLimitNum = limitNum;
	}

	/**
	 * 是否显示绘制轨迹
	 */
	public void isShowPassword(boolean isShow) {
		isShowPath = isShow;
		invalidate();
	}

	public void setOnGestureFinishListener(OnGestureFinishListener listener) {
		mListener = listener;
	}

	private float getCellSize() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	/**
	 * The grid is a square of side 3 × cell, centred in the view. Example: a 900 × 1200 px view
	 * gives a cell of 300 and a vertical offset of 150, which places point 5 (column 2, row 1) at
	 * (750, 600).
	 */
	private float getCenterX(int point) {
		return (getWidth() - 3 * getCellSize()) / 2f + (point % 3 + 0.5f) * getCellSize();
	}

	private float getCenterY(int point) {
		return (getHeight() - 3 * getCellSize()) / 2f + (point / 3 + 0.5f) * getCellSize();
	}

	/** 手指经过未选中的点(离圆心不到1/3格)时选中它 */
	private void selectAt(float x, float y) {
		float cell = getCellSize();
		for (int i = 0; i < 9; i++) {
			// A point is hit within cell / 3 of its centre (100 px for a 300 px cell), a little
			// wider than the drawn ring of 0.3 × cell. Points already taken are skipped, so each
			// index appears at most once, and each call adds at most one point.
			if (!mSelected.contains(i) && Math.hypot(x - getCenterX(i), y - getCenterY(i)) < cell / 3f) {
				mSelected.add(i);
				return;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Cancels any clear still pending from the last gesture, so it cannot wipe the gesture
			// now starting.
			removeCallbacks(mClearTask);
			mSelected.clear();
			isWrong = false;
			isDrawing = true;
			// Stops a scrolling parent from taking over the touch stream in the middle of a
			// gesture.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			// 按下的位置同样可以选中点，继续按移动处理
		case MotionEvent.ACTION_MOVE:
			// Batched samples between events are checked too, so a fast swipe does not skip the
			// points it passed over.
			for (int i = 0; i < event.getHistorySize(); i++) {
				selectAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			mTouchX = event.getX();
			mTouchY = event.getY();
			selectAt(mTouchX, mTouchY);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			isDrawing = false;
			finishGesture();
			return true;
		case MotionEvent.ACTION_CANCEL:
			isDrawing = false;
			// A cancelled touch drops the points without calling the listener.
			mSelected.clear();
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 画完：点数不足为失败；没有密钥时点数足够即成功，有密钥时与之相同才成功
	 */
	private void finishGesture() {
		// A release with no point touched gives no callback and schedules no clear.
		if (mSelected.isEmpty()) {
			invalidate();
			return;
		}
		StringBuilder builder = new StringBuilder();
		for (int point : mSelected) {
			builder.append(point);
		}
		String drawnKey = builder.toString();
		boolean isSuccess;
		// Each index is one digit, so the length equals the point count. With mLimitNum 4, the L
		// shape 0, 3, 6, 7 gives "0367" and passes the count, while three points fail before any
		// key is compared.
		if (drawnKey.length() < mLimitNum)
			isSuccess = false;
		else if (TextUtils.isEmpty(mKey))
			isSuccess = true;
		else
			isSuccess = drawnKey.equals(mKey);
		isWrong = !isSuccess;
		invalidate();
		// The drawn path, in its result colour, stays visible for 500 ms; the listener is called
		// after the clear has been scheduled.
		postDelayed(mClearTask, 500);
		if (mListener != null)
			mListener.OnGestureFinish(isSuccess, drawnKey);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = getCellSize();
		// Before layout the size is 0, and no point can be placed.
		if (cell <= 0)
			return;
		// With the path hidden, selected points are drawn like unselected ones, so neither the
		// pattern nor a wrong result shows.
		boolean showPath = isShowPath && !mSelected.isEmpty();
		int color = isWrong ? COLOR_WRONG : COLOR_SELECTED;
		// Line and ring strokes scale with the cell, at 3% of its side.
		mPaint.setStrokeWidth(cell * 0.03f);
		if (showPath) {
			// 轨迹：依次连接选中的点，手指按着时再连到手指位置
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(color);
			for (int i = 1; i < mSelected.size(); i++) {
				canvas.drawLine(getCenterX(mSelected.get(i - 1)), getCenterY(mSelected.get(i - 1)),
						getCenterX(mSelected.get(i)), getCenterY(mSelected.get(i)), mPaint);
			}
			if (isDrawing) {
				int last = mSelected.get(mSelected.size() - 1);
				canvas.drawLine(getCenterX(last), getCenterY(last), mTouchX, mTouchY, mPaint);
			}
		}
		for (int i = 0; i < 9; i++) {
			boolean selected = showPath && mSelected.contains(i);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(selected ? color : COLOR_NORMAL);
			canvas.drawCircle(getCenterX(i), getCenterY(i), cell * 0.3f, mPaint);
			if (selected) {
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(getCenterX(i), getCenterY(i), cell * 0.1f, mPaint);
			}
		}
	}

	/**
	 * 手势画完的回调
	 */
	public interface OnGestureFinishListener {
		/**
		 * @param isSucess 是否成功(点数足够，且有密钥时与密钥相同)
		 * @param key 画出的密钥
		 */
		void OnGestureFinish(boolean isSucess, String key);
	}
}
