/*
 * Formats a count as a short string: below 1000 as is, below a million in thousands with a K
 * suffix, otherwise in millions with M, keeping at most two decimals.
 */
package com.brisano.en.utils;

import java.text.DecimalFormat;

/**
 * 功能描述：将数字转化为千、百万等值
 */

public class NumberConvertUtil {
    public static void main(String[] args) {
        // Sample outputs: 100, 10K, 20K, 15.52K.
        System.out.println(numberToMillion(100));
        System.out.println(numberToMillion(10000));
        System.out.println(numberToMillion(20000));
        System.out.println(numberToMillion(15520));
    }

    /**
     * 将数字转化为千、百万等值
     */
    public static String numberToMillion(int num) {
        String result = "";
        int n = 1000;
        // Negative numbers also pass this check and come back unchanged.
        if (num < n) {
            return num + "";
        }
        if (num < 1000000) {
            float d = ((float) num) / n;
            LogUtils.e("d :　" + d);
            // "#.##" drops trailing zeros, so 20000 gives "20K" and 1500 gives "1.5K"; 999999
            // gives 999.999, which rounds to "1000K".
            DecimalFormat df = new DecimalFormat("#.##");
            result = df.format(d);
            if (result.contains(".")) {
                String[] s = result.split("\\.");

                int m = Integer.valueOf(s[1]);

                if (m == 0) {
                    result = s[0] + "K";
                } else {
                    result = result + "K";
                }
            } else {
                result = result + "K";
            }
        } else {
            float d = ((float) num) / 1000000;
            LogUtils.e("d :　" + d);
            DecimalFormat df = new DecimalFormat("#.##");
            result = df.format(d);
            if (result.contains(".")) {
                String[] s = result.split("\\.");
                int m = Integer.valueOf(s[1]);
                if (m == 0) {
                    result = s[0] + "M";
                } else {
                    result = result + "M";
                }
            } else {
                result = result + "M";
            }
        }
        return result;
    }

}
