/*
 * Login and sign-up screen drawn over a looping background video, with a slide-up panel holding a
 * non-swipeable pager of four fragments. The pager pages are login (0), country list (1), SMS code
 * (2) and add avatar (3). chooseFragment switches between these pages and moves the panel. Two
 * tabs set type to 1 or 2, which chooses the animated path line, triangle marker and highlighted
 * text, and the tab is passed on to the login fragment. On first run the video is copied from a
 * raw resource into private app storage. Its playback position survives pause/resume and
 * recreation through currentPosition.
 */
package com.brisano.en.view.activity;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.SimpleFragmentPagerAdapter;
import com.brisano.en.base.BaseActivity;
import com.brisano.en.path.CstStoreHouseAnimView;
import com.brisano.en.path.CstStoreHouseAnimView2;
import com.brisano.en.path.TriangleView;
import com.brisano.en.path.TriangleView2;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.MoveView;
import com.brisano.en.utils.ScreenUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.view.MyVideoView;
import com.brisano.en.view.NoScrollViewPager;
import com.brisano.en.view.fragment.AddHeadFragment;
import com.brisano.en.view.fragment.CountryListFragment;
import com.brisano.en.view.fragment.NewLoginFragment;
import com.brisano.en.view.fragment.SendSmsCodeFragment2;
import com.brisano.en.widget.toast.SWToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

