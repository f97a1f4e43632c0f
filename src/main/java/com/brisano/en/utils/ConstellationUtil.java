package com.brisano.en.utils;

/**
 * Star sign code of a birthday: 1 Aquarius, 2 Pisces, 3 Aries, 4 Taurus, 5 Gemini, 6 Cancer,
 * 7 Leo, 8 Virgo, 9 Libra, 10 Scorpio, 11 Sagittarius, 12 Capricorn (the codes EditDataFragment
 * switches on).
 */
public class ConstellationUtil {

    /** First day of the sign that starts in each month (January .. December). */
    private static final int[] START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /** Code of the sign that starts in each month (January .. December). */
    private static final int[] SIGN_STARTING = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    private ConstellationUtil() {
    }

    /**
     * @param month 1..12
     * @param day   1..31
     * @return the sign code 1..12, or 0 for a month outside 1..12
     */
    public static int getConstellation(int month, int day) {
        if (month < 1 || month > 12) {
            return 0;
        }
        if (day >= START_DAY[month - 1]) {
            return SIGN_STARTING[month - 1];
        }
        // before the start day: the sign that began in the previous month
        return month == 1 ? 12 : SIGN_STARTING[month - 2];
    }
}
