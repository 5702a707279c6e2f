/*
 * Shows a Samsung-specific guide layout with buttons for the Settings app and the Wi-Fi settings,
 * and manages a banner plus an interstitial ad. initAds, called from onCreate, finds the banner
 * view, creates the interstitial with the current AdUnitIds id, and preloads both. Every few
 * resumes, delayAndCheckAd shows a spinner and schedules showInterstitialIfReady, which shows a
 * ready ad or requests one that displays on load. The ad listeners share failedAdLoads, which caps
 * retries, and destroyed, which halts reloads after onDestroy.
 */
package com.evvotro.systemupdate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evvotro.phone.system.update.gp.R;

public class UpdateGuideSamsung extends AppCompatActivity {

    // Ads are always allowed; the time comparison result is not used.
    public static boolean isAdAllowed() {
        long now = System.currentTimeMillis();
        int comparison = now < 1574433505000L ? -1 : now == 1574433505000L ? 0 : 1;
        return true;
    }

    /**
     * Lazily built and reused; showProgress creates it, hideProgress dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * The context matters only on the first call; later calls update the message and reshow the
     * same dialog.
     */
    public void showProgress(Context context, String message) {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Returns the load state at call time, before the delayed task runs; the Handler is tied to
     * the calling thread's Looper, so this is meant for the main thread.
     */
    public boolean delayAndCheckAd(final long delayMillis) {
        showProgress(this, "Loading...");
        new Handler().postDelayed(new Runnable(){
            public void run() {
                // The ad attempt comes before the spinner is dismissed, whether or not an ad
                // shows.
                showInterstitialIfReady();
                hideProgress();
            }
        }, delayMillis);
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Consecutive failure count for interstitial loads; cleared on every showInterstitialIfReady
     * call.
     */
    private int failedAdLoads = 0;
    private AdView bannerAd = null;
    private InterstitialAd interstitialAd = null;
    /**
     * interstitialAd must already exist from initAds; every call that gets past the guards sets a
     * new listener bound to this showWhenLoaded.
     */
    public void loadInterstitial(final boolean showWhenLoaded) {
        if (destroyed) {
            return;  // do not reload after the activity is destroyed
        }
        // While an ad is loading or loaded, a new request is dropped, so the pending listener's
        // showWhenLoaded still decides whether it shows.
        if (interstitialAd != null && (interstitialAd.isLoading() || interstitialAd.isLoaded())) {
            return ;
        }
        // Load the interstitial ad.
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        AdListener interstitialListener = new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                super.onAdClosed();
                // Starts loading a replacement ad that will not auto-show; skipped once destroyed
                // is set.
                loadInterstitial(false);
            }
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Counts 0 to 5 each allow one more retry, so the seventh straight failure finds 6
                // and stops the loop.
                if (failedAdLoads > 5) {
                    return;
                }
                ++ failedAdLoads;
                loadInterstitial(showWhenLoaded);
            }
            public void onAdLoaded() {
                super.onAdLoaded();
                // Only show-on-load requests from showInterstitialIfReady, and their retries,
                // reach this with true.
                if (showWhenLoaded) {
                    interstitialAd.show();
                }
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        };
        interstitialAd.setAdListener(interstitialListener);
        interstitialAd.loadAd(interstitialRequest);
    }

    // Set up the banner and interstitial ads.
    public void initAds() {
        // The banner view comes from the inflated layout, so setContentView must run first.
        bannerAd = findViewById(R.id.adView);
        // Create the interstitial ad object and load the first interstitial ad.
        interstitialAd = new InterstitialAd(this);
        // Read at this point only, so AdUnitIds.useProductionIds has to be called earlier to take
        // effect.
        interstitialAd.setAdUnitId(AdUnitIds.interstitialUnitId);
        if (isAdAllowed()) { loadBanner(); }
        if (isAdAllowed()) { loadInterstitial(false); }
    }

    /**
     * Relies on bannerAd from initAds; the listener only forwards each event to the base class.
     */
    public void loadBanner() {
        AdRequest bannerRequest = new AdRequest.Builder().build();
        AdListener bannerListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
            public void onAdLoaded() {
                super.onAdLoaded();
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        };
        bannerAd.setAdListener(bannerListener);
        bannerAd.loadAd(bannerRequest);
    }

    // Show the ad if it's ready.
    public boolean showInterstitialIfReady() {
        // A fresh show attempt restores the full retry budget for failed loads.
        failedAdLoads = 0;
        if (!isAdAllowed()) {
            return false;
        }
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        // Nothing loaded: ask for an ad that shows when it arrives; if a load is already running,
        // loadInterstitial ignores this request.
        loadInterstitial(true);
        return false;
    }

    // Hide progress dialog.
    public Boolean hideProgress() {
        // True only if a showing dialog was closed; repeated calls then return false.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        }
        return false;
    }

    public void onClickGoSettings(View v) {
        try {
            // A missing launch intent, which getLaunchIntentForPackage reports as null, or any
            // other start failure, is shown in a long toast.
            startActivity(getPackageManager().getLaunchIntentForPackage("com.android.settings"));
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public void onClickWifi(View v) {
        try {
            // Failures such as no handler for the Wi-Fi action are caught below and shown as a
            // toast.
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout has to provide R.id.adView for initAds.
        setContentView(R.layout.activity_updateguide_samsung);
        // Initialize ads
        initAds();
    }

    private boolean destroyed = false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) { bannerAd.destroy(); }
        // The spinner's window goes with the activity; the pending delayed task then finds it hidden.
        hideProgress();
        // Set last, so close or failure callbacks arriving later do not start new loads.
        destroyed = true;
    }

    @Override
    public void onPause() {
        // The banner pauses before the base class pause.
        if (bannerAd != null) { bannerAd.pause(); }
        super.onPause();
    }

    /**
     * Counts resumes, except that a resume at count 1, 4, 7 and so on with no loaded ad leaves it
     * unchanged.
     */
    private int resumeCount = 0;
    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) { bannerAd.resume(); }
        // On every third resume, try to show an interstitial; the count only advances if one is ready.
        if ((resumeCount % 3 != 1) || delayAndCheckAd(1000)) {
            ++ resumeCount;
        }
        // Reset after the check; the delayed task runs later, so the loads it starts see the
        // cleared flag.
        destroyed = false;
    }

}
