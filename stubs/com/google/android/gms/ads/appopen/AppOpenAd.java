package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for the mobile ads SDK's app open ad: ads are a service that cannot run here. A load
 * always reports that no ad is to be had; an ad that a test hands in reports itself shown and
 * then dismissed.
 */
public class AppOpenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAdLoaded(AppOpenAd ad);

        public abstract void onAdFailedToLoad(AdError error);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        // Fails at once, while the SDK loads over the network and answers later.
        callback.onAdFailedToLoad(new AdError("No ad to show."));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        if (this.fullScreenContentCallback != null) {
            this.fullScreenContentCallback.onAdShowedFullScreenContent();
            this.fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
