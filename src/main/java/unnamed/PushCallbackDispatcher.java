/*
 * Singleton whose result methods take JPush operation results: each is logged as success or
 * failure by its error code, and alias results are also kept for getLastAliasResult. The Context
 * parameters are not used.
 */
package unnamed;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of the JPush alias and tag operations that TagAliasManager and the logout
 * start (sequence 1 = alias, 2 = tags), logs them and keeps the last alias result.
 */
public class PushCallbackDispatcher {

    private static final String TAG = "PushCallback";

    /**
     * Created on the first getInstance call; the synchronized block keeps two threads from each
     * creating one.
     */
    private static PushCallbackDispatcher instance;

    /**
     * Overwritten by every alias result, failed ones included; nothing here clears it.
     */
    private JPushMessage lastAliasResult;

    public static PushCallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (PushCallbackDispatcher.class) {
                if (instance == null) {
                    instance = new PushCallbackDispatcher();
                }
            }
        }
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("tags", jPushMessage, String.valueOf(jPushMessage.getTags()));
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("check tag", jPushMessage, String.valueOf(jPushMessage.getTags()));
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        lastAliasResult = jPushMessage;
        log("alias", jPushMessage, jPushMessage.getAlias());
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        // Mobile number results log no value, only success or the error code.
        log("mobile number", jPushMessage, "");
    }

    /**
     * The last alias result, null before any.
     */
    public JPushMessage getLastAliasResult() {
        return lastAliasResult;
    }

    private void log(String operation, JPushMessage message, String value) {
        // Error code 0 means success; e.g. an alias result with sequence 1 and code 0 logs "alias
        // operation 1 succeeded: " followed by the alias.
        if (message.getErrorCode() == 0) {
            Logger.d(TAG, operation + " operation " + message.getSequence() + " succeeded: " + value);
        } else {
            Logger.error(TAG, operation + " operation " + message.getSequence() + " failed, error code " + message.getErrorCode());
        }
    }
}
