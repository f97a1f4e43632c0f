/*
 * Shows a freshly recorded video or a picked image before it is published. The user can mute the
 * video, add music, text and stickers, pick a cover, and then upload the result, save it to the
 * gallery or share it to social platforms. The field type selects the mode: 1 works on the video
 * at recordPath, and any other value works on the image at recordPath. Video edits run as chains
 * of asynchronous FFmpegUtils jobs. Each job writes to a fresh file from createEditFile and starts
 * the next step from its success callback; sticker() then burns overlays in and screenshot()
 * rebuilds the preview frame. getLastPath() picks whichever file is current, and both uploading
 * and sharing read it, so isEditVideo and typeClose tie the editing and publishing halves
 * together.
 */
package com.brisano.en.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brisano.en.R;
import com.brisano.en.bean.LocalVideoBean;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.gifencoder.AnimatedGifEncoder;
import com.brisano.en.model.ShareBean;
import com.brisano.en.net.env.Key;
import com.brisano.en.plugin.share.ShareManager;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.ui.activitys.HomeActivity;
import com.brisano.en.ui.widget.EditTextLayout;
import com.brisano.en.utils.Compressor;
import com.brisano.en.utils.DisplayUtils;
import com.brisano.en.utils.DownLoadAsyncTask;
import com.brisano.en.utils.FFmpegUtils;
import com.brisano.en.utils.FileSizeUtil;
import com.brisano.en.utils.ImageUtils;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.SaveVideoFileUtil;
import com.brisano.en.utils.ScreenUtils;
import com.brisano.en.utils.SelectPhotoListener;
import com.brisano.en.utils.ShareVideoUtil;
import com.brisano.en.utils.SoftInputUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.utils.StringUtils;
import com.brisano.en.utils.SystemBarTintManager;
import com.brisano.en.view.MyVideoView;
import com.brisano.en.view.VideoEditMusicView;
import com.brisano.en.view.VideoEditStickerView;
import com.brisano.en.view.VideoEditTextView;
import com.brisano.en.view.sticker.BitmapStickerIcon;
import com.brisano.en.view.sticker.DeleteIconEvent;
import com.brisano.en.view.sticker.DrawableSticker;
import com.brisano.en.view.sticker.StickerUtils;
import com.brisano.en.view.sticker.StickerView;
import com.brisano.en.view.sticker.ZoomIconEvent;
import com.brisano.en.views.ChooseCoverDialog;
import com.brisano.en.views.UploadProgressView;
import com.brisano.en.widget.dialog.CstWaitDialog;
import com.brisano.en.widget.dialog.DialogUtil;
import com.brisano.en.widget.dialog.MyDialog;
import com.brisano.en.widget.toast.SWToast;
import com.brisano.en.widget.view.ClearableEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.zuichu.mp4coder.Container;
import me.zuichu.mp4coder.muxer.FileDataSourceImpl;
import me.zuichu.mp4coder.muxer.Movie;
import me.zuichu.mp4coder.muxer.builder.DefaultMp4Builder;
import me.zuichu.mp4coder.muxer.tracks.AACTrackImpl;
import me.zuichu.mp4coder.muxer.tracks.h264.H264TrackImpl;

/**
 * 描述:作品 发布页
 */
