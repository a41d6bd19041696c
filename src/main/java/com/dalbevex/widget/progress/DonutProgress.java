/*
 * Draws a ring split into a finished arc and an unfinished arc, with an optional filled centre, a
 * centre text with prefix and suffix, and a smaller text below it. Every value is read from XML
 * attributes in the constructor. Only max and progress can be changed later, and each change
 * redraws the view. One Paint is shared by all the drawing steps, so each step sets the style,
 * colour, stroke and text size it needs before it draws.
 */
package com.dalbevex.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenvarel.yiquan.R;

/**
 * 圆环进度：已完成部分与未完成部分两段圆弧，中间可显示文字
 */
public class DonutProgress extends View {
	private int mProgress;
	private int mMax;
	private int mUnfinishedColor;
	private int mFinishedColor;
	private float mFinishedStrokeWidth;
	private float mUnfinishedStrokeWidth;
	private float mTextSize;
	private int mTextColor;
	private String mPrefixText;
	private String mSuffixText;
	private String mText;// 中间文字，未设置时不显示(前后缀随它显示)
	private int mBackgroundColor;// 圆环内部的填充色
	private String mInnerBottomText;
	private float mInnerBottomTextSize;
	private int mInnerBottomTextColor;
	private int mStartingDegree;// 起始角度，270为正上方
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Default stroke widths use dp and default text sizes use sp, so the defaults scale with
		// screen density and with the user's font scale.
		float density = getResources().getDisplayMetrics().density;
		float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DonutProgress, 0, 0);
		mProgress = a.getInt(R.styleable.DonutProgress_donut_progress, 0);
		mMax = a.getInt(R.styleable.DonutProgress_donut_max, 100);
		mUnfinishedColor = a.getColor(R.styleable.DonutProgress_donut_unfinished_color, 0xFFDDDDDD);
		mFinishedColor = a.getColor(R.styleable.DonutProgress_donut_finished_color, 0xFF3DA8F5);
		mFinishedStrokeWidth = a.getDimension(R.styleable.DonutProgress_donut_finished_stroke_width, 4 * density);
		mUnfinishedStrokeWidth = a.getDimension(R.styleable.DonutProgress_donut_unfinished_stroke_width, 4 * density);
		mTextSize = a.getDimension(R.styleable.DonutProgress_donut_text_size, 18 * sp);
		mTextColor = a.getColor(R.styleable.DonutProgress_donut_text_color, 0xFF3DA8F5);
		mPrefixText = a.getString(R.styleable.DonutProgress_donut_prefix_text);
		mSuffixText = a.getString(R.styleable.DonutProgress_donut_suffix_text);
		mText = a.getString(R.styleable.DonutProgress_donut_text);
		mBackgroundColor = a.getColor(R.styleable.DonutProgress_donut_background_color, Color.TRANSPARENT);
		mInnerBottomText = a.getString(R.styleable.DonutProgress_donut_inner_bottom_text);
		mInnerBottomTextSize = a.getDimension(R.styleable.DonutProgress_donut_inner_bottom_text_size, 12 * sp);
		mInnerBottomTextColor = a.getColor(R.styleable.DonutProgress_donut_inner_bottom_text_color, 0xFF999999);
		mStartingDegree = a.getInt(R.styleable.DonutProgress_donut_circle_starting_degree, 270);
		// The TypedArray is recycled only after the last attribute has been read, because it must
		// not be used after recycle.
		a.recycle();
		// Centre alignment is set once here, so every drawText call below passes the x of the
		// text's centre.
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * A max of zero or below is accepted here; onDraw then draws no finished arc.
	 */
	public void setMax(int max) {
		mMax = max;
		invalidate();
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Using the wider of the two strokes keeps both arcs inside the view, because a stroke is
		// drawn centred on the arc's path.
		float stroke = Math.max(mFinishedStrokeWidth, mUnfinishedStrokeWidth);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// For example, a 100x80 view with strokes of 8 and 4 gives radius (80 - 8) / 2 = 36.
		float radius = (Math.min(getWidth(), getHeight()) - stroke) / 2f;
		// A view smaller than its stroke draws nothing at all.
		if (radius <= 0)
			return;
		mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// 进度限制在0到max之间，例如max 10000、进度3750时画135度
		float sweep = mMax > 0 ? 360f * Math.max(0, Math.min(mProgress, mMax)) / mMax : 0;

		// The fill circle is drawn only when the background colour has some opacity.
		if (Color.alpha(mBackgroundColor) != 0) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(mBackgroundColor);
			// The fill stops at the inner edge of the thicker stroke.
			canvas.drawCircle(cx, cy, radius - stroke / 2f, mPaint);
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mUnfinishedColor);
		mPaint.setStrokeWidth(mUnfinishedStrokeWidth);
		// The unfinished arc starts where the finished arc ends and covers the rest of the circle,
		// so the two arcs always add up to a full ring.
		canvas.drawArc(mRect, mStartingDegree + sweep, 360 - sweep, false, mPaint);
		mPaint.setColor(mFinishedColor);
		mPaint.setStrokeWidth(mFinishedStrokeWidth);
		// The finished arc is drawn second, so it lies on top where the two arcs meet.
		// Out-of-range progress is clamped first: progress of -5 gives a sweep of 0, and progress
		// above max gives a full 360.
		canvas.drawArc(mRect, mStartingDegree, sweep, false, mPaint);

		mPaint.setStyle(Paint.Style.FILL);
		if (mText != null) {
			// A null prefix or suffix is treated as empty. The prefix and suffix are only shown
			// when mText is set.
			String text = (mPrefixText == null ? "" : mPrefixText) + mText + (mSuffixText == null ? "" : mSuffixText);
			mPaint.setColor(mTextColor);
			mPaint.setTextSize(mTextSize);
			// Ascent is negative, so this places the text's glyph box centred on cy. For example,
			// ascent -20 and descent 5 put the baseline at cy + 7.5.
			canvas.drawText(text, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2f, mPaint);
		}
		if (mInnerBottomText != null) {
			mPaint.setColor(mInnerBottomTextColor);
			mPaint.setTextSize(mInnerBottomTextSize);
			// The bottom text's baseline sits halfway between the centre and the ring's radius.
			canvas.drawText(mInnerBottomText, cx, cy + radius / 2f, mPaint);
		}
	}
}
