/*
 * Holds one I420 frame split into a Y plane of w*h bytes and U and V planes of w*h/4 bytes each;
 * handle copies them from one packed buffer in Y, U, V order.
 */
package com.beldeVio;

public class YUVData {

    int w = 480;
    int h = 640;
    byte[] y = new byte[w * h];
    byte[] u = new byte[w * h / 4];
    byte[] v = new byte[w * h / 4];


    public YUVData() {

    }

    public YUVData(int width,int height) {
        w = width;
        h = height;
        y = new byte[w * h];
        u = new byte[w * h / 4];
        v = new byte[w * h / 4];
    }

    /**
     * For 480x640, U starts at 307,200 and V at 384,000; data needs w*h*3/2 bytes, extra bytes are
     * ignored.
     */
    public void handle(byte[] data) {
        for (int i=0; i<y.length;i++) {
            y[i] = data[i];
        }
        int offset = w*h ;
        for(int i =0; i<u.length;i++) {

            u[i] = data[offset+i];
        }

        int offset2 = w*h  + w*h /4 ;
        for(int i =0; i<v.length;i++) {
            v[i] = data[offset2+i];
        }
    }
}
