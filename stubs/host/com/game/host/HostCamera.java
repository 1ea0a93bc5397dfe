// Host stand-in: the device's camera as Robolectric gives it, which can also be missing; it keeps
// the camera it opened so that the host can deliver preview frames.
package com.game.host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
	public static boolean missing;
	public static Camera opened;

	@Implementation
	protected static Camera open() {
		if (missing) {
			throw new RuntimeException("Fail to connect to camera service");
		}
		opened = ShadowCamera.open();
		return opened;
	}
}
