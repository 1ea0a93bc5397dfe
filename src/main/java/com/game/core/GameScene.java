/*
 * Abstract base for a scene: subclasses supply init, per-frame update with elapsed time, drawing
 * and release, while touch, key, resize and lifecycle hooks do nothing by default. It keeps the
 * shared GameBean and the context read from it at construction.
 */
package com.game.core;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class GameScene {
	public GameBean game;
	public Context context;
	public int mode;

	public GameScene(GameBean game) {
		context = game.getAppContext();
		this.game = game;
	}

	public abstract void onInit();

	public void onTouch(float nx, float ny, MotionEvent e, int index) {

	}

	public void onKey(int event) {

	}

	public abstract void onUpdate(long dtime);

	public abstract void onDraw(Canvas canvas);

	public abstract void onRelease();

	public void onSizeChanged(int k) {

	}

	public void onReset() {
	}

	public void onStart() {

	}

	public void setGameMode(int x) {
		game.setMode(x);

	}

	public void onKeyUp(int e) {

	}

	public void onStop() {

	}

	public void onDestroy() {

	}
}
