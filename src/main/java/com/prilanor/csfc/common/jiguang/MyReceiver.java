/*
 * Receives JPush SDK broadcasts and branches on the intent action. Registration IDs, connection
 * changes and rich-push callbacks are only logged. Custom pass-through messages become a local
 * notification. A tapped notification opens screens. Where a message or tap leads depends on one
 * shared check: saved credentials with a non-empty password open MainActivity with
 * MessageManagerActivity above it, and anything else opens SplashActivity. A separate dialog
 * routine logs the user out: it clears push alias and tags, blanks the stored password, opens the
 * login screen and broadcasts a quit action after half a second.
 */
package com.prilanor.csfc.common.jiguang;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLApplication;
import com.prilanor.csfc.main.activity.MainActivity;
import com.prilanor.csfc.main.activity.SplashActivity;
import com.prilanor.csfc.mine.activity.messagemanager.MessageManagerActivity;
import com.prilanor.csfc.networkservice.model.bean.LoginBean;
import com.prilanor.csfc.networkservice.model.bean.UserNameAndPassword;
import com.prilanor.csfc.personinfo.LoginActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppActivityStack;
import unnamed.CustomDialog;
import unnamed.JsonUtil;
import unnamed.Logger;
import unnamed.MessageUtils;
import unnamed.NotificationHelper;
import unnamed.TagAliasManager;
import unnamed.UserPreferences;

