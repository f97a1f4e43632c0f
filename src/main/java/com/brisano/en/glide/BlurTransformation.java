/*
 * Blurs a Glide image by first drawing it at a quarter of its width and height into a pooled
 * ARGB_8888 bitmap. It then runs three pairs of box-blur passes over that bitmap's pixel array,
 * rows and then columns, and writes the pixels back. boxBlur reads one array and writes the other,
 * reaching rows or columns through index and repeating edge pixels through clamp. The radius is
 * fixed at construction and feeds the disk cache key, equals and hashCode, so results of different
 * radii are cached apart.
 */
package com.brisano.en.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image with a box blur (three passes, close to a Gaussian).
 * The image is first scaled down by 4 to keep it cheap; the radius applies to that small copy.
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * Hashed into the disk cache key together with the radius, and used as the base of hashCode.
     */
    private static final String ID = "com.brisano.en.glide.BlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    /**
     * Divisor applied to each side, so a 400 x 300 source becomes 100 x 75.
     */
    private static final int SAMPLING = 4;
    private static final int MAX_RADIUS = 25;

    private final int radius;

    public BlurTransformation(Context context) {
        this(context, MAX_RADIUS);
    }

    /** @param radius blur radius in pixels of the scaled-down copy (capped at 25) */
    public BlurTransformation(Context context, int radius) {
        // Keeps the radius in 1..25: 40 gives 25, while 0 or a negative value gives 1, so the
        // window in boxBlur is always at least 3 pixels wide.
        this.radius = Math.max(1, Math.min(MAX_RADIUS, radius));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division, floored at 1, so an image under 4 pixels wide or high still yields a
        // 1-pixel bitmap.
        int w = Math.max(1, toTransform.getWidth() / SAMPLING);
        int h = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = pool.get(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // With the canvas scaled by 1/4, drawing the source at (0,0) shrinks all of it into the
        // small bitmap; the filter flag smooths the downscale.
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        canvas.setBitmap(null);

        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Each pass blurs rows from pixels into tmp, then columns from tmp back into pixels, so
        // the final result ends up in pixels again.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        // The returned bitmap keeps the reduced w x h size; outWidth and outHeight are not used.
        return small;
    }

    /** One box-blur pass along rows (horizontal) or columns, with edge pixels repeated. */
    static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        // Number of pixels averaged: r = 2 gives a window of 5.
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // Primes the window for position 0 with offsets -r..r, where negative offsets clamp to
            // pixel 0; for r = 2, pixel 0 counts three times and pixels 1 and 2 once each.
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, len), w, horizontal)];
                // The unsigned shift keeps alpha in 0..255 even for opaque pixels, whose top bit
                // is set; channel sums stay at most 255 * 51, so an int cannot overflow.
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Writes the window's truncated average, then slides the window one step: the
                // pixel at i - r leaves and the one at i + r + 1 enters, with both clamped to the
                // line's ends.
                dst[index(line, i, w, horizontal)] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int out = src[index(line, clamp(i - r, len), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, len), w, horizontal)];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Rows are contiguous (line * w + i); a vertical pass walks column line, stepping by w.
        return horizontal ? line * w + i : i * w + line;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is added as decimal text, so each radius gets its own disk cache entry.
        messageDigest.update(Integer.toString(radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on the radius alone, matching hashCode.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }
}
