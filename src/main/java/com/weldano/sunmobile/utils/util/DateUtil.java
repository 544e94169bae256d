package com.weldano.sunmobile.utils.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses dates; the server sends dates as "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    /** Date format of the server's date strings. */
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The current time in the given pattern. */
    public static String getCurrentDate(String pattern) {
        return getStringByFormat(new Date(), pattern);
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" string, or 0 when it cannot be read. */
    public static long getMillis(String date) {
        try {
            return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The date in the given pattern. */
    public static String getStringByFormat(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /** A server date string shown in the given pattern. */
    public static String getStringByFormat(String date, String format) {
        return getStringByFormat(date, SERVER_FORMAT, format);
    }

    /**
     * A date string read with fromFormat and written with toFormat; the string comes back
     * unchanged when it does not match fromFormat.
     */
    public static String getStringByFormat(String date, String fromFormat, String toFormat) {
        if (date == null) {
            return null;
        }
        try {
            Date d = new SimpleDateFormat(fromFormat, Locale.CHINA).parse(date);
            return getStringByFormat(d, toFormat);
        } catch (ParseException e) {
            return date;
        }
    }
}
