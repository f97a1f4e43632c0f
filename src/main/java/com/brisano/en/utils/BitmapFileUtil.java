package com.brisano.en.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folders for camera photos and compressed upload copies, set up by {@link #init}. Compression
 * scales an image down to at most 1280 px on its long side and writes it as JPEG at quality 80.
 */
public class BitmapFileUtil {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private static File sCompressDir;
    private static File sCameraDir;

    private BitmapFileUtil() {
    }

    public static void init(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        sCompressDir = new File(base, "compress");
        sCompressDir.mkdirs();
        File pics = context.getExternalFilesDir("camera");
        if (pics == null) {
            pics = new File(context.getFilesDir(), "camera");
        }
        pics.mkdirs();
        sCameraDir = pics;
    }

    /**
     * @return the folder for camera captures, or null when {@link #init} has not run or the folder
     * cannot be created
     */
    public static String getPhotoCamarePath() {
        if (sCameraDir == null) {
            return null;
        }
        if (!sCameraDir.exists() && !sCameraDir.mkdirs()) {
            return null;
        }
        return sCameraDir.getAbsolutePath();
    }

    /**
     * Writes a scaled-down JPEG copy of the image at path.
     *
     * @return the compressed file; the original file when it cannot be decoded or written; null
     * for a missing path
     */
    public static File getCompressBitmapFile(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File src = new File(path);
        if (!src.exists()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return src;
        }
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return src;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int longSide = Math.max(w, h);
        if (longSide > MAX_SIDE) {
            float scale = MAX_SIDE / (float) longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = sCompressDir != null ? sCompressDir : src.getParentFile();
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + src.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos)) {
                return src;
            }
            fos.flush();
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return src;
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
