package com.elrobex.mobilebanking.digibank.Utils;

import java.util.Calendar;

public class DateValidator {

    /**
     * A date is valid when it is not after today.
     */
    public static boolean isValidDate(Calendar date) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);
        today.set(Calendar.MILLISECOND, 999);
        return !date.after(today);
    }
}
