/*
 * Parcelable image record that exposes a URL, an id, a description and a name as strings.
 */
package com.brisano.en.widget.photos;

import android.os.Parcelable;

public interface Photos extends Parcelable {
    String getImgUrl();
    String getImgId();
    String getImgDesp();
    String getImgName();
}
