/*
 * Carries one file of an article between screens as a Parcelable. The Parcel constructor must read
 * the fields in the order writeToParcel writes them: FilePath, FileTypeName, IconURL, then isAd.
 */
package com.lanlelor.android.mp.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file of an article's FileCollection: an image or a video (FilePath, with IconURL its
 * picture). isAd marks the carousel's ad slot.
 */
public class FileDetails implements Parcelable {
    public String FilePath;
    public String FileTypeName;
    public String IconURL;
    public boolean isAd;

    public FileDetails() {
    }

    protected FileDetails(Parcel in) {
        FilePath = in.readString();
        FileTypeName = in.readString();
        IconURL = in.readString();
        // isAd travels as an int, 1 for true and 0 for false.
        isAd = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FilePath);
        dest.writeString(FileTypeName);
        dest.writeString(IconURL);
        dest.writeInt(isAd ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild FileDetails from a Parcel, including
     * each element of the typed array that MpArticle writes.
     */
    public static final Creator<FileDetails> CREATOR = new Creator<FileDetails>() {
        @Override
        public FileDetails createFromParcel(Parcel in) {
            return new FileDetails(in);
        }

        @Override
        public FileDetails[] newArray(int size) {
            return new FileDetails[size];
        }
    };
}
