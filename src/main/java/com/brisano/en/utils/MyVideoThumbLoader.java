/*
 * Keeps video thumbnails in an in-memory LruCache keyed by Integer, limited in bytes to a quarter
 * of the maximum heap. getCacheBitmap returns the cached bitmap for a key. Otherwise it decodes
 * the file at path with BitmapUtils.getCustomCompressImg and stores the result under that key.
 */
package com.brisano.en.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.File;

public class MyVideoThumbLoader {
    private Context context;
    private LruCache<Integer, Bitmap> lruCache;

    @SuppressLint("NewApi")
    public MyVideoThumbLoader(Context context) {
        this.context = context;
        // maxMemory is in bytes and sizeOf reports each bitmap's byte count, so the limit is in
        // bytes; a 256 MB heap gives a 64 MB cache.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int maxSize = maxMemory / 4;
        lruCache = new LruCache<Integer, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getByteCount();
            }
        };

    }

    /**
     * 添加bitmap到LruCache中
     *
     * @param key
     * @param bitmap
     */
    public void addBitmapToMemoryCache(Integer key, Bitmap bitmap) {
        // Keeps the first bitmap stored under a key instead of replacing it, and skips null
        // bitmaps.
        if (getBitmapFromMemCache(key) == null) {
            if (bitmap != null) {
                lruCache.put(key, bitmap);
            }
        }
    }

    /**
     * 从LruCache中取出bitmap
     *
     * @param key
     * @return
     */
    public Bitmap getBitmapFromMemCache(Integer key) {
        return lruCache.get(key);
    }

    /**
     * 动态获取视频缩略图
     */

    public Bitmap getCacheBitmap(Integer key, final String path) {
        Bitmap bitmap;
        if (getBitmapFromMemCache(key) != null) {
            bitmap = getBitmapFromMemCache(key);
        } else {
            // A missing or zero-length file returns null without caching anything, so a later call
            // tries the file again. A null decode result is returned but not cached.
            if (BitmapUtils.isFileExists(path) && new File(path).length() != 0) {
                bitmap = BitmapUtils.getCustomCompressImg(context, path);
            } else {
                return null;
            }
            addBitmapToMemoryCache(key, bitmap);
        }
        return bitmap;

    }

    public interface onImageLoaderListener {
        void onImageLoader(Bitmap bitmap, String path);
    }

}
