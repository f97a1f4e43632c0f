package com.brisano.en.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeUntil {
    /**
     * Returns whole years since a yyyy-MM-dd date; an empty, unparsable or future date gives 0.
     */
    public static int getAge(String dateStr) {
        int age = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date bir = null;
        try {
            if (TextUtils.isEmpty(dateStr)) {
                return 0;
            }
            bir = formatter.parse(dateStr);
            if (bir == null) {
                return 0;
            }
            Calendar cal = Calendar.getInstance();

            // birthday in the future
            if (cal.getTime().before(bir)) {
                return 0;
            }

            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            Calendar birthday = Calendar.getInstance();
            birthday.setTime(bir);

            age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);

            // One year less when today's month and day come before the birth month and day, e.g.
            // birth June 15 and today March 2 lowers the year difference by one.
            if (now.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.DAY_OF_MONTH))) {
                age -= 1;
            }

            return age < 0 ? 0 : age;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return age;
    }
}
