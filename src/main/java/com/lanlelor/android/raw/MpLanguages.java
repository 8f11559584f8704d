package com.lanlelor.android.raw;

/**
 * The languages of the news service; the value is its FormLangId / language id.
 */
public enum MpLanguages {
    Arabic(1), English(2), French(3), Turkey(4), Persian(5), Chinese(6);

    private final int value;

    MpLanguages(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
