package com.lorrevo.classes;

/**
 * The layout a native ad is drawn into: the layout resource, the ids of its parts in it, and the
 * text colours of those parts.
 */
public class AdmobContentNativeAdvancedResInts {

    public int parentRes;
    public int headLineRes;
    public int contentAdLogo;
    public int contentAdImageRes;
    public int contentAdBody;
    public int contentAdCallToAction;
    public int bodyColor;
    public int headLineColor;
    public int callToActionColor;
}
