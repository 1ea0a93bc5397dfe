/*
 * Hosts the game on Android. onCreate wires GameBean to this Activity and to a main-looper
 * Handler, lays a custom GameView and a hidden resolution Spinner into a frame, and asks for the
 * camera and storage permissions. GameView's first size change sets ScreenScale and starts a 33 ms
 * loop that switches, updates and redraws GameBean's current scene. Scenes steer the Activity by
 * sending codes to the handler, which opens, previews and closes the camera, shows dialogs and the
 * spinner, and opens system settings. Each preview frame is compressed to JPEG and goes to the
 * TcpServer and to the hotspot viewers.
 */
package com.game.wifiwebcam;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.game.config.ScreenScale;
import com.game.config.UiConfig;
import com.game.core.GameBean;
import com.game.hotspot.ConnectionState;
import com.game.hotspot.SocketSender;
import com.game.hotspot.TcpServer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.h;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * The launcher: gives GameBean its parts, runs the selected scene on the main looper, draws it,
 * hands it the touches and the back key, and does what the scenes ask of the handler.
 */
public class MainActivity extends Activity implements Handler.Callback, Camera.PreviewCallback {
	/**
	 * Loop period in milliseconds, also passed to each scene's onUpdate as the elapsed time.
	 */
	private static final long TICK = 33;

	private GameBean game;
	private Handler handler;
	private Spinner spinner;
	private View view;
	private Camera camera;
	private h ad;
	/**
	 * Set when the loop is first posted and cleared on exit or destroy; it keeps the loop from
	 * being posted twice and stops it from reposting.
	 */
	private boolean running;

