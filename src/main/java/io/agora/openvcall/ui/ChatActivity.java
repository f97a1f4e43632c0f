/*
 * Runs one friend video call from join to hang-up. onCreate reads the intent extras, builds the
 * split layout, attaches the AR camera fragment and registers a receiver for the partner's quit
 * broadcast. The base class then calls initUIandEvent, which registers this screen for engine
 * callbacks, configures the engine and joins through the shared worker. Between onResume and
 * onPause each AR camera frame is pushed to the engine as external video. Engine callbacks arrive
 * on the engine's thread and are moved to the UI thread. Every ending path goes through endCall,
 * which acts only once; leaving the engine channel happens later, in deInitUIandEvent.
 */
package io.agora.openvcall.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.BrisaNoApp;
import com.brisano.en.R;
import com.brisano.en.bean.FriendsBean;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.model.impl.VideoChatHelper;
import com.brisano.en.model.listener.VideoResultListener;
import com.brisano.en.net.env.Constant;
import com.brisano.en.utils.DownLoadAsyncTask;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.view.fragment.SelfieFragment2;
import com.brisano.en.views.VideoCallMaskView2;
import com.teldatec.UlsFaceAR;
import com.teldatec.gl.UlsRenderer;
import com.teldatec.masktryon.TrackerStrangerChatFragment;
import com.teldatec.renderer.GetCamFrameHandlerController;

import java.nio.ByteBuffer;
import java.util.List;

import io.agora.openvcall.model.AGEventHandler;
import io.agora.openvcall.model.ConstantApp;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Friend video call. Started by the caller (type 1, JumpUtils.toVideoChatActivity) or by the
 * callee after accepting (type 2, JoinActivity) with extras FriendsBean, channelKey, ecHANEL and
 * optionally xdL_encr_key_ / tOK_edsx_Mode. The partner is shown in the top half, the own AR
 * camera (whose frames are fed to the engine) in the bottom half, with the call overlay on top.
 * The call ends on hang-up, after 5 minutes, when the partner leaves or hangs up, or when an
 * outgoing call is not answered within 60 seconds.
 */
public class ChatActivity extends BaseActivity implements AGEventHandler {

    /** Result of a recorded call clip (RemoteDataObserver.stopRecording). */
    public interface RecordResultListener {
        void onRecordResult(int code, String videoPath, String audioPath, String recordPath, List<String> records);
    }

    private static final String ACTIVATION_KEY = "YOUR_TELDATEC_ACTIVATION_KEY";
    /**
     * The value used when the "type" extra is missing; any other value is treated as an incoming,
     * accepted call.
     */
    private static final int TYPE_OUTGOING = 1;

    private FriendsBean friendsBean;
    private String channelKey;
    private String channelName;
    private int type;

    private FrameLayout mRemoteView;
    private TextView mTvState;
    private VideoCallMaskView2 mMaskView;
    private TrackerStrangerChatFragment mTrackerFragment;
    /**
     * Plays the selected mask; it is stopped both in endCall and in onDestroy.
     */
    private final SelfieFragment2.MaskPlayer maskPlayer = new SelfieFragment2.MaskPlayer();
    private QuitReceiver quitReceiver;

    /**
     * Set when the first remote frame is decoded; the 60 s timer ends the call only while this is
     * still false.
     */
    private boolean isRemoteJoined;
    /**
     * Set once by endCall; it also stops onCameraFrame from pushing further frames.
     */
    private boolean isEnding;
    /**
     * Remembers the mute choice so it can be applied again once the join succeeds.
     */
    private volatile boolean mAudioMuted;

