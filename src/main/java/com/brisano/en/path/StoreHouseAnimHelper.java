package com.brisano.en.path;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;

/**
 * "Storehouse" path animation: along every contour of the path a piece at most pathMaxLength
 * long runs from the start to the end, its head at the pass's fraction of the contour. With a
 * pathMaxLength longer than the path the line simply grows from the start.
 */
public class StoreHouseAnimHelper extends PathAnimHelper {

    private static final long MAX_LENGTH = 400;

    private long mPathMaxLength = MAX_LENGTH;

    public StoreHouseAnimHelper(View view, Path sourcePath, Path animPath) {
        super(view, sourcePath, animPath);
    }

    public StoreHouseAnimHelper(View view, Path sourcePath, Path animPath, long animTime, boolean isInfinite) {
        super(view, sourcePath, animPath, animTime, isInfinite);
    }

    public long getPathMaxLength() {
        return mPathMaxLength;
    }

    public StoreHouseAnimHelper setPathMaxLength(long pathMaxLength) {
        mPathMaxLength = pathMaxLength;
        return this;
    }

    @Override
    protected void onPathAnimUpdate(Path sourcePath, Path animPath, float fraction) {
        PathMeasure measure = new PathMeasure(sourcePath, false);
        do {
            float length = measure.getLength();
            float stop = length * fraction;
            float start = Math.max(0, stop - mPathMaxLength);
            if (stop > start) {
                measure.getSegment(start, stop, animPath, true);
            }
        } while (measure.nextContour());
    }
}
