/*
 * Groups unrelated static helpers used across screens: screen sizes, network state, input checks,
 * text masking, URL joining, starting the picture pager and the dialler, the clipboard, app
 * version and server times. They share no state. The only field is the fixed list of patterns that
 * parseTime tries in order.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.bridenix.androidlibrary.ui.activity.TaskBigImgActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具：尺寸、网络、校验、文本、图片地址、图片预览、电话、版本、时间
 */
public final class CommonUtils {

    /**
     * Longest first, because SimpleDateFormat.parse(String) accepts a matching start and ignores
     * the rest. If "yyyy-MM-dd" were tried first, it would read "2020-05-01 08:30:00" and drop the
     * time.
     */
    private static final String[] TIME_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private CommonUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 → 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the platform dimension up by name and gives 0 when the resource isn't found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 11 digits starting with 13..19
     */
    public static boolean isMobileNumber(String phone) {
        // Pattern.matches needs the whole string to match; null gives false.
        return matchesRegex("^1[3-9]\\d{9}$", phone);
    }

    public static boolean matchesRegex(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    public static boolean isDifferent(String first, String second) {
        // TextUtils.equals treats two nulls as equal, so isDifferent(null, null) is false.
        return !TextUtils.equals(first, second);
    }

    public static boolean isEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * A path from the server joined to the base URL; an http(s) URL stays as it is, no path gives "".
     */
    public static String getFullUrl(String path, String baseUrl) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return path.toLowerCase(Locale.ROOT).startsWith("http") ? path : baseUrl + path;
    }

    /**
     * Opens the full-screen picture pager at the given picture.
     */
    public static void previewImages(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, TaskBigImgActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        intent.putStringArrayListExtra("paths", new ArrayList<>(urls));
        intent.putExtra("position", position);
        startActivity(context, intent);
    }

    /**
     * Opens the dialler with the number filled in.
     */
    public static void callPhone(Context context, String phoneNumber) {
        // A null number gives "tel:", which opens the dialler with no number.
        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nullToEmpty(phoneNumber))));
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // makes Android throw, so application and service contexts get the flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /**
     * 13812345678 -> 138****5678; shorter text is returned as it is.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return nullToEmpty(phone);
        }
        // Keeps the first 3 and last 4 characters, so longer text, such as a number with a country
        // code, still shows both ends.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so the checked exception is rethrown
            // unchecked and callers need not handle it.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    /**
     * Compares dotted numbers part by part ("2" > "1.9", "1.10" > "1.9"); a part that is not a
     * number counts as 0.
     */
    public static boolean isNewerVersion(String local, String remote) {
        String[] l = nullToEmpty(local).split("\\.");
        String[] r = nullToEmpty(remote).split("\\.");
        // A missing part counts as 0, so "1.0" against "1" is equal and not newer.
        for (int i = 0; i < Math.max(l.length, r.length); i++) {
            int a = i < l.length ? toInt(l[i]) : 0;
            int b = i < r.length ? toInt(r[i]) : 0;
            if (a != b) {
                // The first part that differs decides: local "1.9" against remote "1.10" compares
                // 9 with 10 and gives true.
                return b > a;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A server time such as "2020-05-01 08:30:00" (seconds, or the time, may be missing); null when
     * there is none or it can't be read.
     */
    public static Date parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        for (String pattern : TIME_PATTERNS) {
            try {
                // A new SimpleDateFormat on each attempt, so no formatter is shared between
                // threads; the device's default locale is used.
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
            } catch (ParseException ignored) {
                // try the next, shorter form
            }
        }
        return null;
    }
}
