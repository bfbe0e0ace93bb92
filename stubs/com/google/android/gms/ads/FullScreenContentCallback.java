package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's full screen callback: ads are a service that cannot run here.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
