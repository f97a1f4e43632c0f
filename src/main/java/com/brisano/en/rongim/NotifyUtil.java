/*
 * Registers a single notification channel, builds auto-cancelling notifications on it, and posts
 * or clears them through the system NotificationManager. Call create before notify on API 26 and
 * above, because create registers the channel that the builder names.
 */
package com.brisano.en.rongim;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.brisano.en.R;

/**
 * Posts the app's message notifications on one channel.
 */
public class NotifyUtil {
    private static final String CHANNEL_ID = "messages";

    public static NotificationCompat.Builder create(Context context) {
        // From API 26 a notification needs a registered channel; the platform allows the same id
        // to be registered again, so create can run once per notification.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager(context).createNotificationChannel(channel);
        }
        // Auto-cancel removes the notification when the user taps it.
        return new NotificationCompat.Builder(context, CHANNEL_ID).setAutoCancel(true);
    }

    /**
     * Posting with an id that is already shown replaces that notification.
     */
    public static void notify(Context context, int id, Notification notification) {
        manager(context).notify(id, notification);
    }

    public static void cancelAll(Context context) {
        manager(context).cancelAll();
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
