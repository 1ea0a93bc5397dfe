// Stand-in for the ad service's reward listener type (the service is not served).
package com.google.android.gms.ads.reward;

public interface b {
}
