/*
 * The launcher activity: shows the banner, sets up Unity Ads, installs the bundled map.zip and,
 * once the map is installed, shows the dialog whose button offers the interstitial.
 */
package com.mojang.minecraftpe;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

public class MainActivity extends Activity {

    AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.showBanner(this);
        adManager = new AdManager(this);
        try {
            MapOfExplo map = new MapOfExplo(getAssets().open("map.zip"));
            map.setListener(new MapOfExplo.UnzipListener() {
                @Override
                public void onUnzipStarted() {
                }

                @Override
                public void onUnzipFinished() {
                    adManager.showInterstitialDialog();
                }
            });
            map.execute();
        } catch (IOException e) {
            Log.e("Decompress", "map.zip", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resume();
    }

    @Override
    protected void onDestroy() {
        adManager.destroy();
        super.onDestroy();
    }
}
