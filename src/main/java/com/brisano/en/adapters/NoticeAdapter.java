/*
 * Binds notification messages into list rows, showing one of six sections chosen by the message's
 * target type and filling its avatar, title, text, cover image and time. Row actions (delete
 * through the swipe menu, follow or unfollow, remove or accept a friend, start a video call) go
 * through the network interface or helper singletons. While a request is pending, one shared wait
 * dialog is shown, and when it completes the adapter tells the optional refresh listener, updates
 * the bean and redraws. The adapter casts its context to Activity for the dialog and for opening
 * the call screen, so it must be built with an Activity.
 */
package com.brisano.en.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.brisano.en.R;
import com.brisano.en.bean.FriendsBean;
import com.brisano.en.bean.MediaChannelBean;
import com.brisano.en.bean.MsgInfoBean;
import com.brisano.en.model.impl.VideoChatHelper;
import com.brisano.en.model.listener.MediaChannelResultListener;
import com.brisano.en.model.listener.SimpleListener;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.env.Constant;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.MaskHelper;
import com.brisano.en.utils.StringUtil;
import com.brisano.en.utils.TimeUtils;
import com.brisano.en.widget.dialog.CstWaitDialog;
import com.brisano.en.widget.toast.SWToast;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NoticeAdapter extends CommonAdapter<MsgInfoBean> {

    /**
     * One wait dialog for the whole adapter. It stays null until the first showWaitDialog, so
     * dismissWaitDialog does nothing before that.
     */
    private CstWaitDialog cstWaitDialog;

    /**
     * Optional callback run after each row action, in both success and failure callbacks. When
     * null, no one is told.
     */
    private onRefreshListener onRefreshListener;

    public NoticeAdapter(Context context, int layoutId, List<MsgInfoBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Shows the time of day with the date when TimeUtils.getDatePoor, given now and the add time,
     * returns less than 1, and only the date otherwise. For example a result of 0 uses
     * DATE_FORMAT_DATE_HM and a result of 3 uses DATE_FORMAT_DATE.
     */
    private void setTime(MsgInfoBean messageBean, TextView textView) {
        long poor = TimeUtils.getDatePoor(System.currentTimeMillis(), messageBean.getAddTime());
        LogUtils.e("poor = " + poor);
        if (poor < 1) {
            textView.setText(TimeUtils.getTime(messageBean.getAddTime(), TimeUtils.DATE_FORMAT_DATE_HM));
        } else {
            textView.setText(TimeUtils.getTime(messageBean.getAddTime(), TimeUtils.DATE_FORMAT_DATE));
        }
    }

    @Override
    protected void convert(ViewHolder viewHolder, final MsgInfoBean msgInfoBean, int position) {

        // Declared final so the delete callbacks can close this row's swipe menu once the request
        // returns.
        final SwipeMenuLayout swipeMenuLayout = viewHolder.getView(R.id.swipelayout);

        CircleImageView ivNoticeIcon = viewHolder.getView(R.id.ivNoticeIcon);

        LinearLayout layoutSystem = viewHolder.getView(R.id.layoutSystem);
        TextView tvSystemTitle = viewHolder.getView(R.id.tvSystemTitle);
        TextView tvSystemInfo = viewHolder.getView(R.id.tvSystemInfo);

        LinearLayout layoutAdd = viewHolder.getView(R.id.layoutAdd);
        TextView tvAddTitle = viewHolder.getView(R.id.tvAddTitle);
        ImageView ivAddFriend = viewHolder.getView(R.id.ivAddFriend);

        LinearLayout layoutFollow = viewHolder.getView(R.id.layoutFollow);
        TextView tvFollowTitle = viewHolder.getView(R.id.tvFollowTitle);
        ImageView ivFollowFriend = viewHolder.getView(R.id.ivFollowFriend);

        LinearLayout layoutComment = viewHolder.getView(R.id.layoutComment);
        TextView tvCommentTitle = viewHolder.getView(R.id.tvCommentTitle);
        TextView tvCommentInfo = viewHolder.getView(R.id.tvCommentInfo);
        ImageView ivComment = viewHolder.getView(R.id.ivComment);

        LinearLayout layoutLike = viewHolder.getView(R.id.layoutLike);
        TextView tvLikeTitle = viewHolder.getView(R.id.tvLikeTitle);
        TextView tvLikeInfo = viewHolder.getView(R.id.tvLikeInfo);
        ImageView ivLike = viewHolder.getView(R.id.ivLike);

        TextView tvDelete = viewHolder.getView(R.id.tvDelete);

        TextView tvSystemTime = viewHolder.getView(R.id.tvSystemTime);
        TextView tvAddTime = viewHolder.getView(R.id.tvAddTime);
        TextView tvFollowTime = viewHolder.getView(R.id.tvFollowTime);
        TextView tvCommentTime = viewHolder.getView(R.id.tvCommentTime);
        TextView tvCallTime = viewHolder.getView(R.id.tvCallTime);
        TextView tvLikeTime = viewHolder.getView(R.id.tvLikeTime);

        LinearLayout layoutCall = viewHolder.getView(R.id.layoutCall);
        TextView tvCallTitle = viewHolder.getView(R.id.tvCallTitle);
        TextView tvCallInfo = viewHolder.getView(R.id.tvCallInfo);
        ImageView ivCall = viewHolder.getView(R.id.ivCall);

        // 删除消息
        tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWaitDialog((Activity) mContext);
                // The delete request carries the message id. Only onSuccess removes the bean from
                // mDatas. onEnd, which RequestListner decides when to call, refreshes, redraws and
                // closes the menu but leaves the row in place.
                IonNetInterface.get().doRequest(
                        JavaRequestParemUtils.getDeleteMsg(mContext, msgInfoBean.getId()),
                        new RequestListner<String>(String.class) {

                            @Override
                            public boolean onSuccess(String result) throws Exception {
                                if (onRefreshListener != null) {
                                    onRefreshListener.onRefresh();
                                }
                                // The bean is removed by object from the adapter's own list, and
                                // notifyDataSetChanged then redraws the list without it.
                                mDatas.remove(msgInfoBean);
                                notifyDataSetChanged();
                                swipeMenuLayout.quickClose();
                                dismissWaitDialog();
                                return super.onSuccess(result);
                            }

                            @Override
                            public void onEnd(ResultMessage resultMessage) {
                                if (onRefreshListener != null) {
                                    onRefreshListener.onRefresh();
                                }
                                notifyDataSetChanged();
                                swipeMenuLayout.quickClose();
                                super.onEnd(resultMessage);
                                dismissWaitDialog();
                            }
                        });
            }
        });

        // The target type picks the section: 0 system, 1 like, 3 comment, 5 follow, 6 friend
        // request, 7 video call.
        switch (msgInfoBean.getTargetType()) {

            case 0:// 系统消息

                layoutSystem.setVisibility(View.VISIBLE);
                layoutAdd.setVisibility(View.GONE);
                layoutComment.setVisibility(View.GONE);
                layoutFollow.setVisibility(View.GONE);
                layoutLike.setVisibility(View.GONE);
                layoutCall.setVisibility(View.GONE);

                //通知图标
                LoadImgUtils.loadCircleImageWithGilde(mContext, ivNoticeIcon,  R.drawable.icon_notice);
                //昵称
                tvSystemTitle.setText(msgInfoBean.getNickname());
                //消息内容
                tvSystemInfo.setText(msgInfoBean.getMsg());
                //设置时间
                setTime(msgInfoBean, tvSystemTime);
                break;

            case 1:// 点赞

                layoutSystem.setVisibility(View.GONE);
                layoutAdd.setVisibility(View.GONE);
                layoutComment.setVisibility(View.GONE);
                layoutFollow.setVisibility(View.GONE);
                layoutLike.setVisibility(View.VISIBLE);
                layoutCall.setVisibility(View.GONE);

                //个人头像
                loadImage(msgInfoBean.getHeadPic(), ivNoticeIcon);
                //封面
                loadImage(msgInfoBean.getCover(), ivLike);
                //个人昵称
                tvLikeTitle.setText(msgInfoBean.getNickname());
                //点赞信息
                tvLikeInfo.setText("");
                //设置点赞时间
                setTime(msgInfoBean, tvLikeTime);
                break;

            case 3:// 评论

                layoutSystem.setVisibility(View.GONE);
                layoutAdd.setVisibility(View.GONE);
                layoutComment.setVisibility(View.VISIBLE);
                layoutFollow.setVisibility(View.GONE);
                layoutLike.setVisibility(View.GONE);
                layoutCall.setVisibility(View.GONE);

                //个人头像
                loadImage(msgInfoBean.getHeadPic(), ivNoticeIcon);
                //封面
                loadImage(msgInfoBean.getCover(), ivComment);
                //个人昵称
                tvCommentTitle.setText(msgInfoBean.getNickname());
                //评论信息
                tvCommentInfo.setText(msgInfoBean.getMsg());
                //设置评论时间
                setTime(msgInfoBean, tvCommentTime);
                break;

            case 5:// 关注

                layoutSystem.setVisibility(View.GONE);
                layoutAdd.setVisibility(View.GONE);
                layoutComment.setVisibility(View.GONE);
                layoutFollow.setVisibility(View.VISIBLE);
                layoutLike.setVisibility(View.GONE);
                layoutCall.setVisibility(View.GONE);

                // 设置时间
                setTime(msgInfoBean, tvFollowTime);
                //加载头像
                loadImage(msgInfoBean.getHeadPic(), ivNoticeIcon);

                // 判断是否关注了他
                if (msgInfoBean.isFollowFlag()) {
                    LoadImgUtils.loadImageWithGilde(mContext, ivFollowFriend,  R.drawable.icon_follow_y_1);
                } else {
                    LoadImgUtils.loadImageWithGilde(mContext, ivFollowFriend,  R.drawable.icon_follow_n_1);
                }

                // The value passed to getAddFollowRequest is 2 when already following and 1 when
                // not. It is fixed at bind time, but success calls notifyDataSetChanged and the
                // rebind computes it again. For example, with the flag true a tap sends 2; on
                // success the flag becomes false and the next tap sends 1.
                final int followType;
                if (msgInfoBean.isFollowFlag()) {
                    followType = 2;
                } else {
                    followType = 1;
                }

                //关注
                ivFollowFriend.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        showWaitDialog((Activity) mContext);
                        MaskHelper.getMaskHelper().getAddFollowRequest(mContext, Constant.userId, "" + msgInfoBean.getSenderUserId(), followType, new SimpleListener() {

                            @Override
                            public void onFail() {
                                if (onRefreshListener != null) {
                                    onRefreshListener.onRefresh();
                                }
                                dismissWaitDialog();
                            }

                            @Override
                            public void onSuccess(Object object) {
                                if (onRefreshListener != null) {
                                    onRefreshListener.onRefresh();
                                }

                                // Flipping the local flag instead of reloading makes the redraw
                                // swap the icon straight away. A failed request leaves the flag as
                                // it was.
                                msgInfoBean.setFollowFlag(!msgInfoBean.isFollowFlag());
                                notifyDataSetChanged();

                                dismissWaitDialog();
                            }
                        });
                    }
                });

                //个人昵称
                tvFollowTitle.setText(msgInfoBean.getNickname());
                break;

            case 6:// 添加好友

                layoutSystem.setVisibility(View.GONE);
                layoutAdd.setVisibility(View.VISIBLE);
                layoutComment.setVisibility(View.GONE);
                layoutFollow.setVisibility(View.GONE);
                layoutLike.setVisibility(View.GONE);
                layoutCall.setVisibility(View.GONE);

                setTime(msgInfoBean, tvAddTime);
                //加载头像
                loadImage(msgInfoBean.getHeadPic(), ivNoticeIcon);

                // 判断是否是好友
                if (msgInfoBean.isFriendFlag()) {
                    LoadImgUtils.loadImageWithGilde(mContext, ivAddFriend,  R.drawable.icon_friend_y_1);
                } else {
                    LoadImgUtils.loadImageWithGilde(mContext, ivAddFriend,  R.drawable.icon_follow_n_1);
                }

                ivAddFriend.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Unlike the follow branch, the flag is read at click time, so the current
                        // state decides between removing the friend and accepting the request.
                        if (msgInfoBean.isFriendFlag()) {
                            //删除好友
                            showWaitDialog((Activity) mContext);
                            MaskHelper.getMaskHelper().deleteFriends(mContext, Constant.userId,
                                    "" + msgInfoBean.getSenderUserId(), new SimpleListener() {
                                        @Override
                                        public void onFail() {
                                            if (onRefreshListener != null) {
                                                onRefreshListener.onRefresh();
                                            }
                                            dismissWaitDialog();
                                        }

                                        @Override
                                        public void onSuccess(Object object) {
                                            if (onRefreshListener != null) {
                                                onRefreshListener.onRefresh();
                                            }

                                            msgInfoBean.setFriendFlag(!msgInfoBean.isFriendFlag());
                                            notifyDataSetChanged();

                                            dismissWaitDialog();
                                        }
                                    });
                        } else {
                            //通过好友请求
                            showWaitDialog((Activity) mContext);
                            // Accepting is keyed by the message's object id, not the sender's user
                            // id, and passes 1 to handleFriendApply.
                            MaskHelper.getMaskHelper().handleFriendApply(mContext, "" + msgInfoBean.getObjectId(), 1, new SimpleListener() {
                                @Override
                                public void onFail() {
                                    if (onRefreshListener != null) {
                                        onRefreshListener.onRefresh();
                                    }
                                    dismissWaitDialog();
                                }

                                @Override
                                public void onSuccess(Object object) {
                                    if (onRefreshListener != null) {
                                        onRefreshListener.onRefresh();
                                    }

                                    // Flipping false to true after acceptance makes the next tap
                                    // on this row take the remove-friend path.
                                    msgInfoBean.setFriendFlag(!msgInfoBean.isFriendFlag());
                                    notifyDataSetChanged();

                                    dismissWaitDialog();
                                }
                            });
                        }
                    }
                });
                tvAddTitle.setText(msgInfoBean.getNickname());
                break;

            case 7:// 视频

                layoutSystem.setVisibility(View.GONE);
                layoutAdd.setVisibility(View.GONE);
                layoutComment.setVisibility(View.GONE);
                layoutFollow.setVisibility(View.GONE);
                layoutLike.setVisibility(View.GONE);
                layoutCall.setVisibility(View.VISIBLE);

                loadImage(msgInfoBean.getHeadPic(), ivNoticeIcon);
                tvCallTitle.setText(msgInfoBean.getNickname());
                setTime(msgInfoBean, tvCallTime);

                ivCall.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        LogUtils.e("onClick");
                        // The button stays disabled until the channel callback arrives, which
                        // stops repeated taps from sending more requests. The callback enables it
                        // again first, whatever the result.
                        v.setClickable(false);
                        // The call target is the message sender, and the bean's id is the current
                        // user. Nickname and avatar come from the message for the call screen.
                        final FriendsBean friendBean = new FriendsBean();
                        friendBean.setTargetId("" + msgInfoBean.getSenderUserId());
                        friendBean.setId(Constant.userId);
                        friendBean.setNickname(msgInfoBean.getNickname());
                        friendBean.setHeadPic(msgInfoBean.getHeadPic());
                        VideoChatHelper.getInstance().requestAgoraMediaChannelKeyParem(mContext, friendBean.getTargetId(),
                                new MediaChannelResultListener() {

                                    @Override
                                    public void onMediaChannelResultCallBack(int requestId, int resultCode, MediaChannelBean bean) {
                                        v.setClickable(true);
                                        // A resultCode of 1 opens the video chat screen with the
                                        // returned channel name and channel. A resultCode of 2
                                        // shows the toast matching the bean's state, and states
                                        // not listed show nothing. Any other resultCode does
                                        // nothing.
                                        if (resultCode == 1) {
                                            JumpUtils.toVideoChatActivity((Activity) mContext, friendBean, bean.getChannelName(), bean.getChannel());
                                        } else if (resultCode == 2) {
                                            if (bean.getState() == 66666) {
                                                SWToast.show("Call failed");
                                            } else if (bean.getState() == 66667) {
                                                SWToast.show("Please change it to. Sorry, the user is currently unavailable. Please try again later. ");
                                            } else if (bean.getState() == 66668) {
                                                SWToast.show("Can't call yourself");
                                            } else if (bean.getState() == 66665) {
                                                SWToast.show("The other party is not your friend");
                                            }
                                        }
                                    }
                                });

                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * 隐藏等待框
     */
    public void dismissWaitDialog() {
        // Cancels only a dialog that exists and is showing, so calling this twice, or before any
        // show, does nothing.
        if (cstWaitDialog != null && cstWaitDialog.isShowing()) {
            cstWaitDialog.cancel();
        }
    }

    /**
     * An empty url clears the view without loading, so a recycled ImageView does not keep the
     * image from the row it showed before.
     */
    public void loadImage(String url, ImageView view) {
        if (StringUtil.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        // Non-empty urls are loaded circle-cropped, covers included as well as avatars.
        LoadImgUtils.loadCircleImageWithGilde(mContext, view, url);
    }

    /**
     * The lower-case interface name is also used for the field and the setter parameter, so inside
     * the class the name refers to whichever one the context resolves to.
     */
    public interface onRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(onRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void showWaitDialog(Activity activity) {
        // The dialog is built with the first activity passed in and reused after that, even when a
        // later call passes a different activity.
        if (cstWaitDialog == null) {
            cstWaitDialog = new CstWaitDialog(activity);
        }
        // The dialog text comes from the base_requesting string resource of the activity given.
        cstWaitDialog.show(activity.getResources().getString(R.string.base_requesting), true, null);
    }
}
