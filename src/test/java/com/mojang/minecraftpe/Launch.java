/*
 * Runs the app once from launch to destroy and prints what each step produced instead of
 * asserting. It reuses MainActivityTest's helpers to wait for the dialog and find the banner
 * window. It then lists the files extracted under rojoo, taps the dialog button and waits for the
 * dialog to close before driving the activity through its lifecycle.
 */
package com.mojang.minecraftpe;

import android.app.Dialog;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.maxcraft.lococraft.loco.max.craft.josie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** Starts the app under Robolectric, the Android host here, and prints what it did (see README). */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws InterruptedException, IOException {
        // Sends Android log output to standard output, so logged messages interleave with the
        // prints below.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        Dialog dialog = MainActivityTest.startApp(controller);
        AdView banner = MainActivityTest.banner(controller.get());
        System.out.println("banner window: " + banner.getClass().getSimpleName() + " \"" + banner.getText()
                + "\" gravity=0x" + Integer.toHexString(((WindowManager.LayoutParams) banner.getLayoutParams()).gravity));
        // Files.walk throws if rojoo is missing, so the run fails here when extraction created
        // nothing.
        Path rojoo = Environment.getExternalStorageDirectory().toPath().resolve("rojoo");
        try (Stream<Path> files = Files.walk(rojoo)) {
            files.filter(Files::isRegularFile).forEach(file -> System.out.println("map file: " + rojoo.relativize(file)));
        }
        System.out.println("dialog: " + ((TextView) dialog.findViewById(R.id.text_dialog)).getText());
        System.out.println("tap: " + ((TextView) dialog.findViewById(R.id.btn_dialog)).getText());
        dialog.findViewById(R.id.btn_dialog).performClick();
        // The state is printed only after this wait, so what is shown reflects the tap.
        MainActivityTest.idleUntil(() -> !dialog.isShowing());
        System.out.println("dialog showing: " + dialog.isShowing());
        controller.pause().resume().pause().stop().destroy();
        System.out.println("paused, resumed and destroyed");
    }
}
