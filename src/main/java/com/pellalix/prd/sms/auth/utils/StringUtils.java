package com.pellalix.prd.sms.auth.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers of the SMS sign-in code.
 */
public final class StringUtils {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    private StringUtils() {
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm:ss.SSS" in the device's time zone.
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }
}
