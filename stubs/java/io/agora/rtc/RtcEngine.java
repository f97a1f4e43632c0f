package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoCanvas;

/**
 * Stand-in for the video-call SDK's engine. No media server is contacted: joining a channel
 * succeeds at once (onJoinChannelSuccess), leaving reports onLeaveChannel. Engines of this process
 * that join the same channel see each other: each is told of the other (onUserJoined, then
 * onFirstRemoteVideoDecoded, as if its first frame came), stream messages and muting the
 * microphone go to the others in the channel (onStreamMessage, onUserMuteAudio) and leaving is
 * reported to them (onUserOffline, reason 0: quit).
 * Settings are only kept. Callbacks run on the engine's own callback thread, like the real SDK's,
 * so the app moves them to the UI thread itself.
 */
public class RtcEngine {

    private static RtcEngine instance;
    /** The engines in each channel of this process. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();

    private final IRtcEngineEventHandler handler;
    private final HandlerThread callbackThread;
    private final Handler callbacks;
    private String channel;
    private int uid;
    private long joinTime;
    private int nextStreamId = 1;

    private RtcEngine(Context context, IRtcEngineEventHandler handler) {
        this.handler = handler;
        callbackThread = new HandlerThread("RtcEngine-callbacks");
        callbackThread.start();
        callbacks = new Handler(callbackThread.getLooper());
    }

    /**
     * Creates an engine with its handler. An app makes one; another engine stands for a second
     * device of this machine.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        instance = new RtcEngine(context, handler);
        return instance;
    }

    /** Destroys the engine created last, leaving its channel. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance.callbackThread.quitSafely();
            instance = null;
        }
    }

    private void post(Runnable callback) {
        callbacks.post(callback);
    }

    /** The other engines in this engine's channel. */
    private List<RtcEngine> others() {
        synchronized (CHANNELS) {
            List<RtcEngine> others = new ArrayList<>();
            List<RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
            if (members != null) {
                others.addAll(members);
                others.remove(this);
            }
            return others;
        }
    }

    /** Tells the engine a user came into its channel. */
    private void userJoined(final int remoteUid) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserJoined(remoteUid, 0);
                handler.onFirstRemoteVideoDecoded(remoteUid, 720, 1280, 0);
            }
        });
    }

    /** A plain SurfaceView; the stand-in draws no video into it. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int setEncryptionSecret(String secret) {
        return 0;
    }

    public int setEncryptionMode(String mode) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    /** Frames are pushed by the app instead of being captured by the engine. */
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
    }

    /** Accepts a pushed frame; nobody receives it. */
    public boolean pushExternalVideoFrame(AgoraVideoFrame frame) {
        return channel != null;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    /** The others in the channel are told (onUserMuteAudio). */
    public int muteLocalAudioStream(final boolean muted) {
        final int mutedUid = uid;
        for (final RtcEngine other : others()) {
            other.post(new Runnable() {
                @Override
                public void run() {
                    other.handler.onUserMuteAudio(mutedUid, muted);
                }
            });
        }
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    /**
     * Joins at once. A uid of 0 gets a generated one. onJoinChannelSuccess follows on the callback
     * thread.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        leaveChannel();
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : (int) (System.nanoTime() & 0x7fffffff);
        joinTime = System.currentTimeMillis();
        final int joinedUid = uid;
        callbacks.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onJoinChannelSuccess(channelName, joinedUid, 0);
                }
            }
        });
        List<RtcEngine> others;
        synchronized (CHANNELS) {
            others = others();
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            members.add(this);
        }
        for (RtcEngine other : others) {
            other.userJoined(joinedUid);
            userJoined(other.uid);
        }
        return 0;
    }

    /** Leaves the channel; onLeaveChannel follows on the callback thread. */
    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinTime) / 1000);
        stats.users = 1;
        final int leftUid = uid;
        List<RtcEngine> others;
        synchronized (CHANNELS) {
            others = others();
            CHANNELS.get(channel).remove(this);
            if (others.isEmpty()) {
                CHANNELS.remove(channel);
            }
        }
        for (final RtcEngine other : others) {
            other.post(new Runnable() {
                @Override
                public void run() {
                    other.handler.onUserOffline(leftUid, 0);
                }
            });
        }
        channel = null;
        callbacks.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onLeaveChannel(stats);
                }
            }
        });
        return 0;
    }

    /** Returns a new stream id, counting up from 1. */
    public int createDataStream(boolean reliable, boolean ordered) {
        return nextStreamId++;
    }

    /** Hands the message to the other engines in the channel. */
    public int sendStreamMessage(final int streamId, final byte[] message) {
        if (channel == null) {
            return -1;
        }
        final int fromUid = uid;
        for (final RtcEngine other : others()) {
            other.post(new Runnable() {
                @Override
                public void run() {
                    other.handler.onStreamMessage(fromUid, streamId, message.clone());
                }
            });
        }
        return 0;
    }
}
