package com.brisano.en.status;

import android.graphics.Color;
import android.view.View;

/**
 * Settings collected by {@link ImmersionBar} and applied by its init().
 */
public class BarParams implements Cloneable {

    /** Status bar colour (ARGB). */
    public int statusBarColor = Color.TRANSPARENT;
    /** Navigation bar colour (ARGB). */
    public int navigationBarColor = Color.BLACK;
    /** Dark status bar icons/text. */
    public boolean darkFont = false;
    /**
     * Black overlay (0..1) put on the status bar colour when dark icons are asked for but the
     * system cannot draw them.
     */
    public float statusBarAlpha = 0.0f;
    /** Which bars to hide. */
    public BarHide barHide = BarHide.FLAG_SHOW_BAR;
    /** Whether the navigation bar takes part (is coloured and reserved). */
    public boolean navigationBarEnable = true;
    /** A title bar whose top padding and height grow by the status bar height. */
    public View titleBarView;
    /** A view sized to the status bar height that stands in for the status bar. */
    public View statusBarViewByHeight;

    @Override
    protected BarParams clone() {
        try {
            return (BarParams) super.clone();
        } catch (CloneNotSupportedException e) {
            return new BarParams();
        }
    }
}
