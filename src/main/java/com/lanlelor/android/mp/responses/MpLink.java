package com.lanlelor.android.mp.responses;

/**
 * A link of a category (GetFormLinks), read by Gson.
 */
public class MpLink {
    public String LinkId;
    public String Title;
    public String URL;
}
