package com.lanlelor.android.mp.responses;

/**
 * Marks of list rows that are not articles, kept in MpArticle.categoryId.
 */
public enum MpCategoryType {
    ARTICLE_LOAD_MORE(-1), ARTICLE_ADVERTISEMENT(-2);

    private final int value;

    MpCategoryType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
