/*
 * Cubic easing curves that map elapsed time t over duration d to a value starting at b and
 * changing by c.
 */
package com.brisano.en.crop;

public final class CubicEasing {
    public CubicEasing() {
    }

    public static float easeIn(float t, float b, float c, float d) {
        return c * (t /= d) * t * t + b;
    }

    public static float easeOut(float t, float b, float c, float d) {
        return c * ((t = t / d - 1.0F) * t * t + 1.0F) + b;
    }

    public static float easeInOut(float t, float b, float c, float d) {
        // t is scaled by half of d; below 1 the ease-in curve applies, otherwise a shifted
        // ease-out.
        return (t /= d / 2.0F) < 1.0F?c / 2.0F * t * t * t + b:c / 2.0F * ((t -= 2.0F) * t * t + 2.0F) + b;
    }
}
