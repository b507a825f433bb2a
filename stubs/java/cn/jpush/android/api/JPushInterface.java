// Stand-in for the JPush push SDK: no push service; it records this device's alias and tags, answers each operation to the app's JPushMessageReceiver and hands pushed custom messages to the app's receiver as the SDK's broadcasts.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String TAG = "JPushInterface";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Context appContext;
    private static boolean debugMode;
    private static String registrationId;
    private static String alias;
    private static final Set<String> TAGS = new LinkedHashSet<>();

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers this device and announces its registration id to the app. */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        if (registrationId == null) {
            // JPush gets the registration id from its server; this stub makes a random one on the
            // device and keeps it only while the process runs.
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        send(context, intent);
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        // This stub reports success at once with error code 0, as do the tag calls below, whereas
        // JPush answers only after its server has handled the request and can report a nonzero
        // error code.
        sendResult(context, JPushMessageReceiver.OPERATION_ALIAS, new JPushMessage(sequence, 0, alias, null));
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
        sendResult(context, JPushMessageReceiver.OPERATION_ALIAS, new JPushMessage(sequence, 0, null, null));
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        TAGS.clear();
        if (tags != null) {
            TAGS.addAll(tags);
        }
        sendResult(context, JPushMessageReceiver.OPERATION_TAGS, new JPushMessage(sequence, 0, null, TAGS));
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> tags) {
        if (tags != null) {
            TAGS.removeAll(tags);
        }
        sendResult(context, JPushMessageReceiver.OPERATION_TAGS, new JPushMessage(sequence, 0, null, tags));
    }

    /** Removes every notification this app shows. */
    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /** The alias this device is registered under, null when none. */
    public static synchronized String recordedAlias() {
        return alias;
    }

    /** The tags this device is registered under. */
    public static synchronized Set<String> recordedTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(TAGS));
    }

    /**
     * A custom message pushed to the devices with this alias (every device when alias is null)
     * reaches the app as the SDK's MESSAGE_RECEIVED broadcast. Returns false when this device is
     * not initialised or has another alias.
     */
    public static synchronized boolean pushCustomMessage(String targetAlias, String message) {
        if (appContext == null || (targetAlias != null && !targetAlias.equals(alias))) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.putExtra(EXTRA_MESSAGE, message);
        send(appContext, intent);
        return true;
    }

    private static void sendResult(Context context, String operation, JPushMessage message) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.putExtra(JPushMessageReceiver.EXTRA_OPERATION, operation);
        intent.putExtra(JPushMessageReceiver.EXTRA_JPUSH_MESSAGE, message);
        send(context, intent);
    }

    /** Broadcasts to the app's own receivers only, from the main thread. */
    private static void send(Context context, final Intent intent) {
        final Context app = context.getApplicationContext();
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        if (debugMode) {
            Log.d(TAG, "broadcast " + intent.getAction() + " " + intent.getExtras());
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(intent);
            }
        });
    }
}
