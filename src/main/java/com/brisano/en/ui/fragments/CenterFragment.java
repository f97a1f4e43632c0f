/*
 * Hosts the selfie camera screen: it adds a SelfieFragment2 child under a two-page vertical pager
 * and draws the overlay controls (mask, filter, flash, camera switch, avatar, close, 60s chat
 * button) on top. It talks to other components only through broadcasts: plain "receiver" intents
 * carry page index, isUpdateView/position or isCloseRecord extras, and intents sent under
 * Constant.MY_PERMISSION_DISC carry a maskType code for the camera side. On every resume it
 * reloads the cached user and asks CenterHelper for the chat window's start and end offsets.
 * mTimerHandler then flips isBegin, which decides whether the 60s button opens
 * StrangerChatActivity or a "not open" dialog. initViews must run before initEvents, because the
 * listeners use the fields it fills.
 */
package com.brisano.en.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daasuu.bl.BubbleLayout;
import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.adapters.TestFragmentPagerAdapter;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.bean.TimerBean;
import com.brisano.en.model.UserBean;
import com.brisano.en.model.listener.SimpleListener;
import com.brisano.en.net.env.Constant;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.ui.activitys.HomeActivity;
import com.brisano.en.utils.CenterHelper;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.MaskDialog;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.view.fragment.SelfieFragment2;
import com.brisano.en.view.fragment.UserCenterFragment;
import com.brisano.en.views.MyVerticalViewPager;
import com.brisano.en.widget.dialog.MyDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import io.agora.openvcall.ui.StrangerChatActivity;

import java.util.ArrayList;
import java.util.List;

public class CenterFragment extends Fragment {

