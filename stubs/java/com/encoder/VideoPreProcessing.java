package com.encoder;

/**
 * Stand-in for the native colour converter of the video kit, done in plain Java: converts RGBA
 * bytes (4 per pixel) to I420 (Y plane, then U and V at quarter size) with BT.601 coefficients.
 * The format code is not checked; the callers only pass RGBA.
 */
public final class VideoPreProcessing {

    private VideoPreProcessing() {
    }

    public static void RgbaToI420(int format, byte[] rgba, byte[] i420, int width, int height) {
        if (rgba == null || i420 == null || width <= 0 || height <= 0
                || rgba.length < width * height * 4 || i420.length < width * height * 3 / 2) {
            return;
        }
        int ySize = width * height;
        int uIndex = ySize;
        int vStart = ySize + ySize / 4;
        int vIndex = vStart;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = (j * width + i) * 4;
                int r = rgba[p] & 0xff;
                int g = rgba[p + 1] & 0xff;
                int b = rgba[p + 2] & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                i420[j * width + i] = (byte) clamp(y);
                if ((j & 1) == 0 && (i & 1) == 0 && uIndex < vStart && vIndex < i420.length) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    i420[uIndex++] = (byte) clamp(u);
                    i420[vIndex++] = (byte) clamp(v);
                }
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
