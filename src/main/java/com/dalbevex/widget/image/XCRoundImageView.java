/*
 * Draws an ImageView's content clipped to the largest circle centred in the view. The circle's
 * diameter is the view's shorter side. The path is rebuilt on every draw from the current size.
 */
package com.dalbevex.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形ImageView：只显示图片在内切圆中的部分
 */
public class XCRoundImageView extends ImageView {
	private Path mPath = new Path();

	public XCRoundImageView(Context context) {
		super(context);
	}

	public XCRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// The save and restore pair limits the circular clip to the image drawing, so it does not
		// stay on the canvas for anything drawn after this view's content.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
