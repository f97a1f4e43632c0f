/*
 * Runs a random one-to-one video chat. It asks MaskHelper for a match, joins the channel the
 * server names, and shows the peer's video in the top pane while the face-tracking fragment
 * renders the local camera in the bottom pane. While it waits, a pulsing placeholder, rotating
 * icons and hints play, and a 30-second timer requests a new match. Once the first remote frame
 * decodes, a 60-second limit starts; when it expires or the peer goes offline, the activity quits
 * that chat and rematches. Peers exchange JSON over a data stream (msgState 1 profile, 2 friend
 * request, 3 acceptance, which switches both to a five-minute timer), and any other text names an
 * overlay effect that UlsFaceAR draws frame by frame from handlers every 66 ms.
 */
package io.agora.openvcall.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.adapter.GalleryAdapter;
import com.brisano.en.bean.EffectLayers;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.glide.BlurTransformation;
import com.brisano.en.model.UserBean;
import com.brisano.en.model.listener.SimpleListener;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.DownLoadAsyncTask;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.MaskDialog;
import com.brisano.en.utils.MaskHelper;
import com.brisano.en.utils.ScreenUtils;
import com.brisano.en.utils.StringUtil;
import com.brisano.en.utils.StringUtils;
import com.brisano.en.utils.TimeUtils;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.view.ShapedImageView;
import com.brisano.en.view.VideoCallMaskView;
import com.brisano.en.views.ChatCountDownView;
import com.brisano.en.widget.dialog.MyDialog;
import com.teldatec.UlsFaceAR;
import com.teldatec.gl.UlsRenderer;
import com.teldatec.masktryon.OnSwipeListener;
import com.teldatec.masktryon.TrackerStrangerChatFragment;
import com.teldatec.renderer.GetCamFrameHandlerController;
import com.teldatec.renderer.ProcessAndRenderThread;

import de.hdodenhof.circleimageview.CircleImageView;

import io.agora.openvcall.model.AGEventHandler;
import io.agora.openvcall.model.ConstantApp;
import io.agora.propeller.Constant;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AGEventHandler so the worker's dispatcher can deliver join, remote-video, offline and
 * extra callbacks. It is registered in strangerChat for each match and removed in doLeaveChannel.
 */
public class StrangerChatActivity extends BaseActivity implements AGEventHandler {
    private final static String ACTIVATION_KEY = "YOUR_TELDATEC_ACTIVATION_KEY";

    private TrackerStrangerChatFragment mTrackerFragment;

    private FrameLayout mBottomViewLayout;
    private FrameLayout mTopViewLayout;
    private ImageView mIvChangeLocalView;
    /**
     * params1 belongs to the top (remote) pane and params2 to the bottom (local camera) pane. The
     * click listeners mutate these same objects and reapply them, so a rule added by one
     * transition stays until another transition removes it.
     */
    private RelativeLayout.LayoutParams params1, params2;

    /**
     * zoomWidth and zoomHeight size the small floating window; width and height are the screen
     * size read in initViews.
     */
    private int zoomWidth, zoomHeight, width, height;
    /**
     * True while the panes overlap (one full screen, the other a small window at bottom-left);
     * false while they split the screen into halves.
     */
    private boolean localOpenState;
    /**
     * Renderer for the peer's video, created anew in doRenderRemoteUi for each match and re-added
     * to mTopChatView after every z-order change.
     */
    private SurfaceView mOtherSurfaceView;

    private ImageView mIvNoFace;
    private FrameLayout mNoFaceView;
    private FrameLayout mLayoutTopDefault;
    private View mView1, mView2;
    private ShapedImageView mIvUserLogo;
    /**
     * Placeholder icons that startChangeBg alternates once a second while waiting; changeIndex
     * walks 0, 1, 0, 1 and so on.
     */
    private int[] defaultIcon = new int[]{
            R.drawable.icon_chat_default_1,
            R.drawable.icon_chat_default_2
    };
    /**
     * startChangeBg picks one of these at random for the top pane's background at the start of
     * each wait.
     */
    private int[] defaultBgColor = new int[]{
            Color.parseColor("#AD6BFF"),
            Color.parseColor("#74B0F5"),
            Color.parseColor("#FFC962"),
            Color.parseColor("#FF7B44")
    };
    private ImageView mIvAddFriends, mIvReport;
    private Random random = new Random();
    /**
     * startChangeBg shows one of these hints, chosen at random, at the start of each wait.
     */
    private String[] defaultHints = new String[]{
            "The one you chat with is a freak? Hurry to report him!",
            "Add him/her as a friend in 60 seconds, and then you can continue your video-chat.",
            "Oops! You can’t see the other one if you hide your face.",
            "Rad ones are chatting with masks. It’s awesome!",
            "No porngraphy! The account will be blocked immediately if any porn.",
            "Someone missed online never comes back.\nGo add him as a friend. Now!"
    };
    private TextView mTvChatName, mTvChatGender;
    private TextView mTvTopTime, mTvTopCountDownTime, mTvCountDown, mTvMoveHint;
    private ImageView mIvVerticalSwitch, mIvVerticalMask, mIvVerticalFun, mIvCloseChat;
    private CircleImageView mIvChatUserIcon;
    /**
     * Length of a friends' call in seconds. extendCountDownTimer runs for CALL_TIME * 1000 = 300
     * 000 ms, and its label hard-codes the matching 05:00 total.
     */
    private static int CALL_TIME = 300;
    private LinearLayout mLayoutInfo;
    private FrameLayout mTopChatView;
    private ChatCountDownView mChatCountDownView;


    /**
     * Sixty-second limit for a stranger call, ticking once a second. doRenderRemoteUi starts it
     * when the peer's first video frame is decoded, and resetUI and extendChatTime cancel it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mLayoutTopDefault.setVisibility(View.GONE);
            LogUtils.e("通话时长 = " + millisUntilFinished);
            int time = (int) (millisUntilFinished / 1000);
            // The last 15 seconds turn the text and ring red, earlier seconds yellow. Integer
            // division truncates, so 16 999 ms left gives 16 (yellow) and 15 400 ms gives 15
            // (red).
            if (time <= 15) {
                mTvTopCountDownTime.setTextColor(Color.parseColor("#E44643"));
                mChatCountDownView.setDrawColor(Color.parseColor("#E44643"));
            } else {
                mTvTopCountDownTime.setTextColor(Color.parseColor("#F8E51C"));
                mChatCountDownView.setDrawColor(Color.parseColor("#F8E51C"));
            }
            mTvTopCountDownTime.setText(time + "s");
        }

        @Override
        public void onFinish() {
            // Time ran out without becoming friends. The code restores the waiting UI, tells the
            // server this chat is over, then leaves the channel and asks for a new match. If the
            // peer's profile never arrived, quitStrangerChat finishes the activity instead.
            mChatCountDownView.stopCountDown();
            resetUI();
            quitStrangerChat(new SimpleListener() {
                @Override
                public void onSuccess(Object o) {
                    doLeaveChannel();
                    strangerChat();
                }

                @Override
                public void onFail() {

                }
            });
        }
    };
    /**
     * Five-minute timer that replaces countDownTimer once the two users become friends, started
     * from extendChatTime. It shows elapsed time rather than remaining time.
     */
    private CountDownTimer extendCountDownTimer = new CountDownTimer(CALL_TIME * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.e("通话时长 = " + millisUntilFinished);
            int time = (int) (millisUntilFinished / 1000);
            // Elapsed seconds: with 245 000 ms left, time is 245 and endTime is 300 - 245 = 55.
            // TimeUtils.changeTime formats 55, and the result is shown before the fixed "/ 05:00".
            int endTime = CALL_TIME - time;
            String t = TimeUtils.changeTime(endTime);
            mTvTopTime.setText(t + " / 05:00");
        }

