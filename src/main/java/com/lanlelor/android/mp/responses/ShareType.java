package com.lanlelor.android.mp.responses;

/**
 * What MyUtility.startShareIntent shares.
 */
public enum ShareType {
    Text
}
