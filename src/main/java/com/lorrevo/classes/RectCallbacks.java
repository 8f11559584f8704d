package com.lorrevo.classes;

/**
 * What a rectangle (300x250) provider reports, each tagged with the provider's name.
 */
public interface RectCallbacks {

    void RectAdRequested(String providerName);

    void RectLoadSucceeded(String providerName);

    void RectLoadFailed(String providerName);

    void RectAdClicked(String providerName);
}
