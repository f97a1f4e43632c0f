package io.agora.propeller;

/**
 * Stand-in for the video-call sample kit's debug switches.
 */
public final class Constant {

    /** Whether remote video statistics are shown. */
    public static final boolean SHOW_VIDEO_INFO = false;

    private Constant() {
    }
}