	private final Runnable loop = new Runnable() {
		@Override
		public void run() {
			tick();
			// Checked after the tick, so a tick that ends the app with mode -2 schedules no
			// further tick.
			if (running) {
				handler.postDelayed(this, TICK);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game = (GameBean) getApplication();
		// Bound to the main looper with this Activity as its callback, so every code sent to it
		// runs in handleMessage on the UI thread.
		handler = new Handler(Looper.getMainLooper(), this);
		game.setAppContext(this);
		game.setHandler(handler);
		game.init();
		game.loadSettings();
		game.setMode(2);
		spinner = new Spinner(this);
		// Stays hidden until code 11 fills and shows it; code 1 hides it again and saves the
		// choice.
		spinner.setVisibility(View.GONE);
		game.setResolutionSpinner(spinner);
		FrameLayout layout = new FrameLayout(this);
		view = new GameView();
		layout.addView(view);
		layout.addView(spinner);
		setContentView(layout);
		ad = new h(this);
		ad.a(new AdRequest());
		if (Build.VERSION.SDK_INT >= 23) {
			requestPermissions(new String[] { Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
		}
	}

	@Override
	protected void onDestroy() {
		running = false;
		// Removing the pending post as well as clearing the flag keeps the loop from running on a
		// destroyed Activity.
		handler.removeCallbacks(loop);
		closeCamera();
		game.getHotspotController().stop();
		game.getTcpServer().stopServer();
		super.onDestroy();
	}

	/**
	 * A changed game mode switches the scene, built afresh; -2 ends the app.
	 */
	private void tick() {
		int mode = game.getMode();
		if (mode != game.getSceneId()) {
			if (mode == -2) {
				running = false;
				finish();
				return;
			}
			Log.v("TEST", "scene " + mode);
			// onInit runs only on the tick that switches scenes; later ticks only update and
			// release.
			game.getSceneCache().clearScenes();
			game.setSceneId(mode);
			game.getCurrentScene().onInit();
		}
		// Each tick runs onUpdate and then onRelease, then asks for a redraw, which
		// GameView.onDraw serves afterwards on the main thread.
		game.getCurrentScene().onUpdate(TICK);
		game.getCurrentScene().onRelease();
		view.invalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When a scene is selected, back goes to that scene's onStart and is consumed; with scene
		// id -1 the system handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && game.getSceneId() != -1) {
			game.getCurrentScene().onStart();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				spinner.setVisibility(View.GONE);
				// Code 1 stores the spinner's position as the resolution index that openCamera
				// uses the next time it opens.
				game.setSavedIndex(spinner.getSelectedItemPosition());
				game.saveSettings();
				break;
			case 2:
				openCamera();
				break;
			case 3:
				// Code 3 needs a camera opened by code 2; from then on each preview frame reaches
				// onPreviewFrame.
				camera.setPreviewCallback(this);
				camera.startPreview();
				break;
			case 4:
				closeCamera();
				break;
			case 6:
				new AlertDialog.Builder(this).setMessage(UiConfig.quitText)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming the quit dialog hands code 6 back to the scene;
								// cancelling does nothing.
								game.getCurrentScene().onKeyUp(6);
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
				break;
			case 8:
				if (ad.a()) {
					ad.c();
				}
				ad.a(new AdRequest());
				break;
			case 11:
				// Spinner items get a size of 40 base units scaled to the screen height, for
				// example 40 * (376 / 752) = 20 px on a 640 x 376 view.
				spinner.setAdapter(game.createResolutionAdapter(this, (int) (40 * ScreenScale.scaleY)));
				spinner.setSelection(game.getSavedIndex());
				spinner.setVisibility(View.VISIBLE);
				break;
			case 12:
				new AlertDialog.Builder(this).setTitle(UiConfig.errorText)
						.setMessage(UiConfig.socketDialogText)
						.setPositiveButton(android.R.string.ok, null).show();
				break;
			case 13:
				game.getCurrentScene().onKeyUp(13);
				break;
			case 15:
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				break;
			case 16:
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				break;
		}
		return true;
	}

	/**
	 * Opens the camera at the chosen size and keeps its preview sizes; screen width 1 tells the
	 * camera scene that it opened, 2 that it failed.
	 */
	private void openCamera() {
		try {
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
			SparseArray<Size> resolutions = new SparseArray<Size>();
			for (int i = 0; i < sizes.size(); i++) {
				resolutions.put(i, new Size(sizes.get(i).width, sizes.get(i).height));
			}
			game.setResolutions(resolutions);
			game.saveSettings();
			// The saved index is clamped to the last size, so an index saved while more sizes were
			// available still picks one: saved 5 with 3 sizes picks index 2.
			Size size = resolutions.get(Math.min(game.getSavedIndex(), resolutions.size() - 1));
			parameters.setPreviewSize(size.getWidth(), size.getHeight());
			camera.setParameters(parameters);
			game.setActive(true);
			game.setScreenWidth(1);
		} catch (RuntimeException e) {
			Log.v("TEST", "camera:" + e);
			// A null camera makes closeCamera skip stopping and releasing it.
			camera = null;
			game.setScreenWidth(2);
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before the preview stops, so no frame is delivered for a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// The game is marked inactive even when no camera was open.
		game.setActive(false);
	}

	/**
	 * Sends each preview frame as JPEG to every viewer that is not still sending the last one.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera c) {
		Camera.Size size = c.getParameters().getPreviewSize();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// NV21 is the camera's default preview format; the whole frame is compressed at quality
		// 80.
		new YuvImage(data, ImageFormat.NV21, size.width, size.height, null)
				.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, jpeg);
		TcpServer server = game.getTcpServer();
		server.sendPacket(size.width, size.height, jpeg.toByteArray());
		SparseArray<ConnectionState> viewers = game.getHotspotController().getViewers();
		for (int i = 0; i < viewers.size(); i++) {
			ConnectionState viewer = viewers.valueAt(i);
			// The flag is set before the sender thread starts, so later frames skip this viewer
			// until the flag is cleared and a slow viewer drops frames instead of queueing them.
			if (!viewer.isConnected()) {
				viewer.setData(server.getPayload());
				viewer.setConnected(true);
				new SocketSender(viewer).start();
			}
		}
	}

	/**
	 * Draws the selected scene and passes touches on in base units. Its size sets the screen
	 * scale, and the loop starts once it is known.
	 */
	private class GameView extends View {

		GameView() {
			super(MainActivity.this);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Runs on every size change; the scales come from the 1280 x 752 base, so a 1920 x
			// 1128 view gives 1.5 both ways.
			ScreenScale.setSize(w, h);
			game.setScreenWidth(w);
			game.setScreenHeight(h);
			// The spinner box is 300 x 100 base units placed at (700, 280), so it scales with the
			// screen the same way the scene's drawing does.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (300 * ScreenScale.scaleX),
					(int) (100 * ScreenScale.scaleY));
			params.leftMargin = (int) (700 * ScreenScale.scaleX);
			params.topMargin = (int) (280 * ScreenScale.scaleY);
			spinner.setLayoutParams(params);
			// Only the first size change starts the loop, so no scene ticks before ScreenScale is
			// set.
			if (!running) {
				running = true;
				handler.post(loop);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (game.getSceneId() != -1) {
				game.getCurrentScene().onDraw(canvas);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (game.getSceneId() != -1) {
				// Touch positions are divided back into base units: x 960 px on a 1920-wide view
				// becomes 640.
				game.getCurrentScene().onTouch(event.getX() / ScreenScale.scaleX,
						event.getY() / ScreenScale.scaleY, event, event.getActionIndex());
			}
			return true;
		}
	}
}
