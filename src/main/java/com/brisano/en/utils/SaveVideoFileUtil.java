/*
 * Registers image and video files with Android's media store so they appear in the gallery, then
 * shows a share-success toast. Both insert methods confirm that the file exists, build the shared
 * columns in initCommonContentValues, add type-specific columns, insert a row and pass the
 * returned URI to copyInto. Below Android 10 the row points at the file through its path; from
 * Android 10 on, the file's bytes are copied into the row. scanIntoMediaStore is a separate route
 * that asks the media scanner to index a file instead of inserting a row.
 */
package com.brisano.en.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.brisano.en.R;
import com.brisano.en.widget.toast.SWToast;

import java.io.File;

public class SaveVideoFileUtil {
    /**
     * Camera folder under the external storage root, resolved once when the class loads.
     */
    private static final String SAVE_LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";

    /**
     * 检查文件是否存在
     */
    public static boolean checkFile(String path) {
        // A null path gives false; otherwise File.exists decides, so an existing directory also
        // passes.
        if (path == null)
            return false;

        File f = new File(path);
        if (f.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化通用的ContentValues
     */
    private static ContentValues initCommonContentValues(File image) {
        ContentValues values = new ContentValues();
        long now = System.currentTimeMillis();
        values.put(MediaStore.MediaColumns.TITLE, image.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, image.getName());
        // Date-added and date-modified are stored in seconds, so 5,432 ms becomes 5, while
        // DATE_TAKEN, set by the callers, stays in milliseconds.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        // From Android 10 on the media store keeps the file itself: its path may not be set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATA, image.getAbsolutePath());
        }
        // Size is read from the file on disk at the moment of the call.
        values.put(MediaStore.MediaColumns.SIZE, image.length());
        return values;
    }

    /**
     * 插入图片到媒体库
     */
    public static void insertImageToMediaStore(Context ctx, String imgPath, long dateTaken, int width, int height) {
        // Returns silently for a null or missing path; otherwise a dateTaken of zero or below is
        // replaced by the current time in milliseconds.
        if (!checkFile(imgPath))
            return;
        //为空时设置为当前时间
        dateTaken = dateTaken <= 0 ? System.currentTimeMillis() : dateTaken;
        File image = new File(imgPath);
        ContentValues values = initCommonContentValues(image);

        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);

        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);

        // Width and height are added only on API levels above 16 and only when positive, so 0 or
        // -1 leaves those columns unset.
        if (Build.VERSION.SDK_INT > 16) {
            if (width > 0) {
                values.put(MediaStore.Images.Media.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Images.Media.HEIGHT, height);
            }
        }
        // The MIME type is always image/jpeg, whatever the file's actual format.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // If insert returns null, copyInto does nothing; the success toast is shown in either
        // case.
        copyInto(ctx, ctx.getApplicationContext().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), image);
        SWToast.show(ctx.getResources().getString(R.string.share_success));
    }

    /**
     * 写入视频文件到系统媒体库
     *
     * @param videoPath 视频文件
     */
    public static void insertVideoToMediaStore(Context ctx, String videoPath, long dateTaken, long time, int width, int height) {
        if (!checkFile(videoPath))
            return;

        //为空时设置为当前时间
        dateTaken = dateTaken <= 0 ? System.currentTimeMillis() : dateTaken;
        File video = new File(videoPath);
        ContentValues values = initCommonContentValues(video);

        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, dateTaken);
        // time is stored unchanged as the duration, a column the media store reads as
        // milliseconds.
        values.put(MediaStore.Video.VideoColumns.DURATION, time);
        if (Build.VERSION.SDK_INT > 16) {
            if (width > 0) {
                values.put(MediaStore.Video.VideoColumns.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Video.VideoColumns.HEIGHT, height);
            }
        }

        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        copyInto(ctx, ctx.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values), video);
        SWToast.show(ctx.getResources().getString(R.string.share_success));
    }

    /** From Android 10 on, writes the file into the media store's new row. */
    private static void copyInto(Context ctx, Uri uri, File file) {
        // Below Android 10 the row already points at the file through its DATA path, so no copy is
        // made; a null URI means the insert produced no row.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || uri == null) {
            return;
        }
        // try-with-resources closes the stream even when the copy throws; any exception is logged
        // and swallowed, so callers cannot tell a failed copy from a successful one.
        try (java.io.OutputStream out = ctx.getContentResolver().openOutputStream(uri)) {
            java.nio.file.Files.copy(file.toPath(), out);
        } catch (Exception e) {
            LogUtils.e("SaveVideoFileUtil", "copy failed: " + e);
        }
    }

    /**
     * 让图片出现在相册中
     */
    public static void scanIntoMediaStore(Context context,
                                          String filename) {
        if (!checkFile(filename))
            return;
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File localFile = new File(filename);
        Uri localUri = Uri.fromFile(localFile);
        localIntent.setData(localUri);
        context.sendBroadcast(localIntent);
    }
}