    /** Outgoing calls give up after 60 s without an answer. */
    private final CountDownTimer waitTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Rechecked here because the timer can still finish just after the partner's video
            // arrives.
            if (!isRemoteJoined) {
                endCall(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read first: the base class may start the engine work from its onCreate.
        Intent intent = getIntent();
        friendsBean = (FriendsBean) intent.getSerializableExtra("FriendsBean");
        channelKey = intent.getStringExtra("channelKey");
        channelName = intent.getStringExtra("ecHANEL");
        type = intent.getIntExtra("type", TYPE_OUTGOING);
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());

        // After the activity is recreated the fragment manager restores the fragment, so it is
        // found here and not added a second time.
        mTrackerFragment = (TrackerStrangerChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_local_frame);
        if (mTrackerFragment == null) {
            mTrackerFragment = TrackerStrangerChatFragment.newInstance(ACTIVATION_KEY);
            mTrackerFragment.setIsFront(true);
            getSupportFragmentManager().beginTransaction().add(R.id.chat_local_frame, mTrackerFragment).commit();
        }
        UlsFaceAR.setFilterName("normal");

        quitReceiver = new QuitReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_QUIT);
        filter.addAction(Constant.MY_PERMISSION_DISC);
        // RECEIVER_NOT_EXPORTED exists from API 33; on both paths only senders holding
        // MY_PERMISSION_DISC reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(quitReceiver, filter, Constant.MY_PERMISSION_DISC, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(quitReceiver, filter, Constant.MY_PERMISSION_DISC, null);
        }
        // The hardware volume keys then change the call volume instead of the media volume.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    private ViewGroup buildContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout split = new LinearLayout(this);
        split.setOrientation(LinearLayout.VERTICAL);
        mRemoteView = new FrameLayout(this);
        // Both halves have weight 1 and height 0, so the remote and local views split the screen
        // equally.
        split.addView(mRemoteView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        FrameLayout localView = new FrameLayout(this);
        // The id lets the tracker fragment be added into this frame and found again with
        // findFragmentById.
        localView.setId(R.id.chat_local_frame);
        split.addView(localView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(split, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTvState = new TextView(this);
        mTvState.setTextColor(Color.WHITE);
        mTvState.setTextSize(18);
        mTvState.setGravity(Gravity.CENTER);
        String name = friendsBean == null || TextUtils.isEmpty(friendsBean.getNickname()) ? "" : friendsBean.getNickname();
        mTvState.setText(type == TYPE_OUTGOING ? "Calling " + name + "..." : "Connecting to " + name + "...");
        FrameLayout.LayoutParams stateParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // 80 dp in pixels, for example 240 px at density 3.
        stateParams.topMargin = (int) (80 * getResources().getDisplayMetrics().density);
        root.addView(mTvState, stateParams);

        mMaskView = new VideoCallMaskView2(this);
        mMaskView.setEffectSdPath(DownLoadAsyncTask.sdEffect);
        mMaskView.setOnVideoCallListener(new VideoCallMaskView2.OnVideoCallListener() {
            @Override
            public void onSwitchCamera() {
                mTrackerFragment.reverseCamera();
            }

            @Override
            public void onSelectMask(MaskBean maskBean) {
                maskPlayer.play(maskBean);
            }

            @Override
            public void onSelectFun(MaskBean maskBean) {
                LogUtils.e("ChatActivity", "fun effects are not sent in friend calls: " + maskBean.getTitle());
            }

            @Override
            public void onSelectFilter(MaskBean maskBean) {
                // MaskAdapter already switched the AR filter.
            }

            @Override
            public void onCloseMask() {
                maskPlayer.stop();
            }

            @Override
            public void muteLocalAudioStream(boolean isMuted) {
                mAudioMuted = isMuted;
                // Mutes at once and keeps the choice in mAudioMuted for onJoinChannelSuccess.
                rtcEngine().muteLocalAudioStream(isMuted);
            }

            @Override
            public void onStartRecord() {
                LogUtils.e("ChatActivity", "call recording is not available");
            }

            @Override
            public void onStopRecord(int recordTime, boolean end) {
                LogUtils.e("ChatActivity", "call recording is not available");
            }

            @Override
            public void onHangUp() {
                endCall(true);
            }

            @Override
            public void onCallEnd() {
                endCall(true);
            }
        });
        root.addView(mMaskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    protected void initUIandEvent() {
        event().addEventHandler(this);
        String key = getIntent().getStringExtra("xdL_encr_key_");
        String mode = getIntent().getStringExtra("tOK_edsx_Mode");
        // Example: a stored index of 3 selects profile 30; a stored 9 is out of range and falls
        // back to index 2, which is profile 20.
        worker().configEngine(ConstantApp.VIDEO_PROFILES[getVideoProfileIndex()], key, mode);
        // The worker queues both calls onto its own thread, so they run in this order: the engine
        // is configured before the join.
        worker().joinChannel(channelKey, channelName, ownUid());
        if (type == TYPE_OUTGOING) {
            // Only the caller waits for an answer; the callee joins a call it has already
            // accepted.
            waitTimer.start();
        }
    }

    @Override
    protected void deInitUIandEvent() {
        // The worker queues the leave, which also resets the config; removing the handler
        // afterwards stops callbacks reaching a destroyed screen.
        worker().leaveChannel(config().mChannel);
        event().removeEventHandler(this);
    }

    private int ownUid() {
        try {
            // A non-numeric or out-of-int-range userId throws, and the join then uses uid 0.
            return Integer.parseInt(Constant.userId);
        } catch (Exception e) {
            return 0;
        }
    }

    private int getVideoProfileIndex() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int index = pref.getInt(ConstantApp.PREF_PROFILE_INDEX, ConstantApp.DEFAULT_PROFILE_IDX);
        if (index < 0 || index >= ConstantApp.VIDEO_PROFILES.length) {
            index = ConstantApp.DEFAULT_PROFILE_IDX;
        }
        return index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera output size and the renderer size are set before frame capture starts; the
        // renderer is set to 1280 × 720.
        UlsFaceAR.setCameraOutFrameSizeAndRotate(720, 1280, true);
        UlsRenderer.mCameraWidth = 1280;
        UlsRenderer.mCameraHeight = 720;
        // Stops any earlier capture first so that frames are not delivered twice.
        GetCamFrameHandlerController.stopGetCameraFrame();
        GetCamFrameHandlerController.getCameraFrame(UlsFaceAR.ImageDataType.I420, new CameraFrameForwarder(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No frames reach the engine while the screen is paused.
        GetCamFrameHandlerController.stopGetCameraFrame();
        mMaskView.pause();
    }

    /**
     * Each rendered AR camera frame (I420) goes to the engine as external video.
     */
    void onCameraFrame(ByteBuffer[] data, int width, int height, Bitmap bitmap) {
        if (data == null || data.length == 0 || data[0] == null || isEnding) {
            return;
        }
        ByteBuffer buffer = data[0];
        // Copies capacity() bytes from position 0 (after rewind), not from position to limit, so
        // the whole buffer is sent as one frame.
        byte[] frame = new byte[buffer.capacity()];
        buffer.rewind();
        buffer.get(frame, 0, frame.length);
        // 1280 × 720 with no crop, rotated 90°, format 1 (I420); a false result, such as before
        // the join completes, is not acted on.
        BrisaNoApp.getInstance().getWorkerThread().getAgoraVideoSource()
                .DeliverFrame(frame, 1280, 720, 0, 0, 0, 0, 90, System.currentTimeMillis(), 1);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Engine callbacks arrive on the engine's thread, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // Applies a mute chosen before the join finished.
                rtcEngine().muteLocalAudioStream(mAudioMuted);
                worker().getRtcEngine().setEnableSpeakerphone(true);
            }
        });
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isEnding) {
                    return;
                }
                isRemoteJoined = true;
                // The call has been answered, so the 60 s no-answer timer is no longer needed.
                waitTimer.cancel();
                SurfaceView surfaceView = RtcEngine.CreateRendererView(getApplicationContext());
                // RENDER_MODE_HIDDEN fills the top half and crops whatever overflows.
                rtcEngine().setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                // Removes any surface left by an earlier first-frame callback before the new one
                // is added.
                mRemoteView.removeAllViews();
                mRemoteView.addView(surfaceView);
                mTvState.setText(friendsBean == null ? "" : friendsBean.getNickname());
                mMaskView.setShowTime(true);
                // Starts the 5-minute call limit; its end arrives as onCallEnd.
                mMaskView.setCanRecord(true);
            }
        });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // The reason only affects logging; a drop and a normal leave both end the call.
        if (reason == Constants.USER_OFFLINE_DROPPED) {
            // Dropped: the engine reports no further leave for this partner.
            LogUtils.e("ChatActivity", "partner dropped: " + uid);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The partner is already gone, so no hang-up push is sent to them.
                endCall(false);
            }
        });
    }

    @Override
    public void onExtraCallback(final int type, final Object... data) {
        // Only type 13 with code 3 (connection lost) is handled; all other extra callbacks are
        // ignored here.
        if (type == 13 && data != null && data.length > 0 && data[0] instanceof Integer && (Integer) data[0] == 3) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLongToast(getString(R.string.msg_no_network_connection));
                }
            });
        }
    }

    /**
     * Ends the call once: tells the partner (push type 5) when this side hangs up, frees the
     * channel on the server and closes the screen; leaving the engine channel happens in
     * deInitUIandEvent.
     */
    private void endCall(boolean notifyPeer) {
        // Makes every later trigger a no-op: the timer, hang-up, call-end, back press, partner
        // offline and quit broadcast.
        if (isEnding) {
            return;
        }
        isEnding = true;
        waitTimer.cancel();
        maskPlayer.stop();
        if (friendsBean != null) {
            VideoResultListener ignore = new VideoResultListener() {
                @Override
                public void onVideoResultCallBack(int requestType, int resultCode, String message) {
                    LogUtils.e("ChatActivity", "call end request " + requestType + " -> " + resultCode);
                }
            };
            // The hang-up push goes out only when this side ended the call; the channel-quit
            // request is sent in both cases.
            if (notifyPeer) {
                VideoChatHelper.getInstance().requestAppPushParem(getApplicationContext(), 5, Constant.userId,
                        friendsBean.getTargetId(), channelName, ignore);
            }
            VideoChatHelper.getInstance().requestAgoraQuitChannelParem(getApplicationContext(), friendsBean.getTargetId(), ignore);
        }
        // finish leads to onDestroy, where the base class calls deInitUIandEvent and so leaves the
        // engine channel.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never just closes the screen; it hangs up through endCall.
        endCall(true);
    }

    @Override
    protected void onDestroy() {
        // Cancelled here too, because the screen can be destroyed without endCall having run.
        waitTimer.cancel();
        if (quitReceiver != null) {
            unregisterReceiver(quitReceiver);
            // Cleared after unregistering so that the receiver is unregistered only once.
            quitReceiver = null;
        }
        // Runs before super.onDestroy, which is where the channel is left.
        mMaskView.onDestroy();
        maskPlayer.stop();
        super.onDestroy();
    }

    /**
     * The partner hung up or declined: the IM listener sends "quit" with targetId and channelName
     * (re-actioned to MY_PERMISSION_DISC). Broadcasts without a channel are not for this screen.
     */
    private class QuitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered without a handler, so onReceive runs on the main thread and endCall stays
            // on the UI thread.
            String channel = intent.getStringExtra("channelName");
            if (TextUtils.isEmpty(channel)) {
                return;
            }
            // When this screen has no channel name, any quit that carries a channel ends the call.
            if (channelName == null || channelName.equals(channel)) {
                endCall(false);
            }
        }
    }
}
