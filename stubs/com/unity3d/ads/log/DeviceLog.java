/*
 * Stand-in for Unity Ads' logger (no registry serves the ad SDK): writes to the Android log.
 */
package com.unity3d.ads.log;

import android.util.Log;

public final class DeviceLog {
    private DeviceLog() {
    }

    public static void debug(String message) {
        Log.d("UnityAds", message);
    }
}
