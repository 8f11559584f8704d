package com.lorrevo.classes;

/** Banner and rectangle ad providers, as BannerAdsManager and RectAdsManager name them. */
public enum ProviderNames {
    MADDICT, ADMOB, ADMOB_NATIVE, ADMOB_NATIVE_ADVANCED, ADFALCON, MPADVERTISEMENT, MILLENIALMEDIA,
    SMAATO, FACEBOOK, INMOBI, MOBFOX, MOBFOX_VIDEO
}
