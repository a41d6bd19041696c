/*
 * Paints one filled, antialiased circle in a fixed grey-blue, centred in the view. Its diameter is
 * the view's shorter side.
 */
package com.dalbevex.widget.pointview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 实心圆点：投资列表中非投资中状态的底圆，状态文字(白色)显示在其上
 */
public class PointView extends View {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PointView(Context context) {
		this(context, null);
	}

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xFF7F8C99);// 灰蓝色，白字清晰可读
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The centre and radius come from the current size, so a view that is not square gets a
		// circle touching its shorter sides; a 40x30 view gives a radius of 15.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
	}
}
