package com.brisano.en.utils;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Turns text into a Latin spelling for sorting and searching. Latin text comes back lower-cased.
 * A Chinese character is replaced by the lower-case first letter of its pinyin, found from its
 * GB2312 code: the first-level GB2312 characters are ordered by pinyin, so fixed code ranges map
 * to the initial letters a..z. Characters outside that level are kept as they are.
 */
public class CharacterParser {

    /** GB2312 section/position codes where each initial letter starts; the last one ends the level. */
    private static final int[] LETTER_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private Charset gb2312;

    public CharacterParser() {
        try {
            gb2312 = Charset.forName("GB2312");
        } catch (Exception e) {
            gb2312 = null;
        }
    }

    /**
     * @return the spelling of text ("" for null)
     */
    public String getSelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                sb.append(Character.toLowerCase(c));
            } else if (c >= 0x4e00 && c <= 0x9fa5) {
                char letter = initialOf(c);
                sb.append(letter != 0 ? letter : c);
            } else {
                sb.append(String.valueOf(c).toLowerCase(Locale.ROOT));
            }
        }
        return sb.toString();
    }

    private char initialOf(char c) {
        if (gb2312 == null) {
            return 0;
        }
        byte[] b = String.valueOf(c).getBytes(gb2312);
        if (b.length != 2) {
            return 0;
        }
        int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= LETTER_START[i] && code < LETTER_START[i + 1]) {
                return LETTERS[i];
            }
        }
        return 0;
    }
}
