/*
 * Shows a full-screen splash with a progress bar during a six-second countdown, then goes on to
 * MainActivity, first showing an app-open ad through MyApplication's AppOpenAdManager when one is
 * available. SplashCountdown advances the bar on each tick, and onFinish chooses between showing
 * the ad and moving straight on. When an ad is shown, the AppOpenCallback that starts MainActivity
 * is handed to AppOpenAdContentCallback.
 */
package com.brilevel.icon.designer.neonicon.changer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class Splash_Activity extends Activity {
    public ProgressBar progressBar;
    public SplashCountdown countdown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        this.progressBar = findViewById(R.id.progressBar);
        this.progressBar.setVisibility(View.VISIBLE);
        // 6000 ms in total with a tick about every 1000 ms.
        this.countdown = new SplashCountdown(6000, 1000);
        this.countdown.start();
    }

    @Override
    public void onDestroy() {
        // A splash left before the countdown ends opens nothing.
        this.countdown.cancel();
        super.onDestroy();
    }

    public class SplashCountdown extends CountDownTimer {
        public SplashCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, subtracted from the bar's max; for example, with a max of 6 and
            // 4000 ms left, progress becomes 2.
            int seconds = (int) (millisUntilFinished / 1000);
            Splash_Activity.this.progressBar.setProgress(Splash_Activity.this.progressBar.getMax() - seconds);
        }

        @Override
        public void onFinish() {
            Application application = Splash_Activity.this.getApplication();
            if (application instanceof MyApplication) {
                MyApplication app = (MyApplication) application;
                MyApplication.AppOpenCallback callback = new MyApplication.AppOpenCallback() {
                    @Override
                    public void onShowAdComplete() {
                        Splash_Activity.this.startActivity(new Intent(Splash_Activity.this, MainActivity.class));
                        Splash_Activity.this.finish();
                    }
                };
                Splash_Activity.this.progressBar.setVisibility(View.GONE);
                MyApplication.AppOpenAdManager adManager = app.appOpenAdManager;
                // An ad already on screen only logs; no navigation happens from here.
                if (adManager.isShowingAd) {
                    Log.d("AppOpenAdManager", "The app open ad is already showing.");
                } else if (!adManager.isAdAvailable()) {
                    Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                    // With no ad ready, MainActivity opens at once and a load starts for a later
                    // launch.
                    callback.onShowAdComplete();
                    adManager.loadAd(Splash_Activity.this);
                } else {
                    Log.d("AppOpenAdManager", "Will show ad.");
                    adManager.appOpenAd.setFullScreenContentCallback(new AppOpenAdContentCallback(adManager, callback, Splash_Activity.this));
                    // Set before show, so a later check on this manager sees the ad as showing.
                    adManager.isShowingAd = true;
                    adManager.appOpenAd.show(Splash_Activity.this);
                }
                return;
            }
            // If the application is not MyApplication, the splash goes straight to MainActivity
            // without an ad.
            Log.e("Hello", "Failed to cast application to MyApplication.");
            Splash_Activity.this.startActivity(new Intent(Splash_Activity.this, MainActivity.class));
            Splash_Activity.this.finish();
        }
    }
}
