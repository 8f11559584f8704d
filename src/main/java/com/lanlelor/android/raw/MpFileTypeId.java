package com.lanlelor.android.raw;

/**
 * The service's file types, by the FileTypeName that a FileDetails carries.
 */
public enum MpFileTypeId {
    Video(FileTypeName.Video), UserVideo("UserVideo");

    private final String value;

    MpFileTypeId(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
