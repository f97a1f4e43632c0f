/*
 * Shows the user's friends in a pull-to-refresh list grouped by first letter, with a search box
 * that filters the list as the user types, a side bar for jumping to a letter, a "more" popup menu
 * and a notice row showing the latest message. initView finds the views, sizes the bar areas,
 * builds the list header, footer and adapter, then initEvent wires the listeners and schedules an
 * automatic refresh of both refresh frames. loadData fetches the friends, guarded by isLoading,
 * assigns sort letters, sorts them and switches between mPtrFrame1 (empty state with an animation)
 * and mPtrFrame2 (the list). textWatcher sends each edit to filterData, which gives the adapter a
 * filtered copy of friendsBeans, while loadMsgRed fills the red dot, message text and time in both
 * the layout row and the list header row. onResume and setUserVisibleHint start fresh loads.
 */
package com.brisano.en.ui.fragments;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.google.gson.Gson;
import com.brisano.en.R;
import com.brisano.en.adapters.FriendsAdapter;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.bean.FriendsBean;
import com.brisano.en.bean.FriendsListBean;
import com.brisano.en.bean.MsgInfoBean;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.utils.CharacterParser;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.KeyBoardUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.ScreenUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.utils.StringUtil;
import com.brisano.en.utils.StringUtils;
import com.brisano.en.utils.TimeUtils;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.view.SideBar;
import com.brisano.en.view.qrcode.activity.CaptureActivity;
import com.brisano.en.views.CustomFriendsRefreshHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class RightFragment extends BaseFragment {

    /**
     * Built in initView over friendsBeans; filterData and loadData give it new contents through
     * updateListView.
     */
    private FriendsAdapter mAdapter;
    /**
     * Full, unfiltered friend list from the last successful load. loadData clears and refills this
     * same object, because the adapter was built on it. filterData only reads it.
     */
    private List<FriendsBean> friendsBeans = new ArrayList<>();
    /**
     * Created in initView. Its getSelling output supplies the first letter used for sorting and
     * the prefix used in search matching.
     */
    private CharacterParser mCharacterParser;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    /**
     * Two refresh frames, only one visible at a time: initView shows this one, and loadData swaps
     * them depending on whether any friends came back.
     */
    private PtrClassicFrameLayout mPtrFrame1;
    private PtrClassicFrameLayout mPtrFrame2;
    private ImageView mIvFriendSearch;
    private ImageView mIvSearchClose;
    private LinearLayout mLayoutInput;
    private EditText mEditSearch;
    private LinearLayout mLayoutEditHint;
    private ImageView mIvFindMore;

    private PopupWindow popupWindow;
    private View popupView;
    private TextView mTvSearchHint;
    private View headerNotice;
    private LinearLayout mLayoutNotice;
    /**
     * Red dot in the fragment layout; mRedHintMsgView2 is the same view from the inflated list
     * header, and loadMsgRed keeps both in step.
     */
    private View mRedHintMsgView;
    private TextView mTvRedMsgInfo;
    private TextView mTvRedMsgInfo2;
    /**
     * Taken from the fragment layout, while mTvMsgTime below comes from the list header, so the
     * suffix does not match the one used for the other header views.
     */
    private TextView mTvMsgTime2;
    private TextView mTvMsgTime;
    private ImageView mIvGifAwkward;
    private AnimationDrawable animationDrawable;
    private View mRedHintMsgView2;
    private ImageView mIvAddFriend;
    /**
     * X position that centres the search hint on screen. Computed once in initView and used as one
     * end of the focus animation.
     */
    private int searchPaddingWidth;
    /**
     * Set before a friend request goes out and cleared by its callbacks, so refreshes from
     * onResume, setUserVisibleHint and pull-to-refresh never overlap.
     */
    private boolean isLoading;
    private ImageView mIvClose;
    private View mStatusBar;
    private FrameLayout mLayoutContent;

    /**
     * 为ListView填充数据
     */
    private List<FriendsBean> filledData(List<FriendsBean> friends) {
        // Assigns a sort letter to each friend in place: the first character of the nickname's
        // converted spelling, uppercased, if it is A–Z, otherwise "#". For example, a spelling of
        // "zhang" gives "Z", and one starting with "9" gives "#".
        for (int i = 0; i < friends.size(); i++) {
            // 汉字转换成拼音
            FriendsBean sortModel = friends.get(i);
            // An empty nickname gets "#" at once and skips the parser, so substring(0, 1) is not
            // reached for it.
            if (StringUtil.isEmpty(sortModel.getNickname())) {
                sortModel.setSortLetters("#");
                continue;
            }
            String pinyin = mCharacterParser.getSelling(
                    sortModel.getNickname()).substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (pinyin.matches("[A-Z]")) {
                sortModel.setSortLetters(pinyin.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
        }
        // Returns the same list object it was given, so sorting the result in loadData sorts
        // friendsBeans itself.
        return friends;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // A new list is built on every call, so the adapter never receives friendsBeans itself
        // from here; even the empty-filter case hands over a copy.
        List<FriendsBean> filterDateList = new ArrayList<>();

        // An empty filter, including one that was only spaces before afterTextChanged trimmed it,
        // restores every friend.
        if (StringUtils.isEmpty(filterStr)) {
            filterDateList.addAll(friendsBeans);
        } else {
            filterDateList.clear();
            for (FriendsBean sortModel : friendsBeans) {
                String name = sortModel.getNickname();
                String lowerName = sortModel.getNickname().toLowerCase();
                // A friend matches on a raw substring, a prefix of the converted spelling, the
                // sort letter, or a substring of the lowercased name, which the lowercased filter
                // is matched against, so "ann" and "ANN" both find "Ann".
                if (name.contains(filterStr) || mCharacterParser.getSelling(name).startsWith(filterStr)
                        || sortModel.getSortLetters().contains(filterStr) || lowerName.contains(filterStr.toLowerCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // Scrolls back to the top after each filter so the first match is in view, not a stale
        // scroll position.
        mAdapter.updateListView(filterDateList);
        sortListView.smoothScrollToPosition(0);
    }

    /**
     * Both refresh handlers call this, which simply forwards to loadData.
     */
    private void getData() {
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_right;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Each frame is tied to this fragment for its last-update time, and frame 1 starts visible
        // until data decides which frame to show.
        mPtrFrame1 = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame1);
        mPtrFrame1.setLastUpdateTimeRelateObject(this);
        mPtrFrame2 = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame2);
        mPtrFrame2.setLastUpdateTimeRelateObject(this);
        mPtrFrame1.setVisibility(View.VISIBLE);
        mPtrFrame2.setVisibility(View.GONE);

        mIvFriendSearch = (ImageView) findViewById(R.id.iv_friend_search);
        mIvSearchClose = (ImageView) findViewById(R.id.iv_search_close);
        mIvFindMore = (ImageView) findViewById(R.id.iv_find_more);

        mLayoutInput = (LinearLayout) findViewById(R.id.layout_input);
        mLayoutInput.setVisibility(View.GONE);
        mEditSearch = (EditText) findViewById(R.id.edit_search);
        mLayoutEditHint = (LinearLayout) findViewById(R.id.layout_edit_hint);
        mTvSearchHint = (TextView) findViewById(R.id.tv_search_hint);

        mRedHintMsgView = (View) findViewById(R.id.redHintMsgView);
        mTvRedMsgInfo = (TextView) findViewById(R.id.tvRedMsgInfo);
        mTvMsgTime2 = (TextView) findViewById(R.id.tvMsgTime);
        mIvGifAwkward = (ImageView) findViewById(R.id.ivGifAwkward);
        sortListView = (ListView) findViewById(R.id.lvFriends);
        mIvAddFriend = (ImageView) findViewById(R.id.iv_add_friend);
        mLayoutNotice = (LinearLayout) findViewById(R.id.layout_notice);
        mIvClose = (ImageView) findViewById(R.id.iv_close);

        mIvClose.setVisibility(View.GONE);
        mStatusBar = findViewById(R.id.status_bar);
        mLayoutContent = (FrameLayout) findViewById(R.id.layoutContent);

        // On KitKat and later, the placeholder view is sized to the status bar height, and the
        // content area gets a bottom margin equal to the virtual bar height reported by
        // StateBarTranslucentUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            layoutParams.height = StateBarTranslucentUtils.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mLayoutContent.getLayoutParams();
            layoutParams2.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(getContext());
        }

        // Measures the hint with unspecified specs to get its natural width before layout has run.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLayoutEditHint.measure(w, h);
        int width = mLayoutEditHint.getMeasuredWidth();
        LogUtils.e("w = " + width);
        // Half the screen width minus half the hint width centres the hint; for example, a
        // 1080-pixel screen and a 300-pixel hint give 540 − 150 = 390.
        searchPaddingWidth = ScreenUtils.getScreenWidth(getContext()) / 2;
        LogUtils.e("searchPaddingWidth = " + searchPaddingWidth);
        searchPaddingWidth = searchPaddingWidth - width / 2;
        LogUtils.e("searchPaddingWidth = " + searchPaddingWidth);

        // Each frame needs its own header instance, because an Android view can have only one
        // parent. Registering the header as a UI handler lets it follow each frame's pull and
        // refresh state.
        CustomFriendsRefreshHeader customRefreshHeader1 = new CustomFriendsRefreshHeader(getContext());
        CustomFriendsRefreshHeader customRefreshHeader2 = new CustomFriendsRefreshHeader(getContext());
        mPtrFrame1.setHeaderView(customRefreshHeader1);
        mPtrFrame1.addPtrUIHandler(customRefreshHeader1);
        mPtrFrame2.setHeaderView(customRefreshHeader2);
        mPtrFrame2.addPtrUIHandler(customRefreshHeader2);

        mCharacterParser = new CharacterParser();

        sideBar = (SideBar) findViewById(R.id.sidebar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setSideBarColor(Color.parseColor("#999999"));

        // The notice row is inflated separately as the list's header, so its views are copies of
        // the layout's views with the same IDs; that is why the header copies are held in the "2"
        // fields and mTvMsgTime.
        LinearLayout headerLayout = new LinearLayout(getContext());
        headerNotice = LayoutInflater.from(getContext()).inflate(R.layout.include_notice, null);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        headerNotice.setLayoutParams(params1);
        mRedHintMsgView2 = (View) headerNotice.findViewById(R.id.redHintMsgView);
        mTvMsgTime = (TextView) headerNotice.findViewById(R.id.tvMsgTime);
        mTvRedMsgInfo2 = (TextView) headerNotice.findViewById(R.id.tvRedMsgInfo);

        headerLayout.addView(headerNotice);
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        sortListView.addHeaderView(headerLayout);

        View footerView = View.inflate(getContext(), R.layout.footer_empty, null);
        sortListView.addFooterView(footerView);

        // The adapter shares the friendsBeans object, so clearing and refilling that list in
        // loadData shows up on the next updateListView.
        mAdapter = new FriendsAdapter(getActivity(), friendsBeans);
        sortListView.setAdapter(mAdapter);

        // Listeners are attached only after every view field above has been assigned, since the
        // listeners read those fields.
        initEvent();
    }

    private void initEvent() {
        // When the box gains focus, the hint slides from the centred X to 40dp over 300 ms; when
        // it loses focus, it slides back over 200 ms.
        mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogUtils.e("此处为得到焦点时的处理内容");
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutEditHint, "X", searchPaddingWidth, DensityUtil.dip2px(getContext(), 40f));
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.setDuration(300);
                    animator.start();
                } else {
                    // 此处为失去焦点时的处理内容
                    LogUtils.e("此处为失去焦点时的处理内容");

                    ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutEditHint, "X", DensityUtil.dip2px(getContext(), 40f), searchPaddingWidth);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.setDuration(200);
                    animator.start();
                }
            }
        });

        // setUserVisibleHint removes and re-adds this same watcher as the fragment is hidden and
        // shown.
        mEditSearch.addTextChangedListener(textWatcher);

        // clearFocus makes the box non-focusable, so tapping it is what restores focusability and
        // then opens the keyboard.
        mEditSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFocus(v);
                KeyBoardUtils.openKeybord(mEditSearch, getContext());
            }
        });

        // Returning false leaves the touch to the list, so scrolling and item clicks still work
        // while the box loses focus.
        sortListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearFocus();
                return false;
            }
        });

        mPtrFrame1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFocus();
            }
        });

        mPtrFrame2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFocus();
            }
        });

        // Clearing the text fires textWatcher, which restores the full list and the header and
        // hides this button again.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditSearch.setText("");
                KeyBoardUtils.closeKeybord(mEditSearch, getActivity());
            }
        });

        mIvFindMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An open search bar is closed through its own close button first, so the popup
                // never appears over an active search.
                if (mLayoutInput.getVisibility() == View.VISIBLE) {
                    mIvSearchClose.performClick();
                }

                // Switches to the highlighted icon; the popup's dismiss listener sets it back.
                mIvFindMore.setImageResource(R.drawable.icon_friend_more_h);
                showPopup(v);
            }
        });

        mIvFriendSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening search also clears focus, so the hint stays centred until the user taps
                // the box.
                mIvFriendSearch.setVisibility(View.GONE);
                mIvSearchClose.setVisibility(View.VISIBLE);
                mLayoutInput.setVisibility(View.VISIBLE);
                clearFocus();
                LogUtils.e("mLayoutInput 1 = " + mLayoutInput.getVisibility());
            }
        });

        mIvSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is emptied before the bar is hidden so that the watcher restores the
                // full list and the notice header.
                mEditSearch.setText("");
                mIvFriendSearch.setVisibility(View.VISIBLE);
                mIvSearchClose.setVisibility(View.GONE);
                mLayoutInput.setVisibility(View.GONE);
                clearFocus();
                KeyBoardUtils.closeKeybord(mEditSearch, getContext());
                LogUtils.e("mLayoutInput 2 = " + mLayoutInput.getVisibility());
            }
        });

        // Uses the library's default check, so a pull starts a refresh only when the content
        // cannot scroll up any further.
        mPtrFrame1.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });

        // Both frames auto-refresh after 100 ms. Both reach loadData, but whichever arrives second
        // returns early because of isLoading, and the callbacks finish the refresh on both frames.
        mPtrFrame1.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame1.autoRefresh();
            }
        }, 100);

        mPtrFrame2.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });

        mPtrFrame2.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame2.autoRefresh();
            }
        }, 100);

        // getPositionForSection returns -1 when no friend has that letter, and in that case the
        // list stays where it is.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        mIvAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toAddFriendActivity(getActivity());
            }
        });

        // The header row and the layout notice row both open the same notice screen.
        headerNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toNoticeActivity(getContext());
            }
        });

        mLayoutNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toNoticeActivity(getContext());
            }
        });
    }

    /**
     * Focusability is switched back on before requestFocus, because clearFocus turned it off.
     */
    private void requestFocus(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
    }

    /**
     * Turning off focusability stops the box from taking focus back on touch. If the box had
     * focus, the focus listener's lose branch runs and slides the hint back to centre.
     */
    private void clearFocus() {
        mEditSearch.setFocusable(false);
        mEditSearch.setFocusableInTouchMode(false);
        mEditSearch.clearFocus();
    }


    /**
     * The early return drops any call made while a request is in flight, instead of queuing it.
     */
    private void loadData() {
        LogUtils.e("load FriendsListBean");
        if (isLoading) {
            return;
        }

        if (!isLoading) {
            isLoading = true;
        }

        // onEnd and onSuccess both reset isLoading and finish both frames' refresh; onEnd also
        // dismisses the wait dialog.
        TagRequestListner<FriendsListBean> requestListner = new TagRequestListner<FriendsListBean>(FriendsListBean.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);

                mPtrFrame1.refreshComplete();
                mPtrFrame2.refreshComplete();
                dismissWaitDialog();
                isLoading = false;
            }

            @Override
            public boolean onSuccess(FriendsListBean resultBean) throws Exception {
                isLoading = false;
                mPtrFrame1.refreshComplete();
                mPtrFrame2.refreshComplete();
                if (resultBean != null) {

                    // Refilled in place instead of being reassigned, because the adapter holds
                    // this exact list object.
                    friendsBeans.clear();
                    friendsBeans.addAll(resultBean.getList());
                    if (friendsBeans.size() > 0) {
                        mPtrFrame1.setVisibility(View.GONE);
                        mPtrFrame2.setVisibility(View.VISIBLE);

                        // 根据a-z进行排序源数据
                        List<FriendsBean> sourceDataList = filledData(friendsBeans);
                        // Equal letters return 0, and Collections.sort is stable, so friends keep
                        // the server's order within a letter. "@" sorts first, "#" last, and other
                        // letters compare alphabetically; for example, "#", "B", "A" becomes A, B,
                        // #.
                        Collections.sort(sourceDataList, new Comparator<FriendsBean>() {
                            @Override
                            public int compare(FriendsBean o1, FriendsBean o2) {
                                if (o1.getSortLetters().equals(o2.getSortLetters())) {
                                    return 0;
                                }
                                if (o1.getSortLetters().equals("@")
                                        || o2.getSortLetters().equals("#")) {
                                    return -1;
                                } else if (o1.getSortLetters().equals("#")
                                        || o2.getSortLetters().equals("@")) {
                                    return 1;
                                } else {
                                    return o1.getSortLetters().compareTo(o2.getSortLetters());
                                }
                            }
                        });
                    } else {
                        // For an empty list, the drawable set here is cast to AnimationDrawable
                        // and started, and mPtrFrame1 is shown in place of the list frame.
                        mIvGifAwkward.setImageResource(R.drawable.anim_gif_awkward);
                        animationDrawable = (AnimationDrawable) mIvGifAwkward.getDrawable();
                        animationDrawable.start();

                        mPtrFrame1.setVisibility(View.VISIBLE);
                        mPtrFrame2.setVisibility(View.GONE);
                    }

                    // The adapter gets the whole sorted list here, whatever text is in the search
                    // box.
                    mAdapter.updateListView(friendsBeans);
                    return true;
                } else {

                    // A null result shows the same empty state as an empty list and returns false.
                    mIvGifAwkward.setImageResource(R.drawable.anim_gif_awkward);
                    animationDrawable = (AnimationDrawable) mIvGifAwkward.getDrawable();
                    animationDrawable.start();

                    mPtrFrame1.setVisibility(View.VISIBLE);
                    mPtrFrame2.setVisibility(View.GONE);

                    return false;
                }

            }
        };
        // The friend-list request comes from JavaRequestParemUtils, and its response is parsed
        // into FriendsListBean for the listener above.
        request(JavaRequestParemUtils.getSearchFriendList(getContext()), requestListner);
    }


    private void showPopup(View anchor) {

        // The popup and its view are created once and then reused; the click listeners and the
        // new-request hint below are set again on every show.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_friends_more, null);
            popupWindow = new PopupWindow(popupView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        LinearLayout layoutRichScan = (LinearLayout) popupView.findViewById(R.id.layout_rich_scan);
        LinearLayout layoutAddFriends = (LinearLayout) popupView.findViewById(R.id.layout_add_friends);
        LinearLayout layoutNewFriends = (LinearLayout) popupView.findViewById(R.id.layout_new_friends);
        View hintNen = (View) popupView.findViewById(R.id.hintNew);

        // The new-request dot appears only when the stored user's friend application count is
        // above zero.
        if (UserInfoSettingUtils.getUserBean(getContext()).getFriendApplyCount() > 0) {
            hintNen.setVisibility(View.VISIBLE);
        } else {
            hintNen.setVisibility(View.GONE);
        }

        layoutRichScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                startActivity(new Intent(getContext(), CaptureActivity.class));
            }
        });

        layoutAddFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                JumpUtils.toAddFriendActivity(getActivity());
            }
        });

        layoutNewFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                JumpUtils.toFriendApplyListActivity(getActivity());
            }
        });

        // Each way of closing the popup, whether a menu item or a tap outside, ends here and
        // restores the normal more icon.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow消失时的处理逻辑
                mIvFindMore.setImageResource(R.drawable.icon_friend_more_n);
            }
        });

        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // 设置可以点击
        popupWindow.setTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Shown as a drop-down below the more button. Being focusable and outside-touchable, with
        // a non-null background, lets a tap outside or the back key dismiss it.
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the friends and the message info on every resume; isLoading drops the friend
        // load if the startup auto-refresh is still running.
        loadData();
        loadMsgRed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // may be called before the view has been created
            if (mEditSearch != null) {
                // Removing the watcher before adding it keeps a single copy attached when the
                // fragment becomes visible more than once.
                mEditSearch.removeTextChangedListener(textWatcher);
                mEditSearch.addTextChangedListener(textWatcher);
            }
            loadData();
        } else {
            // While the fragment is hidden, text changes in the box neither filter the list nor
            // change the hint.
            if (mEditSearch != null && textWatcher != null) {
                mEditSearch.removeTextChangedListener(textWatcher);
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Visibility depends on the untrimmed length, but filtering uses the trimmed text. For
            // example, typing "  " hides the hint and the header while the list still shows every
            // friend.
            if (s.toString().length() > 0) {
                mTvSearchHint.setVisibility(View.INVISIBLE);
                headerNotice.setVisibility(View.GONE);
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                mTvSearchHint.setVisibility(View.VISIBLE);
                headerNotice.setVisibility(View.VISIBLE);
                mIvClose.setVisibility(View.GONE);
            }

            LogUtils.e("filterData : " + s.toString());
            filterData(s.toString().trim());
        }


    };

    /**
     * Requests the message summary and applies it to both the layout notice row and the header
     * notice row.
     */
    private void loadMsgRed() {

        TagRequestListner<String> requestListner = new TagRequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
            }

            @Override
            public boolean onSuccess(String resultBean) throws Exception {
                if (resultBean != null) {
                    // A response body that is not valid JSON throws out of onSuccess here, before
                    // any view is changed.
                    JSONObject jsonObject = new JSONObject(resultBean);
                    // A missing msgRedFlag counts as false, which hides both red dots.
                    if (jsonObject.optBoolean("msgRedFlag", false)) {
                        mRedHintMsgView.setVisibility(View.VISIBLE);
                        mRedHintMsgView2.setVisibility(View.VISIBLE);
                    } else {
                        mRedHintMsgView.setVisibility(View.GONE);
                        mRedHintMsgView2.setVisibility(View.GONE);
                    }
                    String lastMsgInfo = jsonObject.optString("lastMsgInfo");
                    if (!StringUtils.isEmpty(lastMsgInfo)) {

                        try {
                            Gson g = new Gson();
                            MsgInfoBean msgInfoBean = g.fromJson(lastMsgInfo, MsgInfoBean.class);
                            // targetType chooses the text: 0 notifications, 1 likes, 3 comments, 5
                            // follows, 6 friend requests, 7 missed calls. For likes and comments,
                            // videoType 1 means video and 2 means photo. Any other combination
                            // leaves the text empty.
                            String action = "";
                            switch (msgInfoBean.getTargetType()) {
                                case 0:
                                    action = getString(R.string.notifications);
                                    break;
                                case 1:
                                    if (msgInfoBean.getVideoType() == 1) {
                                        action = msgInfoBean.getNickname() + " " + getString(R.string.liked_your_video);
                                    } else if (msgInfoBean.getVideoType() == 2) {
                                        action = msgInfoBean.getNickname() + " " + getString(R.string.liked_your_photo);
                                    }

                                    break;
                                case 3:

                                    if (msgInfoBean.getVideoType() == 1) {
                                        action = msgInfoBean.getNickname() + " " + getString(R.string.commented_on_your_video);
                                    } else if (msgInfoBean.getVideoType() == 2) {
                                        action = msgInfoBean.getNickname() + " " + getString(R.string.commented_on_your_photo);
                                    }
                                    break;
                                case 5:
                                    action = msgInfoBean.getNickname() + " " + getString(R.string.followed_you);
                                    break;
                                case 6:
                                    action = msgInfoBean.getNickname() + " " + getString(R.string.request_to_add_friends);
                                    break;
                                case 7:
                                    action = "You have a missed call";
                                    break;
                            }
                            mTvRedMsgInfo.setText(action);
                            mTvRedMsgInfo2.setText(action);

                            // When getDatePoor returns less than 1, the time is shown with hours
                            // and minutes; otherwise only the date is shown. Both mTvMsgTime and
                            // mTvMsgTime2 are written here.
                            long poor = TimeUtils.getDatePoor(System.currentTimeMillis(), msgInfoBean.getAddTime());
                            LogUtils.e("poor = " + poor);
                            if (poor < 1) {
                                mTvMsgTime.setText(TimeUtils.getTime(msgInfoBean.getAddTime(), TimeUtils.DATE_FORMAT_DATE_HM));
                                mTvMsgTime2.setText(TimeUtils.getTime(msgInfoBean.getAddTime(), TimeUtils.DATE_FORMAT_DATE_HM));
                            } else {
                                mTvMsgTime.setText(TimeUtils.getTime(msgInfoBean.getAddTime(), TimeUtils.DATE_FORMAT_DATE));
                                mTvMsgTime2.setText(TimeUtils.getTime(msgInfoBean.getAddTime(), TimeUtils.DATE_FORMAT_DATE));
                            }

                        } catch (Exception e) {
                            // Any failure while parsing or formatting the last message blanks all
                            // four texts but leaves the red dots as set above.
                            e.printStackTrace();
                            mTvRedMsgInfo.setText("");
                            mTvRedMsgInfo2.setText("");
                            mTvMsgTime.setText("");
                            mTvMsgTime2.setText("");
                        }
                    } else {
                        // No last message clears the texts, while the dots keep the state set from
                        // msgRedFlag.
                        mTvRedMsgInfo.setText("");
                        mTvMsgTime.setText("");
                        mTvMsgTime2.setText("");
                        mTvRedMsgInfo2.setText("");
                    }
                } else {
                    // A null body hides both dots and blanks every text.
                    mRedHintMsgView.setVisibility(View.GONE);
                    mTvRedMsgInfo.setText("");
                    mRedHintMsgView2.setVisibility(View.GONE);
                    mTvRedMsgInfo2.setText("");
                    mTvMsgTime.setText("");
                    mTvMsgTime2.setText("");
                }
                return super.onSuccess(resultBean);
            }
        };
        request(JavaRequestParemUtils.getCheckMsgRed(getContext()), requestListner);
    }

    /**
     * Returns null until initView has run.
     */
    public EditText getEditSearch() {
        return mEditSearch;
    }
}
