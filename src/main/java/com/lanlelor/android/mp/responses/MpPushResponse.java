package com.lanlelor.android.mp.responses;

/**
 * The article a custom push names (GetArticleDataByContentItemCustom), read by Gson.
 */
public class MpPushResponse {
    public String ContentItemId;
    public String Title;
    public String URL;
    public String FormId;
}
