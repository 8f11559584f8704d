/*
 * Lets an article travel in an Intent's extras as a Parcelable, as ArticleDetailsActivity does
 * when it opens YoutubeActivity. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. A new field must be added at the same place in both methods, or every
 * later field is read shifted.
 */
package com.lanlelor.android.mp.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article as the news service sends it (read by Gson), or a load-more / ad row when categoryId
 * holds an MpCategoryType value. position is its index in the received list.
 */
public class MpArticle implements Parcelable {
    public String ContentItemId;
    public String Title;
    public String URL;
    public String RSSGuid;
    public String SourceName;
    public String SourceIconURL;
    public String Thumbnail;
    public String DateCreated;
    /**
     * FileCollection may be null: writeTypedArray writes a null array as length -1, and
     * createTypedArray turns that back into null.
     */
    public FileDetails[] FileCollection;
    public int categoryId;
    /**
     * categoryId and position are primitives, so rows built in code without setting them, such as
     * the video article in ArticleDetailsActivity, carry 0.
     */
    public int position;

    public MpArticle() {
    }

    protected MpArticle(Parcel in) {
        ContentItemId = in.readString();
        Title = in.readString();
        URL = in.readString();
        RSSGuid = in.readString();
        SourceName = in.readString();
        SourceIconURL = in.readString();
        Thumbnail = in.readString();
        DateCreated = in.readString();
        // An array written with writeTypedArray must be read with createTypedArray, which uses
        // FileDetails.CREATOR for each element.
        FileCollection = in.createTypedArray(FileDetails.CREATOR);
        categoryId = in.readInt();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ContentItemId);
        dest.writeString(Title);
        dest.writeString(URL);
        dest.writeString(RSSGuid);
        dest.writeString(SourceName);
        dest.writeString(SourceIconURL);
        dest.writeString(Thumbnail);
        dest.writeString(DateCreated);
        dest.writeTypedArray(FileCollection, flags);
        dest.writeInt(categoryId);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    public static final Creator<MpArticle> CREATOR = new Creator<MpArticle>() {
        @Override
        public MpArticle createFromParcel(Parcel in) {
            return new MpArticle(in);
        }

        @Override
        public MpArticle[] newArray(int size) {
            return new MpArticle[size];
        }
    };
}
