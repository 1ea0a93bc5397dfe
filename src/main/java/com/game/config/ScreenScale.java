package com.game.config;

/**
 * The screen's pixel size and its scale from the 1280 x 752 base units; the start sets it from
 * the view's size.
 */
public class ScreenScale {
	public static float scaleX = 1f;
	public static float scaleY = 1f;
	public static float minScale = 1f;
	public static int width = 1280;
	public static int height = 752;

	public static void setSize(int w, int h) {
		width = w;
		height = h;
		scaleX = w / 1280f;
		scaleY = h / 752f;
		minScale = Math.min(scaleX, scaleY);
	}
}
