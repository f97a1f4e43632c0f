/*
 * Turns point data into Path objects, either from a list of segment arrays or from a string-array
 * resource of comma-separated coordinates.
 */
package com.brisano.en.path;

import android.content.Context;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * @ClassName :PathParserUtils
 **/
public class PathParserUtils {
    /**
     * 将轮廓点数据显示成线条
     */
    public static Path getPathFromArrayFloatList(ArrayList<float[]> squares) {
        Path path = new Path();
        for (int i = 0; i < squares.size(); i++) {
            float[] pots = squares.get(i);
            // Each array is read as x1,y1,x2,y2 and becomes its own segment. Values past four are
            // ignored, and fewer than four throw ArrayIndexOutOfBoundsException.
            path.moveTo(pots[0], pots[1]);
            path.lineTo(pots[2], pots[3]);
        }
        return path;
    }

    /**
     * @param ratio      宽高拉伸比
     */
    public static Path getPathFromStringArray(Context context, int arrayResId, float ratio) {
        Path path = new Path();
        String[] array = context.getResources().getStringArray(arrayResId);
        for (int i = 0; i < array.length; i++) {
            String points[] = array[i].split(",");
            // Each string is one polyline: its first pair starts a new subpath and later pairs
            // join it with lines, all scaled by ratio. For example, "1,2,3,4" with ratio 2 gives a
            // line from (2,4) to (6,8).
            for (int j = 0; j < points.length; j += 2) {
                if (j == 0) {
                    path.moveTo(Float.parseFloat(points[j]) * ratio, Float.parseFloat(points[j + 1]) * ratio);
                } else {
                    path.lineTo(Float.parseFloat(points[j]) * ratio, Float.parseFloat(points[j + 1]) * ratio);
                }
            }

        }
        return path;
    }
}
