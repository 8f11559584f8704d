package com.lanlelor.android.raw;

/**
 * Time spans in milliseconds, as Since compares them with time differences.
 */
public enum TimeValue {
    Minute(60 * 1000L), TwoMinutes(2 * 60 * 1000L), Hour(60 * 60 * 1000L),
    TwoHours(2 * 60 * 60 * 1000L), Day(24 * 60 * 60 * 1000L);

    private final long value;

    TimeValue(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
