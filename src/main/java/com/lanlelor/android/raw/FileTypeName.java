/*
 * String constants for file type names; MpFileTypeId reuses Video for its value.
 */
package com.lanlelor.android.raw;

/**
 * Values of FileDetails.FileTypeName.
 */
public class FileTypeName {
    public static final String Image = "Image";
    public static final String Video = "Video";
}
