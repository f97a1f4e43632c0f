package com.beltelor.multifacetrackerlib;

import android.content.Context;

/**
 * Stand-in for the native multi-face tracker. The tracking library is not available here, so it
 * never activates, finds no face (update returns 0) and has no landmark data for any slot.
 */
public class UlsMultiTracker {

    /** Layout of the frames passed in. */
    public enum ImageDataType {
        NV21, I420, ARGB
    }

    public UlsMultiTracker(Context context, int maxTrackers) {
        // One slot per face up to maxTrackers; the stand-in never fills any.
    }

    /** There is no activation service, so the key is never accepted. */
    public boolean activate(String activationKey) {
        return false;
    }

    public boolean initialise() {
        return true;
    }

    /** Tracks the frame; returns the number of faces tracked (always 0 here). */
    public int update(byte[] data, int width, int height, ImageDataType type) {
        return 0;
    }

    /** Looks for new faces; returns the number found (always 0 here). */
    public int findFacesAndAdd(byte[] data, int width, int height, int rotation, ImageDataType type) {
        return 0;
    }

    public void resetTracker(int index) {
    }

    public float[] getShape(int index) {
        return null;
    }

    public float[] getConfidence(int index) {
        return null;
    }

    public float[] getTranslationInImage(int index) {
        return null;
    }

    public float[] getRotationAngles(int index) {
        return null;
    }

    public float getScaleInImage(int index) {
        return 0f;
    }

    public float getPoseQuality(int index) {
        return 0f;
    }

    public float[] getGaze(int index) {
        return null;
    }

    public float[] getPupils(int index) {
        return null;
    }
}