        @Override
        public void onFinish() {
            // A friends' call ends the whole activity instead of rematching.
            finish();
        }
    };

    /**
     * Staggers the two pulse rings while waiting. Over three seconds of one-second ticks, the tick
     * whose whole-second remainder is 2 starts mView1 and the tick at 1 reveals and starts mView2,
     * so the rings pulse about a second apart.
     */
    private CountDownTimer animCountDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int times = (int) (millisUntilFinished / 1000);
            if (times == 2) {
                scale(mView1, 0.8f, 2f);
            } else if (times == 1) {
                mView2.setVisibility(View.VISIBLE);
                scale(mView2, 0.8f, 2f);
            }
        }

        @Override
        public void onFinish() {

        }
    };
    /**
     * Holds the set built by the latest scale call; stopAnim cancels it.
     */
    private AnimatorSet animatorSet;
    /**
     * Set true in doRenderRemoteUi and cleared for each new match request or by a face-lost event.
     * It gates the periodic rematch and the no-face cover.
     */
    private boolean isUserJoinRoom;
    /**
     * 等待时相隔30s重新请求
     */
    private CountDownTimer againRequestTimer = new CountDownTimer(2 * 60 * 60 * 1000, 30 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.e("等待时相隔30s重新请求 = " + millisUntilFinished);
            // Every 30 seconds, for up to two hours, the code checks two things: whether a channel
            // was assigned and whether no peer video has appeared yet. If both hold, it abandons
            // this channel on the server and requests another match. Success and failure both
            // rematch, so a failed quit still leads to a new request.
            if (!isUserJoinRoom && !StringUtil.isEmpty(channelName)) {
                MaskHelper.getMaskHelper().initiativeQuitChat(StrangerChatActivity.this, channelName, new SimpleListener() {
                    @Override
                    public void onSuccess(Object o) {
                        doLeaveChannel();
                        strangerChat();
                    }

                    @Override
                    public void onFail() {
                        doLeaveChannel();
                        strangerChat();
                    }
                });
            }
        }

        @Override
        public void onFinish() {

        }
    };
    private MyDialog mReportDialog;
    /**
     * The peer's user id, taken from their msgState 1 profile message and cleared for each new
     * match. Report, add-friend and quit calls send it, and quitStrangerChat treats an empty value
     * as "no peer yet".
     */
    private String reportUserId;
    /**
     * Drives the waiting screen's icon rotation and four-second close countdown. startChangeBg and
     * stopAnim clear it.
     */
    private Handler handlerChangeBg = new Handler();
    private int changeIndex = 0;
    /**
     * Seconds left before the close button appears; startChangeBg resets it to 4.
     */
    private int countDown = 4;
    /**
     * Shared by all four report options; only a successful report shows feedback.
     */
    private SimpleListener reportListener = new SimpleListener() {
        @Override
        public void onSuccess(Object o) {
            showLongToast("Report sent out.We will slove this soon");
        }

        @Override
        public void onFail() {

        }
    };
    /**
     * Data stream id for the current channel. Zero means not yet created; strangerChat resets it
     * per match and sendFunMsg creates the stream on first use.
     */
    private int mDataStreamId;
    /**
     * Set by extendChatTime, and it blocks further friend requests. startAnim clears it for the
     * next match.
     */
    private boolean isFriend;
    /**
     * True between stopAnim and startAnim, that is, while a peer is connected. The bottom pane's
     * tap-to-swap only works then.
     */
    private boolean isHaveUserJoin;
    /**
     * Frame counters for setNewMask's multi-frame layers: the first for FaceAni layers, the second
     * for ScreenAni layers.
     */
    private int animationIndex1;
    private int animationIndex2;
    private MaskDialog maskDialog;
    private MyDialog addDialog;
    /**
     * Frame counters for effects played from a key the peer sent; setFun zeroes them before each
     * run.
     */
    private int gunAnimationIndex;
    private int creamAnimationIndex;
    private int toiletAnimationIndex;
    private int waterAnimationIndex;
    private int eggAnimationIndex;
    /**
     * Frame counters for the light effect played on this device; selectFun resets them.
     */
    private int lightAnimationIndex1;
    private int lightAnimationIndex2;
    /**
     * Counters for the three layers of the received light effect; setFun resets them.
     */
    private int lightReceivedAnimationIndex1;
    private int lightReceivedAnimationIndex2;
    private int lightReceivedAnimationIndex3;

    @Override
    protected void deInitUIandEvent() {
        // Leaves the channel and unregisters this activity from the event dispatcher, the same
        // cleanup doLeaveChannel performs between matches.
        LogUtils.e("deInitUIandEvent");
        doLeaveChannel();
        event().removeEventHandler(this);
    }

    private void doLeaveChannel() {
        // Leaves config().mChannel and stops event delivery. strangerChat registers again for the
        // next match, so callbacks from the old channel stop in between.
        worker().leaveChannel(config().mChannel);
        event().removeEventHandler(this);
    }


    @Override
    protected void initUIandEvent() {
        // Sets the engine's video profile, then issues the first match request.
        rtcEngine().setVideoProfile(50, true);
        strangerChat();
    }

    private String channelName;
    private String channelKey = "";

    /**
     * Puts the screen into waiting mode. It starts the pulse and rematch timers, cancels any
     * friends' timer, clears the friendship and peer-present flags, and hides the in-call
     * controls.
     */
    private void startAnim() {
        animCountDownTimer.start();
        againRequestTimer.start();
        isFriend = false;
        mNoFaceView.setVisibility(View.GONE);
        extendCountDownTimer.cancel();
        mIvAddFriends.setImageResource(R.drawable.icon_chat_addfriends_n);
        mTvTopTime.setVisibility(View.INVISIBLE);
        mTvTopCountDownTime.setVisibility(View.GONE);
        mChatCountDownView.setVisibility(View.GONE);
        mLayoutInfo.setVisibility(View.GONE);
        mIvReport.setVisibility(View.GONE);
        mIvAddFriends.setVisibility(View.GONE);
        mIvVerticalFun.setVisibility(View.GONE);

        isHaveUserJoin = false;

        mLayoutTopDefault.setVisibility(View.VISIBLE);
        mView2.setVisibility(View.GONE);
    }

    /**
     * Inverse of startAnim, run once the peer's video arrives and again from onDestroy. It stops
     * the waiting timers, the pulse animation and the background rotation, then shows the in-call
     * controls and close button.
     */
    private void stopAnim() {
        animCountDownTimer.cancel();
        againRequestTimer.cancel();
        mTvTopTime.setVisibility(View.INVISIBLE);
        mTvTopCountDownTime.setVisibility(View.VISIBLE);
        mChatCountDownView.setVisibility(View.VISIBLE);
        mLayoutInfo.setVisibility(View.VISIBLE);
        mIvReport.setVisibility(View.VISIBLE);
        mIvAddFriends.setVisibility(View.VISIBLE);
        mIvVerticalFun.setVisibility(View.VISIBLE);

        isHaveUserJoin = true;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // Clearing handlerChangeBg also cancels a close countdown that is still running, which is
        // why the close button is made visible a few lines below.
        handlerChangeBg.removeCallbacksAndMessages(null);
        mLayoutTopDefault.setVisibility(View.GONE);
        mIvCloseChat.setVisibility(View.VISIBLE);
        mTvCountDown.setVisibility(View.GONE);
    }

    private void strangerChat() {
        // Requests a match from the server. On success, the JSON reply supplies channelName,
        // per-match state is reset, this activity registers for engine events, and encryption is
        // configured from the launching intent's extras. The channel is then joined with the
        // current user's id as uid. On failure the request is repeated at once.
        MaskHelper.getMaskHelper().strangerChat(this, new SimpleListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    String info = (String) o;
                    LogUtils.e("info = " + info);
                    try {
                        // These resets happen before joining, so the new channel gets a fresh data
                        // stream and no peer id or presence flag carries over from the previous
                        // match.
                        mDataStreamId = 0;
                        isUserJoinRoom = false;
                        reportUserId = null;
                        event().addEventHandler(StrangerChatActivity.this);
                        String key = getIntent().getStringExtra("xdL_encr_key_");
                        String mode = getIntent().getStringExtra("tOK_edsx_Mode");
                        doConfigEngine(key, mode);
                        JSONObject object = new JSONObject(info);
                        channelName = object.optString("channelName");
                        // channelKey is the empty string. Integer.valueOf throws
                        // NumberFormatException for a non-numeric user id, and only JSONException
                        // is caught here.
                        worker().joinChannel(channelKey, channelName, Integer.valueOf(com.brisano.en.net.env.Constant.userId));
                        optional();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail() {
                strangerChat();
            }
        });
    }

    /**
     * Binds views and embeds the face-tracking fragment in the bottom pane. It then splits the
     * screen into halves, starts the waiting screen, and hooks the face-detection callbacks.
     */
    private void initViews(Bundle savedInstanceState) {
        zoomWidth = 300;
        // Keeps the small window at the camera's portrait 16:9 ratio: 300 * 1280 / 720 = 533 after
        // integer division.
        zoomHeight = zoomWidth * 1280 / 720;
        mTopViewLayout = (FrameLayout) findViewById(R.id.topViewLayout);
        mBottomViewLayout = (FrameLayout) findViewById(R.id.bottomViewLayout);
        mIvChangeLocalView = (ImageView) findViewById(R.id.ivChangeLocalView);
        mIvNoFace = (ImageView) findViewById(R.id.ivNoFace);
        mLayoutTopDefault = (FrameLayout) findViewById(R.id.layoutTopDefault);
        mView1 = findViewById(R.id.view1);
        mView2 = findViewById(R.id.view2);
        mIvUserLogo = (ShapedImageView) findViewById(R.id.iv_user_logo);
        mTopChatView = (FrameLayout) findViewById(R.id.topChatView);
        mLayoutInfo = (LinearLayout) findViewById(R.id.layoutInfo);
        mIvChatUserIcon = (CircleImageView) findViewById(R.id.ivChatUserIcon);
        mIvAddFriends = (ImageView) findViewById(R.id.ivAddFriends);
        mIvReport = (ImageView) findViewById(R.id.ivReport);
        //        文字
        mTvTopTime = (TextView) findViewById(R.id.tvTopTime);
        mTvTopCountDownTime = (TextView) findViewById(R.id.tvTopCountDownTime);


//        图标
        mIvVerticalSwitch = (ImageView) findViewById(R.id.ivVerticalSwitch);
        mIvVerticalMask = (ImageView) findViewById(R.id.ivVerticalMask);
        mIvVerticalFun = (ImageView) findViewById(R.id.ivVerticalFun);
        mIvCloseChat = (ImageView) findViewById(R.id.ivCloseChat);


        mTvCountDown = (TextView) findViewById(R.id.tvCountDown);
        mTvMoveHint = (TextView) findViewById(R.id.tvMoveHint);
        mTvChatName = (TextView) findViewById(R.id.tvChatName);
        mTvChatGender = (TextView) findViewById(R.id.tvChatGender);
        mNoFaceView = (FrameLayout) findViewById(R.id.noFaceView);
        mChatCountDownView = (ChatCountDownView) findViewById(R.id.chatCountDownView);
        mTrackerFragment = TrackerStrangerChatFragment.newInstance(ACTIVATION_KEY);
        // Swipes do nothing. A tap on the camera preview is forwarded as a click on the bottom
        // pane, so the swap listener in initEvents handles it.
        mTrackerFragment.setOnSwipeListener(new OnSwipeListener() {
            @Override
            public void onSwipeLeft() {

            }

            @Override
            public void onSwipeRight() {

            }

            @Override
            public void onClick() {
                mBottomViewLayout.performClick();
            }
        });
        // Starts with the front camera; mIvVerticalSwitch flips it through reverseCamera.
        mTrackerFragment.setIsFront(true);
        // On recreation the FragmentManager restores its fragments, so adding only on a fresh
        // start keeps a second tracker out of the pane.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.bottomViewLayout, mTrackerFragment).commit();
        }
        width = ScreenUtils.getScreenWidth(this);
        height = ScreenUtils.getScreenHeight(this);
        LogUtils.e("width = " + width);
        LogUtils.e("height = " + height);
        params1 = (RelativeLayout.LayoutParams) mTopViewLayout.getLayoutParams();
        params2 = (RelativeLayout.LayoutParams) mBottomViewLayout.getLayoutParams();
        // Initial split: each pane takes half the screen height, with the remote pane on top and
        // the local pane at the bottom.
        params1.height = height / 2;
        params2.height = height / 2;
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Enters the waiting state before any match exists. The rematch timer's check needs a
        // channelName, which strangerChat sets later.
        startChangeBg();
        startAnim();

        MaskDialog.setEffectSdPath(DownLoadAsyncTask.sdEffect);

        // Both face callbacks post their work with runOnUiThread because they change views.
        UlsFaceAR.setFaceDetectionCallback(new UlsFaceAR.FaceDetectionCallback() {
            @Override
            public void onFaceLost() {
                // This runs only during a live call. It shows mNoFaceView with the peer's avatar
                // blurred at radius 50, using the URL that msgState 1 handling stored in the
                // icon's content description; with no URL nothing happens. Clearing isUserJoinRoom
                // means later face-lost events in this match are ignored, since only
                // doRenderRemoteUi sets it again.
                if (isUserJoinRoom) {
                    LogUtils.e("onFaceLost");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            String url = (String) mIvChatUserIcon.getContentDescription();
                            if (!StringUtil.isEmpty(url)) {
                                Glide.with(StrangerChatActivity.this)
                                        .load(url)
                                        .apply(new RequestOptions().transform(new BlurTransformation(StrangerChatActivity.this, 50)))
                                        .into(mIvNoFace);
                                mNoFaceView.setVisibility(View.VISIBLE);
                                isUserJoinRoom = false;
                            }
                        }
                    });
                }
            }

            @Override
            public void onNewlyFaceDeteced() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the no-face cover as soon as a face is detected again.
                        if (mNoFaceView.getVisibility() == View.VISIBLE) {
                            LogUtils.e("onNewlyFaceDeteced");
                            mNoFaceView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

    }


    private void initDatas() {

    }

    /**
     * Wires the controls. Three listeners reshape the panes by editing params1 and params2: the
     * toggle button switches between split and overlap, and in overlap mode tapping the small pane
     * swaps which pane fills the screen.
     */
    private void initEvents() {
        mIvChangeLocalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Split to overlap: the remote pane fills the screen, and the local pane becomes a
                // 300×533 window at bottom-left with 20 px margins, drawn above the remote
                // surface.
                if (!localOpenState) {//自己的画面缩小

                    params1.width = width;
                    params1.height = height;

                    params2.width = zoomWidth;
                    params2.height = zoomHeight;
                    params2.leftMargin = 20;
                    params2.bottomMargin = 20;
                    params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    mTopViewLayout.setLayoutParams(params1);
                    mBottomViewLayout.setLayoutParams(params2);

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(zoomWidth,
                            zoomHeight, Gravity.CENTER);
                    // The tracker's SurfaceView is sized to the small window and raised, and the
                    // remote surface is lowered to match.
                    mTrackerFragment.surfaceView.setLayoutParams(lp);
                    mTrackerFragment.surfaceView.setZOrderOnTop(true);
                    mTrackerFragment.surfaceView.setZOrderMediaOverlay(true);

                    if (mOtherSurfaceView != null) {
                        mOtherSurfaceView.setZOrderOnTop(false);
                        mOtherSurfaceView.setZOrderMediaOverlay(false);
                        // SurfaceView z-order applies when the view is attached to its window, so
                        // the remote view is removed and re-added after each change.
                        mTopChatView.removeAllViews();
                        mTopChatView.addView(mOtherSurfaceView);
                    }

                    localOpenState = true;
                    Log.e("TAG", "自己的画面缩小");

                    // In overlap mode the waiting placeholder is raised by 100 dp; the else branch
                    // puts its margin back to 0.
                    mIvChangeLocalView.setImageResource(R.drawable.icon_change_local_screen_n);
                    ((FrameLayout.LayoutParams) mLayoutTopDefault.getLayoutParams()).bottomMargin = DensityUtil.dip2px(StrangerChatActivity.this, 100);
                } else {
                    ((FrameLayout.LayoutParams) mLayoutTopDefault.getLayoutParams()).bottomMargin = 0;
                    mIvChangeLocalView.setImageResource(R.drawable.icon_change_local_screen);

                    // Overlap to split: the tracker surface collapses to 0×0 first, and each pane
                    // returns to half height with margins and stray rules cleared. After 120 ms
                    // the surface gets its full size, width × width*1280/720; a width of 1080 px
                    // gives 1920 px.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0,
                            0, Gravity.CENTER);
                    mTrackerFragment.surfaceView.setLayoutParams(lp);
                    mTrackerFragment.surfaceView.setZOrderOnTop(false);
                    mTrackerFragment.surfaceView.setZOrderMediaOverlay(false);

                    if (mOtherSurfaceView != null) {
                        mOtherSurfaceView.setZOrderOnTop(true);
                        mOtherSurfaceView.setZOrderMediaOverlay(true);
                        mTopChatView.removeAllViews();
                        mTopChatView.addView(mOtherSurfaceView);
                    }
                    Log.e("TAG", "自己的画面还原");
                    params2.leftMargin = 0;
                    params2.bottomMargin = 0;

                    params2.width = width;
                    params2.height = height / 2;
                    params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params1.leftMargin = 0;
                    params1.bottomMargin = 0;
                    params1.width = width;
                    params1.height = height / 2;
                    LogUtils.e("头部view高度 " + params1.height);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params1.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // The bottom-pane tap adds ALIGN_PARENT_LEFT and ALIGN_PARENT_BOTTOM to
                    // params1; removing them here lets the top pane return to the top.
                    params1.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params1.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    mTopViewLayout.setLayoutParams(params1);
                    mBottomViewLayout.setLayoutParams(params2);

                    localOpenState = false;

                    // The full-size surface is applied 120 ms after the pane layout change rather
                    // than in the same pass.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
                                    width * 1280 / 720, Gravity.CENTER);
                            mTrackerFragment.surfaceView.setLayoutParams(lp);
                        }
                    }, 120);


                }
                // After either transition, the local pane is brought forward in view order.
                mBottomViewLayout.bringToFront();
            }
        });

        mBottomViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("mBottomViewLayout " + localOpenState);
                // Swapping is allowed only while a peer is connected, in overlap mode, and while
                // the local pane is the small one (not already full width).
                if (!isHaveUserJoin) return;
                if (!localOpenState) return;
                if (params2.width == width) return;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0,
                        0, Gravity.CENTER);
                mTrackerFragment.surfaceView.setLayoutParams(lp);

                params1.width = zoomWidth;
                params1.height = zoomHeight;
                params1.leftMargin = 20;
                params1.bottomMargin = 20;
                params1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                params2.width = width;
                params2.height = height;
                params2.leftMargin = 0;
                params2.bottomMargin = 0;
                params2.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);

                mTopViewLayout.setLayoutParams(params1);
                mBottomViewLayout.setLayoutParams(params2);
                mTopViewLayout.bringToFront();

                mTrackerFragment.surfaceView.setZOrderOnTop(false);
                mTrackerFragment.surfaceView.setZOrderMediaOverlay(false);

                if (mOtherSurfaceView != null) {
                    mOtherSurfaceView.setZOrderOnTop(true);
                    mOtherSurfaceView.setZOrderMediaOverlay(true);
                    mTopChatView.removeAllViews();
                    mTopChatView.addView(mOtherSurfaceView);
                }

                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
                                width * 1280 / 720, Gravity.CENTER);
                        mTrackerFragment.surfaceView.setLayoutParams(lp);
                    }
                }, 120);


            }
        });
        mTopViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("mTopViewLayout " + localOpenState);

                // Reverse swap: in overlap mode, when the remote pane is the small one, tapping it
                // makes the remote pane full screen again and shrinks the local pane back to the
                // bottom-left window.
                if (!localOpenState) return;
                if (params1.width == width) return;
                params2.width = zoomWidth;
                params2.height = zoomHeight;
                params2.leftMargin = 20;
                params2.bottomMargin = 20;
                params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(zoomWidth,
                        zoomHeight, Gravity.CENTER);
                mTrackerFragment.surfaceView.setLayoutParams(lp);

                params1.width = width;
                params1.height = height;
                params1.leftMargin = 0;
                params1.bottomMargin = 0;

                mTopViewLayout.setLayoutParams(params1);
                mBottomViewLayout.setLayoutParams(params2);
                mBottomViewLayout.bringToFront();

                mTrackerFragment.surfaceView.setZOrderOnTop(true);
                mTrackerFragment.surfaceView.setZOrderMediaOverlay(true);

                if (mOtherSurfaceView != null) {
                    mOtherSurfaceView.setZOrderOnTop(false);
                    mOtherSurfaceView.setZOrderMediaOverlay(false);
                    mTopChatView.removeAllViews();
                    mTopChatView.addView(mOtherSurfaceView);
                }


            }
        });

        mIvCloseChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the chat on the server and leaves the channel before closing. Before a peer
                // profile has arrived, quitStrangerChat just finishes the activity.
                quitStrangerChat(new SimpleListener() {
                    @Override
                    public void onSuccess(Object o) {
                        doLeaveChannel();
                        finish();
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });
        mIvVerticalSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("切换摄像头");
                mTrackerFragment.reverseCamera();


            }
        });
        mIvVerticalMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask button passes 111 and the effect button passes 113 to MaskDialog.show.
                showMaskView(111);
            }
        });
        mIvVerticalFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaskView(113);
            }
        });

        mIvAddFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends at most one friend request per match. The server returns an applyId, which
                // is forwarded to the peer as a msgState 2 message so their dialog can answer it.
                if (!isFriend) {
                    MaskHelper.getMaskHelper().getAddFriends2(StrangerChatActivity.this, reportUserId, new SimpleListener() {
                        @Override
                        public void onSuccess(Object o) {
                            if (o != null) {
                                String info = (String) o;
                                LogUtils.e("info = " + info);
                                try {
                                    JSONObject object = new JSONObject(info);
                                    int applyId = object.optInt("applyId");
                                    sendAddFriendInfo(String.valueOf(applyId));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
            }
        });

        mIvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportUser();
            }
        });

    }

    private void reportUser() {
        // Builds a bottom sheet from the dialog_sign_up layout and relabels its four rows as
        // report reasons. Each row dismisses the sheet and reports reportUserId with its own
        // reason code, always with 4 as the second number; the fifth row only cancels.
        mReportDialog = new MyDialog(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_sign_up, null);
        TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_tittle);
        TextView tv1 = (TextView) inflate.findViewById(R.id.tv_phone_nub);
        TextView tv2 = (TextView) inflate.findViewById(R.id.tv_facebook);
        TextView tv3 = (TextView) inflate.findViewById(R.id.tv_twitter);
        TextView tv4 = (TextView) inflate.findViewById(R.id.tv_wechat);
        TextView tv5 = (TextView) inflate.findViewById(R.id.tv_cancel);


        tvTitle.setText(R.string.user_other_report_title);
        tv1.setText(R.string.user_other_report_item1);
        tv2.setText(R.string.user_other_report_item2);
        tv3.setText(R.string.user_other_report_item3);
        tv4.setText(R.string.user_other_report_item4);


        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                MaskHelper.getMaskHelper().reportUser(StrangerChatActivity.this, reportUserId, 4, 4, reportListener);
            }
        });

        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                MaskHelper.getMaskHelper().reportUser(StrangerChatActivity.this, reportUserId, 2, 4, reportListener);
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                MaskHelper.getMaskHelper().reportUser(StrangerChatActivity.this, reportUserId, 1, 4, reportListener);
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                MaskHelper.getMaskHelper().reportUser(StrangerChatActivity.this, reportUserId, 5, 4, reportListener);
            }
        });
        tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
            }
        });
        mReportDialog.showBottom(inflate);


    }

    private void quitStrangerChat(SimpleListener listener) {
        // Without a peer id (no msgState 1 profile received), the activity finishes and the
        // listener is never called. Otherwise the server is told to end this channel's chat, and
        // the listener decides what follows: rematch or finish.
        if (StringUtil.isEmpty(reportUserId)) {
            finish();
        } else {
            MaskHelper.getMaskHelper().quitStrangerChat(this, channelName, reportUserId, listener);
        }
    }


    private void optional() {
        // Routes the hardware volume keys to the voice-call stream.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }


    @Override
    public void onBackPressed() {
        // Back is ignored while the close button is hidden, which happens during the four-second
        // countdown at the start of each wait. Otherwise Back behaves like the close button.
        if (mIvCloseChat.getVisibility() == View.GONE) {
            return;
        }
        quitStrangerChat(new SimpleListener() {
            @Override
            public void onSuccess(Object o) {
                doLeaveChannel();
                finish();
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stranger_chat);
        // Filter state is set before initViews creates the tracker fragment.
        ProcessAndRenderThread.isSwitchFilter = true;
        UlsFaceAR.setFilterName("normal");
        initViews(savedInstanceState);
        initDatas();
        initEvents();
    }

    /**
     * Both handlers are static, so posted callbacks are not tied to one activity instance.
     * mHandler runs the mask loop and mHandlerFun the effect loops, and onDestroy clears mHandler.
     */
    private static Handler mHandler = new Handler();
    private static Handler mHandlerFun = new Handler();


    /**
     * Set in onDestroy. The mask runnable and setNewMask check it so the mask loop does nothing
     * after destruction.
     */
    private boolean isDestroy;

    @Override
    protected void onDestroy() {
        // Stops every timer and the waiting animation, clears the mask loop, and removes all
        // overlays and the mask.
        super.onDestroy();
        stopAnim();
        countDownTimer.cancel();
        extendCountDownTimer.cancel();
        mChatCountDownView.stopCountDown();
        isDestroy = true;
        mHandler.removeCallbacksAndMessages(null);
        UlsFaceAR.cleanAllAnimationObjects();
        UlsFaceAR.setMask(null);
    }

    /**
     * 加密信息设置
     *
     * @param encryptionKey  加密的密钥
     * @param encryptionMode 加密的模式
     */
    private void doConfigEngine(String encryptionKey, String encryptionMode) {
        // The video profile comes from the saved preference index. The encryption key and mode
        // come from the launching intent, and getStringExtra returns null for an absent extra.
        int cRate = ConstantApp.VIDEO_PROFILES[getVideoProfileIndex()];
        worker().configEngine(cRate, encryptionKey, encryptionMode);
    }

    /**
     * 获取视频资料索引
     */
    private int getVideoProfileIndex() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to index 2 when nothing is stored. A stored index past the end of the table
        // is rewritten as 2 so it does not come back; if the table had 7 entries, a stored 9 would
        // become 2.
        int profileIndex = pref.getInt("pref_profile_index", 2);

        if (profileIndex > ConstantApp.VIDEO_PROFILES.length - 1) {
            profileIndex = 2;

            // save the new value
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("pref_profile_index", profileIndex);
            editor.apply();
        }

        return profileIndex;
    }

    /**
     * Applied to the local audio stream each time a channel is joined.
     */
    private volatile boolean mAudioMuted = false;

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // The first decoded frame from the peer marks the start of the call.
        doRenderRemoteUi(uid);
        LogUtils.e("onFirstRemoteVideoDecoded");
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        LogUtils.e("onJoinChannelSuccess uid " + uid);
        // The work is posted to the UI thread and skipped while finishing. On join, the own
        // profile is sent, the local audio mute state is applied and the speakerphone is enabled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                LogUtils.e("加入房间成功!");
                sendUserInfo();
                rtcEngine().muteLocalAudioStream(mAudioMuted);
                worker().getRtcEngine().setEnableSpeakerphone(true);
            }
        });
    }

    /**
     * 发送自己的个人资料到对方
     */
    private void sendUserInfo() {
        // Builds the msgState 1 message with id, nickname, avatar URL and gender. The receiver
        // stores the id as reportUserId and displays the rest.
        try {
            UserBean userBean = UserInfoSettingUtils.getUserBean(this);
            JSONObject object = new JSONObject();
            object.put("msgState", 1);
            object.put("userId", userBean.getId());
            object.put("userName", userBean.getNickname());
            object.put("userLogo", userBean.getHeadPic());
            object.put("userGender", userBean.getGender());
            LogUtils.e("userInfo " + object.toString());
            sendFunMsg(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送添加好友信息给对方
     */
    private void sendAddFriendInfo(String applyId) {
        try {
            JSONObject object = new JSONObject();
            // msgState 2 carries the server's applyId; the peer answers it through
            // handleFriendApply.
            object.put("msgState", 2);
            object.put("applyId", applyId);
            LogUtils.e("userInfo " + object.toString());
            sendFunMsg(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendApplyFriend() {
        try {
            JSONObject object = new JSONObject();
            // msgState 3 has no payload. It tells the requester the request was accepted, so both
            // sides run extendChatTime.
            object.put("msgState", 3);
            LogUtils.e("userInfo " + object.toString());
            sendFunMsg(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        LogUtils.e("TAG", "onUserOffline uid : " + uid);
        // Either way the chat is abandoned and a new match is requested; a dropped connection only
        // adds a log line.
        if (reason == Constants.USER_OFFLINE_DROPPED) {
            LogUtils.e("--------------------------->对方断网 15s 自动退出!");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetUI();

                quitStrangerChat(new SimpleListener() {
                    @Override
                    public void onSuccess(Object o) {
                        doLeaveChannel();
                        strangerChat();
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });
    }

    private void resetUI() {
        // 本地窗口放初始大，对方窗口恢复初始大小
        if (localOpenState) {
            mIvChangeLocalView.performClick();
        }
        countDownTimer.cancel();
        mChatCountDownView.stopCountDown();
        mTopChatView.removeAllViews();
        mTopChatView.setVisibility(View.GONE);
        startAnim();
        startChangeBg();
    }

    @Override
    public void onExtraCallback(int type, Object... data) {

        // The runnable captures type and data so dispatch runs on the UI thread, and is skipped
        // when the activity is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                doHandleExtraCallback(type, data);
            }
        });


    }

    private void doHandleExtraCallback(int type, Object... data) {
        int peerUid;
        boolean muted;

        switch (type) {
            // Cases 6 through 10 only unpack their arguments and log; nothing else reacts to them.
            case 6:
                peerUid = (Integer) data[0];
                muted = (boolean) data[1];
                LogUtils.e("其他用户停止/重启视频回调 : true");
                break;
            case 7:
                peerUid = (Integer) data[0];
                muted = (boolean) data[1];
                break;
            case 10:
                IRtcEngineEventHandler.RemoteVideoStats stats = (IRtcEngineEventHandler.RemoteVideoStats) data[0];
                if (Constant.SHOW_VIDEO_INFO) {
                }
                break;
            case 8:
                IRtcEngineEventHandler.AudioVolumeInfo[] infos = (IRtcEngineEventHandler.AudioVolumeInfo[]) data[0];
                if (infos.length == 1) {
                    int slientUid = infos[0].uid;
                }
                break;
            case 9:
                peerUid = (Integer) data[0];
                String info = (String) data[1];
                break;
            case 13:
                // app error; 3 is a lost network connection
                int subType = (int) data[0];
                if (subType == 3) {
                    showLongToast(getString(R.string.msg_no_network_connection));
                    LogUtils.e("你已经断网 15s 自动退出!");
                }
                break;
            case 3:
                // data stream message from the peer
                byte[] stream = (byte[]) data[1];
                // data[1] holds the message bytes. They are decoded with the platform default
                // charset, which is UTF-8 on Android and matches sendFunMsg's encoding.
                if (stream == null) return;
                String msg = new String(stream);
                LogUtils.e("收到了对方发来的消息 : " + msg);
                if (!StringUtil.isEmpty(msg)) {
                    // Text wrapped in braces is parsed as a JSON control message; anything else is
                    // an effect key for setFun. For example, {"msgState":3} extends the call,
                    // while EFFECT_EGG plays the egg animation.
                    if (msg.startsWith("{") && msg.endsWith("}")) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            switch (jsonObject.optInt("msgState")) {
                                case 1:
                                    String userId = jsonObject.optString("userId");
                                    String userName = jsonObject.optString("userName");
                                    String userLogo = jsonObject.optString("userLogo");
                                    int userGender = jsonObject.optInt("userGender");
                                    // From here on, report, add-friend and quit calls target this
                                    // peer.
                                    reportUserId = userId;
                                    mTvChatName.setText(StringUtil.isEmpty(userName) ? "" : userName);
                                    // Gender 1 shows as Male. Any other value shows as Female,
                                    // including a missing field, for which optInt gives 0.
                                    mTvChatGender.setText(userGender == 1 ? "Male" : "Female");
                                    // The logo URL is kept in the icon's content description so
                                    // onFaceLost can blur it.
                                    mIvChatUserIcon.setContentDescription(userLogo);
                                    LoadImgUtils.loadImageWithGilde(StrangerChatActivity.this, mIvChatUserIcon, userLogo);
                                    break;
                                case 2:
                                    LogUtils.e("对方请求添加你为好友");
                                    showAddFriendDialog(jsonObject.optString("applyId"));
                                    break;
                                case 3:
                                    extendChatTime();
                                    break;
                                default:
                                    break;
                            }
                            LogUtils.e("jsonObject " + jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        setFun(msg);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 延长聊天时间
     */
    private void extendChatTime() {
        // Runs on both sides when a friend request is accepted. It drops the 60-second countdown
        // and its ring, shows the elapsed-time label, and starts the five-minute timer.
        LogUtils.e("你们成为好友了 延长通话时间");
        isFriend = true;
        countDownTimer.cancel();
        mChatCountDownView.stopCountDown();
        mTvTopTime.setVisibility(View.VISIBLE);
        mTvTopCountDownTime.setVisibility(View.GONE);
        mChatCountDownView.setVisibility(View.GONE);
        extendCountDownTimer.start();
        mIvAddFriends.setImageResource(R.drawable.icon_chat_addfriends_h);
    }

    private void setFun(String key) {
        // Plays an effect the peer named. EFFECT_LIGHT has its own three-layer received animation;
        // other keys are looked up by title in MaskDialog.funLists, and nothing plays without a
        // match. Each effect runs as a runnable that draws one frame and reposts itself every 66
        // ms, about 15 frames a second. mHandlerFun is cleared first, so a new effect replaces one
        // already running.
        if (StringUtils.isEmpty(key)) return;
        if (key.equals("EFFECT_LIGHT")) {
            mHandlerFun.removeCallbacksAndMessages(null);
            lightReceivedAnimationIndex1 = 0;
            lightReceivedAnimationIndex2 = 0;
            lightReceivedAnimationIndex3 = 0;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    playLightReceived();
                    mHandlerFun.postDelayed(this, 66);
                }
            };
            mHandlerFun.post(runnable);
        } else {
            MaskBean maskBean = null;
            if (MaskDialog.funLists != null) {
                // When several beans share the title, the last one in the list is used.
                for (MaskBean bean : MaskDialog.funLists) {
                    if (!StringUtils.isEmpty(bean.getTitle())) {
                        if (bean.getTitle().equals(key)) {
                            maskBean = bean;
                        }
                    }
                }
            }
            if (maskBean == null) return;
            eggAnimationIndex = 0;
            gunAnimationIndex = 0;
            creamAnimationIndex = 0;
            toiletAnimationIndex = 0;
            waterAnimationIndex = 0;
            mHandlerFun.removeCallbacksAndMessages(null);
            MaskBean finalMaskBean = maskBean;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The key is checked on every frame to choose which play method advances.
                    if (key.equals("EFFECT_CREAM")) {
                        playCream(finalMaskBean);
                    } else if (key.equals("EFFECT_EGG")) {
                        playEgg(finalMaskBean);
                    } else if (key.equals("EFFECT_GUN")) {
                        playGun(finalMaskBean);
                    } else if (key.equals("EFFECT_TOILET")) {
                        playToilet(finalMaskBean);
                    } else if (key.equals("EFFECT_WATER")) {
                        playWater(finalMaskBean);
                    }
                    mHandlerFun.postDelayed(this, 66);
                }
            };
            mHandlerFun.post(runnable);
        }


    }

    private void playLightReceived() {
        // Adds frame N of three sequences (light, hair, smoke) to layers 0, 1 and 2, with N from 1
        // to 120. For example, the 7th call loads sdEffect +
        // "EFFECT_RECEIVED/light/light_007.png"; 120 calls at 66 ms take about 7.9 s.
        lightReceivedAnimationIndex1++;
        if (lightReceivedAnimationIndex1 <= 120) {
            String name;
            name = DownLoadAsyncTask.sdEffect + "EFFECT_RECEIVED" + "/light/light" + "_" + String.format("%03d", lightReceivedAnimationIndex1) + ".png";
            UlsFaceAR.insertAnimationObjectAtIndex(0, name, 28, true, 1.0f);
            LogUtils.e(name);
        }
        lightReceivedAnimationIndex2++;
        if (lightReceivedAnimationIndex2 <= 120) {
            String name;
            name = DownLoadAsyncTask.sdEffect + "EFFECT_RECEIVED" + "/hair/hair" + "_" + String.format("%03d", lightReceivedAnimationIndex2) + ".png";
            UlsFaceAR.insertAnimationObjectAtIndex(1, name, 91, true, 4.8f);
            LogUtils.e(name);
        }
        lightReceivedAnimationIndex3++;
        if (lightReceivedAnimationIndex3 <= 120) {
            String name;
            name = DownLoadAsyncTask.sdEffect + "EFFECT_RECEIVED" + "/smoke/smoke" + "_" + String.format("%03d", lightReceivedAnimationIndex3) + ".png";
            // Smoke uses the overload with two ints, placing it at 480, 360 the way setNewMask
            // places ScreenAni layers by x and y.
            UlsFaceAR.insertAnimationObjectAtIndex(2, name, 480, 360, false, 4.4f);
            LogUtils.e(name);
        } else {
            mHandlerFun.removeCallbacksAndMessages(null);
        }

    }

    private void playGun(MaskBean maskBean) {
        // Frames 1 to 100 of the gun sequence on layer 0, one per call; 100 calls at 66 ms take
        // about 6.6 s.
        gunAnimationIndex++;
        if (gunAnimationIndex <= 100) {
            String name;
            name = DownLoadAsyncTask.sdEffect + maskBean.getTitle() + "/gun/gun" + "_" + String.format("%03d", gunAnimationIndex) + ".png";
            UlsFaceAR.insertAnimationObjectAtIndex(0, name, 28, true, 0.6f);
            LogUtils.e(name);
            if (gunAnimationIndex == 100) {
                mHandlerFun.removeCallbacksAndMessages(null);
            }
        }

    }

    private void playEgg(MaskBean maskBean) {
        // Two 70-frame sequences on layers 0 and 1 advance together on one counter.
        eggAnimationIndex++;
        if (eggAnimationIndex <= 70) {
            String name;
            name = DownLoadAsyncTask.sdEffect + maskBean.getTitle() + "/eggbiaoqing/eggbiaoqing" + "_" + String.format("%03d", eggAnimationIndex) + ".png";
            UlsFaceAR.insertAnimationObjectAtIndex(0, name, 28, true, 0.8f);

            String name2;
            name2 = DownLoadAsyncTask.sdEffect + maskBean.getTitle() + "/eggjidan/eggjidan" + "_" + String.format("%03d", eggAnimationIndex) + ".png";
            UlsFaceAR.insertAnimationObjectAtIndex(1, name2, 29, true, 0.9f);
            LogUtils.e(name);
            LogUtils.e(name2);
            if (eggAnimationIndex == 70) {
                mHandlerFun.removeCallbacksAndMessages(null);
            }
        }

    }

    private void playWater(MaskBean maskBean) {
        // Three 85-frame sequences on layers 0 to 2. Layer 0 is placed at screen coordinates 640,
        // 360; the other two pass 28 where setNewMask passes a FaceAni layer's pointIdx.
        waterAnimationIndex++;
        if (waterAnimationIndex <= 85) {
            String name;
            name = DownLoadAsyncTask.sdEffect + maskBean.getTitle() + "/poshui/poshui" + "_" + String.format("%03d", waterAnimationIndex) + ".png";
            UlsFaceAR.insertAnimationObjectAtIndex(0, name, 640, 360, false, 3.5f);

            String name2;
            name2 = DownLoadAsyncTask.sdEffect + maskBean.getTitle() + "/poshuibiaoqing/poshuibiaoqing" + "_" + String.format("%03d", waterAnimationIndex) + ".png";
            UlsFaceAR.insertAnimationObjectAtIndex(1, name2, 28, true, 1.18f);

            String name3;
            name3 = DownLoadAsyncTask.sdEffect + maskBean.getTitle() + "/poshuishuitong/poshuishuitong" + "_" + String.format("%03d", waterAnimationIndex) + ".png";
            UlsFaceAR.insertAnimationObjectAtIndex(2, name3, 28, true, 1.18f);
            LogUtils.e(name);
            LogUtils.e(name2);
            LogUtils.e(name3);
            if (waterAnimationIndex == 85) {
                mHandlerFun.removeCallbacksAndMessages(null);
            }
        }

    }

    private void playToilet(MaskBean maskBean) {
        // Two 50-frame sequences on layers 0 and 1 share one counter.
        toiletAnimationIndex++;
        if (toiletAnimationIndex <= 50) {
            String name;
            name = DownLoadAsyncTask.sdEffect + maskBean.getTitle() + "/matongsai/matongsai" + "_" + String.format("%03d", toiletAnimationIndex) + ".png";
            UlsFaceAR.insertAnimationObjectAtIndex(0, name, 28, true, 0.7f);

            String name2;
            name2 = DownLoadAsyncTask.sdEffect + maskBean.getTitle() + "/matongsaibiaoqing/matongsaibiaoqing" + "_" + String.format("%03d", toiletAnimationIndex) + ".png";
            UlsFaceAR.insertAnimationObjectAtIndex(1, name2, 27, true, 0.5f);
            LogUtils.e(name);
            LogUtils.e(name2);
            if (toiletAnimationIndex == 50) {
                mHandlerFun.removeCallbacksAndMessages(null);
            }
        }

    }

    private void playCream(MaskBean maskBean) {
        // One 50-frame sequence on layer 0.
        creamAnimationIndex++;
        if (creamAnimationIndex <= 50) {
            String name;
            name = DownLoadAsyncTask.sdEffect + maskBean.getTitle() + "/cream/cream" + "_" + String.format("%03d", creamAnimationIndex) + ".png";
            UlsFaceAR.insertAnimationObjectAtIndex(0, name, 29, true, 0.8f);
            LogUtils.e(name);
            if (creamAnimationIndex == 50) {
                mHandlerFun.removeCallbacksAndMessages(null);
            }
        }

    }

    private void playLight(MaskBean maskBean) {
        // Light effect on this device, started from selectFun: frames 1 to 98 of light1 and light2
        // on layers 0 and 1. At 99, both layers get an empty path. After light2's last step, the
        // effect's title is sent to the peer, whose setFun then plays the received version.
        lightAnimationIndex1++;
        if (lightAnimationIndex1 < 99) {
            String name;
            name = DownLoadAsyncTask.sdEffect + maskBean.getTitle() + "/light1/light1" + "_" + String.format("%03d", lightAnimationIndex1) + ".png";
            UlsFaceAR.insertAnimationObjectAtIndex(0, name, 39, true, 2.5600002f);
            LogUtils.e(name);
        }
        if (lightAnimationIndex1 == 99) {
            UlsFaceAR.insertAnimationObjectAtIndex(0, "", 39, true, 2.5600002f);
            UlsFaceAR.insertAnimationObjectAtIndex(1, "", 42, true, 2.5600002f);
            mHandlerFun.removeCallbacksAndMessages(null);
        }

        lightAnimationIndex2++;
        if (lightAnimationIndex2 < 99) {
            String name;
            name = DownLoadAsyncTask.sdEffect + maskBean.getTitle() + "/light2/light2" + "_" + String.format("%03d", lightAnimationIndex2) + ".png";
            LogUtils.e("激光 = " + name);
            UlsFaceAR.insertAnimationObjectAtIndex(1, name, 42, true, 2.5600002f);
        }
        if (lightAnimationIndex2 == 99) {
            UlsFaceAR.insertAnimationObjectAtIndex(0, "", 39, true, 2.5600002f);
            UlsFaceAR.insertAnimationObjectAtIndex(1, "", 42, true, 2.5600002f);
            mHandlerFun.removeCallbacksAndMessages(null);
            // 发送激光动效通知给对方
            sendFunMsg(maskBean.getTitle());
            LogUtils.e("发送激光动效通知给对方 key  =  " + maskBean.getTitle());
        }

    }

    private void doRenderRemoteUi(final int uid) {
        // Switches to call mode when the peer's video arrives. It resends the own profile, since
        // the copy sent on joining may have gone out before the peer was in the channel. It then
        // binds a new renderer to the peer's uid in hidden (cropping) mode and starts the
        // 60-second limit.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                sendUserInfo();
                stopAnim();
                mOtherSurfaceView = RtcEngine.CreateRendererView(getApplicationContext());
                // The remote surface is on top in split mode and below the local window in overlap
                // mode.
                mOtherSurfaceView.setZOrderOnTop(!localOpenState);
                mOtherSurfaceView.setZOrderMediaOverlay(!localOpenState);
                rtcEngine().setupRemoteVideo(new VideoCanvas(mOtherSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                mTopChatView.removeAllViews();
                mTopChatView.addView(mOtherSurfaceView);
                mTopChatView.setVisibility(View.VISIBLE);
                countDownTimer.start();
                mChatCountDownView.startCountDown();
                isUserJoinRoom = true;
            }
        });
    }

    private void setCameraFrame() {
        // Feeds AR-processed camera frames to the engine as a custom video source. After the
        // previous subscription stops, each I420 frame's first buffer is copied whole into a byte
        // array. The copy is delivered as 1280×720 with rotation 90 and the current time as
        // timestamp.
        GetCamFrameHandlerController.stopGetCameraFrame();
        GetCamFrameHandlerController.getCameraFrame(UlsFaceAR.ImageDataType.I420, new UlsFaceAR.CameraFrameListener() {
            @Override
            public void onCameraFrame(ByteBuffer[] byteBuffers, int imageWidth, int imageHeight, Bitmap bitmap) {
                ByteBuffer buffer = byteBuffers[0];
                if (buffer == null) return;
                byte[] isValid = new byte[buffer.capacity()];
                // rewind resets the position, so the copy starts at byte 0 whatever was read
                // before.
                buffer.rewind();
                buffer.get(isValid, 0, isValid.length);
                int id = 1;
                BrisaNoApp.getInstance().getWorkerThread().getAgoraVideoSource().DeliverFrame
                        (isValid, 1280, 720, 0, 0, 0, 0, 90, System.currentTimeMillis(), id);
            }
        });
    }

    private void sendFunMsg(String message) {
        // Sends a string to the peer as UTF-8 over the data stream, which is created reliable and
        // ordered on first use in each channel. A negative id from createDataStream is an error:
        // it is shown in a toast and the message is dropped.
        if (StringUtils.isEmpty(message)) return;
        RtcEngine rtcEngine = BrisaNoApp.getInstance().getWorkerThread().getRtcEngine();
        if (mDataStreamId <= 0) {
            mDataStreamId = rtcEngine.createDataStream(true, true); // boolean reliable, boolean ordered
        }
        if (mDataStreamId < 0) {
            String errorMsg = "Create data stream error happened " + mDataStreamId;
            LogUtils.w(errorMsg);
            showLongToast(errorMsg);
            return;
        }
        byte[] encodedMsg;
        try {
            encodedMsg = message.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedMsg = message.getBytes();
        }
        rtcEngine.sendStreamMessage(mDataStreamId, encodedMsg);
    }

    @Override
    protected void onResume() {
        // Reapplies the camera geometry on each resume: portrait 720×1280 output, a 1280×720
        // renderer size, and a preview of width × width*1280/720. Then the frame feed is
        // subscribed again.
        super.onResume();
        UlsFaceAR.setCameraOutFrameSizeAndRotate(720, 1280, true);
        UlsRenderer.mCameraWidth = 1280;
        UlsRenderer.mCameraHeight = 720;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
                width * 1280 / 720, Gravity.CENTER);
        mTrackerFragment.surfaceView.setLayoutParams(lp);
        setCameraFrame();
    }

    private void startChangeBg() {
        // Starts the waiting screen's background work after clearing anything pending: a random
        // colour and hint, an icon that alternates every second, and a countdown from 4 that keeps
        // the close button hidden until it reaches 0.
        mTopViewLayout.setBackgroundColor(defaultBgColor[random.nextInt(defaultBgColor.length)]);
        mTvMoveHint.setText(defaultHints[random.nextInt(defaultHints.length)]);
        handlerChangeBg.removeCallbacksAndMessages(null);
        countDown = 4;
        mIvCloseChat.setVisibility(View.GONE);
        mTvCountDown.setVisibility(View.VISIBLE);
        handlerChangeBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Icon cycle: changeIndex goes 0, 1, 0 and so on, advancing once a second until
                // stopAnim or the next startChangeBg clears the handler.
                LoadImgUtils.loadImageWithGilde(StrangerChatActivity.this, mIvUserLogo, defaultIcon[changeIndex]);
                handlerChangeBg.postDelayed(this, 1000);
                changeIndex++;
                if (changeIndex >= defaultIcon.length) {
                    changeIndex = 0;
                }
            }
        }, 400);

        handlerChangeBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Trace: runs at 0.4 s, 1.4 s, 2.4 s and 3.4 s show 3, 2, 1 and 0. At 0 the close
                // button appears, the counter returns to 4, and the repeat just posted is removed.
                countDown--;
                handlerChangeBg.postDelayed(this, 1000);
                mTvCountDown.setText(String.valueOf(countDown));
                LogUtils.e("countDown = " + countDown);
                if (countDown == 0) {
                    mTvCountDown.setVisibility(View.GONE);
                    mIvCloseChat.setVisibility(View.VISIBLE);
                }
                if (countDown <= 0) {
                    countDown = 4;
                    handlerChangeBg.removeCallbacks(this);
                }
            }
        }, 400);

    }

    private void scale(View v, float from, float end) {
        // Pulses a view by scaling both axes from 0.8 to 2 while fading from 1 to 0 over 2 s,
        // linear and repeating forever. The new set replaces the one in animatorSet.
        animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "scaleX", from, end);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "scaleY", from, end);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(v, "alpha", 1, 0f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorAlpha.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(2000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(animatorX)
                .with(animatorY)
                .with(animatorAlpha);
        animatorSet.start();
    }

    private void showAddFriendDialog(final String applyId) {
        // Shown to the receiver of a msgState 2 request. OK is disabled while the server call
        // runs. On success the requester gets msgState 3 and this side extends the call too; on
        // either outcome the dialog closes and OK is enabled again. The dialog object is reused,
        // but its content is inflated fresh each time.
        if (addDialog == null) {
            addDialog = new MyDialog(this);
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_stranger_chat_add_friend, null);
        TextView tvAddFrind = (TextView) inflate.findViewById(R.id.tv_info);
        TextView tvOk = (TextView) inflate.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        tvAddFrind.setText(mTvChatName.getText().toString() + " Apply to add you as a friend.");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvOk.setClickable(false);
                MaskHelper.getMaskHelper().handleFriendApply(StrangerChatActivity.this, applyId, 1, new SimpleListener() {
                    @Override
                    public void onSuccess(Object o) {
                        sendApplyFriend();
                        extendChatTime();
                        addDialog.dismiss();
                        tvOk.setClickable(true);
                    }

                    @Override
                    public void onFail() {
                        addDialog.dismiss();
                        tvOk.setClickable(true);
                    }
                });
            }
        });

        addDialog.clearBackground();
        addDialog.showCenter(inflate);
        // Sized to 70% of the screen width by 180 dp.
        addDialog.setLayout((int) (width * 0.7), DensityUtil.dip2px(this, 180));
    }


    private void showMaskView(int type) {
        // Opens a new MaskDialog of the given type and reacts to its choices. Closing the mask
        // clears the mask loop and overlays, and picking a mask starts setNewMask every 66 ms on
        // mHandler. Picking a filter only logs, and picking an effect either plays light here or
        // sends the key to the peer.
        maskDialog = new MaskDialog(StrangerChatActivity.this);
        MaskDialog.setEffectSdPath(DownLoadAsyncTask.sdEffect);
        maskDialog.show(type);
        maskDialog.setOnMaskCheckedListener(new MaskDialog.onMaskCheckedListener() {
            @Override
            public void closeDialog() {

            }

            @Override
            public void closeMask() {//手动关闭面具
                LogUtils.e("关闭面具");
                LogUtils.e("取消面具,滤镜,动效 : " + type);
                mHandler.removeCallbacksAndMessages(null);
                UlsFaceAR.cleanAllAnimationObjects();
                UlsFaceAR.setMask(null);
            }

            @Override
            public void selectMask(MaskBean maskBean) {
                LogUtils.e("选择了面具 : " + maskBean.toString());
                // Maps each layer's name to the file names in its folder under sdPath + mask id,
                // so the bean carries its frames before the loop starts.
                EffectLayers effectLayers = GalleryAdapter.analysisJson(maskBean);

                Map map = new HashMap<>();
                List<EffectLayers.LayersBean> layers = effectLayers.getLayers();
                for (EffectLayers.LayersBean layer : layers) {
                    map.put(layer.getLayerName(),
                            VideoCallMaskView.getAllFileName(DownLoadAsyncTask.sdPath + maskBean.getId() + "/" + layer.getLayerName()));
                }
                maskBean.setEffects(map);
                maskBean.setEffectLayers(effectLayers);

                LogUtils.e("选择了面具");
                // The previous mask, overlays and loop are cleared so the old loop stops before
                // the new one is posted.
                UlsFaceAR.setMask(null);
                UlsFaceAR.cleanAllAnimationObjects();
                mHandler.removeCallbacksAndMessages(null);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroy) return;
                        setNewMask(maskBean);
                        mHandler.postDelayed(this, 66);
                    }
                };
                mHandler.post(runnable);
            }

            @Override
            public void selectFilter(MaskBean maskBean) {
                LogUtils.e("选择了滤镜 : " + maskBean.toString());

            }

            @Override
            public void selectFun(MaskBean maskBean) {
                LogUtils.e("选择了动效 : " + maskBean.toString());
                String key = maskBean.getTitle();
                // Only the light effect plays on this device. Other effects are sent as their key,
                // and the peer's setFun plays them.
                if (key.equals("EFFECT_LIGHT")) {
                    mHandlerFun.removeCallbacksAndMessages(null);
                    lightAnimationIndex1 = 0;
                    lightAnimationIndex2 = 0;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            playLight(maskBean);
                            mHandlerFun.postDelayed(this, 66);
                        }
                    };
                    mHandlerFun.post(runnable);
                } else {
                    sendFunMsg(key);
                }
            }
        });
    }

    private void setNewMask(MaskBean maskBean) {
        // Draws one frame of a mask and is called every 66 ms. Mask-type layers set the mask image
        // once, guarded by each layer's loadFinish flag. Layers are then visited in layerIndex
        // order from 0 to maskLayers - 1: single-image FaceAni and ScreenAni layers are inserted
        // once, and multi-frame ones advance a frame per call. Beans flagged as effects are not
        // drawn here.
        LogUtils.e("isDestroy = " + isDestroy);
        // Handles a call that arrives after onDestroy: it removes the mask and overlays and clears
        // mHandler.
        if (isDestroy) {
            UlsFaceAR.setMask(null);
            UlsFaceAR.cleanAllAnimationObjects();
            mHandler.removeCallbacksAndMessages(null);
            return;
        }
        if (!maskBean.isEffect()) {
            LogUtils.e("选择了面具 = " + this);
            EffectLayers effectLayers = maskBean.getEffectLayers();
            if (effectLayers != null) {
                LogUtils.e("mask : " + maskBean.toString());
                int maskLayers = effectLayers.getMaskLayers();
                List<EffectLayers.LayersBean> layers = effectLayers.getLayers();
                for (EffectLayers.LayersBean layer : layers) {
                    if (layer.getLayerType().equals("Mask")) {
                        if (!layer.isLoadFinish()) {
                            UlsFaceAR.setMask(DownLoadAsyncTask.sdPath + maskBean.getId() + "/" + layer.getLayerName() + "/" + layer.getLayerName() + ".png");
                            layer.setLoadFinish(true);
                        }
                    }
                }

                for (int i = 0; i < maskLayers; i++) {
                    for (EffectLayers.LayersBean layer : layers) {
                        if (layer.getLayerIndex() == i) {

                            if (layer.getLayerType().equals("FaceAni")) {
                                LogUtils.e("mask = " + maskBean.toString());
                                float zoomScale = layer.getScale_1280();
                                int pointIdx = layer.getPointIdx();
                                int count = layer.getImageCount();
                                String layerName = layer.getLayerName();
                                if (count == 1) {
                                    if (!layer.isLoadFinish()) {
                                        UlsFaceAR.insertAnimationObjectAtIndex(i,
                                                DownLoadAsyncTask.sdPath + maskBean.getId() + "/" + layerName + "/" + layerName + ".png",
                                                pointIdx, true, zoomScale);

                                        layer.setLoadFinish(true);
                                    }
                                } else if (count > 1) {
                                    // Frame cycle for count = 30: count becomes 29, the counter
                                    // goes 1, 2, … 29 and wraps to 0, so files _001 to _029 play,
                                    // then _000, then repeat. The counter is shared, so two
                                    // multi-frame FaceAni layers advance it twice per call.
                                    animationIndex1++;
                                    count--;
                                    if (animationIndex1 > count) {
                                        animationIndex1 = 0;
                                    }
                                    UlsFaceAR.insertAnimationObjectAtIndex(i,
                                            DownLoadAsyncTask.sdPath + maskBean.getId() + "/" + layerName + "/" + layerName + "_" + String.format("%03d", animationIndex1) + ".png",
                                            pointIdx, true, zoomScale);
                                }
                            }

                            // Placed by x1280 and y1280 instead of a point index. Frames cycle
                            // through animationIndex2 as FaceAni frames do, with the flag true for
                            // a single image and false for frames.
                            if (layer.getLayerType().equals("ScreenAni")) {
                                float zoomScale = layer.getScale_1280();
                                int x = layer.getX1280();
                                int y = layer.getY1280();
                                int count = layer.getImageCount();
                                String layerName = layer.getLayerName();
                                if (count == 1) {
                                    if (!layer.isLoadFinish()) {
                                        UlsFaceAR.insertAnimationObjectAtIndex(i,
                                                DownLoadAsyncTask.sdPath + maskBean.getId() + "/" + layerName + "/" + layerName + ".png",
                                                x, y, true, zoomScale);
                                        layer.setLoadFinish(true);
                                    }

                                } else if (count > 1) {
                                    animationIndex2++;
                                    count--;
                                    if (animationIndex2 > count) {
                                        animationIndex2 = 0;
                                    }

                                    UlsFaceAR.insertAnimationObjectAtIndex(i,
                                            DownLoadAsyncTask.sdPath + maskBean.getId() + "/" + layerName + "/" + layerName + "_" + String.format("%03d", animationIndex2) + ".png",
                                            x, y, false, zoomScale);
                                }
                            }

                        }
                    }
                }
            } else {
                // When the bean has no layer data, the loop stops and all overlays and the mask
                // are removed.
                LogUtils.e("面具解析失败");
                mHandler.removeCallbacksAndMessages(null);
                UlsFaceAR.cleanAllAnimationObjects();
                UlsFaceAR.setMask(null);
            }
        }
    }
}
