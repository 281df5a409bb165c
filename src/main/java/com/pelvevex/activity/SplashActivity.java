/*
 * Shows the splash screen, waits three seconds, then shows a splash interstitial when a network is
 * present. It moves on to StartActivity when that ad closes or fails to load, or at once when
 * there is no network. The splashAd flag, cleared in onStop, keeps a late-loading ad from showing
 * after the screen has been left; onResume then moves on directly. findNextActivity checks
 * isFinishing, so the several paths that call it start StartActivity at most once.
 */
package com.pelvevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.example.audiomixmain.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelvevex.Utils.Global;
import com.pelvevex.ads.BannerAndFullAD;
import com.pelvevex.ads.CC;

public class SplashActivity extends AppCompatActivity {

    boolean splashAd = true;
    public static int Counter = 6;
    InterstitialAd interstitialAdForSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.NotVisibleWindow(this);
        getSupportActionBar().hide(); // hide the title bar
        setContentView(R.layout.activity_splash);
        // The shared middle interstitial is requested here, ahead of the splash delay.
        BannerAndFullAD.loadAdmobMiddleInterstitialAd(getApplicationContext());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startSplashAds();
            }
        }, 3000);

    }


    private void startSplashAds() {
        // Skipped when the activity is closing or was stopped during the three-second wait.
        if (!isFinishing() && splashAd) {
            if (BannerAndFullAD.isNetworkAvailable(getApplicationContext())) {
                interstitialAdForSplash = new InterstitialAd(this);
                interstitialAdForSplash.setAdUnitId(CC.admobInterstitialForSplash);
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAdForSplash.loadAd(adRequest);
                interstitialAdForSplash.setAdListener(new AdListener() {
                    public void onAdOpened() {
                    }

                    public void onAdLoaded() {
                        // splashAd is checked again because loading is asynchronous and the user
                        // may have left the screen meanwhile.
                        if (interstitialAdForSplash.isLoaded() && splashAd) {
                            interstitialAdForSplash.show();
                        }
                    }

                    public void onAdClosed() {
                        findNextActivity();

                    }

                    public void onAdFailedToLoad(int i) {
                        findNextActivity();
                    }

                    public void onAdLeftApplication() {
                    }

                });
            } else {
                findNextActivity();
            }
        }
    }

    public void findNextActivity() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(SplashActivity.this, StartActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        // Runs only after onStop has cleared splashAd, for example on returning from the opened ad
        // or from the background, so the user is not left on the splash screen.
        if (!splashAd) {
            findNextActivity();
        }
        super.onResume();
    }


    public void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.splashAd = false;
        super.onStop();
    }

}
