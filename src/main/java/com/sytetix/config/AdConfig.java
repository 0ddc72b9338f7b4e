/*
 * The settings are mutable public statics, so any class can flip showAds or replace an id at run
 * time, and every later read sees the new value.
 */
package com.sytetix.config;

/**
 * Ad switch and ad unit ids. The ids are placeholders; the ad SDKs here are stand-ins that never fill.
 */
public class AdConfig {
    public static boolean showAds = true;
    public static String adMobAppId = "admob-app-id-placeholder";
    public static String adMobInterstitialId = "admob-interstitial-id-placeholder";
    public static String facebookInterstitialId = "facebook-interstitial-id-placeholder";
    public static String nativeBannerId = "facebook-native-banner-id-placeholder";
}
