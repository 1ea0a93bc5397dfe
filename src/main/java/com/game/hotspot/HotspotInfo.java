/*
 * Reads this device's Wi-Fi and hotspot state through GameBean's app context and the WifiManager
 * it is given. isWifiConnected caches the active network so that getExtraInfo can name it later,
 * and loadApConfig caches the hotspot configuration that getSsid reads. Each getter depends on its
 * earlier call and returns null until that call has succeeded.
 */
package com.game.hotspot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.game.core.GameBean;

/**
 * The state of this device's Wi-Fi connection and of its hotspot.
 */
public class HotspotInfo {
	private WifiManager wifiManager;
	private GameBean game;
	private NetworkInfo network;
	private WifiConfiguration apConfig;

	public HotspotInfo(WifiManager wifiManager, GameBean game) {
		this.wifiManager = wifiManager;
		this.game = game;
	}

	/**
	 * Also keeps the active network, whose name getExtraInfo gives.
	 */
	public boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) game.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is cached even when it is not Wi-Fi, so getExtraInfo may then return another
		// network's extra info.
		network = cm.getActiveNetworkInfo();
		return network != null && network.isConnected()
				&& network.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public String getExtraInfo() {
		return network == null ? null : network.getExtraInfo();
	}

	/**
	 * WifiManager's hidden isWifiApEnabled, read by reflection.
	 */
	public boolean isApEnabled() {
		try {
			// Any reflection failure, such as a method missing on this platform, reads as a
			// disabled hotspot.
			return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifiManager);
		} catch (Exception e) {
			return false;
		}
	}

	public void loadApConfig() {
		try {
			apConfig = (WifiConfiguration) WifiManager.class.getMethod("getWifiApConfiguration")
					.invoke(wifiManager);
		} catch (Exception e) {
			// A failed lookup clears any earlier configuration, so getSsid returns null rather
			// than an old name.
			apConfig = null;
		}
	}

	public String getSsid() {
		return apConfig == null ? null : apConfig.SSID;
	}
}
