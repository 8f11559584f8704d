package com.lanlelor.android.mp.responses;

/**
 * An app-feed resource (GetAppFeedResource), read by Gson.
 */
public class MpResource {
    public String ResourceId;
    public String Title;
    public String URL;
}
