package io.agora.openvcall.model;

import com.brisano.en.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The engine's event handler: keeps the join state in the EngineConfig and forwards the engine's
 * callbacks to every AGEventHandler added (the call screens). Callbacks arrive on the engine's
 * thread; the screens move them to the UI thread themselves. Extra callback types are listed in
 * AGEventHandler.
 */
public class MyEngineEventHandler extends IRtcEngineEventHandler {

    private static final String TAG = "MyEngineEventHandler";

    private final EngineConfig mConfig;
    private final CopyOnWriteArrayList<AGEventHandler> mHandlers = new CopyOnWriteArrayList<AGEventHandler>();

    public MyEngineEventHandler(EngineConfig config) {
        mConfig = config;
    }

    /** Adds a handler once; adding it again has no effect. */
    public void addEventHandler(AGEventHandler handler) {
        mHandlers.addIfAbsent(handler);
    }

    public void removeEventHandler(AGEventHandler handler) {
        mHandlers.remove(handler);
    }

    private void extra(int type, Object... data) {
        for (AGEventHandler handler : mHandlers) {
            handler.onExtraCallback(type, data);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        LogUtils.d(TAG, "onJoinChannelSuccess " + channel + " " + (uid & 0xFFFFFFFFL) + " " + elapsed);
        mConfig.mUid = uid;
        for (AGEventHandler handler : mHandlers) {
            handler.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        LogUtils.d(TAG, "onLeaveChannel " + (stats == null ? 0 : stats.totalDuration) + " s");
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        for (AGEventHandler handler : mHandlers) {
            handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (AGEventHandler handler : mHandlers) {
            handler.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
        extra(3, uid, data);
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        extra(6, uid, muted);
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        extra(7, uid, muted);
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        if (speakers == null) {
            return;
        }
        extra(8, (Object) speakers);
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        extra(10, stats);
    }

    /** A lost connection is reported as app error 3. */
    @Override
    public void onConnectionLost() {
        extra(13, 3);
    }

    @Override
    public void onError(int err) {
        LogUtils.e(TAG, "engine error " + err);
    }
}
