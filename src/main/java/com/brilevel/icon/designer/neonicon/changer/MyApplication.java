/*
 * Process-wide holder built once at start. onCreate makes an empty ad manager that screens reach
 * through the application object, and it installs the static preview state that the editor screens
 * read and change. The manager's two fields are public and set from outside: the load callback
 * fills appOpenAd, and the full-screen callback clears it and isShowingAd when an ad ends.
 */
package com.brilevel.icon.designer.neonicon.changer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import t4.IconPreviewState;

/**
 * Holds the app open ad between screens and creates the shared icon preview state.
 */
public class MyApplication extends Application {
    /**
     * The ad network's demo unit for app open ads.
     */
    public static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921";

    public AppOpenAdManager appOpenAdManager;

    public interface AppOpenCallback {
        void onShowAdComplete();
    }

    public static class AppOpenAdManager {
        public AppOpenAd appOpenAd = null;
        public boolean isShowingAd = false;

        public boolean isAdAvailable() {
            return this.appOpenAd != null;
        }

        /**
         * The load is asynchronous, so the ad reaches appOpenAd only later through onAdLoaded, and
         * callers check isAdAvailable before showing. A failed load only logs and leaves the field
         * as it was.
         */
        public void loadAd(Context context) {
            AppOpenAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    AppOpenAdManager.this.appOpenAd = ad;
                }

                @Override
                public void onAdFailedToLoad(AdError error) {
                    Log.d("AppOpenAdManager", "The app open ad failed to load: " + error.getMessage());
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.appOpenAdManager = new AppOpenAdManager();
        // Set here so the state exists before any activity starts; its constructor already decodes
        // the first shape from resources.
        IconPreviewState.instance = new IconPreviewState(this);
    }
}
