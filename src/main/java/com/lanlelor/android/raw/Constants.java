/*
 * Holds app-wide values in one place: cache sizes scaled to the heap, string keys for intent
 * extras and saved values, request and permission codes, and small layout-type numbers. The cache
 * sizes are computed once, when the class loads, as fractions of Runtime.maxMemory converted from
 * bytes to kilobytes. Most fields are public static but not final, so any code can reassign them
 * at run time. YoutubeActivity reads the article object, category name, category type and
 * video-category flag through the extra keys below.
 */
package com.lanlelor.android.raw;

public class Constants {

    /**
     * 10% of the maximum heap in kilobytes, truncated by the int cast; with a 256 MB heap that is
     * 268435456 × 0.1 / 1024 = 26214.4, which is stored as 26214.
     */
    public static int DRAWER_CATEGORY_IMAGE_CACHE_SIZE = (int) ((Runtime.getRuntime().maxMemory() * 0.1) / 1024);
    /**
     * 5% of the maximum heap in kilobytes; with a 256 MB heap that gives 13107.
     */
    public static int ARTICLE_LISTING_SOURCE_LOGO_CACHE_SIZE = (int) ((Runtime.getRuntime().maxMemory() * 0.05) / 1024);
    /**
     * 12.5% of the maximum heap in kilobytes; with a 256 MB heap that gives exactly 32768.
     */
    public static int ARTICLE_LISTING_IMAGE_CACHE_SIZE = (int) ((Runtime.getRuntime().maxMemory() * 0.125) / 1024);

    /**
     * Both this and the thumbnail size use the same 10% share as the drawer cache, so each gets
     * its own budget of that size.
     */
    public static int IMAGE_CATEGORY_IMAGE_CACHE_SIZE = (int) ((Runtime.getRuntime().maxMemory() * 0.1) / 1024);
    public static int THUMBNAIL_CATEGORY_IMAGE_CACHE_SIZE = (int) ((Runtime.getRuntime().maxMemory() * 0.1) / 1024);

    /**
     * Keys for flags and values saved by the app; the key strings themselves are what get stored,
     * so changing one loses what was saved under the old key.
     */
    public static String SHOW_SECTION_HELP = "section_help";
    public static String SHOW_ARTICLE_SECTION_HELP = "article_section_help";
    public static String SELECTED_LANGAUGE = "selected_language";
    public static String INITIAL_START = "initial_start";
    public static String NOT_INITIAL_START = "not_initial_start";
    public static String SPLASH_RESET = "splash_reset";
    public static String SPLASH_IMAGE = "splash";


    /**
     * The two folder names are final, unlike most keys here.
     */
    public static final String ARTICLES_FOLDER = "mpnewsarticles";
    public static String SEARCH_TEXT_EXTRA_ID = "search_text";
    public static String SEARCH_TITLE_EXTRA_ID = "search_title";

    /**
     * Extra keys come in pairs, one for the payload and one for its title, and sender and receiver
     * must use the same constant.
     */
    public static String LINK_DETAILS_URL_EXTRA_ID = "link_details_url";
    public static String LINK_DETAILS_TITLE_EXTRA_ID = "link_details_title";

    public static String RESOURCE_DETAILS_URL_EXTRA_ID = "resource_details_url";
    public static String RESOURCE_DETAILS_TITLE_EXTRA_ID = "resource_details_title";

    public static String UREPORT_DETAILS_TITLE_EXTRA_ID = "ureport_guid_title";
    public static String UREPORT_DETAILS_OBJECT_EXTRA_ID = "ureport_guid_object";


    /**
     * Compared against response status codes.
     */
    public static final int STATUS_SUCCESS = 200;
    public static final int NO_INTERNET_RESPONSE_CODE = 124;
    /**
     * The request and permission codes from 100 to 112 are all different from each other, so a
     * result can be matched to its request; a new code must avoid all of them.
     */
    public static final int SHARE_INTENT = 110;
    /**
     * Item layout types 0, 1 and 2 must stay distinct so a list can tell normal, load-more and ad
     * rows apart.
     */
    public static int ARTICLE_AD_LAYOUT_ID = 2;
    public static int LOAD_MORE_LAYOUT_ID = 1;
    public static int APP_FEED_ID = -5;

