/*
 * Drives two independent ad paths. The static showBanner builds a Google Mobile Ads banner from a
 * string resource and adds it as its own window, placed according to mPos. The public constructor
 * initializes Unity Ads, and showInterstitialDialog shows a dialog whose button tries to show an
 * interstitial. UnityAdsListener records which interstitial placement has become ready, and
 * until one does, placementId stays null. pause and destroy set a flag that stops interstitials
 * from showing, and resume clears it.
 */
package com.mojang.minecraftpe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.maxcraft.lococraft.loco.max.craft.josie.R;
import com.mojang.minecraftpe.input.JellyBeanDeviceMapper;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.log.DeviceLog;
import com.unity3d.ads.misc.Utilities;

class AdManager {

    private Context context;
    private int mPos = 2; //1=Top Left 2= Top Center 3= Top Right 4=Bottom Left 5=Bottom Center 6=Bottom right
    private WindowManager.LayoutParams layoutParams;
    /**
     * Ad unit id for the banner, read from a string resource.
     */
    private String bannerAdUnitId;
    private Activity _activity;
    private String placementId;
    /**
     * While true, displayUnityInterstitial shows nothing.
     */
    private boolean isPaused = false;

    AdManager(Activity activity) {
        _activity = activity;
        new JellyBeanDeviceMapper();
        new Handler();
        initUnityInterstitial();
    }

    /**
     * Reached only through showBanner, which discards the instance; the banner survives
     * because the window manager keeps the added view.
     */
    private AdManager(Context context) {
        this.context = context;
        mPos = 2;
        bannerAdUnitId = context.getResources().getString(R.string.sangore);
        initView();
    }

    static void showBanner(Context context) {
        new AdManager(context);
    }

    private void initView() {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // Set the layout parameters of the window
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Must run after layoutParams is created, because it writes its gravity.
        applyPosition();

        layoutParams.format = PixelFormat.TRANSLUCENT;

        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // NOT_FOCUSABLE lets key input pass to the window below; LAYOUT_NO_LIMITS lets the window
        // extend past the screen edges.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerAdUnitId);
        adView.loadAd(new AdRequest.Builder().build());

        // The banner becomes a separate window above the content; nothing in this class removes
        // it.
        windowManager.addView(adView, layoutParams);
    }

    /**
     * With the default mPos of 2 the final else applies, giving TOP | CENTER_HORIZONTAL, and any
     * value outside 1 to 6 lands there too.
     */
    private void applyPosition() {
        if (mPos == 1) {
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        } else if (mPos == 3) {
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        } else if (mPos == 4) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (mPos == 5) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (mPos == 6) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else {
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
    }

    void showInterstitialDialog() {
        final Dialog dialog = new Dialog(_activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps do not close it, so only the button dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.ttkonodisek);

        dialog.findViewById(R.id.text_dialog);
        Button dialogButton = dialog.findViewById(R.id.btn_dialog);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed in both branches; displayUnityInterstitial still applies
                // its own pause, network and placement checks.
                if (UnityAds.isReady()) {
                    displayUnityInterstitial();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void initUnityInterstitial() {
        UnityAdsListener unityAdsListener = new UnityAdsListener();
        UnityAds.setListener(unityAdsListener);
        String gameId = "YOUR_UNITY_GAME_ID";
        // The last argument turns test mode off.
        UnityAds.initialize(_activity, gameId, unityAdsListener, false);
    }

    private void showNativeUnityInterstitial() {
        UnityAds.show(_activity, placementId);
    }

    private void setUnityInterstitialInvoke() {

    }

    private void displayUnityInterstitial() {
        // An ad appears only when not paused, the device has a network, and the placement recorded
        // by the listener reports ready; otherwise the call does nothing.
        if (isPaused == false && isOnline()) {
            setUnityInterstitialInvoke();
            if (UnityAds.isReady(placementId)) {
                showNativeUnityInterstitial();
            } else {
                setUnityInterstitialInvoke();
                return;
            }
        }
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Sets the same flag as pause and releases nothing.
     */
    void destroy() {
        isPaused = true;
    }

    void pause() {
        isPaused = true;
    }

    void resume() {
        isPaused = false;
    }

    private class UnityAdsListener implements IUnityAdsListener {

        public void onUnityAdsReady(String zoneId) {
            DeviceLog.debug("onUnityAdsReady: " + zoneId);
            // Posts to the UI thread, so placementId is written on the same thread where the
            // dialog's click handler reads it.
            Utilities.runOnUiThread(new Runnable() {

                public void run() {
                    // For example, a ready "video" zone sets placementId to "video", rewarded
                    // zones leave it unchanged, and any other id matches no case.
                    switch (zoneId) {
                        case "video":
                        case "defaultZone":
                        case "defaultVideoAndPictureZone":
                            placementId = zoneId;
                            break;
                        case "rewardedVideo":
                        case "rewardedVideoZone":
                        case "incentivizedZone":
                            break;
                    }
                }
            });
        }

        public void onUnityAdsStart(String zoneId) {
            DeviceLog.debug("onUnityAdsStart: " + zoneId);
            setUnityInterstitialInvoke();
        }

        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
            DeviceLog.debug("onUnityAdsFinish: " + zoneId + " - " + result);
            setUnityInterstitialInvoke();
        }

        /**
         * Errors are only logged and leave placementId as it was.
         */
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            DeviceLog.debug("onUnityAdsError: " + error + " - " + message);
        }

    }
}
