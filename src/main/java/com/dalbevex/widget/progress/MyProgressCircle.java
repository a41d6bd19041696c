/*
 * Draws progress as a clockwise arc that starts at twelve o'clock, with color, stroke width, start
 * value and maximum read from layout attributes. Progress can be set at once or animated from
 * zero. When animated, a Timer fires every 12 ms on a background thread and posts message 10001 to
 * a Handler. The Handler advances the shown value by one per tick and stops the timer once the
 * value passes the target. Values above the maximum wrap by modulo.
 */
package com.dalbevex.widget.progress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zenvarel.yiquan.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("DrawAllocation")
public class MyProgressCircle extends View {

	private Context mContext;
	private Paint mPaint;
	private double mMaxProgress = 100;
	private double mProgress = 0;
	private float mStrokeWidth = 0;
	private int mProgessColor = 0;
	private double mAllProgess = 0;
	private Timer mAnimTimer = null;
	private TimerTask mAnimTask = null;
	public MyProgressCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.MyProgressCircle, defStyle, 0);
		initByAttributes(styledAttributes);
		styledAttributes.recycle();
		// Runs after the attributes are read, because the paint takes the color and stroke width
		// they set.
		init(context, attrs, defStyle);
	}
	
	public MyProgressCircle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MyProgressCircle(Context context) {
		this(context, null, 0);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle) {
		mContext = context;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);// 设置画笔为抗锯齿
		mPaint.setStyle(Paint.Style.STROKE);// 设置填充样式
		mPaint.setColor(mProgessColor);
		mPaint.setStrokeWidth(mStrokeWidth);// 设置画笔宽度
	}
	
	/**
	 * 载入布局属性
	 * @param a
	 */
	protected void initByAttributes(TypedArray a) {
		mProgessColor = a.getColor(R.styleable.MyProgressCircle_my_color, getResources().getColor(R.color.color_blue));
		mStrokeWidth = a.getDimension(R.styleable.MyProgressCircle_my_stroke_width, getResources().getDimension(R.dimen.home_project_stroke_width));
		mProgress = a.getInt(R.styleable.MyProgressCircle_my_progress, 0);
		mMaxProgress = a.getInt(R.styleable.MyProgressCircle_my_max, 100);
	}
	
	public void setProgress(double prog) {
		mProgress = prog;
		if(mProgress > mMaxProgress) {
			// Wraps rather than clamps: with a maximum of 100, a value of 250 becomes 50, while
			// exactly 100 stays and draws a full ring.
			mProgress = mProgress % mMaxProgress;
		}
		invalidate();
	}
	
	public void setProgress(double prog, boolean isAnim) {
		if(!isAnim) {
			setProgress(prog);
		} else {
			mProgress = 0;
			mAllProgess = prog;
			if(mAllProgess > mMaxProgress) {
				mAllProgess = mAllProgess % mMaxProgress;
			}
			startAnim();
		}
	}

	public void setMaxProgress(double max) {
		mMaxProgress = max;
		invalidate();
	}
	
	private void cancleAnim() {
		if(null != mAnimTimer) {
			mAnimTimer.cancel();
			mAnimTimer = null;
		}
		
		if(null != mAnimTask) {
			mAnimTask.cancel();
			mAnimTask = null;
		}
	}
	
	private void startAnim() {
		// Resets the ring to zero and stops any running animation, so an earlier timer does not
		// keep advancing the value alongside the new one.
		setProgress(0);
		cancleAnim();
		mAnimTimer = new Timer();
		mAnimTask = new TimerTask() {
			@Override
			public void run() {
				mAnimHandler.sendEmptyMessage(10001);
			}
		};
		mAnimTimer.schedule(mAnimTask, 12, 12);
	}
	
	/**
	 * Built without an explicit looper, so messages are handled on the thread that constructed the
	 * view; setProgress and its invalidate run there, not on the timer thread.
	 */
	private Handler mAnimHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10001:
				// Draws the current value, then steps by one. For example, a target of 3 draws 0,
				// 1, 2, 3 over four ticks (about 48 ms), and the fifth tick cancels the timer.
				if(mProgress <= mAllProgess) {
					setProgress(mProgress);
					mProgress++;
				} else {
					mAllProgess = 0;
					cancleAnim();
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Insets the bounds by half the stroke so the whole line stays inside the view. The sweep
		// is progress*360/max; for example, 25 of 100 gives 90 degrees.
		RectF oval = new RectF(mStrokeWidth/2, mStrokeWidth/2, getWidth()-mStrokeWidth/2, getHeight()-mStrokeWidth/2);
		canvas.drawArc(oval, -90, (float)(mProgress*360/mMaxProgress), false, mPaint);
	}
}
