/* Stand-in for the Facebook Audience Network SDK (not the real SDK): only what this project calls. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
