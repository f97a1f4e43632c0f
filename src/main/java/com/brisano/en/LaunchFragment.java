/*
 * Drives the splash screen: it runs an update check, then asks for a token, validates the stored
 * user's token, and opens home or login no sooner than one second after the token request began.
 * onResume starts UpdateHelper.loadUpdate, whose callbacks updateAction or updateFail lead to
 * initToken, which mTokenStarted lets run only once. Each token outcome stamps mEndTime and calls
 * jump, which delays jumpToPage to fill the rest of that second. jumpToPage then opens the target
 * and calls finishAll.
 */
package com.brisano.en;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brisano.en.base.BaseFragment;
import com.brisano.en.update.IUpdateView;
import com.brisano.en.update.UpdateHelper;
import com.brisano.en.update.UpdateInfo;
import com.brisano.en.update.UpdateUtil;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.ScreenUtils;
import com.brisano.en.utils.SharedPreferencesUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.utils.StringUtil;
import com.brisano.en.utils.TokenUtil;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.widget.toast.SWToast;

public class LaunchFragment extends BaseFragment implements IUpdateView {
    private LinearLayout layoutLaunch;
    private ImageView imageView;
    /**
     * Start and end of the token flow in milliseconds; jump uses their difference to decide how
     * long to hold the splash.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Minimum splash time in seconds; jump multiplies it by 1000.
     */
    private int sleepTime = 1;
    /**
     * Created in onCreate, before onResume first uses it.
     */
    private UpdateHelper<LaunchFragment> mUpdateHelper;
    /**
     * Set on the first initToken call and never cleared, so a later resume or callback cannot
     * restart the token flow or the update check.
     */
    private boolean mTokenStarted;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_launch;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutLaunch = (LinearLayout) findViewById(R.id.layout_launch);
        imageView = (ImageView) findViewById(R.id.iv_launch);
        // Sizes the launch layout to the full screen and raises its bottom edge by the virtual
        // navigation bar height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()),
                ScreenUtils.getScreenHeight(getContext()));
        layoutParams.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(getContext());
        layoutLaunch.setLayoutParams(layoutParams);
        //Brisano_启动图片
        LoadImgUtils.loadImageWithGilde(getContext(), imageView, R.drawable.brisano_launcher_en_1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUpdateHelper = new UpdateHelper<>(this);
    }

    @Override
    protected boolean needGestureDetector() {
        return false;
    }

    @Override
    protected boolean needToolBar() {
        return false;
    }

    private void initToken() {
        if (mTokenStarted) {
            return;
        }
        mTokenStarted = true;
        // Stamped before the asynchronous request, so the elapsed time includes the whole network
        // round trip.
        mStartTime = System.currentTimeMillis();
        TokenUtil.getToken(getContext(), new TokenUtil.OnTokenCallback() {
            @Override
            public void onResultCallback(int resultCode) {
                // Only resultCode 1 counts as a token obtained.
                if (resultCode == 1) {
                    //获取到Token已经登录
                    if (UserInfoSettingUtils.getUserBean(getContext()) != null && !TextUtils.isEmpty(UserInfoSettingUtils.getUserBean(getContext()).getId())) {
                        //初始化Token相关参数
                        UserInfoSettingUtils.initToken(getContext());
                        // Server-side check of the stored user's token; only checkCode 1 keeps the
                        // session, and every other outcome ends at login.
                        TokenUtil.checkUserToken(getContext(), new TokenUtil.OnCheckUserTokenCallback() {
                            @Override
                            public void onResultCallback(int checkCode, int code) {
                                if (checkCode == 1) {
                                    mEndTime = System.currentTimeMillis();
                                    // The user id is checked again after validation; an empty id
                                    // sends the user to login instead of home.
                                    if (!TextUtils.isEmpty(UserInfoSettingUtils.getUserBean(BrisaNoApp.getInstance()).getId())) {
                                        jump(1);
                                    } else {
                                        //退出至登陆注册界面
                                        jump(3);
                                    }
                                } else {
                                    //Brisano_非法用户token
                                    if (code == 4020) {
                                        //清空用户相关信息，退出至登陆注册界面
                                        mEndTime = System.currentTimeMillis();
                                        // Only code 4020 clears the stored user data before going
                                        // to login; other failure codes keep it.
                                        UserInfoSettingUtils.loginOut(getContext());
                                        jump(3);
                                    } else {
                                        mEndTime = System.currentTimeMillis();
                                        jump(3);
                                    }
                                }
                            }
                        });
                    } else {
                        // No stored user, or a user with an empty id, gives jump code 2, which
                        // jumpToPage handles the same way as 3.
                        mEndTime = System.currentTimeMillis();
                        jump(2);
                    }
                } else {
                    // Without a public token the splash goes on to login, as a failed token check
                    // does.
                    mEndTime = System.currentTimeMillis();
                    jump(3);
                }
            }
        });
    }

    /**
     * On a mandatory update every activity is finished; otherwise the token flow starts.
     */
    private void isMustUpdata(boolean mustUpdate) {
        if (mustUpdate) {
            finishAll();
        } else {
            initToken();
        }
    }

    private void jump(final int jumpCode) {
        // Example: a token flow that takes 300 ms gives time 300, so jumpToPage runs after 1000 -
        // 300 = 700 ms; one that takes 1200 ms jumps at once.
        long time = mEndTime - mStartTime;
        if (time > sleepTime * 1000) {
            jumpToPage(jumpCode);
        } else {
            // new Handler() binds to the current thread's Looper, so jump must be called from a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpToPage(jumpCode);
                }
            }, sleepTime * 1000 - time);
        }
    }

    // 1: 首页, 2 / 3: 登陆注册界面
    private void jumpToPage(int jumpCode) {
        // Codes other than 1, 2 or 3 open nothing, yet finishAll below still runs.
        switch (jumpCode) {
            case 1:
                // If the fragment is detached while the delay runs, getActivity is null and home
                // is not opened.
                if (getActivity() != null) {
                    // When the launching intent carries a launchBundle extra, that whole intent is
                    // passed on to home.
                    if (getActivity().getIntent() != null && getActivity().getIntent().getBundleExtra("launchBundle") != null) {
                        JumpUtils.toHomeActivity(getActivity(), getActivity().getIntent());
                    } else {
                        JumpUtils.toHomeActivity(getActivity());
                    }
                }
                break;
            case 2:
            case 3:
                JumpUtils.toLoginActivity(getActivity());
                break;
        }
        // Runs after whichever branch was taken, so the splash is removed once the target has been
        // started.
        finishAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume until the token check starts, so returning from the store page
        // starts the update check again.
        if (!mTokenStarted) {
            mUpdateHelper.loadUpdate(getContext());
        }
    }

    @Override
    public void updateAction(boolean result, String version, int isMustUpdate, UpdateInfo updateInfos) {
        // The dialog appears only for a successful result flagged as mandatory (isMustUpdate 1)
        // that comes with update info; every other case goes straight to the token flow.
        if (result && isMustUpdate == 1 && updateInfos != null) {
            // If the version stored under Brisano_Update equals the offered version, the dialog is
            // skipped.
            String update_version = SharedPreferencesUtils.getPreference(getActivity(), "Brisano_Update",
                    "Brisano_Update", "");
            if (!StringUtil.isEquals(update_version, version)) {
                UpdateUtil.update(getActivity(), updateInfos, new UpdateUtil.UpdateListener() {
                    @Override
                    public void callback(boolean result, int choose) {
                        if (result) {
                            if (choose == 1) {
                                toGooglePlay();
                            } else if (choose == 2) {
                                finishAll();
                            }
                        } else {
                            if (choose == 1) {
                                toGooglePlay();
                            } else if (choose == 2) {
                                initToken();
                            }
                        }
                    }
                });
            } else {
                initToken();
            }
        } else {
            initToken();
        }
    }

    @Override
    public void updateFail() {
        // A failed update check does not block launch; the token flow goes on.
        initToken();
    }

    private void toGooglePlay() {
        // Tries the store app's market scheme first and falls back to the web page when no
        // activity can handle that intent.
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getActivity().getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }

    @Override
    public void onFillingLeftToRight() {
        SWToast.show("从左到右");
    }

    @Override
    public void onFillingRightToLeft() {
        SWToast.show("从右到左");
    }

    @Override
    public void onFillingUpToDown() {
        SWToast.show("从上到下");
    }

    @Override
    public void onFillingDownToUp() {
        SWToast.show("从下到上");
    }
}
