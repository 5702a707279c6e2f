/*
 * Main screen activity that opens system settings screens and two guide activities, and shows a
 * banner ad and interstitial ads. onCreate sets the layout and calls initAds, which binds the
 * banner and creates the interstitial instance that loadInterstitial then uses. onResume drives
 * interstitial shows through showInterstitialDelayed: it shows a spinner, then after a delay
 * either shows a loaded ad or requests one that shows itself on load. The fields destroyed,
 * adLoadFailures and resumeCount are shared by lifecycle callbacks and ad listener callbacks to
 * stop loading after destroy, cap retries and pace shows.
 */
package com.evvotro.systemupdate;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evvotro.phone.system.update.gp.R;

public class MainActivity extends AppCompatActivity {
    /**
     * Counts consecutive failed interstitial loads; the listener stops retrying once it exceeds 5,
     * and showInterstitialIfLoaded resets it to 0.
     */
    private int adLoadFailures = 0;
    private AdView bannerAd = null;
    private boolean destroyed = false;
    private InterstitialAd interstitialAd = null;
    /**
     * Time of the previous back press in milliseconds, where 0 means none yet.
     */
    private long lastBackPressTime = 0;
    private ProgressDialog progressDialog;
    private boolean resumed = true;
    /**
     * Advanced in onResume to pace interstitial attempts; see the trace there.
     */
    private int resumeCount = 0;

    /**
     * Returns true on every call, so each check of it in this class passes.
     */
    public static boolean isExpiryValid() {
        long now = System.currentTimeMillis();
        int comparison = now < 1574433505000L ? -1 : now == 1574433505000L ? 0 : 1;
        return true;
    }

    /**
     * Creates the spinner dialog on the first call and reuses it afterwards, so the context passed
     * on later calls is ignored and only the message changes. It is not cancelable, so it stays up
     * until dismissProgress.
     */
    public void showProgress(Context context, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public boolean showInterstitialDelayed(long milliseconds) {
        showProgress(this, "Loading...");
        // new Handler() binds to the calling thread's looper, so the task runs on the thread that
        // called this method.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showInterstitialIfLoaded();
                dismissProgress();
            }
        }, milliseconds);
        // Reports whether an ad is loaded at call time, before the delayed task runs; onResume
        // uses this to decide whether to advance resumeCount.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void loadInterstitial(final boolean showOnLoad) {
        // Stops the reload chains started from listener callbacks once onDestroy has run.
        if (destroyed) {
            return;
        }
        // Avoids a second request while one is in flight or an ad is already waiting.
        if (interstitialAd != null && (interstitialAd.isLoading() || interstitialAd.isLoaded())) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Preloads the next ad after one closes, without showing it.
                loadInterstitial(false);
            }

            @Override
            public void onAdFailedToLoad(int errorId) {
                super.onAdFailedToLoad(errorId);
                // Failures seen at counts 0 through 5 each increment and retry, so up to six
                // retries follow the first attempt and the seventh failure stops the chain.
                // Retries keep the same showOnLoad.
                if (adLoadFailures > 5) {
                    return;
                }
                adLoadFailures++;
                loadInterstitial(showOnLoad);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (showOnLoad) {
                    // Set when showInterstitialIfLoaded found nothing loaded, so the ad appears as
                    // soon as it arrives.
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        };
        // The listener is replaced on each load, so the showOnLoad of the latest call decides
        // whether the ad is shown.
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd(adRequest);
    }

    public void initAds() {
        bannerAd = findViewById(R.id.adView);
        // Created here, before the first loadInterstitial call, which calls setAdListener on this
        // instance.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUnitIds.interstitialUnitId);
        if (isExpiryValid()) {
            loadBannerAd();
        }

        if (isExpiryValid()) {
            loadInterstitial(false);
        }
    }

    public void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorId) {
                super.onAdFailedToLoad(errorId);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        };
        bannerAd.setAdListener(adListener);
        bannerAd.loadAd(adRequest);
    }

    public boolean showInterstitialIfLoaded() {
        // Resets the failure count so a new attempt gets the full retry budget.
        adLoadFailures = 0;
        if (!isExpiryValid()) {
            return false;
        }
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        // Nothing loaded: request an ad that shows itself once it loads.
        loadInterstitial(true);
        return false;
    }

    public Boolean dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        }

        return false;
    }

    /**
     * Settings screens may be missing on some devices. The failure is shown as a long toast
     * instead of crashing.
     */
    public void onClickSubItem1(View view) {
        try {
            startActivity(new Intent("android.settings.DEVICE_INFO_SETTINGS"));
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public void onClickSubItem2(View view) {
        try {
            startActivity(new Intent("android.settings.DISPLAY_SETTINGS"));
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public void onClickSubItem3(View view) {
        try {
            startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public void onClickSubItem4(View view) {
        try {
            startActivity(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public void onClickSystemUpdate(View view) {
        try {
            // Tries the settings action first. If no activity handles it, the start call throws
            // and an explicit component is tried instead.
            startActivityForResult(new Intent("android.settings.SYSTEM_UPDATE_SETTINGS"), 0);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setComponent(ComponentName.unflattenFromString("com.google.android.gsf/.update.SystemUpdateActivity"));
                this.startActivity(intent);
            } catch (Exception e2) {
                // Only the fallback's error is toasted; the first exception is only printed.
                Toast.makeText(this, e2.toString(), Toast.LENGTH_LONG).show();
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    public void onClickUpdateGuide1(View view) {
        Intent intent = new Intent();
        intent.setClass(this, UpdateGuideGen.class);
        startActivity(intent);
    }

    public void onClickUpdateGuide2(View view) {
        Intent intent = new Intent();
        intent.setClass(this, UpdateGuideSamsung.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_main);
        this.initAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_image_view, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }

        // The spinner's window goes with the activity; the pending delayed task then finds it hidden.
        this.dismissProgress();
        this.destroyed = true;
        this.resumed = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//back keypress
        // Handles only the back key on ACTION_DOWN. Every path returns false.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        // A second back press within 2000 ms of the previous one finishes the activity. For
        // example, presses at t and t+1500 finish, while presses at t and t+2500 show the toast
        // again and restart the window.
        if (this.lastBackPressTime > 0 && System.currentTimeMillis() - this.lastBackPressTime < 2000) {
            this.finish();
        } else {
            this.lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, this.getResources().getString(R.string.app_prees), Toast.LENGTH_LONG).show();
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home returns true with no action, rating rates the app and falls through to return true,
        // share returns true after sharing, and any other item goes to the superclass.
        if (itemId != android.R.id.home) {
            if (itemId != R.id.rating) {
                if (itemId != R.id.share) {
                    return super.onOptionsItemSelected(item);
                }
                AppPromotion.shareApp(this);
                return true;
            }
            AppPromotion.rateApp(this, this.getPackageName());
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.bannerAd != null) {
            this.bannerAd.pause();
        }

        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables interstitial loading that the destroyed flag would otherwise block.
        this.destroyed = false;
        if (this.bannerAd != null) {
            this.bannerAd.resume();
        }

        // Trace: the first resume sees 0 and moves to 1, and the next resume sees 1 and tries a
        // show. If the show succeeds, the count moves to 2 and the following resumes go 2 to 3,
        // then 3 to 4, with 4 trying again. An attempt with no loaded ad leaves the count at 1, so
        // the next resume tries again.
        if (this.resumeCount % 3 != 1 || this.showInterstitialDelayed(1000)) {
            ++this.resumeCount;
        }

        this.resumed = true;
    }
}
