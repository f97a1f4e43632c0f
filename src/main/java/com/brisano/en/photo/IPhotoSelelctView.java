/*
 * Callbacks a photo picker uses to hand back chosen paths, upload results and earlier selections.
 */
package com.brisano.en.photo;

import java.util.List;

public interface IPhotoSelelctView {
     void onUploadComplete(List<String> list, String type);

     void onResultPhoto(List<String> list);

     List<String> getTempList();
}
