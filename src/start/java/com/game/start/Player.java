/*
 * Drives the real MainActivity under Robolectric from a script. start builds and sets up the
 * Activity, and play passes each line that is neither blank nor a # comment to act, which turns it
 * into touches, key events, shadow Wi-Fi and network changes, host camera settings, dialog clicks,
 * screenshots or file copies. After every action, run advances time tick by tick: it feeds preview
 * frames made from the chosen picture, redraws the decor view into a bitmap, and prints new
 * dialogs and newly started settings screens. The static fields of HostCamera and HostWifiManager
 * carry the host's device settings into the app.
 */
package com.game.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.game.config.ScreenScale;
import com.game.core.GameBean;
import com.game.host.HostCamera;
import com.game.host.HostWifiManager;
import com.game.wifiwebcam.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * The host's part of the start: runs the launcher Activity on a 1280 x 752 screen and plays the
 * actions file named by the system property "actions", one action a line (see README).
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class Player {
	/**
	 * Same period as the Activity's loop, so one tick here advances one loop step.
	 */
	private static final long TICK = 33;

	private ActivityController<MainActivity> controller;
	/**
	 * The image set by the camera action; while it is null, no preview frames are fed.
	 */
	private BufferedImage picture;
	/**
	 * The cached NV21 frame for the current picture; it is cleared whenever the picture changes.
	 */
	private byte[] frame;
	/**
	 * The last dialog already printed; the dialog action clicks its buttons.
	 */
	private AlertDialog dialog;
	/**
	 * Created at the decor view's size on the first tick and reused for every drawing and every
	 * shot.
	 */
	private Bitmap screen;
	/** The settings screen that the app opened last. */
	public Intent started;

	/**
	 * The host's settings start afresh: a camera there, the hotspot off.
	 */
	public Player() {
		HostCamera.missing = false;
		HostCamera.opened = null;
		HostWifiManager.hotspotSsid = null;
	}

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("actions")))) {
			if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
				System.out.println("> " + line.trim());
				act(line);
			}
		}
		System.out.println(controller.get().isFinishing() ? "app ended" : "actions done");
	}

	/**
	 * Plays one action, then lets the app run 0.1 s.
	 */
	public void act(String line) throws Exception {
		// The first word names the action and the rest are its arguments, so "tap 640 376" taps
		// the centre of the base screen.
		String[] a = line.trim().split("\\s+");
		MainActivity activity = controller.get();
		switch (a[0]) {
			case "tap":
				touch(MotionEvent.ACTION_DOWN, a[1], a[2]);
				// The short run between down and up lets the scene see the press on a tick of its
				// own before the release.
				run(2);
				touch(MotionEvent.ACTION_UP, a[1], a[2]);
				run(20);
				break;
			case "drag":
				touch(MotionEvent.ACTION_DOWN, a[1], a[2]);
				run(2);
				touch(MotionEvent.ACTION_MOVE, a[3], a[4]);
				run(2);
				touch(MotionEvent.ACTION_UP, a[3], a[4]);
				run(5);
				break;
			case "back":
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				run(20);
				break;
			case "wait":
				// Milliseconds become ticks, rounding down: wait 100 runs 3 ticks.
				run((int) (Long.parseLong(a[1]) / TICK));
				break;
			case "pick":
				((GameBean) activity.getApplication()).getResolutionSpinner().setSelection(Integer.parseInt(a[1]));
				break;
			case "dialog":
				// Any word other than ok clicks the negative button; a dialog must have been
				// printed by an earlier run.
				dialog.getButton("ok".equals(a[1]) ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE)
						.performClick();
				run(5);
				break;
			case "shot":
				// Writes the bitmap drawn on the last tick rather than making a new drawing.
				try (OutputStream out = new FileOutputStream(a[1])) {
					screen.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				break;
			case "restart":
				// Destroying the Activity stops its hotspot controller and TCP server; the new
				// Activity keeps the host settings set so far.
				end();
				start();
				break;
			case "ip":
				WifiInfo info = ShadowWifiInfo.newInstance();
				// HotspotController reads this address from the WifiManager's connection info on
				// its next update.
				shadowOf(info).setInetAddress(InetAddress.getByName(a[1]));
				shadowOf((WifiManager) activity.getApplication().getSystemService(Context.WIFI_SERVICE))
						.setConnectionInfo(info);
				break;
			case "wifi":
				NetworkInfo network = null;
				if (!"off".equals(a[1])) {
					network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
							ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
					// The extra info holds the network name in quotes.
					shadowOf(network).setExtraInfo("\"" + a[1] + "\"");
				}
				shadowOf((ConnectivityManager) activity.getApplication()
						.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
				break;
			case "hotspot":
				HostWifiManager.hotspotSsid = "off".equals(a[1]) ? null : a[1];
				break;
			case "camera":
				// The word none takes the camera away; any other word is the path of a picture
				// file.
				HostCamera.missing = "none".equals(a[1]);
				picture = HostCamera.missing ? null : ImageIO.read(new File(a[1]));
				// Dropping the cached frame makes nv21 rebuild it from the new picture.
				frame = null;
				break;
			case "files":
				// Copies what the app saved in the WifiWebcam folder on external storage into the
				// given directory, replacing files of the same name; if the folder does not exist,
				// nothing is copied.
				File dir = new File(Environment.getExternalStorageDirectory(), "WifiWebcam");
				File[] files = dir.listFiles();
				for (int i = 0; files != null && i < files.length; i++) {
					Files.copy(files[i].toPath(), Paths.get(a[1], files[i].getName()),
							StandardCopyOption.REPLACE_EXISTING);
					System.out.println("copied " + files[i].getName());
				}
				break;
			default:
				System.out.println("unknown action " + a[0]);
		}
		// Every action ends with these ticks, even an unknown one.
		run(3);
	}

	public MainActivity activity() {
		return controller.get();
	}

	public void end() {
		controller.pause().stop().destroy();
	}

	public void start() {
		// setup takes the Activity through create, start and resume and makes it visible; the
		// following ticks let its first scene build.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		run(3);
	}

	private void touch(int action, String x, String y) {
		long now = SystemClock.uptimeMillis();
		// The touch goes to GameView, the first child of the content FrameLayout; base-unit
		// coordinates are scaled to pixels here, and GameView divides them back.
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now,
				action, Float.parseFloat(x) * ScreenScale.scaleX, Float.parseFloat(y) * ScreenScale.scaleY, 0));
	}

	/**
	 * Lets the app run for ticks of 33 ms: real time for its threads, the main looper's time for
	 * its loop, a preview frame when the camera previews, a drawing of the screen as the device's
	 * would, and prints what the app shows the user outside its view.
	 */
	public void run(int ticks) {
		// Stops early once the app is finishing, for example after a scene sets mode -2.
		for (int i = 0; i < ticks && !controller.get().isFinishing(); i++) {
			try {
				// Sleeping in real time lets the app's socket threads make progress between loop
				// steps.
				Thread.sleep(TICK);
			} catch (InterruptedException e) {
				return;
			}
			Camera camera = HostCamera.opened;
			// Frames flow only when there is a picture, an opened camera and a running preview, as
			// code 3 starts it.
			if (picture != null && camera != null && shadowOf(camera).isPreviewing()) {
				shadowOf(camera).invokePreviewCallback(nv21(camera.getParameters().getPreviewSize()));
			}
			// Advancing the main looper by one tick runs the loop's delayed post and any handler
			// messages due by then.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK));
			View view = controller.get().getWindow().getDecorView();
			if (screen == null) {
				screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			}
			view.draw(new Canvas(screen));
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// Only a newly shown dialog is printed, and it becomes the target of later dialog
			// actions.
			if (latest != null && latest != dialog) {
				dialog = latest;
				System.out.println("dialog: " + shadowOf(latest).getTitle() + " " + shadowOf(latest).getMessage());
			}
			// Each settings screen the app opens is printed once and kept in started.
			Intent next = shadowOf(controller.get()).getNextStartedActivity();
			if (next != null) {
				started = next;
				System.out.println("started " + next.getAction());
			}
		}
	}

	/**
	 * The picture scaled to the preview size, in the camera's NV21 layout, made again only when
	 * the picture or the size changes.
	 */
	private byte[] nv21(Camera.Size size) {
		// NV21 is a full-size luma plane followed by one interleaved V, U pair for each 2 x 2
		// block, so 640 x 480 needs 307200 + 153600 = 460800 bytes.
		int w = size.width;
		int h = size.height;
		// The cached frame is reused whenever its length matches w * h * 3 / 2.
		if (frame != null && frame.length == w * h * 3 / 2) {
			return frame;
		}
		byte[] data = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Nearest-neighbour sampling: column 320 of a 640-wide preview reads picture
				// column 320 * width / 640.
				int rgb = picture.getRGB(x * picture.getWidth() / w, y * picture.getHeight() / h);
				int r = (rgb >> 16) & 255;
				int g = (rgb >> 8) & 255;
				int b = rgb & 255;
				// Luma uses the BT.601 weights; the chroma lines below use the matching V and U
				// weights around 128.
				data[y * w + x] = (byte) (0.299 * r + 0.587 * g + 0.114 * b);
				if (y % 2 == 0 && x % 2 == 0) {
					// The top-left pixel of each 2 x 2 block writes its pair: for y 2 and x 4 at
					// width 640, V goes to w * h + 644 and U right after it.
					int vu = w * h + (y / 2) * w + x;
					data[vu] = (byte) (128 + 0.5 * r - 0.419 * g - 0.081 * b);
					data[vu + 1] = (byte) (128 - 0.169 * r - 0.331 * g + 0.5 * b);
				}
			}
		}
		frame = data;
		return data;
	}
}
