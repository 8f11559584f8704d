package com.lorrevo.classes;

/**
 * What an interstitial provider reports, each tagged with the provider's name.
 */
public interface InterstitialCallbacks {

    void InterstitialAdRequested(String typeName);

    void InterstitialLoadSucceeded(String typeName);

    void InterstitialLoadFailed(String typeName);

    void InterstitialAdClicked(String typeName);

    void InterstitialShown(String typeName);

    void InterstitialClosed(String typeName);
}
