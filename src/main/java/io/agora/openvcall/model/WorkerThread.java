package io.agora.openvcall.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.brisano.en.utils.LogUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.AgoraVideoFrame;

/**
 * The video call worker: a thread with its own looper that owns the engine. Configuring, joining
 * and leaving are queued to this thread when called from elsewhere. The engine takes its video
 * from the frames the app pushes through getAgoraVideoSource().
 */
public class WorkerThread extends Thread {

    private static final String TAG = "WorkerThread";

    private static final int ACTION_CONFIG_ENGINE = 0x2010;
    private static final int ACTION_JOIN_CHANNEL = 0x2011;
    private static final int ACTION_LEAVE_CHANNEL = 0x2012;

    private final Context mContext;
    private final EngineConfig mEngineConfig;
    private final MyEngineEventHandler mEngineEventHandler;
    private final AgoraVideoSource mVideoSource = new AgoraVideoSource();

    private volatile boolean mReady;
    private Handler mWorkerHandler;
    private RtcEngine mRtcEngine;

    public WorkerThread(Context context) {
        super("WorkerThread");
        mContext = context;
        mEngineConfig = new EngineConfig();
        mEngineEventHandler = new MyEngineEventHandler(mEngineConfig);
    }

    @Override
    public void run() {
        Looper.prepare();
        mWorkerHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object[] args = (Object[]) msg.obj;
                switch (msg.what) {
                    case ACTION_CONFIG_ENGINE:
                        configEngine((Integer) args[0], (String) args[1], (String) args[2]);
                        break;
                    case ACTION_JOIN_CHANNEL:
                        joinChannel((String) args[0], (String) args[1], (Integer) args[2]);
                        break;
                    case ACTION_LEAVE_CHANNEL:
                        leaveChannel((String) args[0]);
                        break;
                    default:
                        break;
                }
            }
        };
        getRtcEngine();
        mReady = true;
        Looper.loop();
    }

    /** Blocks until the looper and the engine are set up. */
    public void waitForReady() {
        while (!mReady) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private boolean queued(int what, Object... args) {
        if (Thread.currentThread() == this) {
            return false;
        }
        if (mWorkerHandler == null) {
            LogUtils.w(TAG, "worker not ready, dropping action " + what);
            return true;
        }
        mWorkerHandler.sendMessage(mWorkerHandler.obtainMessage(what, args));
        return true;
    }

    /** Sets the video profile and, when given, the encryption key and mode. */
    public void configEngine(int vProfile, String encryptionKey, String encryptionMode) {
        if (queued(ACTION_CONFIG_ENGINE, vProfile, encryptionKey, encryptionMode)) {
            return;
        }
        RtcEngine engine = getRtcEngine();
        mEngineConfig.mVideoProfile = vProfile;
        if (!TextUtils.isEmpty(encryptionKey)) {
            engine.setEncryptionSecret(encryptionKey);
            if (!TextUtils.isEmpty(encryptionMode)) {
                engine.setEncryptionMode(encryptionMode);
            }
        }
        engine.setVideoProfile(vProfile, true);
    }

    /** Joins the channel with the given key and uid; the result comes as onJoinChannelSuccess. */
    public void joinChannel(String key, String channel, int uid) {
        if (queued(ACTION_JOIN_CHANNEL, key, channel, uid)) {
            return;
        }
        getRtcEngine().joinChannel(key, channel, "", uid);
        mEngineConfig.mChannel = channel;
        LogUtils.d(TAG, "joinChannel " + channel + " " + uid);
    }

    /** Leaves the current channel and forgets it. */
    public void leaveChannel(String channel) {
        if (queued(ACTION_LEAVE_CHANNEL, channel)) {
            return;
        }
        getRtcEngine().leaveChannel();
        mEngineConfig.reset();
        LogUtils.d(TAG, "leaveChannel " + channel);
    }

    /** The engine, created on first use with the event handler and pushed (external) video. */
    public synchronized RtcEngine getRtcEngine() {
        if (mRtcEngine == null) {
            try {
                mRtcEngine = RtcEngine.create(mContext, "", mEngineEventHandler);
            } catch (Exception e) {
                throw new IllegalStateException("video engine could not be created", e);
            }
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            mRtcEngine.enableVideo();
            mRtcEngine.setExternalVideoSource(true, false, true);
            mRtcEngine.enableAudioVolumeIndication(200, 3);
        }
        return mRtcEngine;
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    /** Where the app pushes its own camera frames. */
    public AgoraVideoSource getAgoraVideoSource() {
        return mVideoSource;
    }

    /**
     * Pushes raw camera frames into the engine as external video.
     */
    public class AgoraVideoSource {

        /**
         * Sends one frame. format is an AgoraVideoFrame format (1 = I420). Returns false when the
         * engine did not take it (e.g. not in a channel).
         */
        public boolean DeliverFrame(byte[] data, int width, int height, int cropLeft, int cropTop,
                                    int cropRight, int cropBottom, int rotation, long timeStamp, int format) {
            if (data == null) {
                return false;
            }
            AgoraVideoFrame frame = new AgoraVideoFrame();
            frame.format = format;
            frame.buf = data;
            frame.stride = width;
            frame.height = height;
            frame.cropLeft = cropLeft;
            frame.cropTop = cropTop;
            frame.cropRight = cropRight;
            frame.cropBottom = cropBottom;
            frame.rotation = rotation;
            frame.timeStamp = timeStamp;
            return getRtcEngine().pushExternalVideoFrame(frame);
        }
    }
}
