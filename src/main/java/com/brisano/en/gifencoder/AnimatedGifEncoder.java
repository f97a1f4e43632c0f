package com.brisano.en.gifencoder;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Small animated GIF (GIF89a) encoder. Every frame is mapped to one fixed 6x6x6 colour cube
 * palette (216 colours, with a 4x4 ordered dither) and compressed with GIF's variable-length
 * LZW. The first frame sets the image size; later frames of another size are scaled to it.
 * <p>
 * Use: {@link #start(OutputStream)}, optional {@link #setDelay(int)} and {@link #setRepeat(int)},
 * {@link #addFrame(Bitmap)} per frame, then {@link #finish()} (the stream is not closed).
 */
public class AnimatedGifEncoder {

    private static final int[][] BAYER = {
            {0, 8, 2, 10},
            {12, 4, 14, 6},
            {3, 11, 1, 9},
            {15, 7, 13, 5}};

    private OutputStream out;
    private boolean started;
    private boolean firstFrame = true;
    private int width;
    private int height;
    private int delay; // in 1/100 s
    private int repeat = -1; // -1: play once, 0: loop forever

    /** @param ms time each following frame is shown, in milliseconds */
    public void setDelay(int ms) {
        delay = Math.round(ms / 10.0f);
    }

    /** @param iter number of loops: 0 loops forever; a negative value plays once (the default) */
    public void setRepeat(int iter) {
        repeat = iter;
    }

    /** Begins writing to os. @return false when os is null */
    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        firstFrame = true;
        try {
            writeString("GIF89a");
        } catch (IOException e) {
            return false;
        }
        started = true;
        return true;
    }

    /** Adds one frame. @return false before start(), for a null bitmap or on a write error */
    public boolean addFrame(Bitmap im) {
        if (im == null || !started) {
            return false;
        }
        try {
            if (firstFrame) {
                width = im.getWidth();
                height = im.getHeight();
                writeLogicalScreenAndPalette();
                if (repeat >= 0) {
                    writeNetscapeExt();
                }
            }
            Bitmap frame = im;
            if (im.getWidth() != width || im.getHeight() != height) {
                frame = Bitmap.createScaledBitmap(im, width, height, true);
            }
            byte[] indexed = indexPixels(frame);
            if (frame != im) {
                frame.recycle();
            }
            writeGraphicControlExt();
            writeImageDescriptor();
            new LzwWriter(out).encode(indexed);
            firstFrame = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the trailer and flushes. @return false when not started or on a write error */
    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        try {
            if (firstFrame) {
                // no frame: still produce a valid 1x1 image
                width = 1;
                height = 1;
                writeLogicalScreenAndPalette();
            }
            out.write(0x3b);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private byte[] indexPixels(Bitmap bitmap) {
        int[] px = new int[width * height];
        bitmap.getPixels(px, 0, width, 0, 0, width, height);
        byte[] idx = new byte[px.length];
        for (int y = 0; y < height; y++) {
            int[] bayerRow = BAYER[y & 3];
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int c = px[i];
                // threshold in -0.5..0.5 of one palette step (51)
                int t = (bayerRow[x & 3] * 51) / 16 - 25;
                int r = level(((c >> 16) & 0xff) + t);
                int g = level(((c >> 8) & 0xff) + t);
                int b = level((c & 0xff) + t);
                idx[i] = (byte) (r * 36 + g * 6 + b);
            }
        }
        return idx;
    }

    private static int level(int v) {
        if (v <= 0) {
            return 0;
        }
        if (v >= 255) {
            return 5;
        }
        return (v * 5 + 127) / 255;
    }

    private void writeLogicalScreenAndPalette() throws IOException {
        writeShort(width);
        writeShort(height);
        // global colour table of 256 entries, 8 bits colour resolution
        out.write(0x80 | 0x70 | 0x07);
        out.write(0); // background colour index
        out.write(0); // pixel aspect ratio
        byte[] table = new byte[256 * 3];
        for (int i = 0; i < 216; i++) {
            table[i * 3] = (byte) ((i / 36) * 51);
            table[i * 3 + 1] = (byte) (((i / 6) % 6) * 51);
            table[i * 3 + 2] = (byte) ((i % 6) * 51);
        }
        out.write(table);
    }

    private void writeNetscapeExt() throws IOException {
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(repeat);
        out.write(0);
    }

    private void writeGraphicControlExt() throws IOException {
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        out.write(0x04); // disposal: leave in place, no transparency
        writeShort(delay);
        out.write(0); // transparent index (unused)
        out.write(0);
    }

    private void writeImageDescriptor() throws IOException {
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0); // no local colour table, not interlaced
    }

    private void writeShort(int v) throws IOException {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }

    /** GIF LZW with 8-bit minimum code size, codes of 9 to 12 bits, written in sub-blocks. */
    private static final class LzwWriter {
        private static final int MIN_CODE_SIZE = 8;
        private static final int CLEAR = 1 << MIN_CODE_SIZE;
        private static final int EOI = CLEAR + 1;
        private static final int MAX_CODES = 4096;
        private static final int HASH_SIZE = 8191; // prime, about twice MAX_CODES

        private final OutputStream os;
        private final int[] hashKeys = new int[HASH_SIZE];
        private final int[] hashCodes = new int[HASH_SIZE];
        private final byte[] block = new byte[255];
        private int blockLen;
        private int bitBuf;
        private int bitCount;
        private int codeSize;
        private int nextCode;

        LzwWriter(OutputStream os) {
            this.os = os;
        }

        void encode(byte[] pixels) throws IOException {
            os.write(MIN_CODE_SIZE);
            resetTable();
            writeCode(CLEAR);
            if (pixels.length > 0) {
                int prefix = pixels[0] & 0xff;
                for (int i = 1; i < pixels.length; i++) {
                    int c = pixels[i] & 0xff;
                    int key = (prefix << 8) | c;
                    int slot = find(key);
                    if (hashKeys[slot] == key) {
                        prefix = hashCodes[slot];
                        continue;
                    }
                    writeCode(prefix);
                    if (nextCode < MAX_CODES) {
                        hashKeys[slot] = key;
                        hashCodes[slot] = nextCode++;
                        if (nextCode > (1 << codeSize) && codeSize < 12) {
                            codeSize++;
                        }
                    } else {
                        writeCode(CLEAR);
                        resetTable();
                    }
                    prefix = c;
                }
                writeCode(prefix);
            }
            writeCode(EOI);
            if (bitCount > 0) {
                addByte(bitBuf & 0xff);
                bitBuf = 0;
                bitCount = 0;
            }
            flushBlock();
            os.write(0); // block terminator
        }

        private void resetTable() {
            Arrays.fill(hashKeys, -1);
            nextCode = EOI + 1;
            codeSize = MIN_CODE_SIZE + 1;
        }

        private int find(int key) {
            int slot = (key * 31 + (key >>> 7)) % HASH_SIZE;
            if (slot < 0) {
                slot += HASH_SIZE;
            }
            while (hashKeys[slot] != -1 && hashKeys[slot] != key) {
                slot++;
                if (slot == HASH_SIZE) {
                    slot = 0;
                }
            }
            return slot;
        }

        private void writeCode(int code) throws IOException {
            bitBuf |= code << bitCount;
            bitCount += codeSize;
            while (bitCount >= 8) {
                addByte(bitBuf & 0xff);
                bitBuf >>>= 8;
                bitCount -= 8;
            }
        }

        private void addByte(int b) throws IOException {
            block[blockLen++] = (byte) b;
            if (blockLen == 255) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            if (blockLen > 0) {
                os.write(blockLen);
                os.write(block, 0, blockLen);
                blockLen = 0;
            }
        }
    }
}
