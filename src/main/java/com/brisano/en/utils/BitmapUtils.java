/*
 * Writes images to files and decodes a file at reduced size. onSave turns a drawable into a bitmap
 * with drawableToBitmap and hands it to writeBitmap, which Compressor also uses. saveBitmap1
 * writes straight through writeBitmap. getCustomCompressImg picks a power-of-two sample size from
 * the file's bounds and the screen width before decoding.
 */
package com.brisano.en.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brisano.en.net.env.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving drawables and bitmaps to files, and decoding a file scaled to the screen width.
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Saves a drawable as JPEG to {@link Constant#IMAGE_PATH} + imageName.
     *
     * @return true when the file was written
     */
    public static boolean onSave(Drawable drawable, String imageName) {
        if (drawable == null || imageName == null) {
            return false;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        // drawableToBitmap yields null for a drawable with no intrinsic size.
        if (bitmap == null) {
            return false;
        }
        File dir = new File(Constant.IMAGE_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The returned flag is compress's own result; quality 100 keeps the most detail.
        return writeBitmap(bitmap, new File(dir, imageName), Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * Saves a bitmap as JPEG to dirPath + name (no extension is added). A null bitmap is ignored.
     */
    public static void saveBitmap1(Bitmap bitmap, String dirPath, String name) {
        if (bitmap == null || dirPath == null) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path is built by plain concatenation, so name lands inside dirPath only when dirPath
        // ends with a separator. The write result is dropped.
        writeBitmap(bitmap, new File(dirPath + name), Bitmap.CompressFormat.JPEG, 80);
    }

    public static boolean isFileExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * Decodes the file sub-sampled so that its width is about the screen width.
     */
    public static Bitmap getCustomCompressImg(Context context, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int target = ScreenUtils.getScreenWidth(context);
        int sample = 1;
        if (target > 0) {
            // Doubles the sample while half the current width still reaches the screen width. For
            // example, width 4000 and screen 1080: 4000/2 = 2000 gives sample 2, then 4000/4 =
            // 1000 < 1080 stops, so the image decodes 2000 wide and never narrower than the
            // screen.
            while (opts.outWidth / (sample * 2) >= target) {
                sample *= 2;
            }
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as it is, so recycling the result would also
        // affect the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as plain colour drawables, report -1 here and
        // give null.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // compress can return false without throwing, so its result, not only the absence of
            // an exception, decides the return value.
            boolean ok = bitmap.compress(format, quality, fos);
            fos.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on every path; a failure while closing is ignored because the
            // result is already decided.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
