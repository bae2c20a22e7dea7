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

    Rameene rameene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Rameene.showBanner(this);
        rameene = new Rameene(this);
        try {
            MapOfExplo map = new MapOfExplo(getAssets().open("map.zip"));
            map.setListener(new MapOfExplo.UnzipListener() {
                @Override
                public void onUnzipStarted() {
                }

                @Override
                public void onUnzipFinished() {
                    rameene.showInterstitialDialog();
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
        rameene.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        rameene.resume();
    }

    @Override
    protected void onDestroy() {
        rameene.destroy();
        super.onDestroy();
    }
}
