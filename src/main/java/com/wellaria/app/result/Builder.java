/*
 * Carries the result screen's four texts and header image resource as a Parcelable. Fields are
 * public and set directly after the no-argument constructor, and the parcel constructor reads them
 * back in the same order writeToParcel writes them.
 */
package com.wellaria.app.result;

import android.os.Parcel;
import android.os.Parcelable;

/** What ResultActivity shows (passed as key_builder): texts of the confirm step and its header image. */
public class Builder implements Parcelable {
    public String title;
    public String subTitle;
    public String secondary;
    public String button;
    public int headerImage;

    public Builder() {
    }

    /**
     * The read order must match writeToParcel field for field: title, subTitle, secondary, button,
     * then headerImage. Any swap puts texts in the wrong places.
     */
    protected Builder(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        secondary = in.readString();
        button = in.readString();
        headerImage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(secondary);
        dest.writeString(button);
        dest.writeInt(headerImage);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    public static final Creator<Builder> CREATOR = new Creator<Builder>() {
        @Override
        public Builder createFromParcel(Parcel in) {
            return new Builder(in);
        }

        @Override
        public Builder[] newArray(int size) {
            return new Builder[size];
        }
    };
}
