/*
 * Maps a language ID to two localized strings: the "choose your language" prompt and the
 * language's own name. Each method checks the ID against six MpLanguages values in a fixed order
 * and reads the matching string resource. An ID that matches none of them returns "".
 */
package com.lanlelor.android.raw;

import android.app.Activity;

import com.lanlelor.android.lebanonnews.R;

public class TextManager {
    /**
     * Gives the prompt asking the user to choose a language, using a separate resource for each
     * language. An ID outside the six listed languages gets "" back.
     */
    public static String getChooseYourLanguage(Activity con, int language) {
        String text = "";
        if (language == MpLanguages.Arabic.getValue())
            text = con.getString(R.string.ar_choose_language);
        else if (language == MpLanguages.English.getValue())
            text = con.getString(R.string.en_choose_language);
        else if (language == MpLanguages.French.getValue())
            text = con.getString(R.string.fr_choose_language);
        else if (language == MpLanguages.Turkey.getValue())
            text = con.getString(R.string.tr_choose_language);
        else if (language == MpLanguages.Persian.getValue())
            text = con.getString(R.string.fa_choose_language);
        else if (language == MpLanguages.Chinese.getValue())
            text = con.getString(R.string.zh_choose_language);
        // "" when no language matched.
        return text;
    }

    /**
     * Gives the name shown for the language with this ID, checking the same six languages in the
     * same order as the prompt above.
     */
    public static String getLanguage(Activity con, int language) {

        String languageS = "";
        if (language == MpLanguages.Arabic.getValue())
            languageS = con.getString(R.string.ar_language);
        else if (language == MpLanguages.English.getValue())
            languageS = con.getString(R.string.en_language);
        else if (language == MpLanguages.French.getValue())
            languageS = con.getString(R.string.fr_language);
        else if (language == MpLanguages.Turkey.getValue())
            languageS = con.getString(R.string.tr_language);
        else if (language == MpLanguages.Persian.getValue())
            languageS = con.getString(R.string.fa_language);
        else if (language == MpLanguages.Chinese.getValue())
            languageS = con.getString(R.string.zh_language);

        // "" for an unknown ID, just as the prompt method does.
        return languageS;
    }
}
