package org.opencv.core;

/**
 * Stand-in for the image matrix of the face kit's OpenCV build: rows x cols pixels of packed
 * bytes. getdata copies bytes out starting at a row and column.
 */
public class Mat {

    private int rows;
    private int cols;
    private int channels;
    private byte[] data = new byte[0];

    public int rows() {
        return rows;
    }

    public int cols() {
        return cols;
    }

    /** Copies up to count bytes from (row, col) into out; returns the number copied. */
    public int getdata(int row, int col, byte[] out, int count) {
        int start = (row * cols + col) * channels;
        int n = Math.max(0, Math.min(count, Math.min(out.length, data.length - start)));
        if (n > 0) {
            System.arraycopy(data, start, out, 0, n);
        }
        return n;
    }
}
