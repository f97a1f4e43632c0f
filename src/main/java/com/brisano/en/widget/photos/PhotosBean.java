/*
 * Parcelable Photos implementation that carries only an image URL; the id, description and name
 * always return null. The parcel holds just that one string, written by writeToParcel and read
 * back in the Parcel constructor.
 */
package com.brisano.en.widget.photos;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotosBean implements Photos{

    private String imageUrl;

    public PhotosBean() {

    }

    @Override
    public String getImgId() {
        return null;
    }

    @Override
    public String getImgDesp() {
        return null;
    }

    @Override
    public String getImgName() {
        return null;
    }

    @Override
    public String getImgUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected PhotosBean(Parcel in) {
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
    }

    /**
     * Parcelable requires this creator so the bean can be rebuilt from a Parcel, for example out
     * of a Bundle.
     */
    public static final Parcelable.Creator<PhotosBean> CREATOR = new Parcelable.Creator<PhotosBean>() {
        public PhotosBean createFromParcel(Parcel source) {
            return new PhotosBean(source);
        }

        public PhotosBean[] newArray(int size) {
            return new PhotosBean[size];
        }
    };

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
