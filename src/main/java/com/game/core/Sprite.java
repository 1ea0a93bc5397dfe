/*
 * Keeps a sprite's position, scale, animation counters and a rectangular hit box, and forwards
 * drawing calls to DrawUtils using drawables and text styles taken from caches supplied by
 * GameBean. setBounds stores the raw hit box and setScale derives a scaled copy, which contains
 * tests against the current position. A hit box of four values must therefore be set with
 * setBounds before contains is called. Callers drive the animation: setFrame switches frame and
 * restarts the tick counter, and advanceTick reports when a frame's ticks have run out.
 */
package com.game.core;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.game.cache.AnimInfoTable;
import com.game.cache.DrawableCache;
import com.game.cache.TextStyleCache;

public class Sprite {

	public void update() {
		
	}

	private DrawableCache atlas;
	private AnimInfoTable animInfo;
	private TextStyleCache textStyles;

	public int frame, lastFrame, tick;
	public int posX;
	public int posY;
	public float scale = 1.0f;
	/**
	 * Copy of hitBox multiplied by scale; it stays null until setScale or setBounds runs.
	 */
	private int[] scaledHitBox;

	/** hit-test box, offsets relative to the sprite position
	 * 0 = left
	 * 1 = top
	 * 2 = right
	 * 3 = bottom
	 * */
	private int[] hitBox = new int[0];
	public Sprite(GameBean game) {
		this.atlas = game.getDrawableCache();			
		this.animInfo  = game.getAnimInfoTable();
		this.textStyles = game.getTextStyleCache();
	}

	/**
	 * Rebuilds scaledHitBox from hitBox and truncates each product toward zero, so box {10, 20,
	 * 50, 60} at scale 1.5 becomes {15, 30, 75, 90}.
	 */
	public void setScale(float scale) {
		this.scale = scale;
		scaledHitBox = new int[hitBox.length];
		for (int index=0; index<scaledHitBox.length; index++) {
			scaledHitBox[index] = (int)(hitBox[index] * scale);
		}
	}

	public void setPosX(int x) {
		posX = x;
	}

	public void draw(Canvas g) {

	}

	public void drawRect(Canvas g, float x, float y, float width, float height, TextPaint paint) {
		DrawUtils.drawRect(g, x,y, width, height, paint);
	}

	public void drawCircle(Canvas g, float x, float y, float radius, TextPaint paint) {
		DrawUtils.drawCircle(g, x, y, radius, paint);
	}


	public void drawFrame(Canvas g, int id, int x,int y) {
		DrawUtils.drawDrawable(g, getDrawable(id), x, y);
	}


	public void drawFrameAlpha(Canvas g, int id, int x, int y, int alpha) {
		DrawUtils.drawDrawableAlpha(g, getDrawable(id), x, y, alpha);
	}

    public void drawRoundRect(Canvas g, int x, int y, int width, int height, TextPaint paint) {
        DrawUtils.drawRoundRect(g, x, y, width, height, paint);
    }

    public void drawText(Canvas g, String text, int x, int y, TextPaint paint) {
        DrawUtils.drawText(g, text, x, y, paint);
    }

	public void setPosition(int[] arr) {
		posX=arr[0];
		posY=arr[1];
	}

	public boolean isNotLast(int frame,int len) {
		return frame < len-1;	
	}

	/**
	 * Edges are excluded: with position (100, 100) and box {0, 0, 50, 50}, x = 100 is outside and
	 * x = 101 is inside.
	 */
	public boolean isInside(int x,int y,int[] arr) {
		int x1 = arr[0]+getPosX();
		int y1 = arr[1]+getPosY();
		int x2 = arr[2]+getPosX();
		int y2 = arr[3]+getPosY();
		return x > x1 && x < x2 && y > y1 && y < y2;			
	}

	public int getPosX() {
		return posX;
	}

	public void setPosY(int y) {
		posY = y;
	}

	public void clipFullScreen(Canvas g) {
		DrawUtils.clipRect(g, 0, 0, 1280, 752);
	}

	public void clipArea(Canvas g,int x, int y, int w, int h) {
		DrawUtils.clipRect(g, x, y, w ,h);
	}

	/**
	 * Copies the values, so later changes to arr don't move the box, then reapplies the current
	 * scale to refresh scaledHitBox.
	 */
	public void setBounds(int[] arr) {
		hitBox = new int[arr.length];
		for (int index=0; index<arr.length; index++) {
			hitBox[index] = arr[index];
		}
		setScale(scale);
	}

	public boolean contains(int x,int y) {
		return isInside(x, y, scaledHitBox);
	}

	public int getPosY() {
		return posY;
	}

	public void setFrame(int frame) {
		lastFrame = this.frame;
		tick = 0;
		this.frame = frame;
	}

	public void setState(int frame) {
		setFrame(frame);
	}

	public int getState() {
		return frame;
	}

	/**
	 * Returns true when the tick wraps. With len 3 the tick goes 0 to 1, then 1 to 2, then back to
	 * 0 returning true, so this happens once every len calls; a len of 1 or less returns true on
	 * every call.
	 */
	public boolean advanceTick(int len) {
		boolean flag = false;
		if (tick < len - 1) {
			tick++;
		} else {
			tick = 0;
			flag = true;
		}
		return flag;
	}

	public Drawable getDrawable(int id) {
		return  atlas.getDrawable(id);
	}

	public TextPaint getTextStyle(int index) {
		return  textStyles.getTextStyle(index);
	}

}
