/*
 * Calls AdUnitIds.useProductionIds before reading AdUnitIds.appIdPrefix to initialize the mobile
 * ads SDK.
 */
package com.evvotro.systemupdate;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdUnitIds.useProductionIds();
        MobileAds.initialize(this, AdUnitIds.appIdPrefix);
    }
}
