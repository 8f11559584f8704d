package com.lorrevo.classes;

/** The app's ad configuration as the ad configuration service serves it. */
public class MPConfigurations {

    private int ConfigurationVersion;
    private int AdsModuleVersion;

    public MPConfigurations(int configurationVersion, int adsModuleVersion) {
        this.ConfigurationVersion = configurationVersion;
        this.AdsModuleVersion = adsModuleVersion;
    }

    public int getConfigurationVersion() {
        return ConfigurationVersion;
    }

    public int getAdsModuleVersion() {
        return AdsModuleVersion;
    }
}
