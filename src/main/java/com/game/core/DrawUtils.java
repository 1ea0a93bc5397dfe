/*
 * Drawing helpers that take coordinates in design units and multiply them by ScreenScale factors
 * before calling Canvas, so scenes draw in one coordinate space at any screen size. Rectangles
 * honor TextPaint alignment, where 1 treats x and y as a center. Text is placed either by the
 * paint's baseline offset or by its measured ink bounds.
 */
package com.game.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.game.config.ScreenScale;

public class DrawUtils {

	/**
	 * Returns the smallest of ScreenScale.minScale, x and y; drawRoundRect uses it as both corner
	 * radii, so a thin 100 by 1 rectangle gets a radius of at most 1.
	 */
	private static final float pickScale(float x, float y) {
		float result = ScreenScale.minScale;

		if (x > y) {
			if (result > y)
				result = y;
		} else {
			if (result > x)
				result = x;
		}

		return result;
	}

	public static void drawRect(Canvas canvas, float x, float y, float width,
			float height, TextPaint paint) {
		x *= ScreenScale.scaleX;
		y *= ScreenScale.scaleY;
		width *= ScreenScale.scaleX;
		height *= ScreenScale.scaleY;

		int align = paint.getAlignment();

		canvas.save();

		// With alignment 1, width and height act as half-extents around x,y, so the drawn
		// rectangle is twice as wide and twice as high.
		if (align == 1) {
			canvas.drawRect(x - width, y - height, x + width, y + height, paint);

		} else
			canvas.drawRect(x, y, x + width, y + height, paint);

		canvas.restore();
	}

	public static void drawCircle(Canvas canvas, float x, float y, float r,
			Paint paint) {
		x *= ScreenScale.scaleX;
		y *= ScreenScale.scaleY;
		// The radius follows scaleX only, so circles stay round when the two axes scale
		// differently.
		r *= ScreenScale.scaleX;

		canvas.save();
		canvas.drawCircle(x, y, r, paint);

		canvas.restore();
	}

	public static void clipRect(Canvas canvas, int x, int y, int width,
			int height) {
		float tx = x * ScreenScale.scaleX;
		float ty = y * ScreenScale.scaleY;
		float cwidth = tx + width * ScreenScale.scaleX;
		float cheight = ty + height * ScreenScale.scaleY;

		// REPLACE discards any earlier clip instead of intersecting with it.
		canvas.clipRect(tx, ty, cwidth, cheight, Region.Op.REPLACE);
	}

	public static void drawRoundRect(Canvas canvas, int x, int y, int width,
			int height, TextPaint paint) {
		float rx = x * ScreenScale.scaleX;
		float ry = y * ScreenScale.scaleY;
		float rwidth = width * ScreenScale.scaleX;
		float rheight = height * ScreenScale.scaleY;

		// The RectF belongs to the paint and is overwritten on every call, so no rectangle is
		// allocated per draw.
		RectF rect = paint.getBoundsF();
		int align = paint.getAlignment();

		if (align == 1) {
			rect.set(rx - rwidth, ry - rheight, rx + rwidth, ry + rheight);
		} else
			rect.set(rx, ry, rx + rwidth, ry + rheight);

		float scale = pickScale(rwidth, rheight);

		canvas.save();
		canvas.drawRoundRect(rect, scale, scale, paint);
		canvas.restore();

	}

	public static void drawDrawable(Canvas canvas, Drawable drawable, int x,
			int y) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		drawDrawableSized(canvas, drawable, x, y, width, height);
	}

	public static void drawDrawableAlpha(Canvas canvas, Drawable drawable,
			int x, int y, int alpha) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		drawable.setAlpha(alpha);

		drawDrawableSized(canvas, drawable, x, y, width, height);

		// Alpha goes back to 255, not to whatever value the drawable had before.
		drawable.setAlpha(255);

	}

	public static void drawDrawableSized(Canvas canvas, Drawable drawable,
			int x, int y, int width, int height) {
		canvas.save();

		// Only the position is scaled; width and height stay in pixels, and the compound
		// assignment truncates the float product to int.
		x *= ScreenScale.scaleX;
		y *= ScreenScale.scaleY;

		drawable.setBounds(x, y, x + width, y + height);
		drawable.draw(canvas);

		canvas.restore();
	}

	public static void fillScreen(Canvas canvas, TextPaint p) {
		canvas.save();

		canvas.drawRect(0, 0, ScreenScale.width, ScreenScale.height, p);

		canvas.restore();

	}

	public static void drawText(Canvas canvas, String text, int x, int y,
			TextPaint paint) {
		if (text == null) {
			Log.v("TEST", "drawText == null");
			return;
		}
		if (paint == null) {
			Log.v("TEST", "paint==null");
			return;

		}

		float rx, ry;
		Rect bounds = null;

		rx = x * ScreenScale.scaleX;
		ry = y * ScreenScale.scaleY;

		Paint.Align align = paint.getTextAlign();

		// For CENTER alignment y is pushed down by the paint's precomputed baseline offset;
		// otherwise subtracting the measured ink bounds puts the glyphs' top-left corner at x,y,
		// because bounds.top is negative for glyphs above the baseline.
		if (align == Paint.Align.CENTER) {
			ry += paint.getBaseline();
		} else {
			bounds = paint.measureBounds(text);
			rx -= bounds.left;
			ry -= bounds.top;
		}
		canvas.save();
		canvas.drawText(text, rx, ry, paint);

		canvas.restore();

	}

}
