package com.lorrevo.classes;

/**
 * Answers of GetMPConfiguration and GetAdsModule. Whenever either flag is true the caller fetches
 * the ads module.
 */
public interface LoadingAdsConfigurations {

    /** GetAdsModule is done: the stored ads are ready to read. */
    void NewAdsModuleLoaded();

    /**
     * @param configuration the served configuration, or the stored one (null if none) when the
     *                      service could not be reached
     * @param configurationChanged no configuration is stored yet, or the served version differs
     * @param adsModuleChanged the served ads module version differs from the stored ads' version
     */
    void ConfigurationsLoaded(MPConfigurations configuration, Boolean configurationChanged, Boolean adsModuleChanged);
}