    private LinearLayout layoutMask;
    private CircleImageView mIvHomeMask;
    private CircleImageView mIvHomeFilter;
    private CircleImageView mIvUserLogo;
    private ImageView mIvSwitchFlash;
    /**
     * Flipped by every camera-switch click. The flash button only sends its broadcast while this
     * is true, so with the initial false the flash button does nothing until the camera has been
     * switched once.
     */
    private boolean isClickFlash = false;
    private ImageView mIvSwitchCamera;
    /**
     * Flipped by each flash click that takes effect and picks the flash icon. Starting at true,
     * the first such click shows icon_flash.
     */
    private boolean isFront = true;
    private ImageView mIvClose;
    private MaskDialog maskDialog;
    private Activity activity;
    private ImageView mIvHome60s;
    private MyDialog mChatNoOpenDialog;
    /**
     * True while the stranger chat window is open. It is written by requestTimeData and
     * mTimerHandler, and read by the 60s button and by page selection to decide whether the bubble
     * shows.
     */
    private boolean isBegin;
    private PopupWindow mGenderPopupWindow;
    private ImageView mIvClosePop;
    private ImageView mIvMale;
    private ImageView mIvFemale;
    private UserBean userBean;
    /**
     * Holds the chosen gender code (1 or 2 in the popup handlers) so the asynchronous success
     * callback can copy it into userBean.
     */
    private int gender;
    private BubbleLayout mBubbleLayout;
    private MyVerticalViewPager verticalViewPager;
    private View view;
    /**
     * When false, page selection neither broadcasts nor toggles controls, and closing the mask
     * dialog brings mIvClose back. setScrollState sets it together with the pager's own scroll
     * lock.
     */
    private boolean isScroll = true;
    /**
     * Assigned only on a fresh creation. After a state restore it stays null.
     */
    private SelfieFragment2 selfieFragment2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in a field because initViews finds every child through it and the
        // gender popup is anchored to it.
        view = inflater.inflate(R.layout.fragment_center, null);
        // The child is added only when there is no saved state, so a restore does not stack a
        // second camera fragment into R.id.center_frame on top of the one the fragment manager
        // brings back.
        if (savedInstanceState == null) {
            selfieFragment2 = new SelfieFragment2();
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.center_frame, selfieFragment2).commit();
        }
        // Cached before the init calls, because maskDialog is later built from this reference.
        activity = getActivity();
        initViews();
        initEvents();
        return view;
    }

    private void initEvents() {
        // Page 0 is the user center and page 1 a transparent page. The pager starts on page 1, the
        // state in which the overlay controls are visible.
        List<Fragment> list = new ArrayList<>();
        list.add(new UserCenterFragment());
        list.add(new TransparentFragment());
        verticalViewPager.setAdapter(new TestFragmentPagerAdapter(getFragmentManager(), list));
        verticalViewPager.setCurrentItem(1);
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!isScroll) return;
            }

            @Override
            public void onPageSelected(int position) {
                // With scrolling disabled, a selection change is ignored completely: no broadcast
                // and no control changes.
                if (!isScroll) return;
                //发送广播
                Intent i = new Intent("receiver");
                i.putExtra("index", position);
                getActivity().sendBroadcast(i);
                // Page 0 hides every overlay control and refreshes the avatar and userBean through
                // loadLogo. Page 1 restores them and shows the bubble only while isBegin is true.
                switch (position) {
                    case 0:
                        mIvHomeMask.setVisibility(View.GONE);
                        mIvHomeFilter.setVisibility(View.GONE);
                        mIvSwitchFlash.setVisibility(View.GONE);
                        mIvSwitchCamera.setVisibility(View.GONE);
                        mIvUserLogo.setVisibility(View.GONE);
                        mBubbleLayout.setVisibility(View.GONE);
                        loadLogo();
                        break;
                    case 1:
                        mIvHomeMask.setVisibility(View.VISIBLE);
                        mIvHomeFilter.setVisibility(View.VISIBLE);
                        mIvSwitchFlash.setVisibility(View.VISIBLE);
                        mIvSwitchCamera.setVisibility(View.VISIBLE);
                        mIvUserLogo.setVisibility(View.VISIBLE);
                        mBubbleLayout.setVisibility(isBegin ? View.VISIBLE : View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This runs on every scroll state change (dragging, settling, idle) and, unlike
                // onPageSelected, even when isScroll is false. Each time it reports the pager's
                // current item.
                Intent i = new Intent("receiver");
                i.putExtra("isUpdateView", true);
                i.putExtra("position", verticalViewPager.getCurrentItem());
                getActivity().sendBroadcast(i);
            }
        });
        //面具图标
        mIvHomeMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送广播
                Intent i = new Intent("receiver");
                i.putExtra("isUpdateView", true);
                i.putExtra("position", 0);
                getActivity().sendBroadcast(i);
                showMaskView(111);
                mIvHomeMask.setVisibility(View.GONE);
                mIvHomeFilter.setVisibility(View.GONE);
                if (mIvClose.getVisibility() == View.VISIBLE) {
                    mIvClose.setVisibility(View.GONE);
                }
            }
        });
        //滤镜图标
        mIvHomeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送广播
                Intent i = new Intent("receiver");
                i.putExtra("isUpdateView", true);
                i.putExtra("position", 0);
                getActivity().sendBroadcast(i);
                showMaskView(112);
                mIvHomeMask.setVisibility(View.GONE);
                mIvHomeFilter.setVisibility(View.GONE);
                if (mIvClose.getVisibility() == View.VISIBLE) {
                    mIvClose.setVisibility(View.GONE);
                }
            }
        });
        // Jumping to page 0 also triggers onPageSelected, which hides the remaining controls when
        // isScroll is true.
        mIvUserLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvUserLogo.setVisibility(View.GONE);
                verticalViewPager.setCurrentItem(0);
            }
        });
        mIvSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setAction call replaces the MASK_SHOW_ACTON action given to the constructor,
                // so the intent is delivered under Constant.MY_PERMISSION_DISC, which is also the
                // permission receivers must hold. maskType 5 is the camera switch.
                YouMengManager.onEvent("autodyne_change_camera");
                Intent intent;
                intent = new Intent(SelfieFragment2.MASK_SHOW_ACTON);
                intent.putExtra("maskType", 5);
                intent.setAction(Constant.MY_PERMISSION_DISC);
                getActivity().sendBroadcast(intent, Constant.MY_PERMISSION_DISC);
                //界面UI更新
                if (isClickFlash) {
                    mIvSwitchFlash.setImageResource(R.drawable.icon_flash_switch);
                }
                isClickFlash = !isClickFlash;
            }
        });
        mIvSwitchFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // maskType 6 goes out only while isClickFlash is true. The icon shown depends on
                // isFront before it flips: true gives icon_flash, false gives icon_flash_switch.
                if (isClickFlash) {
                    YouMengManager.onEvent("autodyne_open_flashlight");
                    Intent intent;
                    intent = new Intent(SelfieFragment2.MASK_SHOW_ACTON);
                    intent.putExtra("maskType", 6);
                    intent.setAction(Constant.MY_PERMISSION_DISC);
                    getActivity().sendBroadcast(intent, Constant.MY_PERMISSION_DISC);
                    //界面UI更新
                    if (isFront) {
                        mIvSwitchFlash.setImageResource(R.drawable.icon_flash);
                    } else {
                        mIvSwitchFlash.setImageResource(R.drawable.icon_flash_switch);
                    }
                    isFront = !isFront;
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing swaps this button for the avatar and asks the receivers, through
                // isCloseRecord, to end the current recording state.
                mIvClose.setVisibility(View.GONE);
                mIvUserLogo.setVisibility(View.VISIBLE);
                //发送广播
                Intent i = new Intent("receiver");
                i.putExtra("isCloseRecord", true);
                getActivity().sendBroadcast(i);
            }
        });
        mIvHome60s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断有没有开始
                if (isBegin) {
                    if (userBean == null) return;
                    //判断有没有选择性别
                    if (userBean.getGender() == 0) {
                        //没有选择性别
                        showChooseGenderWindow();
                    } else {
                        toStranger();
                    }
                } else {
                    //活动没有开始
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_chat_no_open_layout, null);
                    TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
                    tv_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mChatNoOpenDialog.dismiss();
                        }
                    });
                    mChatNoOpenDialog = new MyDialog(getContext());
                    mChatNoOpenDialog.showCenterPadding(view);
                }
            }
        });
    }

    /**
     * Offsets in seconds from the moment of the time request. requestTimeData multiplies them by
     * 1000 to get Handler delays.
     */
    private int mEndTime;
    private int mStartTime;

    private void initViews() {
        layoutMask = (LinearLayout) view.findViewById(R.id.layout_center_mask);
        mIvSwitchFlash = (ImageView) view.findViewById(R.id.iv_switch_flash);
        mIvSwitchCamera = (ImageView) view.findViewById(R.id.iv_switch_camera);
        mIvHomeMask = (CircleImageView) view.findViewById(R.id.iv_home_mask);
        mIvHomeFilter = (CircleImageView) view.findViewById(R.id.iv_home_filter);
        mIvUserLogo = (CircleImageView) view.findViewById(R.id.iv_user_logo);
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mIvHome60s = (ImageView) view.findViewById(R.id.iv_home_60s);
        mBubbleLayout = (BubbleLayout) view.findViewById(R.id.bubble_layout_home);
        // The bottom margin is the sum of two static HomeActivity values, so they must already
        // hold their sizes before this view is built. For example, 120 plus 80 lifts the mask row
        // 200 px.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutMask.getLayoutParams();
        layoutParams.bottomMargin = HomeActivity.centerViewBottom + HomeActivity.viewCenterSize;
        layoutMask.setLayoutParams(layoutParams);

        verticalViewPager = (MyVerticalViewPager) view.findViewById(R.id.verticalviewpager);
        // From KitKat on, the status bar height is added to the top margins of four controls so
        // they sit below the status bar. The casts must match each control's parent layout type,
        // and because the margins are added rather than set, they depend on a freshly inflated
        // view per call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mIvSwitchFlash.getLayoutParams();
            layoutParams1.topMargin += StateBarTranslucentUtils.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mIvSwitchCamera.getLayoutParams();
            layoutParams2.topMargin += StateBarTranslucentUtils.getStatusBarHeight(getContext());
            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) mIvUserLogo.getLayoutParams();
            layoutParams3.topMargin += StateBarTranslucentUtils.getStatusBarHeight(getContext());
            FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) mIvClose.getLayoutParams();
            layoutParams4.topMargin += StateBarTranslucentUtils.getStatusBarHeight(getContext());

        }
    }

    /**
     * Returns null until onCreateView has run.
     */
    public VerticalViewPager getVerticalViewPager() {
        return verticalViewPager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the avatar, the cached userBean and the stranger chat's open hours every time
        // the fragment resumes.
        loadLogo();
        requestTimeData();
    }

    /**
     * Re-reads the saved user on every call, replacing userBean, which may become null. The avatar
     * is only reloaded when a head picture URL is present; otherwise the previous image stays.
     */
    private void loadLogo() {
        userBean = UserInfoSettingUtils.getUserBean(getContext());
        if (userBean != null && !TextUtils.isEmpty(userBean.getHeadPic())) {
            LoadImgUtils.loadCircleImageWithGilde(getContext(), mIvUserLogo, userBean.getHeadPic(), 0);
        }
    }

    /**
     * Leaves the flash, camera switch and bubble untouched.
     */
    public void hideView() {
        mIvUserLogo.setVisibility(View.GONE);
        mIvHomeFilter.setVisibility(View.GONE);
        mIvHomeMask.setVisibility(View.GONE);
        mIvClose.setVisibility(View.GONE);
    }

    /**
     * The avatar is always hidden here. The close button appears for every position except 0.
     */
    public void showView(int position) {
        mIvUserLogo.setVisibility(View.GONE);
        mIvHomeFilter.setVisibility(View.VISIBLE);
        mIvHomeMask.setVisibility(View.VISIBLE);
        mIvClose.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示面具视图
     */
    private void showMaskView(int showType) {
        // The dialog is created once and reused, but its listeners are set again on every call.
        if (maskDialog == null) {
            maskDialog = new MaskDialog(activity);
        }
        maskDialog.setCloseHintType(1);
        maskDialog.setOnMaskCheckedListener(new MaskDialog.onMaskCheckedListener() {
            @Override
            public void closeDialog() {
                //发送广播
                Intent i = new Intent("receiver");
                i.putExtra("isUpdateView", true);
                i.putExtra("position", 1);
                getActivity().sendBroadcast(i);
                mIvHomeMask.setVisibility(View.VISIBLE);
                mIvHomeFilter.setVisibility(View.VISIBLE);
                if (!isScroll) {
                    if (mIvClose.getVisibility() == View.GONE) {
                        mIvClose.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void closeMask() {
                LogUtils.e("关闭面具");
                // Mask codes sent to the camera side: 0 removes the mask, 1 applies maskBean, 7
                // takes a photo. MaskBean must be Parcelable or Serializable for putExtra to
                // accept it.
                Intent intent = new Intent(SelfieFragment2.MASK_SHOW_ACTON);
                intent.putExtra("maskType", 0);
                intent.setAction(Constant.MY_PERMISSION_DISC);
                getActivity().sendBroadcast(intent, Constant.MY_PERMISSION_DISC);
            }

            @Override
            public void selectMask(MaskBean maskBean) {
                LogUtils.e("选择了面具 : " + maskBean.toString());
                //发送广播
                Intent intent;
                intent = new Intent(SelfieFragment2.MASK_SHOW_ACTON);
                intent.putExtra("maskType", 1);
                intent.putExtra("maskBean", maskBean);
                intent.setAction(Constant.MY_PERMISSION_DISC);
                getActivity().sendBroadcast(intent, Constant.MY_PERMISSION_DISC);
            }

            @Override
            public void selectFun(MaskBean maskBean) {
                LogUtils.e("选择了动效 : " + maskBean.toString());

            }

            @Override
            public void selectFilter(MaskBean maskBean) {
                LogUtils.e("选择了滤镜 : " + maskBean.toString());
            }
        });
        maskDialog.setOnKeyDownListener(new MaskDialog.onKeyDownListener() {
            @Override
            public void onTake() {
                LogUtils.e("homeActivity 拍照");
                //发送拍照广播
                Intent intent = new Intent(SelfieFragment2.MASK_SHOW_ACTON);
                intent.putExtra("maskType", 7);
                intent.setAction(Constant.MY_PERMISSION_DISC);
                getActivity().sendBroadcast(intent, Constant.MY_PERMISSION_DISC);
            }
        });
        // showType is 111 from the mask icon or 112 from the filter icon.
        maskDialog.show(showType);
    }

    private void toStranger() {
        startActivity(new Intent(getActivity(), StrangerChatActivity.class));
    }

    private void showChooseGenderWindow() {
        // Only one popup is shown at a time. Once dismissed, the next call builds a fresh one.
        if (mGenderPopupWindow != null && mGenderPopupWindow.isShowing()) return;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_home_gender, null);
        // Fixed width of 270 dp converted to pixels, with a height that wraps the content.
        mGenderPopupWindow = new PopupWindow(view, DensityUtil.dip2px(getContext(), 270.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        mIvClosePop = (ImageView) view.findViewById(R.id.iv_close_pop);
        mIvMale = (ImageView) view.findViewById(R.id.iv_male);
        mIvFemale = (ImageView) view.findViewById(R.id.iv_female);
        mIvClosePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGenderPopupWindow.dismiss();
            }
        });
        mIvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is set before the request, so the success callback stores whichever
                // gender was tapped last. On failure nothing happens and the popup stays open. On
                // success the popup closes, the saved user is updated and chat opens.
                gender = 1;//男
                CenterHelper.getmHelper().updateUserGender(BrisaNoApp.getInstance(), gender, new SimpleListener() {
                    @Override
                    public void onSuccess(Object object) {
                        LogUtils.e("性别修改为男");
                        mGenderPopupWindow.dismiss();
                        userBean.setGender(gender);
                        UserInfoSettingUtils.setUserBean(getContext(), userBean);
                        toStranger();
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });
        mIvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 2;//女
                CenterHelper.getmHelper().updateUserGender(BrisaNoApp.getInstance(), gender, new SimpleListener() {
                    @Override
                    public void onSuccess(Object object) {
                        LogUtils.e("性别修改为女");
                        mGenderPopupWindow.dismiss();
                        userBean.setGender(gender);
                        UserInfoSettingUtils.setUserBean(getContext(), userBean);
                        toStranger();
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });
        // Not focusable and not dismissed by outside taps, so it only closes through the X button
        // or a successful choice.
        mGenderPopupWindow.setFocusable(false);
        mGenderPopupWindow.setTouchable(true);
        mGenderPopupWindow.setOutsideTouchable(false);
        mGenderPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mGenderPopupWindow.showAtLocation(this.view, Gravity.CENTER, 0, 0);
    }

    /**
     * Re-enabling scrolling also shows the avatar. Disabling leaves every control's visibility as
     * it is.
     */
    public void setScrollState(boolean isScroll) {
        this.isScroll = isScroll;
        verticalViewPager.setIsCanScroll(isScroll);
        if (isScroll) {
            mIvUserLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Message 0 opens the chat window and 1 closes it. requestTimeData can queue both at once with
     * different delays. The Handler is bound to the looper of the thread that builds the fragment.
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mIvHome60s.setImageResource(R.drawable.icon_home_60s);
                    isBegin = true;
                    // The bubble appears only when the transparent page, index 1, is current.
                    mBubbleLayout.setVisibility(verticalViewPager.getCurrentItem() == 1 ? View.VISIBLE : View.GONE);
                    LogUtils.e("活动开始了");
                    break;
                case 1:
                    mIvHome60s.setImageResource(R.drawable.icon_home_60s_n);
                    mBubbleLayout.setVisibility(View.GONE);
                    isBegin = false;
                    LogUtils.e("活动结束了");
                    break;
            }
        }
    };

    /**
     * Traced cases: start 0 and end 600 opens now and closes after 600 s. Start 30 and end 600
     * shows closed, opens at 30 s and closes at 600 s, since both delays count from now. Start 0
     * and end 0, or a negative start, shows closed with nothing scheduled. An offset above
     * 2,147,483 s overflows the int multiplication, and a negative delay is treated by Handler as
     * zero.
     */
    private void requestTimeData() {
        CenterHelper.getmHelper().getCurrentTime(BrisaNoApp.getInstance(), new SimpleListener() {
            @Override
            public void onSuccess(Object object) {
                // A null result leaves the previous state and schedule in place.
                if (object != null) {
                    TimerBean timerBean = (TimerBean) object;

                    mStartTime = timerBean.getStartTime();
                    mEndTime = timerBean.getEndTime();
                    LogUtils.e("开始时间为：" + mStartTime + "====结束时间为：" + mEndTime);
                    if (mStartTime == 0 && mEndTime != 0) {
                        //表示立马开启
                        isBegin = true;
                        //修改图片
                        mIvHome60s.setImageResource(R.drawable.icon_home_60s);
                        //显示气泡
                        mBubbleLayout.setVisibility(verticalViewPager.getCurrentItem() == 1 ? View.VISIBLE : View.GONE);
                        //结束时间到后发送结束消息
                        if (mTimerHandler != null) {
                            // Clearing earlier messages first keeps repeated resumes from stacking
                            // old open and close transitions.
                            mTimerHandler.removeCallbacksAndMessages(null);
                            mTimerHandler.sendEmptyMessageDelayed(1, mEndTime * 1000);
                        }
                    } else if (mStartTime > 0) {
                        if (mTimerHandler != null) {
                            mTimerHandler.removeCallbacksAndMessages(null);
                            mTimerHandler.sendEmptyMessageDelayed(0, mStartTime * 1000);
                            // With a future start and an end of 0, only the opening is scheduled.
                            if (mEndTime != 0) {
                                mTimerHandler.sendEmptyMessageDelayed(1, mEndTime * 1000);
                            }
                        }
                        // Until the delayed open arrives, the button and bubble show the closed
                        // state.
                        mIvHome60s.setImageResource(R.drawable.icon_home_60s_n);
                        mBubbleLayout.setVisibility(View.GONE);
                        isBegin = false;

                    } else {
                        mIvHome60s.setImageResource(R.drawable.icon_home_60s_n);
                        mBubbleLayout.setVisibility(View.GONE);
                        isBegin = false;

                    }
                }
            }

            // Failure keeps the previous window state and any messages already queued.
            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Both branches only log the visibility flag.
            LogUtils.e("中间" + isVisibleToUser);
        } else {
            LogUtils.e("中间" + isVisibleToUser);
        }
    }

    /**
     * Loads the given URL directly, without updating userBean or the saved user.
     */
    public void updateHeadPic(String avatarUrl) {
        LoadImgUtils.loadCircleImageWithGilde(getContext(), mIvUserLogo, avatarUrl, 0);
    }

    @Override
    public void onDestroy() {
        // Pending open and close messages are dropped so handleMessage cannot touch the views
        // after destruction.
        mTimerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }
}
