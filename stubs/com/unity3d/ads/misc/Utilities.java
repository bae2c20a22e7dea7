/*
 * Stand-in for Unity Ads' utilities (no registry serves the ad SDK): posts work to the main thread.
 */
package com.unity3d.ads.misc;

import android.os.Handler;
import android.os.Looper;

public final class Utilities {
    private Utilities() {
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
