package com.brilevel.icon.designer.neonicon.changer;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Ends the app open ad shown by the splash: whether it is dismissed or fails to show, the manager
 * is cleared, the app goes on and the next ad is loaded.
 */
public class AppOpenAdContentCallback extends FullScreenContentCallback {
    private final MyApplication.AppOpenAdManager adManager;
    private final MyApplication.AppOpenCallback callback;
    private final Activity activity;

    public AppOpenAdContentCallback(MyApplication.AppOpenAdManager adManager, MyApplication.AppOpenCallback callback, Activity activity) {
        this.adManager = adManager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        endAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        endAd();
    }

    /**
     * Both outcomes end the same way. The manager is cleared before the callback runs, so whatever
     * comes next never finds the spent ad available. A fresh load follows.
     */
    private void endAd() {
        this.adManager.appOpenAd = null;
        this.adManager.isShowingAd = false;
        this.callback.onShowAdComplete();
        this.adManager.loadAd(this.activity);
    }
}
