/*
 * Each instance registers the push channel in its constructor on Android O and later, then
 * showNotification builds a notification for that channel and posts it under the caller's id. The
 * channel must exist before notify, so construction comes first. Registering a channel id that
 * already exists is harmless, so making several helpers is fine.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.prilanor.csfc.R;

/**
 * Shows a pushed message as a system notification; from Android O on it goes to the app's push
 * channel, which is created on first use.
 */
public class NotificationHelper {

    /**
     * Channel id shared by the channel registration and every notification built here; changing it
     * creates a separate channel.
     */
    private static final String CHANNEL_ID = "push_message";

    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        // The application context keeps a long-lived helper from holding an Activity.
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    this.context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * A notification with the same id replaces the one shown before; a tap opens contentIntent
     * and removes the notification.
     */
    public void showNotification(int id, String title, String content, PendingIntent contentIntent) {
        // BigTextStyle lets long content expand past one line; DEFAULT_ALL asks for the default
        // sound, vibration and lights, which on Android O and later the channel's settings decide
        // instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        // Posting under an id already shown updates that notification instead of adding another.
        manager.notify(id, builder.build());
    }
}
