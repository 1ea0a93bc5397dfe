/*
 * Bold anti-aliased Paint whose text size and stroke width are multiplied by ScreenScale.scaleX,
 * carrying an int alignment and a precomputed baseline offset that DrawUtils reads, plus reused
 * Rect and RectF objects returned by measureBounds and getBoundsF.
 */
package com.game.core;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.game.config.ScreenScale;

public class TextPaint extends Paint {
	private int alignment;
	private float baseline;
	private Rect textBounds = new Rect();
	private RectF bounds = new RectF();

	public TextPaint(int a, int r, int g, int b, int size) {
		float textSize = size * ScreenScale.scaleX;
		setAntiAlias(true);
		setTypeface(Typeface.DEFAULT_BOLD);
		setARGB(a, r, g, b);
		setTextSize(textSize);
		float descent = getFontMetrics().descent;
		// Example: size 20 at scale 1 with a descent of 4 gives a baseline of 8.
		baseline = (textSize - descent) / 2f;
	}

	/**
	 * This form sets no text size or typeface, leaving baseline at 0.
	 */
	public TextPaint(int a, int r, int g, int b) {
		setAntiAlias(true);
		setARGB(a, r, g, b);
	}

	public int getAlignment() {
		return alignment;

	}

	public Rect measureBounds(String a) {
		this.getTextBounds(a, 0, a.length(), textBounds);
		return textBounds;
	}

	public void setAlignment(int mode) {
		alignment = mode;
	}

	public RectF getBoundsF() {
		return bounds;
	}

	public float getBaseline() {
		return baseline;
	}

	@Override
	public void setStrokeWidth(float width) {
		super.setStrokeWidth(width * ScreenScale.scaleX);
	}

}
