/*
 * An EditText that draws its own face: a rounded border split into pivPasswordLength equal cells,
 * with one filled dot for each typed character. onDraw never calls super, so neither the text nor
 * the cursor is drawn. Sizes and colours come from the PasswordInputView styleable attributes, and
 * a LengthFilter of the same length caps the input.
 */
package com.dalbevex.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenvarel.yiquan.R;

/**
 * 密码输入框：圆角边框分成密码长度个格子，每输入一位在格子中画一个圆点
 */
public class PasswordInputView extends EditText {
	private float mBorderWidth;
	private float mBorderRadius;
	private float mPasswordRadius;
	private int mPasswordLength;
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPasswordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public PasswordInputView(Context context) {
		this(context, null);
	}

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Defaults apply when an attribute is absent: a 1dp border, 4dp corner and dot radius, a
		// 2dp dot stroke and six cells.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordInputView);
		int borderColor = a.getColor(R.styleable.PasswordInputView_pivBorderColor, 0xFFCCCCCC);
		mBorderWidth = a.getDimension(R.styleable.PasswordInputView_pivBorderWidth, density);
		mBorderRadius = a.getDimension(R.styleable.PasswordInputView_pivBorderRadius, 4 * density);
		int passwordColor = a.getColor(R.styleable.PasswordInputView_pivPasswordColor, 0xFF333333);
		float passwordWidth = a.getDimension(R.styleable.PasswordInputView_pivPasswordWidth, 2 * density);
		mPasswordRadius = a.getDimension(R.styleable.PasswordInputView_pivPasswordRadius, 4 * density);
		mPasswordLength = a.getInt(R.styleable.PasswordInputView_pivPasswordLength, 6);
		a.recycle();

		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(borderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);
		// 圆点画笔：半径为pivPasswordRadius，描边宽度为pivPasswordWidth
		mPasswordPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPasswordPaint.setColor(passwordColor);
		mPasswordPaint.setStrokeWidth(passwordWidth);

		// 最多输入密码长度个字符
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(mPasswordLength) });
		setCursorVisible(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 不画文字和光标，只画边框、格子分隔线和圆点(不随文字滚动)
		canvas.translate(getScrollX(), getScrollY());
		int width = getWidth();
		int height = getHeight();
		// The border rect is inset by half the stroke width; the stroke is centred on the edge, so
		// without the inset it would be clipped by the view bounds.
		float half = mBorderWidth / 2f;
		mRect.set(half, half, width - half, height - half);
		canvas.drawRoundRect(mRect, mBorderRadius, mBorderRadius, mBorderPaint);
		// Example: a view 600 px wide with a length of 6 has 100 px cells, dividers at x = 100
		// through 500, and dots centred at 50, 150, … 550.
		float cell = (float) width / mPasswordLength;
		for (int i = 1; i < mPasswordLength; i++) {
			canvas.drawLine(cell * i, 0, cell * i, height, mBorderPaint);
		}
		// min keeps the dots inside the cells even if the text is longer than the number of cells.
		int length = Math.min(getText().length(), mPasswordLength);
		for (int i = 0; i < length; i++) {
			canvas.drawCircle(cell * (i + 0.5f), height / 2f, mPasswordRadius, mPasswordPaint);
		}
	}
}
