package io.agora.openvcall.model;

/**
 * Constants of the call screens: the video profiles offered in settings (engine profile numbers,
 * one per entry of string_array_resolutions) and the preference that holds the chosen index.
 */
public class ConstantApp {

    /** 120p, 180p, 240p, 360p, 480p and 720p profiles, in the order the settings list shows. */
    public static final int[] VIDEO_PROFILES = new int[]{0, 10, 20, 30, 40, 50};

    /** Default-preferences key of the chosen VIDEO_PROFILES index. */
    public static final String PREF_PROFILE_INDEX = "pref_profile_index";

    /** Index used when nothing valid is stored. */
    public static final int DEFAULT_PROFILE_IDX = 2;
}