    public static int BANNER_HEIGHT_NORMAL = 50;
    public static int BANNER_HEIGHT_TABLET = 90;
    public static int NORMAL_ARTICLE_LISTING_LAYOUT_ID = 0;
    public static String ARTICLE_ACTIVITY_TITLE = "article_title";

    /**
     * 600000, which read as milliseconds is ten minutes.
     */
    public static int GET_NEW_ARTICLES_HANDLER_DELAY = 600000;


    public static final int PIC_CROP = 104;
    public static String PNG = "png";
    public static String PCR = "pcr";
    public static String PCG = "pcg";
    public static String PCB = "pcb";
    public static String MP4 = "mp4";
    public static String INTERSTITIAL_COUNT = "interstitial_count";
    public static String BODY_CACHE = "body";
    public static String MPURL_CACHE = "mpurl";
    public static String UREPORT_IMAGE_URI = "ureport-image";
    public static String UREPORT_VIDEO_URI = "ureport-video";
    /**
     * The activity key and the fragment key are different, so a parcelable stored under one cannot
     * be read under the other.
     */
    public static String ACTIVITY_PARCELABLE_OBJECT = "activity_category_details";
    public static String FRAGMENT_PARCELABLE_OBJECT = "category_details";
    public static String DID_ASK_FOR_LOCATION = "DID_ASK_FOR_LOCATION";
    public static String IMAGE_PAGER_POSITION = "image_pager_position";
    public static String APP_LANGUAGES = "app_languages";
    public static final String CONFIG_FOLDER = "mpnewstemplate";
    public static final int CAMERA_REQUEST_IMAGE = 102;
    public static final int CAMERA_REQUEST_VIDEO = 103;
    public static final int ACTIVITY_SELECT_IMAGE = 100;
    public static final int ACTIVITY_SELECT_VIDEO = 101;
    public static final int TEST_PUSH_REQUEST_CODE = 105;

    public static final int FACEBOOK_SHARE = 106;
    public static final int TWITTER_SHARE = 107;
    public static final int EMAIL_SHARE = 108;
    public static final int WHATSAPP_SHARE = 109;
    public static final int CAMERA_PERMISSION = 111;
    public static final int LOCATION_PERMISSION = 112;
    public static String PUSH_DISABLED = "push_disabled";
    public static String FRAGMENT_POSITION = "fragment_position";
    public static String CACHED_CATEGORIES = "cached_categories";
    public static String ARTICLE_FILE_COLLECTION_OBJECT_ID = "article_file_collection";
    public static String ARTICLE_FILE_COLLECTION_IS_ALTERNATE = "article_file_collection_is_alternate";
    public static String WEBVIEW_ACTIVITY_URL = "web_view_url";
    public static String WEBVIEW_SHOW_ADS = "web_view_show_ads";
    public static String WEBVIEW_ACTIVITY_TITLE = "web_view_title";
    /**
     * The key for the parcelable article that YoutubeActivity reads; the category name and type
     * keys below are read beside it.
     */
    public static String ARTICLE_DETAILS_OBJECT_ID = "article_details";
    public static String ARTICLE_DETAILS_CURRENT_INDEX_ID = "article_details_current_index";
    public static String ARTICLE_DETAILS_CATEGORY_NAME = "article_details_category_name";
    public static String ARTICLE_DETAILS_CATEGORY_TYPE = "article_details_category_type";
    public static String ARTICLE_DETAILS_FROM_PUSH = "article_details_from_push";
    public static String ARTICLE_DETAILS_PUSH_OBJECT = "article_details_push_object";

    /**
     * A fixed count rather than a share of the heap like the image caches above.
     */
    public static int ARTICLE_DETAILS_STRING_CACHE_SIZE = 1024;
    public static String IMAGE_IS_FROM_CAROUSEL = "image_is_from_carousel";
    public static String REMOVE_ADS = "REMOVE_ADS";
    public static String RATE_APP = "RATE_APP";
    public static String TELL_A_FRIEND = "TELL_A_FRIEND";
    public static String SHARE_ARTICLE = "SHARE_ARTICLE";
    public static String AD_CLICKED = "AD_CLICKED";
    /**
     * The key for the boolean that decides whether YoutubeActivity keeps its share button.
     */
    public static String IS_FROM_VIDEO_CATEGORY = "from_video_category";
    /**
     * 123 is also outside the 100–112 request-code range.
     */
    public static final int DRAWER_PURCHASE_SECTION = 123;


}
