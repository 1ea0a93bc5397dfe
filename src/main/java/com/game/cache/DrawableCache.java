/*
 * Loads images by small integer ids, scales them by the ScreenScale factors and keeps the
 * resulting Drawables in a SparseArray, so an id is decoded at most once until its entry is
 * replaced, removed or cleared. getDrawable is the entry point: on a miss it maps the id to a
 * resource, decodes it through decodeBitmap with the shared options, scales it in
 * transformToDrawable and stores the result. putBitmap and removeDrawable let callers place or
 * drop single entries directly, and clearDrawables empties the whole map.
 */
package com.game.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.game.config.ScreenScale;
import com.game.wifiwebcam.R;

public class DrawableCache {
	/**
	 * Shared by every decode that goes through decodeBitmap; RGB_565 stores two bytes per pixel
	 * and has no alpha channel.
	 */
	private BitmapFactory.Options options = new BitmapFactory.Options();
	private Context context;
	/**
	 * Keyed by the same ids getDrawable takes; a stored null counts as absent, because getDrawable
	 * tests only for null.
	 */
	private SparseArray<Drawable> drawables;

	public DrawableCache(Context context) {
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		this.context = context;
		drawables = new SparseArray<Drawable>();
	}

	/**
	 * createBitmap applies the matrix with filtering, so a 200x100 source at a 1.5 by 1.5 scale
	 * becomes 300x150. When the matrix changes nothing, createBitmap can return the source itself,
	 * which is why the source is not recycled in that case.
	 */
	private Drawable transformToDrawable(Bitmap bitmap, Matrix matrix) {
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		Drawable d = new BitmapDrawable(context.getResources(), newBitmap);
		// the source is only released when a separate scaled copy was created
		if (bitmap.hashCode() != newBitmap.hashCode()) bitmap.recycle();
		return d;
	}

	/**
	 * The matrix is rebuilt from ScreenScale on every miss, so a change to those factors reaches
	 * only images loaded afterwards; entries already cached keep their old size.
	 */
	private Drawable loadScaledDrawable(int id) {
		Matrix matrix = new Matrix();
		matrix.postScale(ScreenScale.scaleX, ScreenScale.scaleY);
		return transformToDrawable(decodeBitmap(id), matrix);
	}

	/**
	 * A cache hit returns at once; on a miss the switch picks the resource and the result is
	 * stored under id, so a second call with the same id does no decoding.
	 */
	public Drawable getDrawable(int id) {
		Drawable drawable = drawables.get(id);
		if (drawable == null) {
			switch (id) {
				// Null is stored for -2, so every later call re-enters the switch and returns null
				// again without touching resources.
				case -2:
					// no drawable for this id
					break;
				// Id 1 uses the same resource, but this case goes through ContextCompat with no
				// ScreenScale scaling.
				case -1:
					drawable = ContextCompat.getDrawable(context, R.drawable.ground);
					break;
				case 1:
					drawable = loadScaledDrawable(R.drawable.ground);
					break;
				case 2:
					drawable = loadScaledDrawable(R.raw.title);
					break;
				case 3:
					drawable = loadScaledDrawable(R.raw.screenshot);
					break;
				case 4:
					drawable = loadScaledDrawable(R.raw.screenshot01);
					break;
				case 5:
					drawable = loadScaledDrawable(R.raw.cm);
					break;
				case 6:
					drawable = loadScaledDrawable(R.raw.resolution);
					break;
				case 7:
					drawable = loadScaledDrawable(R.raw.start);
					break;
				case 8:
					drawable = loadScaledDrawable(R.raw.create);
					break;
				case 9:
					drawable = loadScaledDrawable(R.raw.join);
					break;
				case 10:
					drawable = loadScaledDrawable(R.raw.single);
					break;
				case 11:
					drawable = loadScaledDrawable(R.raw.multi);
					break;
				case 12:
					drawable = loadScaledDrawable(R.raw.icon_back);
					break;
				case 13:
					drawable = loadScaledDrawable(R.raw.hotspot);
					break;
				case 14:
					drawable = loadScaledDrawable(R.raw.wifi);
					break;
				case 15:
					drawable = loadScaledDrawable(R.raw.setup);
					break;
				case 16:
					drawable = loadScaledDrawable(R.raw.ok);
					break;
				case 17:
					drawable = loadScaledDrawable(R.raw.mode_create);
					break;
				case 18:
					drawable = loadScaledDrawable(R.raw.mode_join);
					break;
				case 19:
					drawable = loadScaledDrawable(R.raw.go);
					break;
				case 20:
					drawable = loadScaledDrawable(R.raw.ipframe);
					break;
				case 21:
					drawable = loadScaledDrawable(R.raw.search);
					break;
				case 22:
					drawable = loadScaledDrawable(R.raw.open);
					break;
				case 23:
					drawable = loadScaledDrawable(R.raw.hotspot_enabe);
					break;
				case 24:
					drawable = loadScaledDrawable(R.raw.wifi_enable);
					break;
				case 25:
					drawable = loadScaledDrawable(R.raw.skip);
					break;
				case 26:
					drawable = loadScaledDrawable(R.raw.next);
					break;
				case 27:
					drawable = loadScaledDrawable(R.raw.search_info);
					break;
				case 28:
					drawable = loadScaledDrawable(R.raw.signal01);
					break;
				case 29:
					drawable = loadScaledDrawable(R.raw.signal02);
					break;
				case 30:
					drawable = loadScaledDrawable(R.raw.signal03);
					break;
				case 31:
					drawable = loadScaledDrawable(R.raw.signal04);
					break;
				case 32:
					drawable = loadScaledDrawable(R.raw.signal05);
					break;
				// Any id not listed, such as 0 or 40, loads the same fallback image, and each such
				// id gets its own decoded copy in the cache.
				default:
					drawable = loadScaledDrawable(R.mipmap.mark);
					break;
			}
			drawables.put(id, drawable);
		}
		return drawable;
	}

	/**
	 * This only drops references; the bitmaps are not recycled here, and the next getDrawable for
	 * any id decodes again.
	 */
	public void clearDrawables() {
		drawables.clear();
	}

	/**
	 * The bitmap is wrapped unscaled and replaces any entry for id. The trailing getDrawable then
	 * finds that entry and returns without loading anything.
	 */
	public void putBitmap(int id, Bitmap bitmap) {
		Drawable d = new BitmapDrawable(context.getResources(), bitmap);
		drawables.put(id, d);
		getDrawable(id);
	}

	/**
	 * The id here is an Android resource id, not one of the cache ids that getDrawable takes.
	 */
	public Bitmap decodeBitmap(int id) {
		return BitmapFactory.decodeResource(context.getResources(), id, options);
	}

	/**
	 * After removal, getDrawable for this id falls back to the switch, so an id last set through
	 * putBitmap reloads its built-in image instead.
	 */
	public void removeDrawable(int id) {
		drawables.remove(id);
	}
}
