package com.lorrevo.classes;

/**
 * What a banner provider reports, each tagged with the provider's name.
 */
public interface BannerCallbacks {

    void AdRequested(String typeName);

    void LoadSucceeded(String typeName);

    void LoadFailed(String typeName);

    void AdClicked(String typeName);
}
