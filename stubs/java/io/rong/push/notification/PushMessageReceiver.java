/*
 * Dispatches broadcasts by action, ignoring the callbacks' result; in the real SDK, false lets the
 * SDK show the notification itself.
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the IM SDK's push receiver base. A broadcast with ACTION_ARRIVED or ACTION_CLICKED
 * and the extras "senderId", "title" and "content" reaches the matching callback.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        PushNotificationMessage message = new PushNotificationMessage();
        message.setSenderId(intent.getStringExtra("senderId"));
        message.setPushTitle(intent.getStringExtra("title"));
        message.setPushContent(intent.getStringExtra("content"));
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        }
    }
}
