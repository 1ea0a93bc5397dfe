// Host stand-in: the device's hotspot state, which Robolectric's WifiManager does not keep. A
// hotspot SSID turns the hotspot on; null turns it off.
package com.game.host;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class HostWifiManager extends ShadowWifiManager {
	public static String hotspotSsid;

	@Implementation
	protected int getWifiApState() {
		return hotspotSsid != null ? 13 : 11;
	}

	@Implementation
	protected WifiConfiguration getWifiApConfiguration() {
		if (hotspotSsid == null) {
			return null;
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = hotspotSsid;
		return config;
	}
}
