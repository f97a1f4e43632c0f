/*
 * Builds the app's ready-made dialogs on top of CstDialog and MyDialog: a confirm/cancel hint, a
 * share-platform picker, a full-screen share sheet for a recorded video, a report-reason picker
 * and an editable share dialog with a cover image. Each static method inflates its layout, wires
 * click handlers and shows the dialog, so callers get results only through the nested listener
 * interfaces. Most handlers dismiss the dialog first and then notify the listener, so the callback
 * runs with the dialog already closed. The recorded-video sheet does no work itself: playback,
 * upload, saving and sharing are handed back to the caller's OnDialogSelectBackListener, and the
 * sheet only toggles its upload rows according to the upload result.
 */
package com.brisano.en.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.kakao.talk.KakaoTalk;
import cn.sharesdk.line.Line;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.whatsapp.WhatsApp;

import com.brisano.en.R;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.view.MyVideoView;
import com.brisano.en.widget.view.ClearableEditText;

import java.io.File;

public class DialogUtil {


    /**
     * Receives the platform chosen in the share picker: a share SDK platform NAME constant, or the
     * literal "URL" for the link-copy row.
     */
    public interface OnDialogSelectListener {
        void selectBack(String name);

    }

    /**
     * Caller-side actions for the recorded-video share sheet; the sheet passes its own views and
     * the trimmed caption text to these methods and calls them without null checks, so the
     * listener must be non-null.
     */
    public interface OnDialogSelectBackListener {

        void closeDialog();

        /**
         * The implementation must report back through mOnUpLoadVideoListener, because onFail is
         * the only path that makes the two upload rows clickable again.
         */
        void upLoadVideo(String title, String tag, int levelId, int videoType, OnUpLoadVideoListener mOnUpLoadVideoListener);

        /**
         * Receives the sheet's video view together with the preview image that holds the thumbnail
         * or cover picture.
         */
        void playVideo(MyVideoView mVideoView, ImageView mImagePrepare);

        void saveVideoToLocal();

        /**
         * The share icons in this class pass 0 for both type and shareType, and give the same
         * trimmed caption as content and title.
         */
        void shareThirdPlatform(String name, String content, String title,int type,int shareType);

    }

    /**
     * Result of an upload started from the share sheet: onSuccess leaves both upload rows disabled
     * and grayed, while onFail re-enables them.
     */
    public interface OnUpLoadVideoListener {
        void onSuccess();

        void onFail();

    }

    /**
     * The clickSure payload depends on the dialog: an empty string from the hint dialog, a boxed
     * REPORT_TYPE_* Integer from the report dialog, and the raw edited text from the Twitter share
     * dialog. Only the hint and report dialogs call cancel.
     */
    public interface OnDialogCallBackListener {
        void clickSure(Object object);

        void cancel();
    }

    /**
     * 举报视频原因：
     * 营销
     * 色情
     * 暴力
     * 欺诈/诽谤
     */
    public static final int REPORT_TYPE_MARKET = 1;
    /**
     * These ints reach OnDialogCallBackListener.clickSure autoboxed as Integer, so a receiver has
     * to cast the Object back before comparing.
     */
    public static final int REPORT_TYPE_YELLOW = 2;
    public static final int REPORT_TYPE_VIOLENCE = 3;
    public static final int REPORT_TYPE_FRAUD_LIBEL = 4;