//新版本登录页面
public class LoginActivityNew extends BaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    /**
     * Nulled in onDestroy; play and pause check for null before using it.
     */
    private MyVideoView mVideoView;
    /**
     * Shows the video thumbnail until the first frame renders; onPrepared's info listener hides
     * it, and pause shows it again.
     */
    private ImageView preview;//视频图片

    /**
     * Opens the panel and simulates a click on the inner text_sign1 tab; it is disabled until a
     * downward fling re-enables it.
     */
    private TextView mTextSign;//登录注册按钮
    private TextView mTextLogin;//登录按钮

    /**
     * Panel driven by open/close and moveUp/moveDown from onClick, the fling handler and
     * chooseFragment.
     */
    private MoveView mFlContact;//登录注册与右边按钮layout
    /**
     * Page indices 0 to 3 follow the order of mPageFragmentList; chooseFragment relies on that
     * order.
     */
    private NoScrollViewPager mViewPager;//装有多个fragment的viewPager
    /**
     * Sized to the full screen minus the virtual key bar in onCreate, and the touch surface for
     * the fling detector.
     */
    private FrameLayout mFrameLayout;//装有viewPager的layout
    private LinearLayout mLlBottom;//最下面的底部文字

    private NewLoginFragment newLoginFragment;
    private CountryListFragment countryListFragment;
    private SendSmsCodeFragment2 sendSmsCodeFragment2;
    private AddHeadFragment addHeadFragment;
    /**
     * List order fixes the pager index of each fragment: login, country list, SMS code, add
     * avatar.
     */
    private List<Fragment> mPageFragmentList = new ArrayList<>();//装有多个fragment的集合


    /**
     * Playback position in milliseconds, restored from the "position" key in onCreate and updated
     * by pause and onError.
     */
    private int currentPosition;//视频播放的位置，避免视频  报错导致无法继续播放
    /**
     * Set on the first playback error and not reset anywhere in this class, so at most one restart
     * is attempted per activity instance.
     */
    private boolean isPlayErrorRetried;

    /**
     * The lazy getters only create a fragment if onCreate has not yet assigned one; after onCreate
     * they return the instances already in the pager.
     */
    public NewLoginFragment getNewLoginFragment() {
        if (newLoginFragment == null) {
            newLoginFragment = new NewLoginFragment();
        }
        return newLoginFragment;
    }

    public CountryListFragment getCountryListFragment() {
        if (countryListFragment == null) {
            countryListFragment = new CountryListFragment();
        }
        return countryListFragment;
    }

    public SendSmsCodeFragment2 getSendSmsCodeFragment2() {
        if (sendSmsCodeFragment2 == null) {
            sendSmsCodeFragment2 = new SendSmsCodeFragment2();
        }
        return sendSmsCodeFragment2;
    }

    public AddHeadFragment getAddHeadFragment() {
        if (addHeadFragment == null) {
            addHeadFragment = new AddHeadFragment();
        }
        return addHeadFragment;
    }

    /**
     * File name used both for the copy in the app's private files directory and for looking it up
     * there.
     */
    private static final String VIDEO_NAME = "loginvideo.mp4";

    private File videoFile;

    /**
     * storeView1 draws the line with its bump near the left edge (type 1); storeView2 draws the
     * mirrored line near the right edge (type 2); only one is visible at a time.
     */
    private CstStoreHouseAnimView storeView1;
    private CstStoreHouseAnimView2 storeView2;
    /**
     * Inner tabs that set type; chooseFragment case 2 disables the unselected one and case 0 with
     * isBack re-enables both.
     */
    private LinearLayout mTextSign1;
    private FrameLayout mTextLogin1;
    /**
     * Triangle marker for the type 1 tab; mTrigViewLogin marks type 2.
     */
    private TriangleView mTrigView;
    private TriangleView2 mTrigViewLogin;

    private TextView mTextSignUp;
    private TextView mTextLoginUp;

    /**
     * Returns null; this activity sets its own layout and pager fragments in onCreate.
     */
    @Override
    protected Fragment getFragment() {
        return null;
    }

    /**
     * Order matters: views are found before initPath uses the path views, and videoFile is
     * resolved before initVideoView and play read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_layout_new);
        // After recreation, playback resumes from the position saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("position");
        }
        mVideoView = (MyVideoView) findViewById(R.id.video_view);
        preview = (ImageView) findViewById(R.id.image_prepare);
        mTextSign = (TextView) findViewById(R.id.text_sign);
        mTextLogin = (TextView) findViewById(R.id.text_login);
        mFlContact = (MoveView) findViewById(R.id.fl_contact);
        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager_login);
        mFrameLayout = (FrameLayout) findViewById(R.id.fl_login);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        storeView1 = (CstStoreHouseAnimView) findViewById(R.id.storeView2);
        storeView2 = (CstStoreHouseAnimView2) findViewById(R.id.storeView21);

        mTextSign1 = (LinearLayout) findViewById(R.id.text_sign1);
        mTextLogin1 = (FrameLayout) findViewById(R.id.text_login1);

        mTrigView = (TriangleView) findViewById(R.id.trig_view);
        mTrigViewLogin = (TriangleView2) findViewById(R.id.trig_view_login);

        mTextSignUp = (TextView) findViewById(R.id.text_sign_up);
        mTextLoginUp = (TextView) findViewById(R.id.text_login_up);
        initPath();
        // The layout is full screen size with the virtual key bar height as its bottom margin, so
        // the bar does not cover the bottom of the pager.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        int bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(this);//获取虚拟按键的高度
        layoutParams.bottomMargin = bottomMargin;//设置viewpager的bottommargin为虚拟按键的高度让viewpager上滑动按键不会遮挡住下面部分
        mFrameLayout.setLayoutParams(layoutParams);

        // Fresh instances replace any that the lazy getters created earlier, so the fields and the
        // pager list share the same objects.
        newLoginFragment = new NewLoginFragment();
        countryListFragment = new CountryListFragment();
        sendSmsCodeFragment2 = new SendSmsCodeFragment2();
        addHeadFragment = new AddHeadFragment();

        mPageFragmentList.add(newLoginFragment);
        mPageFragmentList.add(countryListFragment);
        mPageFragmentList.add(sendSmsCodeFragment2);
        mPageFragmentList.add(addHeadFragment);

        mViewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), mPageFragmentList));
        mViewPager.setCurrentItem(0);//设置当前显示页面
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //手势监听
        addGestureDetecto();
        //点击打开布局的按钮
        mTextSign.setOnClickListener(this);
        //点击显示登录布局的按钮
        mTextLogin.setOnClickListener(this);
        mTextSign1.setOnClickListener(this);
        mTextLogin1.setOnClickListener(this);

        //先在app的filesDir文件夹下以私有权限保存视频文件
        videoFile = getFileStreamPath(VIDEO_NAME);
        // Copies the file only when it is missing, so later launches reuse the stored copy;
        // copyVideoFile throws if the file still does not exist afterwards.
        if (!videoFile.exists()) {
            videoFile = copyVideoFile();

        }
        // The thumbnail is set before playback starts, so the preview covers the view until the
        // first frame renders.
        initVideoView();
        play(videoFile, currentPosition);
    }

    /**
     * 1 after text_sign1 is clicked, 2 after text_login1; the default 1 matches initPath leaving
     * storeView1 visible.
     */
    private int type = 1;

    /**
     * Switches the pager page and optionally moves the panel; for example, chooseFragment(2,
     * false, false, false) smooth-scrolls to the SMS page and calls retUi(true), while
     * isNeedMoveDown=true jumps there without animation and moves the panel down.
     */
    public void chooseFragment(int chooseItem, boolean isNeedMoveUp, boolean isNeedMoveDown, boolean isBack) {
        switch (chooseItem) {
            case 0:
                // Clearing the flag lets a downward fling close the panel again.
                isChooseLoginOrSign = false;
                mViewPager.setCurrentItem(0, false);
                // Undoes case 2: re-enables both tabs and turns the text grayed there back to
                // white (mTextSignUp when type is 2, otherwise mTextLoginUp).
                if (isBack) {
                    mTextLogin1.setClickable(true);
                    mTextSign1.setClickable(true);

                    if (type == 2) {
                        mTextSignUp.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        mTextLoginUp.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                if (isNeedMoveDown) {
                    mFlContact.moveDown();//会关闭布局
                }
                break;
            case 1://选择国家名称
                mViewPager.setCurrentItem(1, false);
                if (isNeedMoveUp) {
                    mFlContact.moveUp();//打开上拉布局
                }
                // The keyboard is closed whether or not the panel moves up.
                countryListFragment.closeKeyBoard();
                break;
            case 2://发送验证码界面
                // While set, the fling handler will not close the panel, so the SMS page cannot be
                // swiped away.
                isChooseLoginOrSign = true;
                // Grays and disables the tab that is not selected: the sign tab when type is 2,
                // the login tab when type is 1.
                if (type == 2) {
                    mTextSign1.setClickable(false);
                    mTextSignUp.setTextColor(getResources().getColor(R.color.gray_8a8a92));
                } else {
                    mTextLogin1.setClickable(false);
                    mTextLoginUp.setTextColor(getResources().getColor(R.color.gray_8a8a92));
                }
                if (isNeedMoveDown) {
                    mViewPager.setCurrentItem(2, false);
                    mFlContact.moveDown();//关闭布局
                } else {
                    mViewPager.setCurrentItem(2);
                    sendSmsCodeFragment2.retUi(true);
                }
                break;
            case 3://添加头像界面
                mViewPager.setCurrentItem(3, false);
                if (isNeedMoveUp) {
                    mFlContact.moveUp();//打开上拉布局
                }
                break;
        }
    }


    private void addGestureDetecto() {
        // Recognizes vertical flings on the pager frame. A drag of more than 250 px horizontally
        // is ignored, and an upward fling does nothing. A downward fling of more than 120 px with
        // a vertical speed above 200 closes the panel and re-enables the outer buttons, unless the
        // SMS page is showing. For example, from y=300 to y=500 with x drift 30 and velocityY 800,
        // the panel closes.
        final GestureDetector mover = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector receiving the rest of the gesture,
                // which onFling needs.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                try {

                    if (Math.abs(e1.getX() - e2.getX()) > 250)
                        return false;
                    // 下上 弹东西
                    if (e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 200) {


                    } else if (e2.getY() - e1.getY() > 120 && Math.abs(velocityY) > 200) {
                        //上下 拉东西
                        if (isChooseLoginOrSign)
                            return super.onFling(e1, e2, velocityX, velocityY);
                        mFlContact.close();

                        mTextLogin.setClickable(true);
                        mTextSign.setClickable(true);
                    }


                } catch (Exception e) {
                    // Any exception during fling handling is logged and reported to the user as a
                    // toast instead of propagating.
                    LogUtils.e("Exception", "e", e);
                    SWToast.show(getString(R.string.user_exceptions));
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });


        mFrameLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is reported as consumed whenever the detector handles it.
                return mover.onTouchEvent(event);
            }

        });
    }

    /**
     * True only while the SMS code page is showing, set by chooseFragment case 2 and cleared by
     * case 0.
     */
    private boolean isChooseLoginOrSign;

    /**
     * Empty body: the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The outer buttons select the matching inner tab through performClick, which
            // re-enters this method, then open the panel and disable themselves until a downward
            // fling re-enables them.
            case R.id.text_login:
                //打开
                mTextLogin1.performClick();
                mFlContact.open();
                mTextLogin.setClickable(false);
                mTextSign.setClickable(false);
                break;
            case R.id.text_sign:
                //打开
                mTextSign1.performClick();
                mFlContact.open();
                mTextLogin.setClickable(false);
                mTextSign.setClickable(false);
                break;
            // Shows page 0 in type 1 style (left path line, triangle, yellow sign text) and tells
            // the login fragment only if it is attached.
            case R.id.text_sign1:


                chooseFragment(0, false, false, false);
                storeView1.setVisibility(View.VISIBLE);
                storeView2.setVisibility(View.GONE);

                mTextSignUp.setTextColor(getResources().getColor(R.color.yellow_ffc962));
                mTextLoginUp.setTextColor(getResources().getColor(R.color.white));


                mTrigView.setVisibility(View.VISIBLE);
                mTrigViewLogin.setVisibility(View.GONE);

                type = 1;
                if (newLoginFragment.isAdded())
                    newLoginFragment.chooseLoginOrSign(type);


                break;
            // Mirror of the text_sign1 case for type 2: right path line, login triangle and blue
            // login text.
            case R.id.text_login1:

                chooseFragment(0, false, false, false);

                storeView1.setVisibility(View.GONE);
                storeView2.setVisibility(View.VISIBLE);

                mTextSignUp.setTextColor(getResources().getColor(R.color.white));
                mTextLoginUp.setTextColor(getResources().getColor(R.color.blue_4bded1));

                mTrigView.setVisibility(View.GONE);
                mTrigViewLogin.setVisibility(View.VISIBLE);
                type = 2;

                if (newLoginFragment.isAdded())
                    newLoginFragment.chooseLoginOrSign(type);

                break;
            default:
                break;
        }

    }

    /**
     * 描述：直接复制视频文件到手机app的私有空间里面。
     */
    private File copyVideoFile() {
        try {

            // Streams the raw video resource into the private file in 1024-byte chunks until read
            // returns -1.
            FileOutputStream fos = openFileOutput(VIDEO_NAME, MODE_PRIVATE);
            InputStream inputStream = getResources().openRawResource(R.raw.login_video);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Success is judged only by whether the file exists after copying; I/O exceptions above
        // are just printed.
        File file = getFileStreamPath(VIDEO_NAME);
        if (file.exists()) {
            return file;
        }
        throw new RuntimeException("video file has problem!");
    }

    private void initVideoView() {
        // The thumbnail may be null; the preview is then left unchanged.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);

        if (bitmap != null) {
            preview.setImageBitmap(bitmap);
            preview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the field is nulled; both path animations are stopped as
        // well.
        mVideoView.stopPlayback();

        if (mVideoView != null) {
            mVideoView = null;
        }
        storeView2.stopAnim();
        storeView1.stopAnim();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // On the first playback error the video restarts from the last known position; later
        // errors are consumed.
        if (isPlayErrorRetried) {
            return true;
        }
        isPlayErrorRetried = true;
        // The position is read from the player before pausing, so the restart continues from the
        // point of failure.
        currentPosition = mp.getCurrentPosition();
        mVideoView.pause();
        play(videoFile, currentPosition);
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the position so that onResume can restart from it.
        pause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Looping keeps the background video running; the info listener hides the thumbnail once
        // the first frame renders.
        mp.setLooping(true);
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {//remove preview image
                    preview.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs after onCreate on first start, so play is called twice at launch, both times
        // from the same position.
        play(videoFile, currentPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the last position recorded by pause or onError, not a live reading from the
        // player.
        outState.putInt("position", currentPosition);
    }

    public void pause() {
        // The position is recorded only if the video is playing; the preview is shown in either
        // case to cover the frozen frame.
        if (mVideoView != null && mVideoView.isPlaying()) {
            currentPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
        preview.setVisibility(View.VISIBLE);
    }

    /**
     * Rebinds listeners and the video path on each call, sizes the video and preview to fill the
     * parent, then starts and seeks; on a fresh start the position is 0.
     */
    public void play(File file, int position) {
        if (mVideoView != null) {
            mVideoView.setOnPreparedListener(this);
            mVideoView.setOnErrorListener(this);
            if (!TextUtils.isEmpty(file.getPath()))
                mVideoView.setVideoPath(file.getPath());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mVideoView.setLayoutParams(lp);
            preview.setLayoutParams(lp);
            mVideoView.start();
            mVideoView.seekTo(position);
        }
    }


    /**
     * Builds two lines at y=24dp across the screen, each with a raised bump made of three cubic
     * segments. The bump rises to (90,17) dp, peaks through control point (95,6) and comes back
     * down at 108dp. path is measured from the left edge, and path1 mirrors it by subtracting the
     * same dp offsets from the screen width.
     */
    private void initPath() {
        int width = ScreenUtils.getScreenWidth(this);
        //source
        Path path = new Path();
        DensityUtil.dip2px(this, 82);
        path.moveTo(0, DensityUtil.dip2px(this, 24));
        path.lineTo(DensityUtil.dip2px(this, 82), DensityUtil.dip2px(this, 24));
        path.cubicTo(DensityUtil.dip2px(this, 82), DensityUtil.dip2px(this, 24), DensityUtil.dip2px(this, 87), DensityUtil.dip2px(this, 24), DensityUtil.dip2px(this, 90), DensityUtil.dip2px(this, 17));
        path.cubicTo(DensityUtil.dip2px(this, 90), DensityUtil.dip2px(this, 17), DensityUtil.dip2px(this, 95), DensityUtil.dip2px(this, 6), DensityUtil.dip2px(this, 100), DensityUtil.dip2px(this, 17));
        path.cubicTo(DensityUtil.dip2px(this, 100), DensityUtil.dip2px(this, 17), DensityUtil.dip2px(this, 103), DensityUtil.dip2px(this, 24), DensityUtil.dip2px(this, 108), DensityUtil.dip2px(this, 24));
        path.lineTo(width, DensityUtil.dip2px(this, 24));
        storeView1.setSourcePath(path);
        storeView1.getPaint().setStrokeWidth(DensityUtil.dip2px(this, 4));
        storeView1.getPaint().setStrokeCap(Paint.Cap.ROUND);


        Path path1 = new Path();
        path1.moveTo(0, DensityUtil.dip2px(this, 24));
        path1.lineTo(width - DensityUtil.dip2px(this, 108), DensityUtil.dip2px(this, 24));
        path1.cubicTo(width - DensityUtil.dip2px(this, 108), DensityUtil.dip2px(this, 24), width - DensityUtil.dip2px(this, 103), DensityUtil.dip2px(this, 24), width - DensityUtil.dip2px(this, 100), DensityUtil.dip2px(this, 17));
        path1.cubicTo(width - DensityUtil.dip2px(this, 100), DensityUtil.dip2px(this, 17), width - DensityUtil.dip2px(this, 95), DensityUtil.dip2px(this, 6), width - DensityUtil.dip2px(this, 90), DensityUtil.dip2px(this, 17));
        path1.cubicTo(width - DensityUtil.dip2px(this, 90), DensityUtil.dip2px(this, 17), width - DensityUtil.dip2px(this, 87), DensityUtil.dip2px(this, 24), width - DensityUtil.dip2px(this, 82), DensityUtil.dip2px(this, 24));
        path1.lineTo(width, DensityUtil.dip2px(this, 24));
        storeView2.setSourcePath(path1);
        storeView2.getPaint().setStrokeWidth(DensityUtil.dip2px(this, 4));
        // Starts with the type 1 line visible, matching the initial value of type.
        storeView2.setVisibility(View.GONE);
        storeView1.setVisibility(View.VISIBLE);
        // Both animations start here even though one view is hidden; onDestroy stops both.
        storeView1.setPathMaxLength(5000).setAnimTime(2000).startAnim();
        storeView2.setPathMaxLength(5000).setAnimTime(2000).startAnim();


    }

}
