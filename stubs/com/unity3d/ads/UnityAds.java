/*
 * Stand-in for the Unity Ads service (no registry serves the ad SDK; no ad network is reached).
 * initialize reports, on the main thread, an interstitial placement "video" and then a rewarded
 * "rewardedVideo" as ready; isReady answers from what was reported; show plays a placement at once,
 * calling the listener's start and then finish with COMPLETED.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { }

    private static final Set<String> ready = new LinkedHashSet<>();
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        Handler main = new Handler(Looper.getMainLooper());
        for (String placement : new String[] {"video", "rewardedVideo"}) {
            main.post(() -> {
                ready.add(placement);
                listener.onUnityAdsReady(placement);
            });
        }
    }

    public static boolean isReady() {
        return !ready.isEmpty();
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