/**
 * Handles the broadcasts sent by the JPush SDK.
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by every message this receiver writes.
     */
    private static final String TAG = "JIGUANG-Example";

    /**
     * Application-level receiver implementation.
     */
    @Override
    public void onReceive(Context context, Intent i) {
        // One catch covers every branch, so any failure only prints a stack trace. A null extras
        // bundle also ends here, because extrasToString calls keySet on it.
        try {
            Bundle bundle = i.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + i.getAction() + ", extras: " + extrasToString(bundle));

            // Each test calls equals on the constant, so a null action reaches the final
            // "Unhandled" log instead of throwing.
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(i.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(i.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                String nData = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                // A JSON payload is parsed for its title and content in showNotification. Plain
                // text becomes the body, and the app name becomes the title.
                if (MessageUtils.isJson(nData)) {
                    showNotification(context, nData);
                } else {
                    UserPreferences manager = UserPreferences.getInstance();
                    UserNameAndPassword up = manager.getUserPassword(context);
                    Intent[] intents;
                    // The user counts as logged in only when saved credentials exist with a
                    // non-empty password.
                    if (up != null && !TextUtils.isEmpty(up.getPassword())) {
                        // PendingIntent.getActivities builds a back stack in array order, so
                        // MessageManagerActivity opens on top and Back returns to MainActivity.
                        intents = new Intent[2];
                        intents[0] = new Intent(context, MainActivity.class);
                        intents[1] = new Intent(context, MessageManagerActivity.class);
                    } else {
                        intents = new Intent[1];
                        intents[0] = new Intent(context, SplashActivity.class);
                    }
                    //创建PendingIntent对象
                    PendingIntent pendingIntent = PendingIntent.getActivities(context, 1, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                    //推送的消息透传统一为一个ID1
                    new NotificationHelper(context).showNotification(1,
                            context.getResources().getString(R.string.app_name),
                            nData, pendingIntent);
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(i.getAction())) {
                // The ID and the extras are both read, but only the ID is logged.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                String n_extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(i.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                UserPreferences manager = UserPreferences.getInstance();
                UserNameAndPassword up = manager.getUserPassword(context);
                if (up != null && !TextUtils.isEmpty(up.getPassword())) {
                    //打开自定义的Activity
                    Intent intent = new Intent(context, MainActivity.class);
                    // The receiver's context is not an activity, so the first intent needs
                    // FLAG_ACTIVITY_NEW_TASK to start a task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent messageManagerIntent = new Intent(context, MessageManagerActivity.class);
                    // Array order puts MessageManagerActivity on top of MainActivity in the new
                    // task.
                    context.startActivities(new Intent[]{intent, messageManagerIntent});
                } else {
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(i.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(i.getAction())) {
                // If the extra is missing, this defaults to false, reported as disconnected.
                boolean connected = i.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Logger.warn(TAG, "[MyReceiver]" + i.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + i.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String extrasToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Writes one "\nkey:…, value:…" line per bundle entry. The notification ID is read with a
        // typed getter because it is stored as an int, and the connection flag because it is a
        // boolean.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // A missing or empty extra is logged and skipped, so it adds no line.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Logger.info(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // Each top-level JSON key gets its own line. For example, {"a":1,"b":"x"}
                    // gives two lines ending [a - 1] and [b - x]. Malformed JSON fails in the
                    // constructor, so this key adds nothing and only an error is logged.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.error(TAG, "Get message extra JSON error!");
                }
            } else {
                // Other values use the untyped getter and string concatenation, so a null value
                // prints as "null".
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }


    private void showNotification(Context context, String nData) {
        // If parsing gives null, no notification is shown.
        NotificationData data = JsonUtil.fromJson(nData, NotificationData.class);
        if (data != null) {
            Intent[] intents;
            UserPreferences manager = UserPreferences.getInstance();
            UserNameAndPassword up = manager.getUserPassword(context);
            // Same logged-in test and the same activity stacks as the plain-text branch in
            // onReceive. A blank title or content is passed on as an empty string.
            if (up != null && !TextUtils.isEmpty(up.getPassword())) {
                intents = new Intent[2];
                intents[0] = new Intent(context, MainActivity.class);
                intents[1] = new Intent(context, MessageManagerActivity.class);
            } else {
                intents = new Intent[1];
                intents[0] = new Intent(context, SplashActivity.class);
            }
            //创建PendingIntent对象
            PendingIntent pendingIntent = PendingIntent.getActivities(context, 1, intents, PendingIntent.FLAG_UPDATE_CURRENT);
            //推送的消息透传统一为一个ID1
            new NotificationHelper(context).showNotification(1,
                    TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle(),
                    TextUtils.isEmpty(data.getContent()) ? "" : data.getContent(), pendingIntent);
        }
    }

    /**
     * Shows a logout dialog as a system overlay window, because a receiver has no activity window
     * to attach it to.
     */
    private void showKickOffDialog(final Context context, String content) {
        final CustomDialog dialog = new CustomDialog(R.layout.dialog_kick_off, context);
        // API 26 and later require TYPE_APPLICATION_OVERLAY for overlay windows, and older
        // releases use TYPE_SYSTEM_ALERT. Both need the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // With both outside touch and Back disabled, only the OK button closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView mTvMsg = dialog.findViewById(R.id.tv_msg);
        // Empty content leaves the message text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            mTvMsg.setText(content);
        }
        dialog.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            ZSLApplication.isLocationReady = false;
            dialog.dismiss();
            UserPreferences configManager = UserPreferences.getInstance();
            //清除所有通知
            JPushInterface.clearAllNotifications(context);
            // JPush returns the sequence numbers 1 (alias) and 2 (tags) in the operation
            // callbacks, so MyJPushMessageReceiver's results can be told apart.
            JPushInterface.deleteAlias(context, 1);
            // The user is read before clearUser runs below, because the login name is still needed
            // for the tag to delete.
            LoginBean loginBean = configManager.getUser(context);
            if (loginBean != null) {
                List<String> list = new ArrayList<>();
                list.add(loginBean.getLoginName());
                JPushInterface.deleteTags(context,2, TagAliasManager.getInstance().filterValidTags(list));
            }
            // 退出当前账号
            configManager.clearUser(context);
            //实现退出情况下，不清除账号
            UserNameAndPassword up = configManager.getUserPassword(context);
            // Only the password is blanked and the login name is kept. After this, the logged-in
            // test in onReceive fails, so notifications lead to SplashActivity.
            up.setPassword("");
            configManager.saveUserPassword(up, context);
            Bundle bundle = new Bundle();
            bundle.putBoolean("loginActivity", true);
            Intent loginIntent = new Intent(context, LoginActivity.class);
            loginIntent.putExtras(bundle);
            // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
            // removes activities above an existing LoginActivity.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginIntent);
            // Every tracked activity finishes after the login screen has been requested.
            AppActivityStack.getInstance().finishAll();
            // The Handler is bound to the looper of the thread running the click, so the quit
            // broadcast is sent on that thread 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //0.5s之后发送退出应用广播
                    Intent intent = new Intent();
                    intent.setAction(ZSLApplication.QUIT_ACTION);
                    context.sendBroadcast(intent);
                }
            }, 500);
        });
    }
}
