/*
 * Tells a pushed message holding a JSON object apart from plain text by trying to parse it.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息内容判断
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    /**
     * 是否是 JSON 对象，如 {"title":"...","content":"..."}
     */
    public static boolean isJson(String message) {
        // Null and empty messages count as not JSON without parsing.
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        try {
            // A JSON array such as [1] fails here too, since only objects are accepted.
            new JSONObject(message);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
