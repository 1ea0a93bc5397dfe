// Stand-in for the ad service's argument check (the service is not served).
package com.google.android.gms.common.internal;

public final class aa {

	public static <T> T a(T value, String message) {
		if (value == null) {
			throw new NullPointerException(message);
		}
		return value;
	}
}
