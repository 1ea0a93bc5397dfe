// Stand-in for the ad service's interstitial manager (the service is not served): a request
// loads at once, and showing logs the interstitial in place of an ad.
package com.google.android.gms.internal;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.b;

public class aeo {
	private boolean loaded;

	public aeo(Context context) {
	}

	public void a(AdListener listener) {
	}

	public void a(abw listener) {
	}

	public void a(AdRequest request) {
		loaded = true;
	}

	public void a(b listener) {
	}

	public void a(String unitId) {
	}

	public void a(boolean flag) {
	}

	public boolean a() {
		return loaded;
	}

	public void b(boolean flag) {
	}

	public boolean b() {
		return false;
	}

	public void c() {
		if (loaded) {
			Log.v("TEST", "ad stand-in: interstitial shown");
			loaded = false;
		}
	}
}
