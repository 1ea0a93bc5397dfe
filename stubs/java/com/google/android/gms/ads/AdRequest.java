// Stand-in for the ad service's request (the service is not served): a() gives what the
// interstitial manager loads.
package com.google.android.gms.ads;

public class AdRequest {

	public AdRequest a() {
		return this;
	}
}