public class ShareVideoActivity extends Activity implements View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, Key, View.OnLayoutChangeListener {
    private FrameLayout mLayout;
    private LinearLayout mLayoutActionBar;
    /**
     * videoPath and audioPath come from the intent and are read only when the screen is left, to
     * delete those files unless the work was saved locally.
     */
    private String videoPath;
    /**
     * Media kind from "key-id": 1 means video and any other value runs the still-image flow, but
     * the download button acts only on 1 and 2.
     */
    private int type;
    private ImageView mIvClose;
    private ImageView mVideoPlayIv;
    private ClearableEditText mEditShare;
    private RelativeLayout mMyVideoLl;
    private LinearLayout mMyTrendingLl;
    private ImageView mIvDownload;
    private ImageView mIvTwitter;
    private ImageView mIvFacebook;
    private ImageView mIvWeChat;
    private MyVideoView mVideoView;
    /**
     * Destination of the latest video edit. createEditFile gives it a new timestamped path before
     * each FFmpeg write, and getLastPath returns it only once isEditVideo is set.
     */
    private File videoEditFile;
    private File videoFile;
    private String audioPath;
    private View mStatusBar;
    private ImageView mImagePrepare;
    /**
     * For videos this is the recorded file, which videoFile wraps. For images, init replaces it
     * with the path of the compressed JPEG.
     */
    private String recordPath;
    private TextView tvProgress;
    private TextView mTvMyVideoShare;
    private TextView mTvTrending;
    private ImageView mIvMyVideoShare;
    private ImageView mIvTrending;
    private String basePath;
    /**
     * Visibility chosen in the bottom dialog: 0 public, 1 private, 3 moments. It is passed to
     * uploads as the isSecret value, and a value of 1 suppresses the completion broadcast when the
     * screen is closed.
     */
    private int shareType;
    private MyDialog mShareDialog;
    private TextView mTvShareType;
    private Handler handler = new Handler();
    /**
     * Recording length from "key-other". It is compared with musicTime, and changeTime reads it as
     * seconds when music has to be cut.
     */
    private int recordTime;
    private View mLine;
    /**
     * Set only by a successful upload through ShareVideoUtil. The close button reads it to decide
     * whether to broadcast completion to the home screen.
     */
    private boolean isShareComplete;
    private MyDialog myDialog;
    private UploadProgressView mProgressBar;
    /**
     * Set after saving to the gallery; it stops both close and back from deleting the input files.
     */
    private boolean isSaveToLocal;
    private LinearLayout mBottomLayout;
    private CstWaitDialog cstWaitDialog;
    private TextView mShareTextTv;
    private ImageView mShareImageIv;
    private ImageView mVoiceTv;
    private ImageView mMusicTv;
    private ImageView mSticksTv;
    private ImageView mSureTv;
    private VideoEditMusicView mVideoEditMusicView;
    private VideoEditStickerView mVideoEditStickerView;
    /**
     * Never cleared once an editor panel has been opened. While it is true, the close button
     * closes the open panel or finishes without deleting any input files.
     */
    private boolean isEdit;
    private boolean isEditText;
    private String musicPath;
    /**
     * True once an edited output exists (muted, music, overlay or merged image), so getLastPath
     * and the preview reloading switch to it. Turning sound back on sets it false again before the
     * edit is rebuilt.
     */
    private boolean isEditVideo;
    private boolean isEditSticker;
    private ImageView mIvInstagram;
    private LinearLayout mShareBottomLl;
    private LinearLayout mShareThirthLl;
    /**
     * From "key-system"; when true, init hides the third-party share row.
     */
    private boolean isSystem;
    private LinearLayout mLlCover;
    private View mTopV;
    private ImageView mIvVideoCover;
    private LinearLayout mLlCoverBottom;
    private ImageView mIvIcon;
    private TextView mTvCover;
    /**
     * Set when the first preview frame has been extracted; until then the cover button does
     * nothing in video mode.
     */
    private boolean isBuildThumbsOk;
    FrameLayout.LayoutParams layoutParamsCover;
    /**
     * Path of the user-cropped cover. It starts as a single space and matters only while
     * isChooseCover is true.
     */
    private String mCoverPath = " ";
    /**
     * True after a cover returns from the crop screen. Uploads then send mCoverPath instead of a
     * generated GIF or an empty cover, and ShareVideoUtil is told the cover is an image.
     */
    private boolean isChooseCover;
    private EditTextLayout mTextLayout;
    /**
     * screenshot fills this with a fresh path from FFmpegUtils. The frame there serves as the
     * preview, as the source shown when choosing a cover, and as the Twitter thumbnail.
     */
    private String imagePath = "";//视频截帧图片
    private int videoWidth;//视频采集宽度
    private int videoHeight;//视频采集高度
    /**
     * onCreate also forces this to true for 960x640 input. It selects the 960x640 frame size in
     * screenshot, the measure mode of the video view, and the flag passed to the player and cover
     * screens.
     */
    private boolean rotate;//是否旋转

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_video1);
        // The cover dialog is built before any view lookup; its callbacks run later and use views
        // that init has filled in by then. Album picks go to the crop screen with mode 2. A
        // local-video pick opens frame selection on the current file. onCrop drops a previously
        // chosen cover.
        mChooseCoverDialog = new ChooseCoverDialog(this, new SelectPhotoListener() {
            @Override
            public void onTakePicture(String path) {

            }

            @Override
            public void onAlbum(String path) {
                JumpUtils.toChooseCoverActivity(ShareVideoActivity.this, " ", path, 2, rotate, videoWidth, videoHeight);
            }

            @Override
            public void onCrop(String path) {
                // Clearing a cover hides the thumbnail and its top strip, then restores the label
                // and box width for the current mode.
                isChooseCover = false;
                mIvVideoCover.setVisibility(View.GONE);
                mTopV.setVisibility(View.GONE);
                mLlCoverBottom.setBackgroundResource(R.drawable.shape_video_cover_solid);
                setChooseCoverUI(type);
            }

            @Override
            public void onLocalVideo(LocalVideoBean localVideoBean) {
                // getLastPath makes an already edited video the one whose frames are offered, with
                // imagePath as its preview.
                JumpUtils.toChooseCoverActivity(ShareVideoActivity.this, getLastPath(), imagePath, type, rotate, videoWidth, videoHeight);
            }

            @Override
            public void onRecord(String path) {

            }
        });
        mChooseCoverDialog.onCreate(savedInstanceState);
        mLayout = (FrameLayout) findViewById(R.id.layout);
        mLayoutActionBar = (LinearLayout) findViewById(R.id.layoutActionBar);
        // Re-checks the visible height on every global layout pass so the share row can follow the
        // keyboard; see possiblyResizeChildOfContent.
        mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // From KitKat on, the bars are made translucent and tinted. In this block and the Lollipop
        // block below, the navigation bar is black only when a virtual key bar has height;
        // otherwise it is transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
            if (StateBarTranslucentUtils.getVirtualBarHeigh(this) == 0) {
                tintManager.setNavigationBarTintColor(Color.TRANSPARENT);
            } else {
                tintManager.setNavigationBarTintColor(Color.BLACK);
            }
        }
        // On Lollipop and later, the translucent flags set above are cleared again and the window
        // draws the transparent bar colors itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These flags let content extend under the status and navigation bars. That is why
            // init sizes a status bar spacer and pads the bottom row by the virtual bar height.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (StateBarTranslucentUtils.getVirtualBarHeigh(this) == 0) {
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                window.setNavigationBarColor(Color.BLACK);
            }
        }
        // Only the playback position is restored from saved state; everything else is rebuilt from
        // the intent.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("position");
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Intent keys: "key-string" is the recorded video or picked image, "key-video" and
                // "key-audio" are raw files deleted on exit, and "key-width" and "key-height" are
                // the captured size. An absent size reads as 0, which later code treats as
                // unknown.
                type = bundle.getInt("key-id");
                recordPath = bundle.getString("key-string");
                recordTime = bundle.getInt("key-other");
                videoPath = bundle.getString("key-video");
                audioPath = bundle.getString("key-audio");
                rotate = bundle.getBoolean("key-boolean");
                isSystem = bundle.getBoolean("key-system");
                videoWidth = bundle.getInt("key-width");
                videoHeight = bundle.getInt("key-height");
                // A 960x640 source is treated as rotated whatever the intent's flag said.
                if (videoWidth == 960 && videoHeight == 640) {
                    rotate = true;
                    LogUtils.e("本地选择的视频是960*640");
                }
            }
        }
        // Image edits start from the path given in the intent; editImage later points this at each
        // merged result.
        mergeImagePath = recordPath;
        // Edited videos go under a fixed folder on external storage, and mkdirs creates the whole
        // chain the first time.
        basePath = Environment.getExternalStorageDirectory().toString() + File.separator + "brisano" + File.separator + "video" + File.separator;
        File file = new File(basePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // createEditFile needs basePath, so it must come after the folder setup. init runs last
        // because in video mode it starts screenshot, which reads videoFile and videoEditFile.
        videoFile = new File(recordPath);
        createEditFile();
        init();
    }

    /**
     * Height of the window area left visible by the keyboard and system bars; a frame from top 0
     * to bottom 1100 gives 1100.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mLayout.getWindowVisibleDisplayFrame(r);

        return (r.bottom - r.top);
    }

    /**
     * Compares the visible height with the root view height. When more than a quarter is hidden,
     * the keyboard counts as open and the share row's bottom margin lifts it. For example, root
     * 2000 and visible 1100 give a difference of 900, which is more than 500, so the margin is 900
     * minus the status and virtual bar heights. The work runs only when the visible height changed
     * since the last check.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNowTemp = computeUsableHeight();
        if (usableHeightNowTemp != usableHeightPrevious) {
            int usableHeightSansKeyboard = mLayout.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNowTemp;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                LogUtils.e("键盘弹出000+" + usableHeightSansKeyboard);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mShareBottomLl.getLayoutParams();
                layoutParams.bottomMargin = heightDifference - StateBarTranslucentUtils.getStatusBarHeight(this) - StateBarTranslucentUtils.getVirtualBarHeigh(this);
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mShareBottomLl.getLayoutParams();
                layoutParams.bottomMargin = 0;
                LogUtils.e("键盘收起000+" + usableHeightSansKeyboard);
            }
            usableHeightPrevious = usableHeightNowTemp;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cover dialog sees every result first. Only request 69 with result 1 is handled here,
        // as a finished crop.
        mChooseCoverDialog.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 69 && resultCode == 1) {
            // The box widens to 113dp and switches to the chosen state even when no URI came back;
            // mCoverPath then keeps its previous value.
            layoutParamsCover.width = DisplayUtils.dip2px(113f);
            mLlCover.setLayoutParams(layoutParamsCover);
            isChooseCover = true;
            if (data != null) {
                Uri resultUri = data.getParcelableExtra(".OutputUri");
                if (resultUri != null) {
                    // The crop screen returns a file URI in the ".OutputUri" extra. Decoding the
                    // encoded path turns escapes such as %20 back into characters for a local file
                    // path.
                    mCoverPath = Uri.decode(resultUri.getEncodedPath());
                    LogUtils.e("封面路径" + mCoverPath);
                    LoadImgUtils.loadImageWithGildeNoDefault(this, mIvVideoCover, mCoverPath);
                }
            }
            mIvVideoCover.setVisibility(View.VISIBLE);
            mTopV.setVisibility(View.VISIBLE);
            mLlCoverBottom.setBackgroundResource(R.drawable.shape_video_cover_solid_n);
            mTvCover.setText(getResources().getString(R.string.user_select_video_cover));
        }
        LogUtils.e("gb", "" + (requestCode + resultCode));
    }

    /**
     * Draws the view into an ARGB_8888 bitmap the size of the screen plus the virtual key bar;
     * anything the view draws outside that area is clipped.
     */
    public Bitmap createBitmap(View v) {
        Bitmap b = Bitmap.createBitmap(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) + StateBarTranslucentUtils.getVirtualBarHeigh(this), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;

    }

    /**
     * Creates the parent directory of a file path. The path must contain File.separator, otherwise
     * lastIndexOf returns -1 and substring throws.
     */
    public void makeDir(String path) {
        String dir = path.substring(0, path.lastIndexOf(File.separator));

        File destDir = new File(dir);
        if (!destDir.exists()) {
            destDir.mkdirs(); // 创建文件夹
        }
    }

    /**
     * Scales to the exact target size with separate x and y factors, so the aspect ratio is not
     * kept; 1080x1920 to 540x960 uses 0.5 and 0.5. The input is recycled after copying, so callers
     * must not touch it again. A null input returns null.
     */
    public static Bitmap scaleImage(final Bitmap bm, float newWidth, float newHeight) {
        if (bm == null) {
            return null;
        }
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();

        LogUtils.e("缩放前图片宽度 = " + bm.getWidth());
        LogUtils.e("缩放前图片高度 = " + bm.getHeight());
        LogUtils.e("缩放后图片宽度 = " + newWidth);
        LogUtils.e("缩放后图片高度 = " + newHeight);

        LogUtils.e("scaleWidth = " + scaleWidth);
        LogUtils.e("scaleHeight = " + scaleHeight);

        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        if (bm != null & !bm.isRecycled()) {
            bm.recycle();
        }
        return newbm;
    }

    /**
     * Extracts one frame of the current video into imagePath and shows it as the still preview.
     * The source is the edit file once isEditVideo is set. The frame size is 960x640 for rotated
     * video, the screen width by the usable height when the video size is unknown, and the
     * captured size otherwise. Success also enables the cover picker.
     */
    private void screenshot() {
        final FFmpegUtils ffmpeg = new FFmpegUtils(this);
        imagePath = ffmpeg.getImagePath();
        ffmpeg.setOnEncoderGifListener(new FFmpegUtils.onEncoderGifListener() {
            @Override
            public void onEncoderSuccess() {
                isBuildThumbsOk = true;
                // A non-rotated video at least as wide as the screen is stretched to fill the
                // preview; otherwise the view keeps its current scale type.
                if (!rotate && videoWidth >= ScreenUtils.getScreenWidth(ShareVideoActivity.this)) {
                    mImagePrepare.setScaleType(ImageView.ScaleType.FIT_XY);
                    LoadImgUtils.loadImageWithGildeThumbnail(ShareVideoActivity.this, mImagePrepare, imagePath, 0.1f);
                } else {
                    LoadImgUtils.loadImageWithGildeThumbnail(ShareVideoActivity.this, mImagePrepare, imagePath, 0.1f);
                }
            }

            @Override
            public void onEncoderFail() {

            }
        });
        String path;
        if (isEditVideo) {
            path = videoEditFile.getAbsolutePath();
        } else {
            path = videoFile.getAbsolutePath();
        }
        if (rotate) {
            ffmpeg.execute(new String[]{ffmpeg.setImageParams(path, imagePath, 960, 640)});
        } else {
            if (videoWidth == 0 && videoHeight == 0) {
                ffmpeg.execute(new String[]{ffmpeg.setImageParams(path, imagePath, ScreenUtils.getScreenWidth(this), StateBarTranslucentUtils.getHasVirtualKey(this))});

            } else {
                ffmpeg.execute(new String[]{ffmpeg.setImageParams(path, imagePath, videoWidth, videoHeight)});
            }
        }
    }

    /**
     * Video mode shows the video cover label in a 99dp box; images use the plain cover label in a
     * 68dp box. The same layout params object is shared with onActivityResult, which widens it
     * further.
     */
    private void setChooseCoverUI(int type) {
        mTvCover.setText(type == 1 ? getResources().getString(R.string.user_video_cover) : getResources().getString(R.string.user_cover));
        layoutParamsCover.width = type == 1 ? DisplayUtils.dip2px(99f) : DisplayUtils.dip2px(68f);
        mLlCover.setLayoutParams(layoutParamsCover);
    }

    // 每次取资源时恢复默认配置，避免系统字体缩放等设置影响界面
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Binds the views and sizes the status bar spacer and cover box, then wires the editors and
     * loads the preview. For videos the preview is a frame extraction; for images it is
     * compression and display of the picture. It must run after the intent fields are read,
     * because type, rotate and the video size decide the layout here.
     */
    protected void init() {
        mStatusBar = findViewById(R.id.status_bar);
        mStatusBar.setBackgroundColor(Color.TRANSPARENT);
        // The spacer equals the status bar height, so content starts below the transparent bar set
        // up in onCreate.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            mStatusBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            params.height = StateBarTranslucentUtils.getStatusBarHeight(this);
        }
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mVideoPlayIv = (ImageView) findViewById(R.id.iv_video_play);
        mEditShare = (ClearableEditText) findViewById(R.id.edit_share);
        mMyVideoLl = (RelativeLayout) findViewById(R.id.ll_my_video);
        mTvShareType = (TextView) findViewById(R.id.tv_share_type);
        mMyTrendingLl = (LinearLayout) findViewById(R.id.ll_my_trending);
        mIvDownload = (ImageView) findViewById(R.id.iv_download);
        mIvTwitter = (ImageView) findViewById(R.id.iv_twitter);
        mIvFacebook = (ImageView) findViewById(R.id.iv_facebook);
        mIvWeChat = (ImageView) findViewById(R.id.iv_weixin);
        mVideoView = (MyVideoView) findViewById(R.id.video_view);
        mImagePrepare = (ImageView) findViewById(R.id.image_prepare);
        mLine = findViewById(R.id.share_video_line);
        mTvMyVideoShare = (TextView) findViewById(R.id.tv_my_video_share);
        mTvTrending = (TextView) findViewById(R.id.tv_trending);
        mIvMyVideoShare = (ImageView) findViewById(R.id.iv_my_video_share);
        mIvTrending = (ImageView) findViewById(R.id.iv_trending);
        mShareTextTv = (TextView) findViewById(R.id.share_text_tv);
        mShareImageIv = (ImageView) findViewById(R.id.share_image_iv);
        mVoiceTv = (ImageView) findViewById(R.id.voice_tv);
        mMusicTv = (ImageView) findViewById(R.id.music_tv);
        mTextTv = (ImageView) findViewById(R.id.text_tv);
        mSticksTv = (ImageView) findViewById(R.id.sticks_tv);
        mSureTv = (ImageView) findViewById(R.id.sure_tv);
        mShareBottomLl = (LinearLayout) findViewById(R.id.share_bottom_ll);
        mIvInstagram = (ImageView) findViewById(R.id.iv_instagram);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mShareThirthLl = (LinearLayout) findViewById(R.id.ll_share_thirth);
        mLlCover = (LinearLayout) findViewById(R.id.ll_cover);
        mTopV = findViewById(R.id.top_v);
        mIvVideoCover = (ImageView) findViewById(R.id.iv_video_cover);
        mLlCoverBottom = (LinearLayout) findViewById(R.id.ll_cover_bottom);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvCover = (TextView) findViewById(R.id.tv_cover);
        mLlCover.setOnClickListener(this);
        layoutParamsCover = (FrameLayout.LayoutParams) mLlCover.getLayoutParams();
        // Adding the virtual bar height keeps the cover box above on-screen navigation keys, which
        // overlap the content because of the layout flags.
        layoutParamsCover.bottomMargin = layoutParamsCover.bottomMargin + StateBarTranslucentUtils.getVirtualBarHeigh(this);
        setChooseCoverUI(type);
        mVideoEditStickerView = (VideoEditStickerView) findViewById(R.id.video_edit_sticker_view);
        mVideoEditTextView = (VideoEditTextView) findViewById(R.id.video_edit_text_view);
        mVideoEditMusicView = (VideoEditMusicView) findViewById(R.id.video_edit_music_view);
        mTextLayout = (EditTextLayout) findViewById(R.id.text_layout);
        stickerView = (StickerView) findViewById(R.id.showStickerView);
        mShareBottomLl.setPadding(0, 0, 0, StateBarTranslucentUtils.getVirtualBarHeigh(this));
        initShareLayout();
        LogUtils.e("videoWidth  = " + videoWidth);
        LogUtils.e("videoHeight = " + videoHeight);
        // rotate sets measure mode true first. When both dimensions are known they decide alone:
        // false only when the video is at least as wide as the screen and at least as tall as the
        // usable height. A 720x1280 video on a 1080-wide screen gives true.
        if (rotate) {
            mVideoView.setMeasure(true);
        }
        if (videoWidth != 0 && videoHeight != 0) {
            if (videoWidth >= ScreenUtils.getScreenWidth(this) && videoHeight >= StateBarTranslucentUtils.getHasVirtualKey(this)) {
                mVideoView.setMeasure(false);
            } else {
                mVideoView.setMeasure(true);
            }
        }
        mIvClose.setFocusable(true);
        mIvClose.setFocusableInTouchMode(true);
        initSticker();
        mTvShareType.setOnClickListener(this);
        mVoiceTv.setOnClickListener(this);
        mSureTv.setOnClickListener(this);
        mMusicTv.setOnClickListener(this);
        mTextTv.setOnClickListener(this);
        mSticksTv.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mVideoPlayIv.setOnClickListener(this);
        mMyVideoLl.setOnClickListener(this);
        mMyTrendingLl.setOnClickListener(this);
        mIvDownload.setOnClickListener(this);
        mIvTwitter.setOnClickListener(this);
        mIvFacebook.setOnClickListener(this);
        mIvWeChat.setOnClickListener(this);
        mIvInstagram.setOnClickListener(this);
        mVideoPlayIv.setVisibility(View.VISIBLE);
        mImagePrepare.setVisibility(View.VISIBLE);
        // Tapping an existing text sticker opens the text editor, and its result replaces that
        // sticker's color, background index and text.
        mVideoEditTextView.setOnTextStickerClickListener(new VideoEditTextView.onTextStickerClickListener() {
            @Override
            public void onTextStickerClick() {
                mTextLayout.setVisibility(View.VISIBLE);
            }
        });
        mTextLayout.setmListenter(new EditTextLayout.OnSelectListenter() {
            @Override
            public void onEditCallBack(String lightColor, int currentBgPosition, String editText) {
                mVideoEditTextView.setTextSticker(lightColor, currentBgPosition, editText);
            }
        });
        mVideoEditMusicView.setOnSelectMusicClickListener(new VideoEditMusicView.onSelectMusicClickListener() {
            @Override
            public void onSelectMusic(String musicPath, int musicTime) {
                ShareVideoActivity.this.musicPath = musicPath;
                ShareVideoActivity.this.musicTime = musicTime;
            }
        });
        mVideoEditStickerView.setOnSelectStickerListener(new VideoEditStickerView.onSelectStickerListener() {
            @Override
            public void onSelectSticker(MaskBean mask) {
                // Stickers are read from PNG files named by mask id under the download folder.
                // Glide decodes the file, and the sticker is added only when the bitmap is ready.
                String maskPath = DownLoadAsyncTask.sdSticker + mask.getId() + ".png";
                LogUtils.e("sticker path = " + maskPath);
                Glide.with(ShareVideoActivity.this).asBitmap().load(new File(maskPath)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(resource)));
                    }
                });
            }
        });
        // Video mode shows the sound and music tools and starts frame extraction. Image mode hides
        // them and prepares the picture right here on the main thread.
        if (type == 1) {
            mVoiceTv.setVisibility(View.VISIBLE);
            mMusicTv.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.VISIBLE);
            mVideoPlayIv.setVisibility(View.VISIBLE);
            screenshot();
        } else {
            mVoiceTv.setVisibility(View.GONE);
            mMusicTv.setVisibility(View.GONE);
            mVideoPlayIv.setVisibility(View.GONE);
            mVideoView.setVisibility(View.GONE);
            try {
                // The image is recompressed to at most 640x480 as JPEG at quality 80, and
                // recordPath now names that copy for all later edits and shares. The bounds-only
                // decode reads the copy's pixel size without allocating pixels. imageWidth,
                // imageHeight and the screen size are kept as floats for the aspect math in
                // editImage.
                recordPath = new Compressor(ShareVideoActivity.this).setMaxWidth(640).setMaxHeight(480).setQuality(80).setCompressFormat(Bitmap.CompressFormat.JPEG).compressToFile(new File(recordPath)).getAbsolutePath();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(recordPath, opts);
                LogUtils.e("outWidth = " + opts.outWidth);
                LogUtils.e("outHeight = " + opts.outHeight);
                imageWidth = opts.outWidth;
                imageHeight = opts.outHeight;
                screenWidth = ScreenUtils.getScreenWidth(this);
                screenHeight = ScreenUtils.getScreenHeight(this);
                LogUtils.e("screenWidth = " + screenWidth);
                LogUtils.e("screenHeight = " + screenHeight);
                // Only an image at least as large as the screen in both directions is
                // center-cropped. If compression throws, recordPath stays unchanged and no preview
                // is loaded.
                if (opts.outWidth >= screenWidth && opts.outHeight >= screenHeight) {
                    mImagePrepare.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                LoadImgUtils.loadImageWithGildeThumbnail(ShareVideoActivity.this, mImagePrepare, recordPath, 0.1f);
                System.out.println("图片压缩后: " + new File(recordPath).length() / 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (isSystem) {
            mShareThirthLl.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the two publish buttons evenly, 540px each on a 1080px screen. The visibility
     * animation widens the first button and calls this again to restore both.
     */
    private void initShareLayout() {
        ViewGroup.LayoutParams params1 = mMyVideoLl.getLayoutParams();
        ViewGroup.LayoutParams params2 = mMyTrendingLl.getLayoutParams();
        params1.width = ScreenUtils.getScreenWidth(ShareVideoActivity.this) / 2;
        params2.width = ScreenUtils.getScreenWidth(ShareVideoActivity.this) / 2;
        mMyVideoLl.setLayoutParams(params1);
        mMyTrendingLl.setLayoutParams(params2);
    }

    /**
     * The delete icon sits at position 0 and the rotate/zoom icon at position 3 of a sticker's
     * frame. Constrained mode keeps stickers inside the view. The lock set here changes as editors
     * open and close.
     */
    private void initSticker() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_stickers_close), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_stickers_rotate), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon));

        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    /**
     * Saves the playback position before pausing so play can seek back to it, and shows the still
     * frame over the video even when nothing was playing.
     */
    private void pause() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            currentPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
        if (mImagePrepare != null) {
            mImagePrepare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes every editor panel, locks the text and sticker layers against touch, clears typeClose
     * and restores the main controls. In video mode, reSetTitleUI(false) also pauses playback.
     */
    private void reset() {
        mVideoEditMusicView.onPause();
        mVideoEditMusicView.setVisibility(View.GONE);
        mVideoEditStickerView.setVisibility(View.GONE);
        mVideoEditTextView.setVisibility(View.GONE);
        mTextLayout.setVisibility(View.GONE);
        mVideoEditTextView.setVisibility(View.GONE);
        stickerView.setVisibility(View.GONE);
        stickerView.setLocked(true);
        mVideoEditTextView.setLocked(true);
        typeClose = 0;
        reSetTitleUI(false);
    }

    /**
     * Current output for publishing and previews. Video mode returns the edit file once
     * isEditVideo is set, and the recording before that. Image mode returns the merged image once
     * edited, and the compressed image before that.
     */
    private String getLastPath() {
        return (type == 1) ? (isEditVideo ? videoEditFile.getAbsolutePath() : videoFile.getAbsolutePath()) : (isEditVideo ? mergeImagePath : recordPath);
    }

    /**
     * Each call builds a new path from the current milliseconds without creating the file. A
     * caller that still needs the previous output must read videoEditFile before calling this.
     */
    private void createEditFile() {
        videoEditFile = new File(basePath + "edit_video_" + System.currentTimeMillis() + ".mp4");
    }

    /**
     * Hands getLastPath to ShareVideoUtil, with content as the text, path as the cover and
     * isSecret as the visibility, and reports progress into the progress dialog. Compression is
     * off when the video size is known and otherwise follows rotate.
     */
    private void upLoadVideo(String content, String path, String title, int type, final int isSecret) {
        final String shareUrl = getLastPath();
        ShareVideoUtil util = null;
        // The constructor gets the field type and recordTime. Its final false differs from the
        // true passed for third-party shares.
        util = new ShareVideoUtil(ShareVideoActivity.this, shareUrl, path, ShareVideoActivity.this.type, content, title, recordTime, isSecret, false);
        if (videoWidth > 0 && videoHeight > 0) {
            util.setCompress(false);
        } else {
            util.setCompress(rotate);
        }
        util.setVideoCoverisImage(isChooseCover);
        util.setShareVideoListener(new ShareVideoUtil.ShareVideoListener() {
            @Override
            public void onShareSuccess(ShareBean bean) {
                // After success the publish controls stop taking clicks, so the same work cannot
                // be sent twice, and the row switches to its completed colors and icons.
                mMyVideoLl.setClickable(false);
                mTvShareType.setClickable(false);
                mMyTrendingLl.setClickable(false);
                final int secret = isSecret;
                isShareComplete = true;
                Drawable drawable = getResources().getDrawable(R.drawable.icon_shareto_select_white);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvShareType.setCompoundDrawables(null, null, drawable, null);
                mIvMyVideoShare.setImageResource(R.drawable.icon_shareto_dq_write);
                mMyVideoLl.setBackgroundResource(R.color.gray_aaaaaa);
                mMyTrendingLl.setBackgroundResource(R.color.gray_838383);
                mTvMyVideoShare.setTextColor(getResources().getColor(R.color.white));
                mTvTrending.setTextColor(getResources().getColor(R.color.white));
                mTvShareType.setTextColor(getResources().getColor(R.color.white));
                mTvTrending.setText(getResources().getString(R.string.trending1));
                mIvTrending.setImageResource(R.drawable.icon_trending);
                mLine.setVisibility(View.GONE);
                dismissProgressDialog();
            }

            @Override
            public void onShareFail() {
                dismissProgressDialog();
                isShareComplete = false;
            }

        });
        util.setShareProgressListener(new ShareVideoUtil.ShareProgressListener() {
            @Override
            public void onShareProgress(double progress) {
                // Progress arrives as a fraction: 0.427 becomes 42 after truncation, matching the
                // bar's maximum of 100.
                int p = (int) (progress * 100);

                setProgressDialog(p);
            }
        });
        util.shareVideo();
    }


    /**
     * Hides the still frame, points the video view at file, and seeks to currentPosition after
     * start. An empty path keeps whatever source the view already has.
     */
    public void play(File file, int currentPosition) {
        mImagePrepare.setVisibility(View.GONE);
        if (mVideoView == null || mImagePrepare == null) {
            return;
        }
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        if (!TextUtils.isEmpty(file.getPath())) {
            mVideoView.setVideoPath(file.getPath());
        }
        mVideoView.start();
        mVideoView.seekTo(currentPosition);
    }

    /**
     * Restarts the original file at the position where the error happened. Returning false lets
     * MediaPlayer go on to its completion callback. Only the first error restarts playback; later
     * errors are consumed.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (isPlayErrorRetried) {
            return true;
        }
        isPlayErrorRetried = true;
        currentPosition = mp.getCurrentPosition();
        mVideoView.pause();
        play(videoFile, currentPosition);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_type:
                // Visibility button: a Handler loop widens the first publish button by 30px every
                // 10ms until it fills the screen, so 540 reaches 1080 in 18 steps. The bottom bar
                // then slides down by its measured height over 300ms, and the visibility dialog
                // opens. Further taps are ignored once the width has passed half the screen.
                final ViewGroup.LayoutParams params1 = mMyVideoLl.getLayoutParams();
                if (params1.width <= (ScreenUtils.getScreenWidth(ShareVideoActivity.this) / 2)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            params1.width = params1.width + 30;
                            Log.e("TAG", "params1.width = " + params1.width);
                            mMyVideoLl.setLayoutParams(params1);
                            // The next tick is posted before the end check, so on the last step
                            // removeCallbacks cancels that pending tick and ends the loop.
                            handler.postDelayed(this, 10);
                            if (params1.width >= ScreenUtils.getScreenWidth(ShareVideoActivity.this)) {
                                handler.removeCallbacks(this);
                                // UNSPECIFIED specs give the bar's natural height, which is how
                                // far it must move to leave the screen at the bottom.
                                mBottomLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                final int bottomHeight = mBottomLayout.getMeasuredHeight();
                                ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(mBottomLayout, "translationY", 0f, bottomHeight);
                                mObjectAnimator.setDuration(300);
                                mObjectAnimator.start();
                                mObjectAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        mShareDialog = new MyDialog(ShareVideoActivity.this, false);
                                        View view = LayoutInflater.from(ShareVideoActivity.this).inflate(R.layout.dialog_share_type_layout, null);
                                        ImageView mIvClosePop = (ImageView) view.findViewById(R.id.iv_close_pop);
                                        final ImageView mIvPublic = (ImageView) view.findViewById(R.id.iv_public);
                                        final ImageView mIvMoment = (ImageView) view.findViewById(R.id.iv_moment);
                                        final ImageView mIvPrivate = (ImageView) view.findViewById(R.id.iv_private);
                                        final TextView mTvShareTypeDl = (TextView) view.findViewById(R.id.tv_share_type);
                                        // The dialog opens with the current choice checked; any
                                        // value other than 0 or 1 shows moments.
                                        if (shareType == 0) {
                                            mIvPublic.setVisibility(View.VISIBLE);
                                            mIvPrivate.setVisibility(View.INVISIBLE);
                                            mIvMoment.setVisibility(View.INVISIBLE);
                                            mTvShareTypeDl.setText(getResources().getString(R.string.user_publicc));
                                        } else if (shareType == 1) {
                                            mIvPublic.setVisibility(View.INVISIBLE);
                                            mIvPrivate.setVisibility(View.VISIBLE);
                                            mIvMoment.setVisibility(View.INVISIBLE);
                                            mTvShareTypeDl.setText(getResources().getString(R.string.user_privatee));
                                        } else {
                                            mIvPublic.setVisibility(View.INVISIBLE);
                                            mIvPrivate.setVisibility(View.INVISIBLE);
                                            mIvMoment.setVisibility(View.VISIBLE);
                                            mTvShareTypeDl.setText(getResources().getString(R.string.moments));
                                        }
                                        View publicBtn = view.findViewById(R.id.fl_public);
                                        publicBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mIvPublic.setVisibility(View.VISIBLE);
                                                mIvPrivate.setVisibility(View.INVISIBLE);
                                                mIvMoment.setVisibility(View.INVISIBLE);
                                                mTvShareTypeDl.setText(getResources().getString(R.string.user_publicc));
                                                shareType = 0;
                                                mTvShareType.setText(getResources().getString(R.string.user_publicc));
                                                // Each choice updates both labels and the field,
                                                // then closes through the close button, whose
                                                // dismiss triggers the layout restore below.
                                                mIvClosePop.performClick();
                                            }
                                        });
                                        View momentBtn = view.findViewById(R.id.fl_moment);
                                        momentBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mIvPublic.setVisibility(View.INVISIBLE);
                                                mIvPrivate.setVisibility(View.INVISIBLE);
                                                mIvMoment.setVisibility(View.VISIBLE);
                                                mTvShareTypeDl.setText(getResources().getString(R.string.moments));
                                                shareType = 3;
                                                mTvShareType.setText(getResources().getString(R.string.moments));
                                                mIvClosePop.performClick();
                                            }
                                        });
                                        View privateBtn = view.findViewById(R.id.fl_private);
                                        privateBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mIvPublic.setVisibility(View.INVISIBLE);
                                                mIvPrivate.setVisibility(View.VISIBLE);
                                                mIvMoment.setVisibility(View.INVISIBLE);
                                                mTvShareTypeDl.setText(getResources().getString(R.string.user_privatee));
                                                mTvShareType.setText(getResources().getString(R.string.user_privatee));
                                                shareType = 1;
                                                mIvClosePop.performClick();
                                            }
                                        });
                                        mIvClosePop.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mShareDialog.dismiss();
                                            }
                                        });
                                        mShareDialog.showBottom(view);
                                        mShareDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                // However the dialog is dismissed, the buttons go
                                                // back to half widths and the bar slides up by the
                                                // same height it went down.
                                                initShareLayout();
                                                ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(mBottomLayout, "translationY", bottomHeight, 0f);
                                                mObjectAnimator.setDuration(300);
                                                mObjectAnimator.start();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            case R.id.iv_close:
                // Close button. In edit mode it closes the open panel, or finishes when no panel
                // is open. Outside edit mode, unsaved input files are deleted before finishing. On
                // either path, a completed non-private upload is then announced to the home screen
                // by broadcast.
                mVideoView.setVisibility(View.GONE);
                if (isEdit) {
                    mLayoutActionBar.setBackgroundColor(Color.TRANSPARENT);
                    mIvClose.setImageResource(R.drawable.icon_share_blackcircle);
                    reSetTitleUI(false);
                    mVideoEditTextView.setVisibility(View.GONE);
                    stickerView.setVisibility(View.GONE);
                    stickerView.setLocked(true);
                    mVideoEditTextView.setLocked(true);
                    mSureTv.setClickable(true);
                    if (typeClose == 0) {
                        finish();
                    } else {
                        mVideoEditMusicView.onPause();
                        mVideoEditMusicView.setVisibility(View.GONE);
                        mVideoEditStickerView.setVisibility(View.GONE);
                        mVideoEditTextView.setVisibility(View.GONE);
                        mTextLayout.setVisibility(View.GONE);
                        typeClose = 0;
                    }
                } else {
                    if (!isSaveToLocal) {
                        if (!TextUtils.isEmpty(videoPath)) {
                            FileSizeUtil.DeleteFile(new File(videoPath));
                        }
                        if (!TextUtils.isEmpty(audioPath)) {
                            FileSizeUtil.DeleteFile(new File(audioPath));
                        }
                        if (!TextUtils.isEmpty(recordPath)) {
                            FileSizeUtil.DeleteFile(new File(recordPath));
                        }
                    }
                    finish();
                }
                if (isShareComplete) {
                    if (shareType != 1) {
                        Intent intent = new Intent(HomeActivity.ACTION_SHARE_COMPELTE);
                        intent.putExtra("isShareComplete", isShareComplete);
                        intent.putExtra("shareType", shareType);
                        sendBroadcast(intent);
                    }
                }
                break;
            case R.id.iv_video_play:
                // Rotated video passes rotate to the player. Otherwise the player is told true
                // only when the known width is narrower than the screen, so an unknown width of 0
                // gives false.
                if (rotate) {
                    if (isEditVideo) {
                        JumpUtils.toMediaPlayerActivity(ShareVideoActivity.this, getLastPath(), rotate);
                    } else {
                        JumpUtils.toMediaPlayerActivity(ShareVideoActivity.this, getLastPath(), rotate);
                    }
                } else {
                    if (isEditVideo) {
                        JumpUtils.toMediaPlayerActivity(ShareVideoActivity.this, getLastPath(), (videoWidth != 0 && videoWidth < ScreenUtils.getScreenWidth(ShareVideoActivity.this)) ? true : false);
                    } else {
                        JumpUtils.toMediaPlayerActivity(ShareVideoActivity.this, getLastPath(), (videoWidth != 0 && videoWidth < ScreenUtils.getScreenWidth(ShareVideoActivity.this)) ? true : false);
                    }
                }
                break;
            case R.id.ll_cover:
                // Video covers open the cover dialog only after the first frame exists. Images go
                // straight to the cover screen with the current merged image.
                if (type == 1) {
                    if (isBuildThumbsOk)
                        mChooseCoverDialog.show(isChooseCover, mCoverPath);
                } else {
                    JumpUtils.toChooseCoverActivity(this, mergeImagePath, " ", 0, rotate, videoWidth, videoHeight);
                }
                break;
            case R.id.iv_download:
                // Saves the current output to the media store and marks the work as saved, so
                // leaving the screen keeps the input files.
                if (type == 1) {
                    SaveVideoFileUtil.insertVideoToMediaStore(ShareVideoActivity.this, getLastPath(), 0, 0, 0, 0);
                    isSaveToLocal = true;
                }
                if (type == 2) {
                    SaveVideoFileUtil.insertImageToMediaStore(ShareVideoActivity.this, getLastPath(), 0, 0, 0);
                    isSaveToLocal = true;
                }
                break;
            case R.id.iv_facebook:
                // Each platform gets the trimmed caption as both text and title, with 0 for type
                // and for isNotSecret.
                shareVideoToThirdPlatform(Facebook.NAME, mEditShare.getText().toString().trim(), mEditShare.getText().toString().trim(), 0, 0);
                break;
            case R.id.iv_instagram:
                shareVideoToThirdPlatform(Instagram.NAME, mEditShare.getText().toString().trim(), mEditShare.getText().toString().trim(), 0, 0);
                break;
            case R.id.iv_twitter:
                shareVideoToThirdPlatform(Twitter.NAME, mEditShare.getText().toString().trim(), mEditShare.getText().toString().trim(), 0, 0);
                break;
            case R.id.iv_weixin:
                shareVideoToThirdPlatform(Wechat.NAME, mEditShare.getText().toString().trim(), mEditShare.getText().toString().trim(), 0, 0);
                break;
            case R.id.ll_my_trending:
                // An empty caption leaves string at its previous value, which is initially a
                // single space.
                if (!TextUtils.isEmpty(mEditShare.getText().toString().trim())) {
                    string = mEditShare.getText().toString().trim();
                }
                showProgressDialog();
                // A video without a chosen cover goes through videotogif, which builds a GIF cover
                // from the recording before uploading; with a cover, the upload starts directly.
                // Images upload with the chosen cover or an empty cover path.
                if (type == 1) {
                    if (isChooseCover) {
                        upLoadVideo(string, mCoverPath, string, 10, shareType);
                    } else {
                        videotogif(recordPath, shareType);
                    }
                }
                if (type == 2) {
                    if (isChooseCover) {
                        upLoadVideo(string, mCoverPath, " ", 0, shareType);
                    } else {
                        upLoadVideo(string, "", " ", 0, shareType);
                    }
                }
                YouMengManager.onEvent("chat_publish_video");
                break;
            // Toggling sound flips isEditVideo with it and rebuilds the edit from the original
            // recording. Turning sound back on with no music or overlays therefore leaves the
            // recording as the output.
            case R.id.voice_tv:
                if (isCloseVoice) {
                    mVoiceTv.setImageResource(R.drawable.icon_voice_share_on_1);
                    isCloseVoice = false;
                    isEditVideo = false;
                } else {
                    mVoiceTv.setImageResource(R.drawable.icon_voice_share_off_1);
                    isCloseVoice = true;
                    isEditVideo = true;
                }
                editVideo2(v);
                break;
            case R.id.music_tv:
                // The music panel clears any earlier music choice and sets typeClose to 1. The
                // sticker layer stays visible but locked, and the text layer shows only if text
                // was applied before.
                mVideoView.setVisibility(View.VISIBLE);
                isEdit = true;
                musicPath = "";
                musicTime = 0;
                mShareTextTv.setText(getResources().getString(R.string.user_enter_music_title));
                mShareImageIv.setImageResource(R.drawable.icon_share_music_1);
                typeClose = 1;
                mIvClose.setImageResource(R.drawable.icon_write_close_1);
                reSetTitleUI(true);
                mVideoEditMusicView.load();
                mVideoEditMusicView.setVisibility(View.VISIBLE);
                mVideoEditStickerView.setVisibility(View.GONE);
                stickerView.setVisibility(View.VISIBLE);
                stickerView.setLocked(true);
                mVideoEditTextView.setLocked(true);
                if (!isEditText) {
                    mVideoEditTextView.setVisibility(View.GONE);
                } else {
                    mVideoEditTextView.setVisibility(View.VISIBLE);
                }
                mVideoEditMusicView.updateSelect();
                break;
            case R.id.text_tv:
                // Text panel: typeClose becomes 2, only the text layer is unlocked for touch, and
                // the keyboard is closed.
                mVideoView.setVisibility(View.VISIBLE);
                isEdit = true;
                mShareTextTv.setText(getResources().getString(R.string.user_enter_text_title));
                mShareImageIv.setImageResource(R.drawable.icon_share_text_1);
                typeClose = 2;
                mIvClose.setImageResource(R.drawable.icon_write_close_1);
                reSetTitleUI(true);
                mVideoEditMusicView.setVisibility(View.GONE);
                mVideoEditStickerView.setVisibility(View.GONE);
                mVideoEditTextView.setVisibility(View.VISIBLE);
                stickerView.setVisibility(View.VISIBLE);
                stickerView.setLocked(true);
                mVideoEditTextView.setLocked(false);
                SoftInputUtils.closedSoftInput(this);
                break;
            case R.id.sticks_tv:
                // Stickers panel: typeClose becomes 3, only the sticker layer is unlocked, and the
                // text layer shows only if text was applied earlier.
                mVideoView.setVisibility(View.VISIBLE);
                isEdit = true;
                mShareTextTv.setText(getResources().getString(R.string.user_enter_stickers_title));
                mShareImageIv.setImageResource(R.drawable.icon_share_stickers_1);
                mIvClose.setImageResource(R.drawable.icon_write_close_1);
                reSetTitleUI(true);
                typeClose = 3;
                mVideoEditStickerView.load();
                mVideoEditMusicView.setVisibility(View.GONE);
                mVideoEditStickerView.setVisibility(View.VISIBLE);
                mVideoEditTextView.setVisibility(View.VISIBLE);
                stickerView.setVisibility(View.VISIBLE);
                stickerView.setLocked(false);
                mVideoEditTextView.setLocked(true);
                if (!isEditText) {
                    mVideoEditTextView.setVisibility(View.GONE);
                } else {
                    mVideoEditTextView.setVisibility(View.VISIBLE);
                }
                mVideoEditStickerView.updateSelect();
                SoftInputUtils.closedSoftInput(this);
                break;
            case R.id.sure_tv:
                // Confirm: video edits run editVideo2. Image edits show the wait dialog and run
                // editImage 500ms later on the main thread through a new Handler.
                if (type == 1) {
                    editVideo2(v);
                } else {
                    showWaitDialog();
                    new Handler().postDelayed(() -> {
                        editImage(v);
                    }, 500);
                }
                break;
        }
    }

    /**
     * Rebuilds the output from the original recording along one of four chains. Music shorter than
     * the recording is used whole. Longer or equal music is first cut to the recording length, so
     * 75 seconds becomes "00:01:15". Without music, a muted video has its audio stripped;
     * otherwise the overlays go straight onto the recording. Every chain ends in sticker, and
     * every failure re-enables the button and hides the wait dialog.
     */
    private void editVideo2(View v) {
        showWaitDialog();
        // The button stays disabled until a chain finishes or fails, which prevents overlapping
        // FFmpeg runs from the same button.
        v.setClickable(false);
        if (!StringUtils.isEmpty(musicPath)) {
            if (!StringUtils.isEmpty(musicPath)) {
                mVideoEditMusicView.onPause();
                if (recordTime > musicTime) {
                    LogUtils.e("不用裁剪音乐 ");
                    handleAudios(v, musicPath);
                } else {
                    LogUtils.e("先裁剪音乐");
                    FFmpegUtils ffmpeg = new FFmpegUtils(ShareVideoActivity.this);
                    String outPutMusic = ffmpeg.getMp3Path();
                    ffmpeg.setOnEncoderGifListener(new FFmpegUtils.onEncoderGifListener() {
                        @Override
                        public void onEncoderSuccess() {
                            handleAudios(v, outPutMusic);
                        }

                        @Override
                        public void onEncoderFail() {
                            v.setClickable(true);
                            dismissWaitDialog();
                        }
                    });
                    ffmpeg.execute(new String[]{ffmpeg.getCutMusicCommand(musicPath, outPutMusic, changeTime(recordTime))});
                }
            }
        } else {
            if (isCloseVoice) {
                LogUtils.e("无音乐,需要消音");
                FFmpegUtils ffmpeg = new FFmpegUtils(ShareVideoActivity.this);
                ffmpeg.setOnEncoderGifListener(new FFmpegUtils.onEncoderGifListener() {
                    @Override
                    public void onEncoderSuccess() {
                        sticker(v, videoEditFile.getAbsolutePath());
                    }

                    @Override
                    public void onEncoderFail() {
                        v.setClickable(true);
                        dismissWaitDialog();
                    }
                });
                // The silent copy goes to a new edit file, and that path becomes sticker's input
                // on success.
                createEditFile();
                ffmpeg.execute(new String[]{ffmpeg.getRemoveAudioCommand(videoFile.getAbsolutePath(), videoEditFile.getAbsolutePath())});
            } else {
                sticker(v, videoFile.getAbsolutePath());
            }
        }
    }

    /**
     * A muted video gets only the music as audio. With sound on, the recording's audio is first
     * extracted to an mp3, then mixed with the music into another mp3, and that mix goes to
     * videoMerge. Each step starts in the previous step's success callback.
     */
    private void handleAudios(View v, String outPutMusic) {
        if (isCloseVoice) {
            videoMerge(v, outPutMusic);
        } else {
            LogUtils.e("不需要消音 ");
            FFmpegUtils ffmpegUtils = new FFmpegUtils(ShareVideoActivity.this);

            String originalSound = ffmpegUtils.getMp3Path();
            ffmpegUtils.setOnEncoderGifListener(new FFmpegUtils.onEncoderGifListener() {

                @Override
                public void onEncoderSuccess() {
                    LogUtils.e("视频源声音提取成功 = " + originalSound);
                    FFmpegUtils ff = new FFmpegUtils(ShareVideoActivity.this);
                    String mergeAudio = ff.getMp3Path();
                    ff.setOnEncoderGifListener(new FFmpegUtils.onEncoderGifListener() {
                        @Override
                        public void onEncoderSuccess() {
                            LogUtils.e("视频源声音与选择的音乐合成成功 = " + mergeAudio);
                            videoMerge(v, mergeAudio);
                        }

                        @Override
                        public void onEncoderFail() {
                            v.setClickable(true);
                            dismissWaitDialog();
                        }
                    });
                    ff.execute(new String[]{ff.getMusicMergeCommand(originalSound, outPutMusic, mergeAudio)});
                }

                @Override
                public void onEncoderFail() {
                    v.setClickable(true);
                    dismissWaitDialog();
                }
            });
            ffmpegUtils.execute(new String[]{ffmpegUtils.getMusicToVideoCommand(videoFile.getAbsolutePath(), originalSound)});
        }
    }

    /**
     * Strips the audio from the original recording into a new edit file. It then creates another
     * edit file as the destination and muxes the silent video with the given audio into it.
     * oldPath must be read before createEditFile replaces videoEditFile.
     */
    private void videoMerge(View v, String outPutMusic) {
        FFmpegUtils ff = new FFmpegUtils(ShareVideoActivity.this);
        ff.setOnEncoderGifListener(new FFmpegUtils.onEncoderGifListener() {

            @Override
            public void onEncoderSuccess() {
                String oldPath = videoEditFile.getAbsolutePath();
                createEditFile();
                mergeVideoAndMusic(v, oldPath, outPutMusic, videoEditFile.getAbsolutePath());
            }

            @Override
            public void onEncoderFail() {
                v.setClickable(true);
                dismissWaitDialog();
            }
        });
        createEditFile();
        ff.execute(new String[]{ff.getRemoveAudioCommand(videoFile.getAbsolutePath(), videoEditFile.getAbsolutePath())});
    }

    /**
     * Image counterpart of sticker. It saves the text and sticker layers as bitmaps, merges them,
     * fits the overlay to the image's aspect, draws it over the picture and stores the result as
     * mergeImagePath. With nothing to draw, it only closes the editor.
     */
    private void editImage(final View v) {
        FFmpegUtils ffmpeg = new FFmpegUtils(ShareVideoActivity.this);
        File textImageFile = new File(ffmpeg.getImagePath());
        File imageFile = new File(ffmpeg.getImagePath());
        if (typeClose == 2) {          //加标签
            isEditText = true;
        }
        // Save mode 3 and the compressed image size go to the text layer; t reports whether a text
        // image was written.
        boolean t = isEditText ? mVideoEditTextView.save(textImageFile, 3, imageWidth, imageHeight) : false;  //  这里做了标签判断
        if (typeClose == 3) {             //加贴纸
            isEditSticker = true;
        }
        boolean s = false;
        if (isEditSticker) {
            // An empty sticker layer writes nothing, so s stays false and any imageBitmap from an
            // earlier run is kept.
            if (!stickerView.isNoneSticker()) {
                LogUtils.e("保存贴纸 imageFile = " + imageFile.getAbsolutePath());
                stickerView.save(imageFile, 3, imageWidth, imageHeight);
                s = true;
            }
        }
        // ARGB_4444 uses half the memory per pixel of ARGB_8888, at the cost of color depth.
        // textBitmap and imageBitmap are fields, so a layer not saved this time keeps its earlier
        // bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        if (t) {
            textBitmap = BitmapFactory.decodeFile(textImageFile.getAbsolutePath(), options);
        }
        if (s) {
            imageBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        }

        LogUtils.e("textBitmap : " + textBitmap);
        LogUtils.e("imageBitmap : " + imageBitmap);

        if (textBitmap == null && imageBitmap == null) {
            reset();
            v.setClickable(true);
            dismissWaitDialog();
        } else {
            // Text is drawn over the sticker layer, and the merged overlay goes into the field
            // bitmap, which the crop steps below replace.
            bitmap = mergeBitmap(imageBitmap, textBitmap);
            LogUtils.e("选择的图片 = " + recordPath);
            // The picture at recordPath is loaded through Glide, and the merge finishes in the
            // callback after this method has returned.
            Glide.with(this).asBitmap().load(new File(recordPath)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    Bitmap newBitmap = null;
                    // w is the screen aspect including the virtual bar, and f is the image aspect.
                    // With equal aspects, the overlay is drawn directly when the sizes match
                    // exactly; otherwise it is first scaled to the image size.
                    float w = screenWidth / (screenHeight + StateBarTranslucentUtils.getVirtualBarHeigh(ShareVideoActivity.this));
                    float f = imageWidth / imageHeight;
                    if (w == f) {
                        //宽高度相等
                        LogUtils.e("选择的图片宽高等于屏幕宽高");
                        if (screenWidth == imageWidth && screenHeight + StateBarTranslucentUtils.getVirtualBarHeigh(ShareVideoActivity.this) == imageHeight) {
                            newBitmap = mergeBitmap(resource, bitmap);
                            LogUtils.e("贴纸宽高 w = " + bitmap.getWidth() + " h = " + bitmap.getHeight());
                            LogUtils.e("背景宽高 w = " + resource.getWidth() + " h = " + resource.getHeight());
                        } else {
                            Bitmap imageScale = scaleImage(bitmap, imageWidth, imageHeight);
                            newBitmap = mergeBitmap(resource, imageScale);
                        }
                    } else if (w > f) {
                        LogUtils.e("图片左右排");
                        // newScreenWidth is the image width when the image is fitted to the
                        // screen height including the virtual bar. The crop is centred
                        // horizontally on screenWidth.
                        float fullHeight = screenHeight + StateBarTranslucentUtils.getVirtualBarHeigh(ShareVideoActivity.this);
                        // For example, with a screen of 1080x1920, no virtual bar and an image of
                        // 400x800, f=0.5 is below w=0.5625. newScreenWidth is 0.5*1920=960 and x
                        // is 60, so a 960x1920 strip is cut and scaled to 400x800.
                        float newScreenWidth = imageWidth / imageHeight * fullHeight;
                        int x = (int) ((screenWidth - newScreenWidth) / 2);
                        int y = 0;
                        float w1 = newScreenWidth;
                        float h1 = fullHeight;
                        LogUtils.e("screenWidth = " + screenWidth);
                        LogUtils.e("screenHeight = " + screenHeight);
                        LogUtils.e("imageWidth = " + imageWidth);
                        LogUtils.e("imageHeight = " + imageHeight);
                        LogUtils.e("x = " + x);
                        LogUtils.e("y = " + y);
                        LogUtils.e("w = " + w1);
                        LogUtils.e("h = " + h1);
                        bitmap = Bitmap.createBitmap(bitmap, x, y, (int) w1, (int) h1);
                        bitmap = scaleImage(bitmap, imageWidth, imageHeight);
                        LogUtils.e("贴纸宽高 w = " + bitmap.getWidth() + " h = " + bitmap.getHeight());
                        LogUtils.e("背景宽高 w = " + resource.getWidth() + " h = " + resource.getHeight());
                        newBitmap = mergeBitmap(resource, bitmap);
                    } else if (w < f) {
                        // The image aspect is wider than the screen's, so a full-width band at the
                        // image's aspect is cut, centred vertically. For example, a 1080x1920
                        // screen with a 480x640 image gives a band height of 1080*640/480=1440 and
                        // y=(1920-1440)/2=240, and the band is then scaled to 480x640.
                        LogUtils.e("图片上下排");
                        float newScreenWidth = screenWidth * imageHeight / imageWidth;
                        int x = 0;
                        int y = (int) ((screenHeight + StateBarTranslucentUtils.getVirtualBarHeigh(ShareVideoActivity.this) - newScreenWidth) / 2);
                        float w1 = screenWidth;
                        float h1 = newScreenWidth;
                        LogUtils.e("screenWidth = " + screenWidth);
                        LogUtils.e("screenHeight = " + screenHeight);
                        LogUtils.e("imageWidth = " + imageWidth);
                        LogUtils.e("imageHeight = " + imageHeight);
                        LogUtils.e("x = " + x);
                        LogUtils.e("y = " + y);
                        LogUtils.e("w = " + w1);
                        LogUtils.e("h = " + h1);
                        bitmap = Bitmap.createBitmap(bitmap, x, y, (int) w1, (int) h1);
                        bitmap = scaleImage(bitmap, imageWidth, imageHeight);
                        LogUtils.e("贴纸宽高 w = " + bitmap.getWidth() + " h = " + bitmap.getHeight());
                        LogUtils.e("背景宽高 w = " + resource.getWidth() + " h = " + resource.getHeight());
                        newBitmap = mergeBitmap(resource, bitmap);
                    }
                    // A merged result is saved to a new path that becomes the current image for
                    // previews and sharing. The panel that was open is then recorded as applied,
                    // and the editor closes.
                    if (newBitmap != null) {
                        mergeImagePath = ffmpeg.getImagePath();
                        ImageUtils.saveBitmap(mergeImagePath, newBitmap);
                    }
                    LoadImgUtils.loadImageWithGildeThumbnail(ShareVideoActivity.this, mImagePrepare, mergeImagePath, 0.1f);
                    System.out.println("图片压缩后: " + new File(mergeImagePath).length() / 1024);
                    System.out.println("图片压缩后路径: " + mergeImagePath);
                    if (typeClose == 3) {
                        isEditSticker = true;
                    }
                    if (typeClose == 2) {
                        isEditText = true;
                    }
                    isEditVideo = true;
                    reset();
                    v.setClickable(true);
                    dismissWaitDialog();
                }
            });
        }
        // These run at once, before the Glide callback, so the title bar is restored while the
        // merge is still pending.
        mLayoutActionBar.setBackgroundColor(Color.TRANSPARENT);
        mIvClose.setImageResource(R.drawable.icon_share_blackcircle);
    }

    /**
     * Overlay from the latest editImage run; the crop and scale steps reassign it.
     */
    private Bitmap bitmap;
    /**
     * Draws the second bitmap over the first at the origin, into a new bitmap with the first one's
     * size and config, so anything beyond that size is clipped. A null argument returns the other
     * one unchanged; two nulls return null.
     */
    private Bitmap mergeBitmap(Bitmap titleBmp, Bitmap bitmap) {
        if (titleBmp == null) {
            return bitmap;
        }
        if (bitmap == null) {
            return titleBmp;
        }
        Bitmap b = Bitmap.createBitmap(titleBmp.getWidth(), titleBmp.getHeight(), titleBmp.getConfig());
        Canvas canvas = new Canvas(b);
        canvas.drawBitmap(titleBmp, new Matrix(), null);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return b;
    }

    /**
     * Like the two-bitmap version, but places small with its top-left corner at (left, top) inside
     * big.
     */
    private Bitmap mergeBitmap(Bitmap big, Bitmap small, int left, int top) {
        if (big == null) {
            return small;
        }
        if (small == null) {
            return big;
        }
        Bitmap b = Bitmap.createBitmap(big.getWidth(), big.getHeight(), big.getConfig());
        Canvas canvas = new Canvas(b);
        canvas.drawBitmap(big, new Matrix(), null);
        canvas.drawBitmap(small, left, top, null);
        return b;
    }

    /**
     * Decodes both files with default options and draws the second over the first at the origin,
     * in the first one's size and config.
     */
    private Bitmap mergeBitmap(String src1Path, String src2Path) {
        Bitmap b1 = BitmapFactory.decodeFile(src1Path);
        Bitmap b2 = BitmapFactory.decodeFile(src2Path);

        Bitmap b = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(), b1.getConfig());
        Canvas canvas = new Canvas(b);
        canvas.drawBitmap(b1, new Matrix(), null);
        canvas.drawBitmap(b2, 0, 0, null);
        return b;
    }

    /**
     * Copies bmp1 as a mutable ARGB_4444 bitmap and stretches bmp2 over its whole area; a 100x50
     * bmp2 on a 200x200 base is scaled 2x wide and 4x high. Returns null when either input is null
     * or recycled.
     */
    public static Bitmap mergeBitmap2(Bitmap bmp1, Bitmap bmp2) {
        if (bmp1 == null || bmp1.isRecycled() || bmp2 == null || bmp2.isRecycled()) {
            return null;
        }

        Bitmap _tirtheBitmap = bmp1.copy(Bitmap.Config.ARGB_4444, true);
        Canvas canvas = new Canvas(_tirtheBitmap);
        // 需要合成的图
        Rect dstRect = new Rect(0, 0, bmp1.getWidth(), bmp1.getHeight());
        canvas.drawBitmap(bmp2, new Rect(0, 0, bmp2.getWidth(), bmp2.getHeight()), dstRect, null);
        return _tirtheBitmap;
    }

    /**
     * Draws imgCover centred on imgHead in a new ARGB_8888 bitmap; a 40x20 cover on a 100x100 head
     * lands at (30, 40). A cover larger than the head gets negative offsets and is clipped on all
     * sides. A null head returns null.
     */
    public static Bitmap mergeBitmap3(Bitmap imgHead, Bitmap imgCover) {
        if (imgHead == null) {
            return null;
        }
        int cover_height = 0;
        int cover_width = 0;
        int head_height = imgHead.getHeight();
        int head_width = imgHead.getWidth();
        //目标图片bmp
        Bitmap bmp3 = Bitmap.createBitmap(head_width, head_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp3);

        //贴原图片bmp
        canvas.drawBitmap(imgHead, 0, 0, null);

        //贴mask图片bmp
        cover_height = imgCover.getHeight();
        cover_width = imgCover.getWidth();
        int width = (head_width - cover_width) / 2;
        int height = (head_height - cover_height) / 2;
        canvas.drawBitmap(imgCover, width, height, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bmp3;
    }

    private void videotogif(String inputPath, int isSecret) {
        // Shows 5% at once while frames are extracted. setProgressDialog needs showProgressDialog
        // to have run first, which the publish button does.
        setProgressDialog(5);
        final FFmpegUtils ffmpeg = new FFmpegUtils(ShareVideoActivity.this);
        final String dir = Environment.getExternalStorageDirectory().toString() + File.separator + "brisano" + File.separator + "photo" + File.separator;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // FFmpeg writes frames named outputPath plus a three-digit index, such as "_001". The loop
        // below rebuilds those names with Locale.US so the digits are ASCII.
        final String outputPath = dir + System.currentTimeMillis();
        mGifPath = ffmpeg.getGifPath();
        ffmpeg.setOnEncoderGifListener(new FFmpegUtils.onEncoderGifListener() {
            @Override
            public void onEncoderSuccess() {
                List<String> list = new ArrayList<>();
                String s = outputPath + "_%03d";
                // Indices 1 to 3 are kept in order for the GIF. Indices 4 to 49 are deleted when
                // present, and frames numbered 50 or higher are left on disk.
                for (int i = 1; i < 50; i++) {
                    String format = String.format(Locale.US, s, i);
                    LogUtils.d("s = " + format);
                    if (i > 3) {
                        File file = new File(format);
                        if (file.exists()) {
                            file.delete();
                        }
                    } else {
                        list.add(format);
                    }
                }
                try {
                    // At 250ms per frame, the three kept frames loop every 0.75 seconds. The
                    // upload takes the caption and visibility from the fields string and
                    // shareType.
                    String gifPath = createGif(list);
                    upLoadVideo(string, gifPath, string, 10, shareType);
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onEncoderFail() {
                SWToast.show(getString(R.string.gif_encode_failed));
                dismissProgressDialog();
            }
        });
        ffmpeg.execute(new String[]{ffmpeg.getMutilImagePargms(inputPath, outputPath)});

    }

    /**
     * The whole GIF is encoded in memory and then written to brisano/gif/<millis>.gif. setRepeat(0)
     * makes it loop forever. Every frame is decoded as ARGB_4444. An empty list still produces a
     * GIF with a header and no frames.
     */
    public static String createGif(List<String> imgPathList) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        AnimatedGifEncoder localAnimatedGifEncoder = new AnimatedGifEncoder();
        localAnimatedGifEncoder.start(baos);// start
        localAnimatedGifEncoder.setRepeat(0);
        localAnimatedGifEncoder.setDelay(250);// 间距时间
        // 添加图片 一张一张的添加
        if (imgPathList.size() > 0) {
            for (int i = 0; i < imgPathList.size(); i++) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
                // Each frame is decoded at full size; the encoder receives the bitmaps one by one,
                // in list order.
                Bitmap bitmap = BitmapFactory.decodeFile(imgPathList.get(i), opts);
                localAnimatedGifEncoder.addFrame(bitmap);
            }
        }
        localAnimatedGifEncoder.finish();// finish
        String rootPath = Environment.getExternalStorageDirectory().toString() + File.separator + "brisano" + File.separator + "gif" + File.separator;
        File rootFile = new File(rootPath);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        String gifPath = rootPath + System.currentTimeMillis() + ".gif";
        FileOutputStream fos = new FileOutputStream(gifPath);
        // 输出gif
        baos.writeTo(fos);
        baos.flush();
        fos.flush();
        baos.close();
        fos.close();

        return gifPath;
    }

    /**
     * Converts the video to a raw H.264 stream and the mp3 to AAC, then muxes the two tracks into
     * outputPath with the mp4 library, without re-encoding in that step. Success marks the video
     * as edited and passes the new file to sticker; any failure re-enables the button.
     */
    private void mergeVideoAndMusic(final View v, String inputPath, final String mp3Url, final String outputPath) {
        FFmpegUtils ffmpeg = new FFmpegUtils(ShareVideoActivity.this);
        final String h264 = FFmpegUtils.getPath("264");
        final String aac = FFmpegUtils.getPath("aac");

        ffmpeg.execute(new String[]{ffmpeg.getMp4ToH264(inputPath, h264)});
        ffmpeg.setOnEncoderGifListener(new FFmpegUtils.onEncoderGifListener() {
            @Override
            public void onEncoderSuccess() {
                FFmpegUtils f = new FFmpegUtils(ShareVideoActivity.this);
                f.setOnEncoderGifListener(new FFmpegUtils.onEncoderGifListener() {
                    @Override
                    public void onEncoderSuccess() {
                        try {
                            H264TrackImpl h264Track = new H264TrackImpl(new FileDataSourceImpl(h264));
                            AACTrackImpl aacTrack = new AACTrackImpl(new FileDataSourceImpl(aac));
                            Movie movie = new Movie();
                            movie.addTrack(h264Track);
                            movie.addTrack(aacTrack);
                            // DefaultMp4Builder lays both tracks out in one container, which is
                            // written through the file channel. The finally block closes the
                            // channel even if writing throws.
                            Container mp4file = new DefaultMp4Builder().build(movie);

                            FileOutputStream fos = new FileOutputStream(new File(outputPath));
                            FileChannel fc = fos.getChannel();
                            try {
                                mp4file.writeContainer(fc);
                            } finally {
                                fc.close();
                            }
                            isEditVideo = true;
                            sticker(v, outputPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            v.setClickable(true);
                            dismissWaitDialog();
                        }
                    }

                    @Override
                    public void onEncoderFail() {
                        v.setClickable(true);
                        dismissWaitDialog();
                    }
                });
                f.execute(new String[]{f.getMp3ToAAC(mp3Url, aac)});
            }

            @Override
            public void onEncoderFail() {
                v.setClickable(true);
                dismissWaitDialog();
            }
        });
    }

    /**
     * Final step of every video edit. It renders the text and sticker layers at the captured video
     * size, merges them into one PNG, and has FFmpeg draw that image over outputPath into a new
     * edit file. Rotated video uses save mode 1 and other video uses mode 2. With nothing to draw,
     * it just closes the editor.
     */
    private void sticker(View v, String outputPath) {
        FFmpegUtils ffmpeg = new FFmpegUtils(ShareVideoActivity.this);
        File textImageFile = new File(ffmpeg.getImagePath());
        File imageFile = new File(ffmpeg.getImagePath());
        if (typeClose == 2) {
            isEditText = true;
        }
        boolean t = isEditText ? mVideoEditTextView.save(textImageFile, rotate ? 1 : 2, videoWidth, videoHeight) : false;
        if (typeClose == 3) {
            isEditSticker = true;
        }
        boolean s = false;
        if (isEditSticker) {
            if (!stickerView.isNoneSticker()) {
                stickerView.save(imageFile, rotate ? 1 : 2, videoWidth, videoHeight);
                s = true;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        if (t) {
            textBitmap = BitmapFactory.decodeFile(textImageFile.getAbsolutePath(), options);
        }
        if (s) {
            imageBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        }

        LogUtils.e("textBitmap : " + textBitmap);
        LogUtils.e("imageBitmap : " + imageBitmap);
        // Both layers are fields, so layers from earlier runs that are not saved again still take
        // part in this check and in the merge below.
        if (textBitmap == null && imageBitmap == null) {
            reset();
            v.setClickable(true);
            dismissWaitDialog();
            mLayoutActionBar.setBackgroundColor(Color.TRANSPARENT);
            mIvClose.setImageResource(R.drawable.icon_share_blackcircle);
        } else {
            Bitmap bitmap = mergeBitmap(imageBitmap, textBitmap);
            LogUtils.e("bitmap : " + bitmap);
            File file = new File(ffmpeg.getImagePath());
            StickerUtils.saveImageToGallery(file, bitmap);
            LogUtils.e("file = " + file.getAbsolutePath());
            ffmpeg.setOnEncoderGifListener(new FFmpegUtils.onEncoderGifListener() {

                @Override
                public void onEncoderSuccess() {
                    if (typeClose == 3) {
                        isEditSticker = true;
                    }
                    if (typeClose == 2) {
                        isEditText = true;
                    }
                    isEditVideo = true;
                    reset();
                    v.setClickable(true);
                    dismissWaitDialog();
                    mLayoutActionBar.setBackgroundColor(Color.TRANSPARENT);
                    mIvClose.setImageResource(R.drawable.icon_share_blackcircle);
                    // A new frame is extracted from the fresh edit file, so the preview and the
                    // cover source show the burned-in overlays.
                    screenshot();
                }

                @Override
                public void onEncoderFail() {
                    v.setClickable(true);
                    dismissWaitDialog();
                    // Failure clears both layer flags, so the next run saves only the layer whose
                    // panel is open at that time.
                    isEditSticker = false;
                    isEditText = false;
                }
            });
            String oldPath = videoFile.getAbsolutePath();
            // The new edit file is created before the command is built, so the output never equals
            // outputPath, which may itself be the previous edit file.
            createEditFile();
            LogUtils.e("贴纸视频地址: " + oldPath);
            ffmpeg.execute(new String[]{ffmpeg.getMergeImageCommand(outputPath, file.getAbsolutePath(), videoEditFile.getAbsolutePath())});
        }
    }

    /**
     * In video mode, the current file first goes to ShareVideoUtil with the final flag true, and
     * the chosen platform is called once that succeeds with a ShareBean. In image mode,
     * getLastPath is shared directly. Twitter goes through a dialog where the user edits the text
     * before posting. Facebook and Instagram both go through shareToFaceBook, told apart by the
     * platform name. An event carrying the platform name is logged right away in both modes.
     */
    private void shareVideoToThirdPlatform(String platForm, final String shareText, final String title, int type, int isNotSecret) {
        showWaitDialog();
        final String shareUrl = getLastPath();
        ShareVideoUtil util = null;
        if (this.type == 1) {
            util = new ShareVideoUtil(ShareVideoActivity.this, shareUrl, "", this.type, shareText, title, recordTime, isNotSecret, true);
            if (videoWidth > 0 && videoHeight > 0) {
                util.setCompress(false);
            } else {
                util.setCompress(rotate);
            }
            util.setShareVideoListener(new ShareVideoUtil.ShareVideoListener() {
                @Override
                public void onShareSuccess(final ShareBean bean) {
                    dismissWaitDialog();
                    if (bean != null) {
                        if (Twitter.NAME.equals(platForm)) {
                            // The Twitter dialog gets the caption, the short link and the preview
                            // frame at imagePath. The text returned by clickSure is what gets
                            // posted, and the wait dialog closes on every outcome.
                            DialogUtil.showTwitterShareDialog(ShareVideoActivity.this, shareText, bean.getShorturl(), imagePath, 1, new DialogUtil.OnDialogCallBackListener() {
                                @Override
                                public void cancel() {
                                    dismissWaitDialog();
                                }

                                @Override
                                public void clickSure(Object text) {
                                    ShareManager.getInstance().shareToTwitter(ShareVideoActivity.this, "", (String) text, imagePath, "", "", Twitter.NAME, new ShareManager.ShareCallbackListener() {
                                        @Override
                                        public void doSuccess(String transaction) {
                                            dismissWaitDialog();
                                        }

                                        @Override
                                        public void doFail() {
                                            dismissWaitDialog();
                                        }
                                    });
                                }
                            });
                        }
                        if (Facebook.NAME.equals(platForm)) {
                            String shareUrl2 = "";
                            // The short link is appended directly after the caption with no space
                            // added; without a link, the caption is sent alone.
                            if (!TextUtils.isEmpty(bean.getShorturl())) {
                                shareUrl2 = shareText + bean.getShorturl();
                            } else {
                                shareUrl2 = shareText;
                            }
                            ShareManager.getInstance().shareToFaceBook(ShareVideoActivity.this, shareUrl2, "", getLastPath(), platForm, new ShareManager.ShareCallbackListener() {
                                @Override
                                public void doSuccess(String transaction) {
                                    dismissWaitDialog();
                                }

                                @Override
                                public void doFail() {
                                    dismissWaitDialog();
                                }
                            });
                        }
                        if (Instagram.NAME.equals(platForm)) {
                            String shareUrl2 = "";
                            if (!TextUtils.isEmpty(bean.getShorturl())) {
                                shareUrl2 = shareText + bean.getShorturl();
                            } else {
                                shareUrl2 = shareText;
                            }
                            ShareManager.getInstance().shareToFaceBook(ShareVideoActivity.this, shareUrl2, "", getLastPath(), platForm, new ShareManager.ShareCallbackListener() {
                                @Override
                                public void doSuccess(String transaction) {
                                    dismissWaitDialog();
                                }

                                @Override
                                public void doFail() {
                                    dismissWaitDialog();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onShareFail() {
                    dismissWaitDialog();
                    LogUtils.e("第三方分享失败");
                }

            });
            util.shareVideo();
        } else {
            // Images need no upload step, so the platform calls start at once with the current
            // image path.
            LogUtils.e("图片路径为：" + recordPath);
            if (Twitter.NAME.equals(platForm)) {
                DialogUtil.showTwitterShareDialog(ShareVideoActivity.this, shareText, "", getLastPath(), 1, new DialogUtil.OnDialogCallBackListener() {
                    @Override
                    public void cancel() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void clickSure(Object text) {
                        ShareManager.getInstance().shareToTwitter(ShareVideoActivity.this, "", (String) text, getLastPath(), "", "", Twitter.NAME, new ShareManager.ShareCallbackListener() {
                            @Override
                            public void doSuccess(String transaction) {
                                dismissWaitDialog();
                            }

                            @Override
                            public void doFail() {
                                dismissWaitDialog();
                            }
                        });
                    }
                });
            }
            if (Facebook.NAME.equals(platForm)) {
                // For images, the file goes in the third argument and the fourth is empty, the
                // reverse of the video branch.
                ShareManager.getInstance().shareToFaceBook(ShareVideoActivity.this, shareText, getLastPath(), "", platForm, new ShareManager.ShareCallbackListener() {
                    @Override
                    public void doSuccess(String transaction) {
                        dismissWaitDialog();
                    }

                    @Override
                    public void doFail() {
                        dismissWaitDialog();
                    }
                });
            }
            if (Instagram.NAME.equals(platForm)) {
                ShareManager.getInstance().shareToFaceBook(ShareVideoActivity.this, shareText, getLastPath(), "", platForm, new ShareManager.ShareCallbackListener() {
                    @Override
                    public void doSuccess(String transaction) {
                        dismissWaitDialog();
                    }

                    @Override
                    public void doFail() {
                        dismissWaitDialog();
                    }
                });
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("platform", platForm);
        // The event name depends only on rotate, not on whether the work is an image or a video.
        if (rotate) {
            YouMengManager.onEvent(ShareVideoActivity.this, "chat_video_share", map);
        } else {
            YouMengManager.onEvent(ShareVideoActivity.this, "autodyne_vp_share", map);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts only in video mode, after at least one recorded pause, and only while
        // an editor panel is open; otherwise the still frame stays.
        if (type == 1 && playCount > 0 && typeClose != 0) {
            play(videoFile, currentPosition);
        }
        mLayout.addOnLayoutChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counts pauses that happen with an editor open, which lets onResume restart playback, and
        // stops both the video and any music preview.
        if (type == 1 && typeClose != 0) {
            playCount++;
            pause();
            mVideoEditMusicView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mChooseCoverDialog.onSaveInstanceState(outState);
    }

    private void dismissProgressDialog() {
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and reused. The bar and label it creates are kept in fields that
     * setProgressDialog writes to.
     */
    private void showProgressDialog() {
        if (myDialog == null) {
            myDialog = new MyDialog(ShareVideoActivity.this, false);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_upload_progress, null);
            mProgressBar = (UploadProgressView) view.findViewById(R.id.pb_upload);
            tvProgress = (TextView) view.findViewById(R.id.tvProgress);
            tvProgress.setText("0%");
            mProgressBar.setMax(100);
            myDialog.setContentView(view);
            myDialog.setGravity(Gravity.CENTER);
        }
        myDialog.show();
    }

    /**
     * Requires showProgressDialog to have run once, because that is where mProgressBar and
     * tvProgress are created.
     */
    private void setProgressDialog(int progress) {
        LogUtils.e("进度条 = " + progress);
        mProgressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
    }

    /**
     * 显示视频时重置文字和icon
     */
    private void reSetTitleUI(boolean isShow) {
        mVideoView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (type == 1) {
            mShareBottomLl.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mLlCover.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mVoiceTv.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mMusicTv.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mTextTv.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mSticksTv.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mSureTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mShareImageIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mVideoPlayIv.setVisibility(isShow ? View.GONE : View.VISIBLE);
            // Video mode plays from the saved position while editing and pauses otherwise. Image
            // mode shows the compressed picture while editing, and the merged one afterwards once
            // edited.
            if (isShow) {
                play(videoFile, currentPosition);
            } else {
                pause();
            }
        } else {
            mVideoPlayIv.setVisibility(View.GONE);
            mVoiceTv.setVisibility(View.GONE);
            mMusicTv.setVisibility(View.GONE);
            mShareBottomLl.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mLlCover.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mTextTv.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mSticksTv.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mSureTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mShareImageIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                LoadImgUtils.loadImageWithGildeThumbnail(ShareVideoActivity.this, mImagePrepare, recordPath, 0.1f);
            } else {
                if (isEditVideo) {
                    LoadImgUtils.loadImageWithGildeThumbnail(ShareVideoActivity.this, mImagePrepare, mergeImagePath, 0.1f);
                } else {
                    LoadImgUtils.loadImageWithGildeThumbnail(ShareVideoActivity.this, mImagePrepare, recordPath, 0.1f);
                }
            }
        }
    }

    /**
     * Formats whole seconds as HH:MM:SS for the FFmpeg cut command. For 3725, hour is 1, the
     * remainder 125 gives minute 2 and second 5, so the result is "01:02:05". For 75 the result is
     * "00:01:15".
     */
    public static String changeTime(int second) {
        int hour = 0;
        int minute = 0;
        int s = 0;
        int temp = second % 3600;
        if (second >= 3600) {
            hour = second / 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    minute = temp / 60;
                    if (temp % 60 != 0) {
                        s = temp % 60;
                    }
                } else {
                    s = temp;
                }
            }
        } else {
            minute = second / 60;
            if (second % 60 != 0) {
                s = second % 60;
            }
        }
        return String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", s);
    }

    /**
     * Open editor panel: 0 none, 1 music, 2 text, 3 stickers. While it is non-zero, back is
     * ignored and close only closes the panel.
     */
    private int typeClose;
    private int musicTime;
    private StickerView stickerView;
    /**
     * True while the recording's own sound is muted in edits; handleAudios and editVideo2 read it.
     */
    private boolean isCloseVoice;
    private ImageView mTextTv;
    /**
     * Playback position in milliseconds, saved on pause and on errors and read back from saved
     * state in onCreate.
     */
    private int currentPosition;
    /**
     * Number of pauses seen with an editor open; only its being above zero is checked.
     */
    private int playCount;
    /**
     * Only ever set to true, so at most one playback retry happens per activity instance.
     */
    private boolean isPlayErrorRetried;
    /**
     * Screen size stored as floats so the aspect divisions in editImage keep fractions. Only image
     * mode sets it in init, so in video mode onLayoutChange sees 0.
     */
    private float screenWidth;
    private float screenHeight;
    private float imageWidth;
    private float imageHeight;
    private VideoEditTextView mVideoEditTextView;
    /**
     * Current image output. It starts as the intent path, before init's compression, and each
     * saved merge replaces it.
     */
    private String mergeImagePath;
    /**
     * Visible height from the last keyboard check. It starts at 0, so the first layout pass always
     * runs the check.
     */
    private int usableHeightPrevious;
    /**
     * Caption used for uploads, kept from the last non-empty input.
     */
    private String string = " ";
    /**
     * Decoded text and sticker layer images. They survive between edits until a later save
     * replaces them.
     */
    private Bitmap textBitmap = null;
    private Bitmap imageBitmap = null;
    private ChooseCoverDialog mChooseCoverDialog;
    private String mGifPath = "";

    /**
     * The dialog is created once; each call shows it again with the compressing message.
     */
    public void showWaitDialog() {
        if (cstWaitDialog == null) {
            cstWaitDialog = new CstWaitDialog(this);
        }
        cstWaitDialog.show(getResources().getString(R.string.compressing), true, null);
    }

    public void dismissWaitDialog() {
        // Does nothing when the dialog was never created or is already hidden, so every failure
        // path can call it.
        if (cstWaitDialog != null && cstWaitDialog.isShowing()) {
            cstWaitDialog.cancel();
        }
    }

    /**
     * Back only leaves the screen when no editor is open. The input cleanup below runs only then,
     * unless the work was saved locally.
     */
    @Override
    public void onBackPressed() {
        if (typeClose != 0) {
            return;
        }
        super.onBackPressed();
        // Deletes the same inputs as the close button; in image mode recordPath here names the
        // compressed copy.
        if (!isSaveToLocal) {
            if (!TextUtils.isEmpty(videoPath)) {
                FileSizeUtil.DeleteFile(new File(videoPath));
            }
            if (!TextUtils.isEmpty(audioPath)) {
                FileSizeUtil.DeleteFile(new File(audioPath));
            }
            if (!TextUtils.isEmpty(recordPath)) {
                FileSizeUtil.DeleteFile(new File(recordPath));
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Loops the preview. The info listener marks the rendering-start event as handled and
        // leaves other info events to the player.
        mp.setLooping(true);
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A drop of the layout bottom by more than a third of screenHeight counts as the keyboard
        // opening, and a rise by as much counts as closing; a bottom of 0 before or after is
        // skipped. Opening removes the virtual bar padding from the share row, and closing
        // restores it. In the text panel, the text editor's bottom view follows. With screenHeight
        // at 0 in video mode, any nonzero change counts.
        int n = (int) (screenHeight / 3);
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > n) {
            LogUtils.e("监听到软键盘弹起...");
            mShareBottomLl.setPadding(0, 0, 0, 0);
            if (typeClose == 2) {
                mTextLayout.setBottomView(true);
            }
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > n) {
            LogUtils.e("监听到软件盘关闭...");
            mShareBottomLl.setPadding(0, 0, 0, StateBarTranslucentUtils.getVirtualBarHeigh(this));
            if (typeClose == 2) {
                mTextLayout.setBottomView(false);
            }
        }
    }


}
