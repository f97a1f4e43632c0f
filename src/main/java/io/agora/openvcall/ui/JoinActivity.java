/*
 * Shows the incoming video-call screen: it plays a ringtone, pulses two views and shows the
 * caller's name and blurred avatar from the "FriendsBean" extra. Accepting cancels the 60-second
 * timeout and asks VideoChatHelper to join the channel. A JSON reply with a true "flag" hands the
 * channel extras to ChatActivity through forwardToRoom. Declining, pressing back or timing out
 * sends quit requests and closes the screen only when the server reports success. A matching
 * broadcast closes the screen at once. onDestroy undoes the receiver, timer, pending post and
 * animations set up in onCreate.
 */
package io.agora.openvcall.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.bean.FriendsBean;
import com.brisano.en.glide.BlurTransformation;
import com.brisano.en.model.impl.VideoChatHelper;
import com.brisano.en.model.listener.VideoResultListener;
import com.brisano.en.net.env.Constant;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.rongim.MediaNotifyManager;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.StringUtil;
import com.brisano.en.view.ShapedImageView;
import com.brisano.en.widget.toast.SWToast;

import org.json.JSONObject;

public class JoinActivity extends BaseActivity {
    /**
     * This is one of the two broadcast actions JoinReceiver is registered for; either one ends the
     * ringing screen.
     */
    public static String ACTION_JOIN_QUIT = "join_quit";

    private LinearLayout layoutDecline;
    private LinearLayout layoutAccept;
    /**
     * This is read from the "FriendsBean" extra and may be null. The accept, decline and timeout
     * paths use it without a check, but the header views are filled only when it is present.
     */
    private FriendsBean friendsBean;
    /**
     * This comes from the "ecHANEL" extra. It is passed unchanged to ChatActivity and to the
     * decline push request.
     */
    private String channelName;
    private String channelKey;
    private ShapedImageView ivUserLogo;
    private TextView tvUserName;
    private ImageView ivBlur;

    private View view1;
    private View view2;
    /**
     * This holds whichever set scale() built last. Every call replaces it, so onCreate copies
     * view1's set aside before view2's call overwrites it.
     */
    private AnimatorSet animatorSet;
    /** view1's pulse; view2's later one takes animatorSet, and both are cancelled at destroy. */
    private AnimatorSet firstAnimatorSet;
    /** Starts view2's pulse; its pending start is removed at destroy. */
    private final Handler handler = new Handler();
    /**
     * It is registered at the end of onCreate and unregistered in onDestroy.
     */
    private JoinReceiver joinReceiver;

