// Stand-in for the ad mediation library: what the game gives the mediation and hears back from it.
package com.doodlemobile.helper;

import android.app.Activity;

public interface DoodleAdsListener {
    BannerConfig[] getAdmobBannerConfigs();

    DAdsConfig[] getVideoAdsConfigs();

    int onAdaptiveBannerHeight(int height);

    DAdsConfig[] getInterstitialConfigs();

    void onInterstitialAdClosed();

    void onInterstitialAdLoaded();

    void onInterstitialAdLoadError(AdsType adsType, int errorCode);

    void onVideoAdLoadError(AdsType adsType, int errorCode);

    void onVideoShowStart(AdsType adsType);

    void onVideoAdsClosed(AdsType adsType);

    void onVideoAdsSkipped(AdsType adsType);

    void onVideoAdsReady(AdsType adsType);

    void onVideoAdShowFailed(AdsType adsType);

    Activity getActivity();
}
