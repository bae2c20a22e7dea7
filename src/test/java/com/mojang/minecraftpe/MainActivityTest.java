/*
 * Checks, under Robolectric, the launcher activity's banner window, the dialog shown after the map
 * install and whether tapping its button plays an interstitial. Ad plays are counted from UnityAds
 * log entries, so results come from the shared log rather than from the activity. idleUntil,
 * startApp and banner are package-visible because Launch and MapOfExploTest reuse them.
 */
package com.mojang.minecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.maxcraft.lococraft.loco.max.craft.josie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Runs the main looper until the condition holds, giving background threads time to work. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each sleep, so one that is already true costs no wait;
        // 500 rounds of at least 10 ms give up after five seconds or more.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout fails here rather than letting the caller go on without its dialog or finished
        // task.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the app as the launcher does and waits for the dialog that follows the map install. */
    static Dialog startApp(ActivityController<MainActivity> controller) throws InterruptedException {
        controller.setup();
        // getLatestDialog stays null until a dialog is shown, and the activity shows one only
        // after the background map extraction reports finished.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static int adsShown() {
        shadowOf(Looper.getMainLooper()).idle();
        return (int) ShadowLog.getLogsForTag("UnityAds").stream()
                .filter(log -> log.msg.equals("onUnityAdsFinish: video - COMPLETED")).count();
    }

    private static int tap(Dialog dialog) {
        // The log count only grows, so the difference is the plays caused by this tap: 1 before
        // and 2 after gives 1.
        int before = adsShown();
        dialog.findViewById(R.id.btn_dialog).performClick();
        // Every tap must close the dialog, whether or not an ad played.
        assertFalse(dialog.isShowing());
        return adsShown() - before;
    }

    /** The banner among the activity's windows, or null. */
    static AdView banner(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Looks only among windows the window manager added, so a banner placed in the activity's
        // own layout would not be found.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof AdView) {
                return (AdView) view;
            }
        }
        return null;
    }

    @Test
    public void bannerIsOwnWindowAtTopCentreWithAdUnit() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AdView banner = banner(activity);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(activity.getString(R.string.sangore), banner.getText().toString());
    }

    @Test
    public void dialogAfterMapInstallShowsVideoInterstitialOnTap() throws InterruptedException {
        Dialog dialog = startApp(Robolectric.buildActivity(MainActivity.class));
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(1, tap(dialog));
        // Only the interstitial placement may play; no rewarded placement may start.
        assertTrue(ShadowLog.getLogsForTag("UnityAds").stream()
                .noneMatch(log -> log.msg.startsWith("onUnityAdsStart: rewarded")));
    }

    @Test
    public void offlineOrPausedTapShowsNoAdButClosesDialog() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        Dialog dialog = startApp(controller);
        ConnectivityManager connectivity = (ConnectivityManager)
                controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored before the paused case, testing each cause alone.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, tap(dialog));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        controller.pause();
        assertEquals(0, tap(dialog));
        controller.resume();
        // Resuming restores ads, showing that the zeros above came from having no active network
        // and from being paused.
        assertEquals(1, tap(dialog));
    }

    @Test
    public void destroyStopsInterstitials() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        Dialog dialog = startApp(controller);
        // After destroy the tap still closes the dialog but plays no ad.
        controller.destroy();
        assertEquals(0, tap(dialog));
    }
}
