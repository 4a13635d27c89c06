package com.pelnotra.audioplayer.mp3.utility;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

/**
 * Puts the banner view into a screen's ad container. The ad service is not part of this build:
 * AdView is a stand-in (stubs/) that loads nothing, and the interstitial shows nothing.
 */
public class AppAdvertisement {

    private final Activity activity;

    private AppAdvertisement(Activity activity) {
        this.activity = activity;
    }

    /** One per screen, so that no finished screen is held on to. */
    public static AppAdvertisement getInstance(Activity activity) {
        return new AppAdvertisement(activity);
    }

    public AdView AdaptivebannerAds(TextView txtMessage, FrameLayout container) {
        AdView adView = new AdView(activity);
        if (container != null) {
            // Any earlier banner is removed first, so calling this again for the same container
            // still leaves only one view.
            container.removeAllViews();
            container.addView(adView);
        }
        if (txtMessage != null) {
            // The message is hidden even when container is null.
            txtMessage.setVisibility(View.GONE);
        }
        return adView;
    }

    public void showDirectCallInterstitialAds() {
        // No interstitial: the ad service is not part of this build.
    }
}
