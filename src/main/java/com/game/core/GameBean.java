/*
 * Application-wide state shared by scenes: screen size, current scene id and mode, the resolution
 * list and spinner choice, and the caches, Wi-Fi manager, hotspot and TCP server objects created
 * in init. Callers must set the app context before init, since init and the settings methods use
 * it. loadSettings and saveSettings keep the resolution list and selected spinner position in one
 * private file with the same int layout, and createResolutionAdapter turns the list into spinner
 * labels.
 */
package com.game.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.game.cache.AnimInfoTable;
import com.game.cache.DrawableCache;
import com.game.cache.SceneCache;
import com.game.cache.TextStyleCache;
import com.game.config.UiConfig;
import com.game.hotspot.HotspotController;
import com.game.hotspot.HotspotInfo;
import com.game.hotspot.TcpServer;
import com.game.wifiwebcam.R;
import com.game.wifiwebcam.Size;
import com.game.wifiwebcam.TextAdapter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GameBean extends Application {
	private boolean active;
	/**
	 * Supported sizes keyed by an int; null until set or loaded, in which case the spinner shows a
	 * single placeholder entry.
	 */
	private SparseArray<Size> resolutions;
	/**
	 * Spinner position read from the settings file, or 0 when that file does not exist.
	 */
	private int savedIndex;
	private Spinner resolutionSpinner;
	private HotspotInfo hotspotInfo;
	private TextStyleCache textStyleCache;
	private TcpServer tcpServer;
	private DrawableCache drawableCache;
	private HotspotController hotspotController;
	private WifiManager wifiManager;
	private int sceneId = -1;
	private int mode;
	private Handler handler;
	private UiConfig uiConfig;
	private AnimInfoTable animInfoTable;
	private boolean ready;
	private int screenWidth;
	private int screenHeight;
	private Context appContext;
	private SceneCache sceneCache;

	public ArrayAdapter<String> createResolutionAdapter(Context ctx, int id) {

		String[] entries;

		if (resolutions == null)
			entries = new String[] { "--- x ---" };
		else {
			entries = new String[resolutions.size()];

			// valueAt walks the SparseArray in ascending key order, so labels such as 640x480
			// appear in that order, one per key.
			for (int i = 0; i < entries.length; i++) {
				Size s = resolutions.valueAt(i);
				entries[i] = s.getWidth() + "x" + s.getHeight();
			}
		}

		return new TextAdapter(ctx, R.layout.spinner, entries, id);
	}

	/**
	 * Needs setAppContext first: the Wi-Fi manager, caches, network parts and UI texts are built from
	 * appContext.
	 */
	public void init() {
		sceneCache = new SceneCache(this);
		drawableCache = new DrawableCache(appContext);
		animInfoTable = new AnimInfoTable(appContext, this);
		textStyleCache = new TextStyleCache(this);
		wifiManager = (WifiManager) appContext
				.getSystemService(Context.WIFI_SERVICE);
		hotspotInfo = new HotspotInfo(wifiManager, this);
		hotspotController = new HotspotController(wifiManager);
		tcpServer = new TcpServer();
		uiConfig = new UiConfig(appContext.getResources());
		// -1 means no scene is selected; getCurrentScene passes it straight to the scene cache.
		sceneId = -1;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public void setAppContext(Context appContext) {
		this.appContext = appContext;

	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setResolutions(SparseArray<Size> resolutions) {
		this.resolutions = resolutions;
	}

	public void setResolutionSpinner(Spinner spinner) {
		this.resolutionSpinner = spinner;
	}

	public void setActive(boolean value) {
		this.active = value;
	}

	/**
	 * Reads the layout saveSettings writes: selected index, entry count, then key, width and
	 * height per entry, all big-endian ints. A count of 0 leaves resolutions unchanged, and an
	 * IOException partway through keeps whatever was already read.
	 */
	public void loadSettings() {
		// Настройки
		FileInputStream fin = null;

		try {
			fin = appContext.openFileInput("WIFI_WEBCAM");
			DataInputStream fin_s = new DataInputStream(fin);

			savedIndex = fin_s.readInt();

			int size = fin_s.readInt();

			if (size != 0) {
				resolutions = new SparseArray<Size>();
				for (int i = 0; i < size; i++) {
					int key = fin_s.readInt();
					Size value = new Size(fin_s.readInt(), fin_s.readInt());
					resolutions.put(key, value);
				}
			}

		} catch (FileNotFoundException e) {
			Log.v("TEST", "FileNotFoundException:" + e);
			// A missing file only resets the index; resolutions keep their current value.
			savedIndex = 0;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setReady(boolean val) {
		this.ready = val;
	}

	public void saveSettings() {
		FileOutputStream fout = null;

		try {
			// Mode 0 is private and truncates, so each save replaces the whole file.
			fout = appContext.openFileOutput("WIFI_WEBCAM", 0);
			DataOutputStream fout_s = new DataOutputStream(fout);

			// Requires setResolutionSpinner beforehand; the stored index is the spinner's current
			// position, not savedIndex.
			fout_s.writeInt(resolutionSpinner.getSelectedItemPosition());

			// Writing a count of 0 for a null list keeps the file readable by loadSettings, which
			// then reads no entries.
			int size = (resolutions != null) ? resolutions.size() : 0;

			fout_s.writeInt(size);

			for (int i = 0; i < size; i++) {
				Size s = resolutions.valueAt(i);
				fout_s.writeInt(resolutions.keyAt(i));
				fout_s.writeInt(s.getWidth());
				fout_s.writeInt(s.getHeight());
			}

		} catch (FileNotFoundException e) {
			Log.v("TEST", "FileNotFoundException:" + e);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			try {
				if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public void setSavedIndex(int savedIndex) {
		this.savedIndex = savedIndex;
	}

	public Context getAppContext() {
		return appContext;
	}

	public void setScreenWidth(int width) {
		this.screenWidth = width;
	}

	public SceneCache getSceneCache() {
		return sceneCache;
	}

	public void setScreenHeight(int height) {
		this.screenHeight = height;
	}

	public DrawableCache getDrawableCache() {
		return drawableCache;
	}

	public AnimInfoTable getAnimInfoTable() {
		return animInfoTable;
	}

	public int getSceneId() {
		return sceneId;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Works only when the context given to setAppContext is an Activity; otherwise the cast
	 * throws.
	 */
	public void finishActivity() {
		((Activity) appContext).finish();

	}

	public Handler getHandler() {
		return handler;
	}

	public TextStyleCache getTextStyleCache() {
		return textStyleCache;
	}

	/**
	 * Passes the id, including the initial -1, to the SceneCache, which exists only after init.
	 */
	public GameScene getCurrentScene() {
		return sceneCache.getScene(sceneId);

	}

	public HotspotInfo getHotspotInfo() {

		return hotspotInfo;
	}

	public SparseArray<Size> getResolutions() {
		return resolutions;
	}

	public Spinner getResolutionSpinner() {
		return resolutionSpinner;
	}

	public boolean isActive() {
		return active;
	}

	public int getSavedIndex() {
		return savedIndex;
	}

	public String getVersionName() {
		PackageInfo packageInfo;
		// Returns the text null, not a null reference, when the package lookup fails.
		String versionName = "null";

		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
			versionName = packageInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	public boolean isReady() {
		return ready;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public HotspotController getHotspotController() {
		return hotspotController;
	}

	public TcpServer getTcpServer() {
		return tcpServer;
	}

}
