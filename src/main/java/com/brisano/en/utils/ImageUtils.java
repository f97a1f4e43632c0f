package com.brisano.en.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.brisano.en.net.env.Constant;

import java.io.File;

/**
 * Image helpers: thumbnail URLs for the image cloud, content URI to file path, and saving bitmaps.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Adds a centre-crop thumbnail request of width x height px to a remote image URL (the image
     * cloud's "imageView2" form). Local paths, URLs that already carry a query and empty values
     * come back unchanged.
     */
    public static String calculateImageSize(String url, int width, int height) {
        if (url == null || !url.startsWith("http") || url.contains("?") || width <= 0 || height <= 0) {
            return url;
        }
        return url + "?imageView2/1/w/" + width + "/h/" + height;
    }

    /**
     * @return the file path behind a file:// or content:// URI, or null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Saves a bitmap as JPEG under {@link Constant#IMAGE_PATH} with a time-based name.
     *
     * @return the file (it may not exist when writing failed)
     */
    public static File saveBitmap(Bitmap bitmap) {
        File dir = new File(Constant.IMAGE_PATH);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        if (bitmap != null) {
            BitmapUtils.writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 100);
        }
        return file;
    }

    /**
     * Saves a bitmap as JPEG to path, creating the parent folder.
     *
     * @return true when written
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return BitmapUtils.writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 100);
    }
}