    /**
     * This is the 60-second ring timeout. onTick does nothing, so only onFinish matters. Accept,
     * decline, a broadcast and onDestroy all cancel it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // When the ringing times out, this asks to quit the channel for the caller's target
            // id. The screen closes only if resultCode is 1; any other result leaves it open.
            VideoChatHelper.getInstance().requestAgoraQuitChannelParem(JoinActivity.this, friendsBean.getTargetId(), new VideoResultListener() {
                @Override
                public void onVideoResultCallBack(int requestType, int resultCode, String message) {
                    if (resultCode == 1) {
                        finish();
                    }
                }
            });
        }
    };


    @Override
    protected void initUIandEvent() {
        EditText edit = (EditText) findViewById(R.id.channel_name);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The join button follows the channel field: clearing the text disables it, and
                // typing any character enables it again.
                boolean join_enabled = !TextUtils.isEmpty(s.toString());
                findViewById(R.id.button_join).setEnabled(join_enabled);
            }
        });

        Spinner encryptionSelection = (Spinner) findViewById(R.id.encryption_mode);
        ArrayAdapter adapter = ArrayAdapter.createFromResource(this,
                R.array.encryption_mode_values, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        encryptionSelection.setAdapter(adapter);
        encryptionSelection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is stored as a raw index into encryption_mode_values.
                // forwardToRoom uses the same index on the same array to pick the mode string.
                vSettings().mEncryptionModeIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // This restores the previously saved encryption mode before the saved channel name and key
        // are filled in.
        encryptionSelection.setSelection(vSettings().mEncryptionModeIndex);

        String roomName = vSettings().mChannelName;
        if (!TextUtils.isEmpty(roomName)) {
            EditText et = (EditText) findViewById(R.id.channel_name);
            et.setText(roomName);
            // The cursor goes to the end of the restored name, so the user can keep typing.
            et.setSelection(roomName.length());
        }

        String encryptionKey = vSettings().mEncryptionKey;
        if (!TextUtils.isEmpty(encryptionKey)) {
            EditText et = (EditText) findViewById(R.id.encryption_key);
            et.setText(encryptionKey);
        }
    }

    /**
     * It is created with the activity. It is paused again in onPause, so the ringtone stops when
     * the screen leaves the foreground.
     */
    MediaNotifyManager mediaNotifyManager = new MediaNotifyManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        // Anything this manager was playing is paused before the ringtone starts.
        mediaNotifyManager.pause();
        mediaNotifyManager.playSound(this, R.raw.ringtone, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view2.setVisibility(View.GONE);
        // view1 pulses immediately. scale() overwrites animatorSet, so the next line must run
        // before view2's scale call replaces it.
        scale(view1, 0.8f, 2f);
        firstAnimatorSet = animatorSet;
        // view2 stays hidden until 1000 ms later. That offsets its pulse by half of the 2000 ms
        // cycle, so the two rings alternate.
        handler.postDelayed(new Runnable() {
            public void run() {
                view2.setVisibility(View.VISIBLE);
                scale(view2, 0.8f, 2f);
            }
        }, 1000);
        countDownTimer.start();
        // The extra keys must match the ones forwardToRoom writes and the ones the caller of this
        // screen supplies.
        channelName = getIntent().getStringExtra("ecHANEL");
        channelKey = getIntent().getStringExtra("channelKey");
        friendsBean = (FriendsBean) getIntent().getSerializableExtra("FriendsBean");
        layoutDecline = findViewById(R.id.layout_decline);
        layoutAccept = findViewById(R.id.layout_accept);
        ivBlur = findViewById(R.id.iv_blur);
        ivUserLogo = findViewById(R.id.iv_user_logo);
        tvUserName = findViewById(R.id.tv_user_name);
        layoutAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouMengManager.onEvent("receive_video");
                LogUtils.e("accept");
                // Disabling the button stops a second tap from sending a duplicate join request.
                // The callback re-enables it whatever the result.
                v.setClickable(false);
                // The timeout is stopped so it cannot quit the channel while the join request is
                // pending.
                countDownTimer.cancel();
                VideoChatHelper.getInstance().requestAgoraJoinChannelParem(JoinActivity.this, friendsBean.getTargetId(),
                        new VideoResultListener() {
                            @Override
                            public void onVideoResultCallBack(int requestType, int resultCode, String message) {
                                v.setClickable(true);
                                // The reply must be JSON with a boolean "flag". For example,
                                // {"flag":true} opens the room, while {"flag":false} shows the
                                // end-of-call toast and closes. Bad JSON or a missing flag also
                                // closes the screen. A non-1 resultCode or an empty message
                                // changes nothing.
                                if (resultCode == 1 && !StringUtil.isEmpty(message)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(message);
                                        boolean flag = jsonObject.getBoolean("flag");
                                        if (flag) {
                                            forwardToRoom();
                                        } else {
                                            SWToast.show(getString(R.string.end_the_call));
                                            finish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        finish();
                                    }
                                }
                            }
                        });
            }
        });


        // The background gets a blurred copy of the caller's head picture through
        // BlurTransformation, and the round logo gets the plain one.
        if (friendsBean != null) {
            tvUserName.setText(friendsBean.getNickname());
            Glide.with(this).load(friendsBean.getHeadPic()).apply(new RequestOptions().transform(new BlurTransformation(BrisaNoApp.getInstance(), 50))).into(ivBlur);
            LoadImgUtils.loadImageWithGilde(this, ivUserLogo, friendsBean.getHeadPic());
        }

        layoutDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                LogUtils.e("decline");
                // The button stays disabled until decline's inner quit request answers.
                v.setClickable(false);
                YouMengManager.onEvent("refuse_video");
                new Intent(Constant.ACTION_QUIT).putExtra("targetId", friendsBean.getTargetId());
                decline();
            }
        });

        joinReceiver = new JoinReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_JOIN_QUIT);
        filter.addAction(Constant.MY_PERMISSION_DISC);
        // Only broadcasts from senders holding Constant.MY_PERMISSION_DISC are delivered. The null
        // handler means onReceive runs on the main thread.
        registerReceiver(joinReceiver, filter, Constant.MY_PERMISSION_DISC, null);
    }


    /**
     * This goes straight to the room without the server join check the accept button makes.
     */
    public void onClickJoin(View view) {
        forwardToRoom();
    }

    /**
     * The channel name and the typed encryption key are saved into vSettings. ChatActivity is then
     * started with type 2 plus the channel, key and mode extras. finish() keeps back navigation
     * from returning to the ringing screen.
     */
    public void forwardToRoom() {
        vSettings().mChannelName = channelName;
        EditText et = (EditText) findViewById(R.id.encryption_key);
        String encryptionKey = et.getText().toString();
        vSettings().mEncryptionKey = encryptionKey;

        Intent i = new Intent(JoinActivity.this, ChatActivity.class);
        i.putExtra("FriendsBean", friendsBean);
        i.putExtra("type", 2);
        i.putExtra("channelKey", channelKey);
        i.putExtra("ecHANEL", channelName);
        i.putExtra("xdL_encr_key_", encryptionKey);
        // The saved spinner index must fall within encryption_mode_values, or this lookup throws.
        i.putExtra("tOK_edsx_Mode", getResources().getStringArray(R.array.encryption_mode_values)[vSettings().mEncryptionModeIndex]);
        startActivity(i);
        finish();
    }

    public void forwardToSettings() {
        Intent i = new Intent(JoinActivity.this, SettingsActivity.class);
        startActivity(i);
    }

    @Override
    protected void deInitUIandEvent() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each call builds a new set that grows the view from 0.8x to 2x while fading its alpha from 1
     * to 0. The set runs linearly over 2000 ms and repeats forever. The set is left in
     * animatorSet.
     */
    private void scale(View view, float start, float end) {
        animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", start, end);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", start, end);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animator3.setRepeatCount(ObjectAnimator.INFINITE);
        // A duration set on the AnimatorSet applies to all three child animators, which overrides
        // their own durations.
        animatorSet.setDuration(2000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(animator1).with(animator2).with(animator3);
        animatorSet.start();
    }

    /**
     * The teardown covers everything onCreate started: the infinite animations and the delayed
     * view2 post would otherwise keep running against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (joinReceiver != null) {
            unregisterReceiver(joinReceiver);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (firstAnimatorSet != null) {
            firstAnimatorSet.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Declining takes two server steps. First a push of type 5 carries the friend id, target id
     * and channel name. Only if that returns 1 is the quit-channel request sent. Only if the quit
     * also returns 1 does the screen finish. layoutDecline is re-enabled only once the quit
     * request answers.
     */
    private void decline() {
        VideoChatHelper.getInstance().requestAppPushParem(JoinActivity.this, 5, friendsBean.getId(),
                friendsBean.getTargetId(), channelName,
                new VideoResultListener() {
                    @Override
                    public void onVideoResultCallBack(int requestType, int resultCode, String message) {
                        if (resultCode == 1) {
                            VideoChatHelper.getInstance().requestAgoraQuitChannelParem(JoinActivity.this,
                                    friendsBean.getTargetId(), new VideoResultListener() {
                                        @Override
                                        public void onVideoResultCallBack(int requestType, int resultCode, String message) {
                                            layoutDecline.setClickable(true);
                                            if (resultCode == 1) {
                                                finish();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * The default back handling runs first. The same push and quit requests as the decline button
     * are then sent.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        decline();
    }

    /**
     * Any matching broadcast stops the timeout and closes the screen without sending a quit or
     * push request.
     */
    class JoinReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            countDownTimer.cancel();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This stops the ringtone while the screen is not in the foreground.
        mediaNotifyManager.pause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // This opens SettingsActivity on top, and the ringing screen stays open underneath.
            forwardToSettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
