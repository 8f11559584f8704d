package com.lanlelor.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.mp.responses.ShareType;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.MpLanguages;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide helpers. The language the user picked is kept in the default SharedPreferences under
 * Constants.SELECTED_LANGAUGE; screens call init(context) in onCreate (or setLanguageId when the
 * user picks one) so getLanguageId and getPrimaryColor can read the app's settings.
 */
public class MyUtility {

    public static final int DEFAULT_LANGUAGE = MpLanguages.English.getValue();
    /** One ad row follows every AD_INTERVAL articles of the latest feed. */
    public static final int AD_INTERVAL = 5;

    private static Context appContext;

    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtu\\.be/|[?&]v=|/embed/|/v/|/shorts/)([A-Za-z0-9_-]{11})");

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setLanguageId(Context context, int languageId) {
        init(context);
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                .putInt(Constants.SELECTED_LANGAUGE, languageId).apply();
    }

    public static int getLanguageId() {
        if (appContext == null) {
            return DEFAULT_LANGUAGE;
        }
        return PreferenceManager.getDefaultSharedPreferences(appContext)
                .getInt(Constants.SELECTED_LANGAUGE, DEFAULT_LANGUAGE);
    }

    public static String getStringLocaleDependingOnLanguage(int language) {
        if (language == MpLanguages.Arabic.getValue()) return "ar";
        if (language == MpLanguages.French.getValue()) return "fr";
        if (language == MpLanguages.Turkey.getValue()) return "tr";
        if (language == MpLanguages.Persian.getValue()) return "fa";
        if (language == MpLanguages.Chinese.getValue()) return "zh";
        return "en";
    }

    public static int getPrimaryColor() {
        if (appContext == null) {
            return 0xFF0D47A1;
        }
        return appContext.getResources().getColor(R.color.primary_color);
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when the text holds a letter of the Arabic script (Arabic, Persian). */
    public static boolean isProbablyArabic(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.codePointAt(i)) == Character.UnicodeScript.ARABIC) {
                return true;
            }
        }
        return false;
    }

    public static boolean isYoutube(String url) {
        return url != null && (url.contains("youtube.com") || url.contains("youtu.be"));
    }

    /** The video id of a YouTube URL (watch?v=, youtu.be/, embed/, v/, shorts/) or a bare id; else null. */
    public static String extractYTId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return url.trim().matches("[A-Za-z0-9_-]{11}") ? url.trim() : null;
    }

    /** Puts an ad row after every AD_INTERVAL articles that more articles follow. */
    public static void addAdsToArticles(List<MpArticle> articles) {
        for (int i = AD_INTERVAL; i < articles.size(); i += AD_INTERVAL + 1) {
            MpArticle ad = new MpArticle();
            ad.categoryId = MpCategoryType.ARTICLE_ADVERTISEMENT.getValue();
            articles.add(i, ad);
        }
    }

    /** Opens a chooser to share the title and URL. With no URL nothing opens. */
    public static void startShareIntent(Activity activity, String title, String url, ShareType type, Uri stream) {
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, (title == null ? "" : title + "\n") + url);
        activity.startActivityForResult(Intent.createChooser(intent, title), Constants.SHARE_INTENT);
    }
}
