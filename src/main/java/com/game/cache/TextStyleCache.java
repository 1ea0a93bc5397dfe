/*
 * Builds text paints on demand and caches them by integer style id, so each style object is
 * created once and then shared by every caller that asks for that id. getTextStyle maps an id to
 * constructor arguments plus optional alignment, stroke or color changes. createTextPaint builds a
 * fresh, uncached Paint from a point size alone. Because cached styles are shared, a change one
 * caller makes to a returned style is seen by every later caller of the same id.
 */
package com.game.cache;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.game.core.GameBean;
import com.game.core.TextPaint;

public class TextStyleCache {
    private GameBean gameBean;
    /**
     * A null entry is treated as missing, so ids that produce no style go through the switch again
     * on every call.
     */
    private SparseArray<TextPaint> styles;

    public TextStyleCache(GameBean gameBean) {
        this.gameBean = gameBean;
        styles = new SparseArray<TextPaint>();
    }

    /**
     * Not cached: every call returns a new Paint that is opaque white, bold, anti-aliased and
     * right-aligned, with text size exactly pt and no scaling applied.
     */
    public Paint createTextPaint(float pt) {
        Paint paint = new Paint();
        paint.setARGB(255, 255, 255, 255);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(pt);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        return paint;
    }

    /**
     * Returns the cached instance when there is one. Otherwise it builds the style, stores it
     * under id and returns it, even when the switch left it null.
     */
    public TextPaint getTextStyle(int id) {
        TextPaint style = styles.get(id);
        if (style == null) {
            switch (id) {
                case 0:
                    style = new TextPaint(255, 187, 173, 160);
                    break;
                case 1:
                    style = new TextPaint(255, 19, 171, 181);
                    break;
                case 2:
                    style = new TextPaint(255, 0, 0, 0, 72);
                    style.setTextAlign(Paint.Align.CENTER);
                    break;
                case 3:
                    style = new TextPaint(100, 255, 255, 255);
                    // setAlignment(1) is a TextPaint method distinct from the Paint.setTextAlign
                    // that other cases call; several ids use it.
                    style.setAlignment(1);
                    break;
                case 4:
                    style = new TextPaint(255, 0, 0, 0, 36);
                    style.setTextAlign(Paint.Align.CENTER);
                    break;
                case 5:
                    style = new TextPaint(255, 68, 68, 68);
                    style.setAlignment(1);
                    break;
                case 6:
                    style = new TextPaint(255, 255, 255, 255);
                    style.setAlignment(1);
                    break;
                case 7:
                    style = new TextPaint(255, 68, 68, 68);
                    style.setAlignment(1);
                    break;
                case 8:
                    style = new TextPaint(255, 255, 255, 255, 72);
                    style.setTextAlign(Paint.Align.CENTER);
                    break;
                case 9:
                    style = new TextPaint(255, 107, 165, 15);
                    style.setAlignment(1);
                    break;
                case 10:
                    style = new TextPaint(255, 255, 255, 255, 60);
                    style.setTextAlign(Paint.Align.CENTER);
                    break;
                case 11:
                    style = new TextPaint(255, 190, 27, 65);
                    style.setAlignment(1);
                    break;
                case 12:
                    style = new TextPaint(255, 255, 255, 255, 60);
                    style.setTextAlign(Paint.Align.CENTER);
                    break;
                case 13:
                    style = new TextPaint(155, 0, 0, 0);
                    break;
                case 14:
                    style = new TextPaint(255, 0, 0, 0);
                    break;
                case 15:
                    style = new TextPaint(255, 0, 0, 0, 40);
                    style.setTextAlign(Paint.Align.RIGHT);
                    break;
                case 16:
                    style = new TextPaint(255, 0, 0, 0, 110);
                    style.setTextAlign(Paint.Align.CENTER);
                    break;
                // Starts from the same arguments as id 16, then overrides the color with setARGB
                // and switches to a 15-pixel stroke, so text drawn with it is outlined rather than
                // filled.
                case 17:
                    style = new TextPaint(255, 0, 0, 0, 110);
                    style.setTextAlign(Paint.Align.CENTER);
                    style.setARGB(255, 255, 255, 255);
                    style.setStyle(Paint.Style.STROKE);
                    style.setStrokeWidth(15.0F);
                    break;
                case 18:
                    // Ids 18 to 26 raise the first argument by 25 each, from 25 to 225. Id 27
                    // jumps to 255 and keeps the other arguments the same.
                    style = new TextPaint(25, 0, 0, 0);
                    break;
                case 19:
                    style = new TextPaint(50, 0, 0, 0);
                    break;
                case 20:
                    style = new TextPaint(75, 0, 0, 0);
                    break;
                case 21:
                    style = new TextPaint(100, 0, 0, 0);
                    break;
                case 22:
                    style = new TextPaint(125, 0, 0, 0);
                    break;
                case 23:
                    style = new TextPaint(150, 0, 0, 0);
                    break;
                case 24:
                    style = new TextPaint(175, 0, 0, 0);
                    break;
                case 25:
                    style = new TextPaint(200, 0, 0, 0);
                    break;
                case 26:
                    style = new TextPaint(225, 0, 0, 0);
                    break;
                case 27:
                    style = new TextPaint(255, 0, 0, 0);
                    break;
                case 28:
                    style = new TextPaint(255, 0, 0, 0, 90);
                    style.setTextAlign(Paint.Align.CENTER);
                    break;
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                    // The first argument falls by 30 per id: id 29 gives 255, id 30 gives 225, and
                    // id 36 gives 255 - 7 * 30 = 45.
                    style = new TextPaint(255 - (id - 29) * 30, 0, 0, 0);
                    break;
                case 37:
                    style = new TextPaint(255, 0, 0, 0, 90);
                    style.setTextAlign(Paint.Align.CENTER);
                    break;
                case 38:
                    style = new TextPaint(255, 255, 255, 255, 50);
                    style.setTextAlign(Paint.Align.LEFT);
                    break;
                // Ids 0 to 38 are covered. Any other id, negatives included, yields null and is
                // cached as null, so callers must handle a null style.
                default:
                    break;
            }
            styles.put(id, style);
        }
        return style;
    }
}
