/*
 * Formats a date with the app's date-time pattern in the device locale, building a new formatter
 * on each call.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display form of the server's times: "yyyy-MM-dd HH:mm"; no date gives "".
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date) {
        return date == null ? "" : new SimpleDateFormat(AppConstants.DATE_TIME_FORMAT, Locale.getDefault()).format(date);
    }
}
