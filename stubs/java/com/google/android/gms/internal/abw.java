// Stand-in for the ad service's internal listener type (the service is not served).
package com.google.android.gms.internal;

public interface abw {
}