    /**
     * Confirm dialog that an outside touch cannot close; both buttons dismiss it before notifying
     * callBackListener, which may be null.
     */
    public static void showAppHintDialog(Context context, String okValue, String cancelValue, String title, String msg, final OnDialogCallBackListener callBackListener) {
        final CstDialog mHintDialog = new CstDialog(context);
        mHintDialog.setSure(okValue);
        mHintDialog.setTitleImitateIos(title, msg);
        // setCancelGone runs only for a null or empty cancelValue, and setCancel still receives
        // that same value afterwards.
        if (TextUtils.isEmpty(cancelValue)) {
            mHintDialog.setCancelGone();
        }
        mHintDialog.setCancel(cancelValue);
        mHintDialog.setCanceledOnTouchOutside(false);
        mHintDialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
            @Override
            public void onClickCancel() {
                // The dialog is dismissed only if it is still showing, and only after that is the
                // listener notified.
                if (mHintDialog.isShowing()) {
                    mHintDialog.dismiss();
                }
                if (callBackListener != null) {
                    callBackListener.cancel();
                }
            }

            @Override
            public void onClickSure() {
                if (mHintDialog.isShowing()) {
                    mHintDialog.dismiss();
                }
                if (callBackListener != null) {
                    // The sure result carries no data, so an empty string is passed as the
                    // payload.
                    callBackListener.clickSure("");
                }
            }
        });
        mHintDialog.show();
    }

    /**
     * Bottom sheet of share platforms: every platform row dismisses and then passes its NAME to
     * listener, while the cancel row only dismisses and reports nothing.
     */
    private static void showEnShareDialog(final Context context, final OnDialogSelectListener listener) {
        final MyDialog mReportDialog = new MyDialog(context);
        View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_share_en, null);
        TextView tvCancel = (TextView) view1.findViewById(R.id.tv_cancel);
        view1.findViewById(R.id.layout_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                if (listener != null) {
                    listener.selectBack(Facebook.NAME);
                }
            }
        });
        view1.findViewById(R.id.layout_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                if (listener != null) {
                    listener.selectBack(Twitter.NAME);
                }
            }
        });
        view1.findViewById(R.id.layout_instagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                if (listener != null) {
                    listener.selectBack(Instagram.NAME);
                }
            }
        });
        view1.findViewById(R.id.layout_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                if (listener != null) {
                    listener.selectBack(Wechat.NAME);
                }
            }
        });

        view1.findViewById(R.id.layout_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                if (listener != null) {
                    listener.selectBack(Line.NAME);
                }
            }
        });
        view1.findViewById(R.id.layout_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                if (listener != null) {
                    listener.selectBack(WhatsApp.NAME);
                }
            }
        });
        view1.findViewById(R.id.layout_kakaotalk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                if (listener != null) {
                    listener.selectBack(KakaoTalk.NAME);
                }
            }
        });
        // The link-copy row has no SDK platform, so it reports the literal "URL" instead of a NAME
        // constant.
        view1.findViewById(R.id.layout_url_cope).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                if (listener != null) {
                    listener.selectBack("URL");
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
            }
        });
        // showBottom pins the window to the bottom and sizes it from the inflated view's layout
        // width with wrapped height.
        mReportDialog.showBottom(view1);
    }

    /**
     * 分享录制的视频
     */
    public static void showReCordShareDialog(Activity context, String videoUrl, int type, final OnDialogSelectBackListener listener) {
        // Full-screen sheet for a recorded item: a preview, a caption field, two upload rows, a
        // download icon and three share icons, each forwarding to listener.
        final MyDialog mRecordDialog = new MyDialog(context);
        View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_share_video1, null);
        final ImageView ivClose = (ImageView) view1.findViewById(R.id.iv_close);
        ImageView ivVideoPlay = (ImageView) view1.findViewById(R.id.iv_video_play);
        final ClearableEditText mEditShare = (ClearableEditText) view1.findViewById(R.id.edit_share);
        final LinearLayout llMyVideo = (LinearLayout) view1.findViewById(R.id.ll_my_video);
        final LinearLayout llMyTrending = (LinearLayout) view1.findViewById(R.id.ll_my_trending);
        final ImageView ivDownload = (ImageView) view1.findViewById(R.id.iv_download);
        ImageView ivTwitter = (ImageView) view1.findViewById(R.id.iv_twitter);
        ImageView ivFacebook = (ImageView) view1.findViewById(R.id.iv_facebook);
        ImageView ivWeixin = (ImageView) view1.findViewById(R.id.iv_weixin);
        final MyVideoView mVideoView = (MyVideoView) view1.findViewById(R.id.video_view);
        final ImageView mImagePrepare = (ImageView) view1.findViewById(R.id.image_prepare);
        // When type is 2, videoUrl is treated as an image location loaded through LoadImgUtils and
        // the play button is hidden. Any other type treats it as a local video file and builds a
        // MINI_KIND thumbnail from it.
        if (type == 2) {
            mImagePrepare.setVisibility(View.VISIBLE);
            LoadImgUtils.loadImageWithGilde(context, mImagePrepare, videoUrl);
            ivVideoPlay.setVisibility(View.GONE);
        } else {
            ivVideoPlay.setVisibility(View.VISIBLE);
            mImagePrepare.setVisibility(View.VISIBLE);
            // ThumbnailUtils returns null when it cannot extract a frame, for example for a
            // missing or unsupported file; in that case no bitmap is set on the preview.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(new File(videoUrl).getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                mImagePrepare.setImageBitmap(bitmap);
                mImagePrepare.setVisibility(View.VISIBLE);
                LogUtils.e("22222222222");
            } else {
                LogUtils.e("11111111111");
            }

        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecordDialog.dismiss();
                // listener is dereferenced without a check here and in every handler below, so it
                // must be non-null.
                listener.closeDialog();
            }
        });
        ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.playVideo(mVideoView, mImagePrepare);
            }
        });
        llMyVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caption defaults to a single space when the trimmed field is empty. For
                // example, "  hi " becomes "hi" and "   " becomes " ".
                String title = " ";
                if (!TextUtils.isEmpty(mEditShare.getText().toString().trim())) {
                    title = mEditShare.getText().toString().trim();
                }
                // Both upload rows are disabled before the call so a second tap cannot start
                // another upload while this one is pending.
                llMyVideo.setClickable(false);
                llMyTrending.setClickable(false);
                // levelId 10 and tag " " are fixed; this row sends videoType 1, while the trending
                // row sends 0.
                listener.upLoadVideo(title, " ", 10, 1, new OnUpLoadVideoListener() {
                    @Override
                    public void onSuccess() {
                        // After a successful upload both rows stay disabled and turn gray, so each
                        // sheet can upload at most once.
                        llMyVideo.setClickable(false);
                        llMyTrending.setClickable(false);
                        llMyVideo.setBackgroundResource(R.color.gray_86808B);
                        llMyTrending.setBackgroundResource(R.color.gray_86808B);
                    }

                    @Override
                    public void onFail() {
                        // A failed upload re-enables both rows so the user can retry; their
                        // background is left unchanged.
                        llMyVideo.setClickable(true);
                        llMyTrending.setClickable(true);
                    }
                });
            }
        });

        llMyTrending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = " ";
                if (!TextUtils.isEmpty(mEditShare.getText().toString().trim())) {
                    title = mEditShare.getText().toString().trim();
                }
                llMyVideo.setClickable(false);
                llMyTrending.setClickable(false);
                // Same flow as the my-video row, except that videoType is 0.
                listener.upLoadVideo(title, " ", 10, 0, new OnUpLoadVideoListener() {
                    @Override
                    public void onSuccess() {
                        llMyVideo.setClickable(false);
                        llMyTrending.setClickable(false);
                        llMyVideo.setBackgroundResource(R.color.gray_86808B);
                        llMyTrending.setBackgroundResource(R.color.gray_86808B);
                    }

                    @Override
                    public void onFail() {
                        llMyVideo.setClickable(true);
                        llMyTrending.setClickable(true);
                    }
                });
            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.saveVideoToLocal();
            }
        });
        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caption is read at tap time, so later edits are shared too; an empty field
                // yields empty content and title.
                listener.shareThirdPlatform(Facebook.NAME,mEditShare.getText().toString().trim(),mEditShare.getText().toString().trim(),0,0);
            }
        });
        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.shareThirdPlatform(Twitter.NAME,mEditShare.getText().toString().trim(),mEditShare.getText().toString().trim(),0,0);
            }
        });
        ivWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.shareThirdPlatform(Wechat.NAME,mEditShare.getText().toString().trim(),mEditShare.getText().toString().trim(),0,0);
            }
        });

        // The Activity overload of showFullScreen sizes the window to the screen width and height
        // reported by ScreenUtils.
        mRecordDialog.showFullScreen(view1, context);
    }


    /**
     * 举报视频
     */
    public static void showReportDialog(Context context, final OnDialogCallBackListener backListener) {
        // Bottom sheet of four report reasons: each reason dismisses and passes its REPORT_TYPE_*
        // code to clickSure, and cancel dismisses and calls cancel. With a null backListener every
        // row only dismisses.
        final MyDialog mReportDialog = new MyDialog(context);
        View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_video_report, null);
        TextView tvMarketing = (TextView) view1.findViewById(R.id.tv_marketing);
        TextView tvYellow = (TextView) view1.findViewById(R.id.tv_yellow);
        TextView tvViolence = (TextView) view1.findViewById(R.id.tv_violence);
        TextView tvDrugs = (TextView) view1.findViewById(R.id.tv_drugs);
        TextView tvCancel = (TextView) view1.findViewById(R.id.tv_cancel);

        tvMarketing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                if (backListener != null) {
                    backListener.clickSure(DialogUtil.REPORT_TYPE_MARKET);
                }
            }
        });
        tvYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                if (backListener != null) {
                    backListener.clickSure(DialogUtil.REPORT_TYPE_YELLOW);
                }
            }
        });

        tvViolence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                if (backListener != null) {
                    backListener.clickSure(DialogUtil.REPORT_TYPE_VIOLENCE);
                }
            }
        });
        // The tv_drugs row reports REPORT_TYPE_FRAUD_LIBEL, whose value is 4.
        tvDrugs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                if (backListener != null) {
                    backListener.clickSure(DialogUtil.REPORT_TYPE_FRAUD_LIBEL);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                if (backListener != null) {
                    backListener.cancel();
                }
            }
        });

        mReportDialog.showBottom(view1);
    }


    /**
     * Public entry point for the share picker; it forwards its arguments unchanged to
     * showEnShareDialog.
     */
    public static void showShareDialog(Context context, OnDialogSelectListener listener) {
        showEnShareDialog(context, listener);
    }

    /**
     * Editable share dialog with an optional cover image. Only the send button reports, passing
     * the raw, untrimmed text to clickSure; close just dismisses and does not call cancel.
     */
    public static void showTwitterShareDialog(Context context, String title, String atFriend, String coverUrl, final int style, final OnDialogCallBackListener listener) {
        final MyDialog mReportDialog = new MyDialog(context);
        View view1;
        // style 1 selects the dialog_share_twitter1 layout and any other value selects
        // dialog_share_twitter, so both layouts must contain the view ids read below.
        if (style == 1) {
            view1 = LayoutInflater.from(context).inflate(R.layout.dialog_share_twitter1, null);
        } else {
            view1 = LayoutInflater.from(context).inflate(R.layout.dialog_share_twitter, null);
        }
        TextView tvClose = (TextView) view1.findViewById(R.id.tv_close);
        TextView tvSend = (TextView) view1.findViewById(R.id.tv_send);
        final EditText mContentEt = (EditText) view1.findViewById(R.id.et_content);
        // The mention is appended after one space, so title "Look" with atFriend "@friend" gives
        // "Look @friend"; an empty atFriend leaves just the title.
        if (TextUtils.isEmpty(atFriend)) {
            mContentEt.setText(title);
        } else {
            mContentEt.setText(title + " " + atFriend);
        }
        ImageView ivVideoCover = (ImageView) view1.findViewById(R.id.iv_video_cover);
        // A null or empty coverUrl hides the cover view instead of loading an image into it.
        if (TextUtils.isEmpty(coverUrl)) {
            ivVideoCover.setVisibility(View.GONE);
        } else {
            ivVideoCover.setVisibility(View.VISIBLE);
            if (style == 1) {
                LoadImgUtils.loadImageWithGilde(context, ivVideoCover, coverUrl);
            } else {
                LoadImgUtils.loadImageWithGilde(context, ivVideoCover, coverUrl);
            }

        }
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportDialog.dismiss();
                // listener is used without a null check, so callers must pass one.
                listener.clickSure(mContentEt.getText().toString());
            }
        });
        mReportDialog.showBottom(view1);
    }


}
