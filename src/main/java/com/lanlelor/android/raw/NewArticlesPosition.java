package com.lanlelor.android.raw;

/**
 * Where a page of articles goes in the list: before it (newer), in its place, or after it (older).
 */
public enum NewArticlesPosition {
    Before, Normal, After
}
