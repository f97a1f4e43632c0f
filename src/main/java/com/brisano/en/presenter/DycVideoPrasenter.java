/*
 * Presenter for the short-video screens. It fetches video details, toggles likes, reports videos,
 * blocks users or videos, and builds the share, more-actions and report dialogs. Model results
 * mostly return through IDycVideoView callbacks, while the block and unblock methods give the
 * caller's own listener directly to the model. Sharing takes two steps: the user picks a platform,
 * the server returns a VideoShareUrl, and only then is the link copied or the content sent through
 * ShareManager or a Twitter dialog. Reporting runs from the more-actions dialog to the report
 * dialog, then reportVideo, then reportVideoCallBack.
 */
package com.brisano.en.presenter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.twitter.Twitter;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.bean.ShareVideoBean;
import com.brisano.en.bean.VideoInfoBean;
import com.brisano.en.bean.VideoShareUrl;
import com.brisano.en.model.VideoInfoListener;
import com.brisano.en.model.impl.DycActionModel;
import com.brisano.en.model.impl.DynamicModel;
import com.brisano.en.model.impl.UserModel;
import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.net.env.Constant;
import com.brisano.en.plugin.share.ShareManager;
import com.brisano.en.plugin.umeng.UmengKey;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.view.IDycVideoView;
import com.brisano.en.widget.dialog.DialogUtil;
import com.brisano.en.widget.dialog.MyDialog;
import com.brisano.en.widget.toast.SWToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DycVideoPrasenter<T extends BaseFragment & IDycVideoView> extends BasePresenter {

    private T t;
    private DynamicModel mDynamicModel;
    private DycActionModel mDycActionModel;
    private UserModel userModel;

    public DycVideoPrasenter(T t) {
        super(t);
        this.t = t;
        mDynamicModel = new DynamicModel(this.t);
        mDycActionModel = new DycActionModel(this.t);
        userModel = new UserModel(this.t);
    }

    public void getVideoInfo(Context context, String videoId) {
        mDynamicModel.getVideoInfo(context, videoId, new VideoInfoListener() {
            @Override
            public void callback(int resultType, VideoInfoBean videoInfoBean) {
                // resultType is dropped, so the view must handle a null or empty bean on its own.
                t.getVideoInfoCallBack(videoInfoBean);
            }
        });
    }

    public void praiseVideo(Context context, final String videoId, int type) {
        mDynamicModel.likeVideoOrCancel(context, videoId, type, new ActionResultListener() {
            @Override
            public void onActionResult(int actionType, int resultType, Object obj) {
                // Single-item variant: position -1 tells the view there is no list row to update.
                t.praiseVideoCallBack(resultType, -1, videoId);
            }
        });
    }

    public void praiseVideo(Context context, final String id, int type, final int position) {
        mDynamicModel.likeVideoOrCancel(context, id, type, new ActionResultListener() {
            @Override
            public void onActionResult(int actionType, int resultType, Object obj) {
                // List variant: position and id are echoed back so the view can update the
                // matching row.
                t.praiseVideoCallBack(resultType, position, id);
            }
        });
    }

    public void reportVideo(Context context, final String id, int type, int position) {
        // position goes only to the model; the view learns just resultType.
        mDynamicModel.reportVideo(context, id, type, position, new ActionResultListener() {
            @Override
            public void onActionResult(int actionType, int resultType, Object obj) {
                t.reportVideoCallBack(resultType);
            }
        });
    }

    public void shieldUser(Context context, final String userId, ActionResultListener listener) {
        // Block and unblock calls bypass the view callbacks; the caller's listener receives the
        // model's result directly.
        userModel.shielduser(context, userId, listener);
    }

    public void cancelShieldUser(Context context, String shieldUserId, ActionResultListener listener) {
        userModel.cancelShieldUser(context, shieldUserId, listener);
    }

    public void shieldVideo(Context context, String videoId, ActionResultListener listener) {
        mDycActionModel.shielVideo(context, videoId, listener);
    }

    public void cancelShieldVideo(Context context, String videoId, ActionResultListener listener) {
        mDycActionModel.cancelShieldVideo(context, videoId, listener);
    }

    public void showShareDialog(final Context context, final ShareVideoBean videoBean) {
        DialogUtil.showShareDialog(t.getActivity(), new DialogUtil.OnDialogSelectListener() {
            @Override
            public void selectBack(final String platForm) {
                // The analytics event is sent as soon as a platform is picked, before the share
                // URL is requested and whatever the outcome. share_video_type is "video" for type
                // 1 and "picture" for any other type.
                Map<String, String> umEventMap = new HashMap<>();
                umEventMap.put("share_video_id", videoBean.getId());
                umEventMap.put("share_user_id", Constant.userId);
                umEventMap.put("share_platform", platForm);
                umEventMap.put("share_video_type", videoBean.getType() == 1 ? "video" : "picture");
                umEventMap.put("share_video_url_cope", Constant.userId);
                YouMengManager.onEvent(t.getActivity(), UmengKey.VP_SHARE, umEventMap);
                mDycActionModel.shareVideo(context, videoBean.getId(), new ActionResultListener() {
                    @Override
                    public void onActionResult(int actionType, int resultType, Object obj) {
                        // If the result is null or not a VideoShareUrl, the chosen platform is
                        // dropped without feedback.
                        if (obj != null && obj instanceof VideoShareUrl) {
                            VideoShareUrl videoShareUrl = (VideoShareUrl) obj;
                            // "URL" copies the short URL to the clipboard and shows a toast
                            // instead of sharing to a platform.
                            if (platForm.equals("URL")) {
                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(videoShareUrl.getShorturl());
                                SWToast.show(context.getString(R.string.user_url_cope_success));
                            } else {
                                if (Twitter.NAME.equals(platForm)) {
                                    // Twitter goes through an editable dialog seeded with the
                                    // share text and the short URL, rather than sharing at once.
                                    shareToTwitter(t.getActivity(), videoShareUrl.getContent(), videoBean.getCover(), videoShareUrl.getShorturl());
                                } else {
                                    // Other platforms receive the title, text, cover and short
                                    // URL, flagged as video only when the type is 1.
                                    boolean isVideo = videoBean.getType() == 1;
                                    ShareManager.getInstance().share(t.getActivity(), videoShareUrl.getTitle(), videoShareUrl.getContent(), videoBean.getCover(), videoShareUrl.getShorturl(), platForm, isVideo, null);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    public void showShareListDialog(Context context, ArrayList<ShareVideoBean> shareVideoBeen, final String id) {
        DialogUtil.showShareDialog(t.getActivity(), new DialogUtil.OnDialogSelectListener() {
            @Override
            public void selectBack(final String platForm) {
                // "CLEAR" is not a share target: it reports status 3 through reportVideoCallBack
                // so the view can handle it instead.
                if (platForm.equals("CLEAR")) {
                    t.reportVideoCallBack(3);
                } else {
                    mDycActionModel.shareVideo(context, id, new ActionResultListener() {
                        @Override
                        public void onActionResult(int actionType, int resultType, Object obj) {
                            if (obj != null && obj instanceof VideoShareUrl) {
                                VideoShareUrl videoShareUrl = (VideoShareUrl) obj;
                                // The cover comes from the server result rather than a bean,
                                // content is always flagged as not video, and this path logs no
                                // analytics event.
                                ShareManager.getInstance().share(t.getActivity(), videoShareUrl.getTitle(), videoShareUrl.getContent(), videoShareUrl.getCover(),
                                        videoShareUrl.getShorturl(), platForm, false,null);
                            }
                        }
                    });
                }
            }
        });
    }

    public void showActionMoreDialog(Context context, String id, int reportType) {
        // A new dialog is built on every call. Report closes it before opening the report dialog,
        // so the two dialogs never show together.
        MyDialog mMoreActionDialog = new MyDialog(t.getActivity());
        View layoutView = LayoutInflater.from(t.getActivity()).inflate(R.layout.dialog_video_more_action, null);
        TextView tvReport = (TextView) layoutView.findViewById(R.id.tv_report);
        TextView tvCancel = (TextView) layoutView.findViewById(R.id.tv_cancel);
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMoreActionDialog.dismiss();
                showReportDialog(context, id, reportType);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMoreActionDialog.dismiss();
            }
        });
        mMoreActionDialog.showBottom(layoutView);
    }

    public void showReportDialog(final Context context, final String reportId, final int reportType) {
        DialogUtil.showReportDialog(t.getActivity(), new DialogUtil.OnDialogCallBackListener() {
            @Override
            public void clickSure(Object object) {
                // Only an Integer selection, the report reason, is acted on; any other value is
                // ignored.
                if (object instanceof Integer) {
                    Map<String, String> umEventMap = new HashMap<>();
                    umEventMap.put("report_user_id", Constant.userId);
                    umEventMap.put("report_video_id", reportId);
                    umEventMap.put("report_reason", object + "");
                    YouMengManager.onEvent(t.getActivity(), UmengKey.VIDEO_REPORT, umEventMap);
                    // The reason is passed as reportVideo's type, and reportType fills its
                    // position argument. For example, reason 2 with reportType 1 calls
                    // reportVideo(context, reportId, 2, 1).
                    reportVideo(context, reportId, (int) object, reportType);
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void shareToTwitter(Context context, final String title, String coverUrl, final String content) {
        // The dialog is seeded with the share text as title and the short URL as content, together
        // with the cover.
        DialogUtil.showTwitterShareDialog(context, title, content, coverUrl, 0, new DialogUtil.OnDialogCallBackListener() {
            @Override
            public void clickSure(Object object) {
                // The confirmed object is cast to String and becomes the whole post body, with an
                // empty title and link, so a non-String result throws a ClassCastException.
                ShareManager.getInstance().share(t.getActivity(), "", (String) object, coverUrl, "", Twitter.NAME, false,null);
            }

            @Override
            public void cancel() {

            }
        });
    }

}
