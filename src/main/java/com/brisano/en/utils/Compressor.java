/*
 * Re-encodes an image file at reduced size into a "compressor" folder in the app's cache. The
 * setters change the limits (default 612 x 816, quality 80, JPEG) and return the same instance for
 * chaining. compressToFile then reads the bounds, decodes with a power-of-two sample, scales down
 * to fit both limits and writes through BitmapUtils.writeBitmap. A failed decode or write is
 * reported by IOException instead of a null return.
 */
package com.brisano.en.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

/**
 * Builder that shrinks an image file to fit a maximum width and height and re-encodes it. The
 * result goes to the app's cache folder "compressor".
 */
public class Compressor {

    private final Context context;
    private int maxWidth = 612;
    private int maxHeight = 816;
    private int quality = 80;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public Compressor(Context context) {
        this.context = context;
    }

    public Compressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Compressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Compressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public Compressor setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    /**
     * @return the compressed copy of imageFile
     * @throws IOException when the image cannot be decoded or written
     */
    public File compressToFile(File imageFile) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            throw new IOException("cannot decode " + imageFile);
        }
        int sample = 1;
        // Sampling stops as soon as either side would fall below its limit, so the decoded image
        // still covers both limits and the exact fit is left to scaling. For example, 4000 x 3000:
        // sample 2 gives 2000 x 1500, but sample 4 would give 750 < 816, so the sample stays 2.
        while (opts.outWidth / (sample * 2) >= maxWidth && opts.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opts);
        if (bitmap == null) {
            throw new IOException("cannot decode " + imageFile);
        }
        // The smaller ratio makes both sides fit, and the cap at 1 means images are never
        // enlarged. For 2000 x 1500: min(0.306, 0.544) = 0.306, which gives about 612 x 459.
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(context.getCacheDir(), "compressor");
        dir.mkdirs();
        // Any format other than PNG or JPEG gets the .webp extension.
        String ext = compressFormat == Bitmap.CompressFormat.PNG ? ".png" : compressFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        String name = imageFile.getName().replaceAll("\\.[^.]*$", "");
        // The timestamp gives each output a name distinct from earlier outputs of the same source,
        // unless two run in the same millisecond.
        File out = new File(dir, name + "_" + System.currentTimeMillis() + ext);
        boolean ok = BitmapUtils.writeBitmap(bitmap, out, compressFormat, quality);
        // The bitmap is recycled before the result is checked, so it is freed after a failed write
        // too.
        bitmap.recycle();
        if (!ok) {
            throw new IOException("cannot write " + out);
        }
        return out;
    }
}
