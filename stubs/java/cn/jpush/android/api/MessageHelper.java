package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.data.NotificationMessage;
import cn.jpush.android.data.PushMessage;

/**
 * Stand-in for the push SDK's message helper: turns a message into intent extras, builds the
 * launch intent and delivers a custom message to the app as a package-local broadcast.
 */
public final class MessageHelper {

    /** Action of the broadcast that carries a custom message to the app. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    private MessageHelper() {
    }

    public static Bundle createExtras(PushMessage message) {
        Bundle extras = new Bundle();
        extras.putString("msg_id", message.globalId);
        extras.putString("message_id", message.messageId);
        extras.putString("app_key", message.appKey);
        extras.putString("content", message.content);
        extras.putInt("message_type", message.messageType);
        if (message instanceof NotificationMessage) {
            extras.putString("extras", ((NotificationMessage) message).extras);
        }
        return extras;
    }

    public static void fillIntent(Intent intent, Bundle extras, int requestCode) {
        intent.putExtras(extras);
        intent.putExtra("request_code", requestCode);
    }

    /** The app's launch intent with the message extras, or null if the app has none. */
    public static Intent getActivityIntent(Context context, PushMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.putExtras(createExtras(message));
        }
        return intent;
    }

    public static void deliverMessage(Context context, Bundle extras, int requestCode, String permission,
                                      String packageName, PushMessage message) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        fillIntent(intent, extras, requestCode);
        intent.addCategory(packageName);
        intent.setPackage(packageName);
        context.sendBroadcast(intent, permission);
    }
}
