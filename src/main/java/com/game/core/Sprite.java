package com.game.core;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.game.cache.AnimInfoTable;
import com.game.cache.DrawableCache;
import com.game.cache.TextStyleCache;

public class Sprite {

	public void reset() {
		
	}

	private DrawableCache atlas;
	private AnimInfoTable animInfo;
	private TextStyleCache frameInfo;

	public int frame, lastFrame, tick;
	public int posX;
	public int posY;
	public float scale = 1.0f;
	private int[] scaledDurations;

	/** hit-test box, offsets relative to the sprite position
	 * 0 = left
	 * 1 = top
	 * 2 = right
	 * 3 = bottom
	 * */
	private int[] durations = new int[0];
	public Sprite(GameBean game) {
		this.atlas = game.getFileHelper();			
		this.animInfo  = game.getStreamHelper();
		this.frameInfo = game.getNetworkHelper();
	}

	public void setScale(float scale) {
		this.scale = scale;
		scaledDurations = new int[durations.length];
		for (int index=0; index<scaledDurations.length; index++) {
			scaledDurations[index] = (int)(durations[index] * scale);
		}
	}

	public void setPosX(int x) {
		posX = x;
	}

	public void draw(Canvas g) {

	}

	public void drawScaledRegion(Canvas g, float x, float y, float width, float height, TextPaint  o) {
		DrawUtils.drawRect(g, x,y, width, height, o);
	}

	public void drawRegion(Canvas g, float x, float y, float width, TextPaint  o) {
		DrawUtils.drawCircle(g, x, y, width, o);
	}


	public void drawFrame(Canvas g, int id, int x,int y) {
		DrawUtils.drawDrawable(g, getDrawable(id), x, y);
	}


	public void drawFrameAt(Canvas g, int id, int x, int y, int alpha) {
		DrawUtils.drawDrawableAlpha(g, getDrawable(id), x, y, alpha);
	}

    public void drawFrameWith(Canvas g, int x, int y, int a2, int a3, TextPaint  o) {
        DrawUtils.drawRoundRect(g, x, y, a2, a3, o);
    }

    public void drawText(Canvas g, String o, int x, int y, TextPaint  a5) {
        DrawUtils.drawText(g, o, x, y, a5);
    }

	public void setPosition(int[] arr) {
		posX=arr[0];
		posY=arr[1];
	}

	public boolean isNotLast(int frame,int len) {
		return frame < len-1;	
	}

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

	public void drawFullScreen(Canvas g) {
		DrawUtils.clipRect(g, 0, 0, 1280, 752);
	}

	public void drawArea(Canvas g,int x, int y, int w, int h) {
		DrawUtils.clipRect(g, x, y, w ,h);
	}

	public void setBounds(int[] arr) {
		durations = new int[arr.length];
		for (int index=0; index<arr.length; index++) {
			durations[index] = arr[index];
		}
		setScale(scale);
	}

	public boolean contains(int x,int y) {
		return isInside(x, y, scaledDurations);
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

	public TextPaint   getAnimInfo(int index) {
		return  frameInfo.getTextStyle(index);
	}

}
