/*
 * Holds the ad identifiers the guide activities read; until useProductionIds runs,
 * interstitialUnitId equals the bare unit prefix, and the call replaces all three values.
 */
package com.evvotro.systemupdate;

public class AdUnitIds {
    public static String appIdPrefix = "ca-app-pub-0000000000000000~";
    public static String adUnitPrefix = "ca-app-pub-0000000000000000/";
    public static String interstitialUnitId = adUnitPrefix;
    public static void useProductionIds() {
        appIdPrefix = "ca-app-pub-0000000000000000~0000000000";
        adUnitPrefix = "ca-app-pub-0000000000000000/1111111111";
        interstitialUnitId = "ca-app-pub-0000000000000000/2222222222";
    }
}
