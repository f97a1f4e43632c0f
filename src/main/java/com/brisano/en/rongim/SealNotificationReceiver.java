/*
 * Handles Rong push callbacks: when a push arrives, the receiver stops any earlier alert sound,
 * plays the app sound and brings up the launch activity, while a click on the push is only logged.
 * The MediaNotifyManager belongs to this receiver instance, so pause() can only stop a sound
 * started through that same instance.
 */
package com.brisano.en.rongim;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.brisano.en.LaunchActivity;
import com.brisano.en.R;
import com.brisano.en.utils.LogUtils;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {
    MediaNotifyManager mediaNotifyManager = new MediaNotifyManager();

    @Override
    public boolean onNotificationMessageArrived(final Context context
            , final PushNotificationMessage pushNotificationMessage) {
        LogUtils.e("rongToken : onNotificationMessageArrived " + pushNotificationMessage.toString());
        // Every arriving push restarts the sound and relaunches the app from its launch activity,
        // whatever the push contains.
        mediaNotifyManager.pause();
        mediaNotifyManager.playSound(context, R.raw.sound, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        // a receiver context can only start activities in a new task
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(final Context context
            , final PushNotificationMessage pushNotificationMessage) {
        LogUtils.e("rongToken : onNotificationMessageClicked " + pushNotificationMessage.toString());
        return true;
    }
}
