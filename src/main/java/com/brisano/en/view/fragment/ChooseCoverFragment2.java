/*
 * Lets the user pick and crop a square cover image, either from a still image or, when type is 1,
 * from a frame of a video. In video mode a pool thread reads the duration and size with
 * MediaMetadataRetriever and extracts nine strip thumbnails, handing each index to mHandler for
 * display. Dragging the handle seeks the looping texture view, and releasing it saves the current
 * frame to a cache file and loads it into a fresh crop view. Tapping set cover crops to 1:1 at
 * most 512 px, writes a JPEG to the URI made by setImageData, and returns it to the host activity
 * with result code 1; load failures return -1 and crop failures 96. onCreate must fill the
 * argument fields before initView runs, and onDestroy drops pending thumbnail messages and shuts
 * the pool down.
 */
package com.brisano.en.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.crop.BitmapLoadUtils;
import com.brisano.en.crop.GestureCropImageView;
import com.brisano.en.crop.OverlayView;
import com.brisano.en.crop.TransformImageView;
import com.brisano.en.crop.UCropView;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.FFmpegUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.ScreenUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.view.ShapedImageView;
import com.brisano.en.view.activity.MyTextureView2;
import com.brisano.en.views.HorizontalViewDrag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChooseCoverFragment2 extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "视频";
    private int ScreenWidth;
    private ImageView mBackIv;
    private FrameLayout mFlSeek;
    private ImageView mIvCover;
    private ImageView mPlayOrPauseIv;
    private SeekBar mSeekBar;
    private MyTextureView2 mTextureView;
    private TextView mVideoFullTipTv;
    private LinearLayout mVideoPlayControllerLayout;
    private ImageView mVoiceOpenIv;
    private ImageView mIvBack;
    private TextView mTvSetCover;
    private RelativeLayout mRelativeLayout;
    private ImageView mIvBm1;
    private ImageView mIvBm2;
    private ImageView mIvBm3;
    private ImageView mIvBm4;
    private ImageView mIvBm5;
    private ImageView mIvBm6;
    private ImageView mIvBm7;
    private ImageView mIvBm8;
    private ImageView mIvBm9;
    private ImageView mIvChoose;
    private HorizontalViewDrag mViewdrag;
    private ImageView mIvDrag;

    private String mPath;
    /**
     * Null until the thumbnail thread parses the duration in milliseconds; volatile because it is
     * written on a pool thread and read in the drag callback on the main thread. If metadata
     * parsing throws first, it stays null.
     */
    private volatile Integer videoDuration;
    /**
     * Pixel size read from the file's metadata on the pool thread, unlike mVideoWidth and
     * mVideoHeight, which come from the arguments; zero until read, and the drag callbacks check
     * for that before grabbing frames.
     */
    private volatile int videoWidth;
    private volatile int videoHeight;
    /**
     * Number of strip thumbnails; it matches the nine mIvBm views and the handler's cases 0 to 8,
     * so changing it means changing both.
     */
    private int thumbCount = 9;
    /**
     * Replaced by buildThumbsToLocal with one slot per thumbnail index; a slot stays null when
     * extraction returns nothing.
     */
    private Bitmap[] thumbBitmaps;
    private Bitmap thumbBitmapBg;

    private ShapedImageView mShapedImageView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_cover_layout2;
    }

    /**
     * Recycles any previous thumbnails before extracting new ones. When the path is empty or the
     * file is missing nothing is started, so videoDuration stays null and dragging has no effect.
     */
    private void buildThumbs() {
        clearThumbs();

        if (!TextUtils.isEmpty(mPath) && new File(mPath).exists()) {
            buildThumbsToLocal();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFlSeek = (FrameLayout) findViewById(R.id.fl_seek);
        mTextureView = (MyTextureView2) findViewById(R.id.texture);
        mIvCover = (ImageView) findViewById(R.id.iv_cover);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvChoose = (ImageView) findViewById(R.id.iv_choose);
        mTvSetCover = (TextView) findViewById(R.id.tv_set_cover);
        mIvBm1 = (ImageView) findViewById(R.id.iv_bm1);
        mIvBm2 = (ImageView) findViewById(R.id.iv_bm2);
        mIvBm3 = (ImageView) findViewById(R.id.iv_bm3);
        mIvBm4 = (ImageView) findViewById(R.id.iv_bm4);
        mIvBm5 = (ImageView) findViewById(R.id.iv_bm5);
        mIvBm6 = (ImageView) findViewById(R.id.iv_bm6);
        mIvBm7 = (ImageView) findViewById(R.id.iv_bm7);
        mIvBm8 = (ImageView) findViewById(R.id.iv_bm8);
        mIvBm9 = (ImageView) findViewById(R.id.iv_bm9);
        mViewdrag = (HorizontalViewDrag) findViewById(R.id.viewdrag);
        mIvDrag = (ImageView) findViewById(R.id.iv_drag);
        mShapedImageView = (ShapedImageView) findViewById(R.id.siv_drag);
        mUCropView = (UCropView) findViewById(R.id.iv_ucrop);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_cotant);
        // A touch on the crop image hides the video texture; the same listener is attached again
        // to each replacement view in onStopTouch.
        if (mUCropView != null) {
            mOverlayView = mUCropView.getOverlayView();
            mGestureCropImageView = mUCropView.getCropImageView();
            mGestureCropImageView.setmOnTouchDownListener(new GestureCropImageView.onTouchDownListener() {
                @Override
                public void onTouchDown() {
                    mTextureView.setVisibility(View.GONE);
                }
            });
            initCropView();
        }
        // The square selection view is sized to the screen width in both dimensions.
        ScreenWidth = ScreenUtils.getScreenWidth(getContext());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvChoose.getLayoutParams();
        layoutParams.width = ScreenWidth;
        layoutParams.height = ScreenWidth;
        mIvChoose.setLayoutParams(layoutParams);
        // Only type 1 plays a video and shows the drag strip; every other type shows the crop view
        // alone.
        if (type == 1) {
            buildThumbs();
            mTextureView.setLooping(true);
            mTextureView.setUrl(mPath);
            // Sizing uses the argument dimensions. When the video is shorter than the screen is
            // wide, the texture is made screen-width tall and widened to keep the aspect ratio: a
            // 1280x720 video on a 1080 px screen gets 1280*1080/720 = 1920 px wide. Otherwise only
            // the mode is set, chosen by the rotate flag.
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (mVideoHeight < ScreenWidth) {
                    mTextureView.setVideoMode(1);
                    RelativeLayout.LayoutParams textureParams = (RelativeLayout.LayoutParams) mTextureView.getLayoutParams();
                    textureParams.height = ScreenWidth;
                    textureParams.width = mVideoWidth * ScreenWidth / mVideoHeight;
                    mTextureView.setLayoutParams(textureParams);
                } else if (!rotate) {
                    mTextureView.setVideoMode(1);
                } else {
                    mTextureView.setVideoMode(2);
                }
            }
            mTextureView.setOnVideoPlayingListener(new MyTextureView2.OnVideoPlayingListener() {
                @Override
                public void onClick() {
                    LogUtils.e("单击了");
                }

                @Override
                public void onDoubleClick() {
                    LogUtils.e("双击了");
                }

                @Override
                public void onPause() {
                    LogUtils.e("视频", "onpause");
                }

                @Override
                public void onPlaying(int duration, int position) {
                }

                @Override
                public void onPlayingFinish() {
                    LogUtils.e("视频", "onplayingfinish");
                }

                @Override
                public void onRestart() {
                    // Playback restarts from position 0.
                    mTextureView.play(0);
                    LogUtils.e("视频", "onrestart");
                }

                @Override
                public void onStart() {
                    LogUtils.e("视频", "onstart");
                }

                @Override
                public void onTextureDestory() {
                    LogUtils.e("视频", "onTextureDestory");
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                }
            });
            mViewdrag.setmScrollXPointListener(new HorizontalViewDrag.OnScrollXPointListener() {
                @Override
                public void onXPointCallBack(int xpoint) {
                    // Maps the drag position to a playback time in ms, where the drag travel in px
                    // is the screen width minus the handle width. Example: 10000 ms video, travel
                    // 900, xpoint 450 gives 10000*450/900 = 5000 ms. videoDuration is written by
                    // the background thread in buildThumbsToLocal, so until that has finished this
                    // callback does nothing.
                    if (videoDuration == null || videoWidth <= 0 || videoHeight <= 0) {
                        return;
                    }
                    // The long cast keeps the product from overflowing int: a 3600000 ms video
                    // dragged to xpoint 800 gives 2880000000, above Integer.MAX_VALUE.
                    int localX = (int) ((long) videoDuration * xpoint / (ScreenWidth - mIvDrag.getWidth()));
                    mTextureView.seekTo(localX);
                    // The handle's preview is a frame grabbed at one fifth of the video's size.
                    mShapedImageView.setImageBitmap(mTextureView.getBitmap(videoWidth / 5, videoHeight / 5));
                }

                @Override
                public void onStartTouch() {
                    LogUtils.e("seek按下");
                    // While dragging, the crop view is hidden and the live video shown, so each
                    // seek is visible.
                    mUCropView.setVisibility(View.GONE);
                    mTextureView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onStopTouch() {
                    LogUtils.e("seek抬起");
                    // Replace the crop view with a fresh one showing the current video frame
                    mUCropView.removeView(mGestureCropImageView);
                    // The new view does not take over the old one's settings, so scaling,
                    // rotation, the touch listener and the transform listener are set again as
                    // initCropView does.
                    mGestureCropImageView = new GestureCropImageView(getContext());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mGestureCropImageView.setLayoutParams(params);
                    mUCropView.addView(mGestureCropImageView);
                    mGestureCropImageView.setmOnTouchDownListener(new GestureCropImageView.onTouchDownListener() {
                        @Override
                        public void onTouchDown() {
                            mTextureView.setVisibility(View.GONE);
                        }
                    });
                    mGestureCropImageView.setScaleEnabled(true);
                    mGestureCropImageView.setRotateEnabled(false);
                    mGestureCropImageView.setTransformImageListener(mImageListener);
                    mUCropView.setVisibility(View.VISIBLE);
                    // The half-size frame is written to a private cache file, which becomes the
                    // crop source. Each release of the drag overwrites that file.
                    Uri frameUri = videoWidth > 0 && videoHeight > 0
                            ? saveFrame(mTextureView.getBitmap(videoWidth / 2, videoHeight / 2)) : null;
                    // On a null URI setImageData is skipped, so the fresh crop view gets no image
                    // and mOutputUri keeps its previous value.
                    if (frameUri != null) {
                        setImageData(frameUri);
                    }
                    // This Handler is created on the main thread, so the texture is hidden there
                    // 350 ms after release.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTextureView.setVisibility(View.GONE);
                        }
                    }, 350L);
                }
            });
        } else {
            // Still-image mode: no video, crop view shown, drag strip hidden.
            mTextureView.setVisibility(View.GONE);
            mUCropView.setVisibility(View.VISIBLE);
            mFlSeek.setVisibility(View.GONE);
        }
        mIvBack.setOnClickListener(this);
        mTvSetCover.setOnClickListener(this);
        // From KitKat on, the bottom container is lifted by the height of the virtual navigation
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRelativeLayout.getLayoutParams();
            params.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(getContext());
        }
    }

    /**
     * Writes the bitmap as PNG to a fixed file in the app cache dir and returns its file URI, or
     * null when the bitmap is null, compress fails or writing throws. PNG is lossless, so the
     * quality value of 100 has no effect. The stream is closed in finally whatever the outcome.
     */
    private Uri saveFrame(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getContext().getCacheDir(), "cover_frame.png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? Uri.fromFile(file) : null;
        } catch (Exception e) {
            return null;
        } finally {
            BitmapLoadUtils.close(out);
        }
    }

    /**
     * Recycles every non-null bitmap not yet recycled and swallows any exception from recycle; the
     * array itself is kept, so its slots hold recycled bitmaps until buildThumbsToLocal replaces
     * it.
     */
    private void clearThumbs() {
        if (thumbBitmaps != null) {
            for (Bitmap bitmap : thumbBitmaps) {
                if (bitmap != null) {
                    if (null != bitmap && !bitmap.isRecycled()) {
                        try {
                            bitmap.recycle();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
    }

    /**
     * The retriever is created here but used and released on a pool thread. Each thumbnail is 1/9
     * of the screen wide and 42 dp tall, and frame i is taken at i times duration/9: a 9000 ms
     * video gives a 1000 ms step, so frame 3 is requested at 3000000 µs, since getFrameAtTime
     * takes microseconds. The long cast keeps that product from overflowing for long videos.
     */
    private void buildThumbsToLocal() {

        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        getThreadPool().execute(new Runnable() {

            @Override
            public void run() {

                try {
                    int screenWidth = ScreenUtils.getScreenWidth(getContext());
                    int height = DensityUtil.dip2px(getContext(), 42);
                    int width = screenWidth / thumbCount;

                    mediaRetriever.setDataSource(mPath);
                    String time = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Integer.valueOf throws if a metadata key is missing; the catch below then
                    // ends the work, and a failure here leaves videoDuration null because it is
                    // set after width and height.
                    videoWidth = Integer.valueOf(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    videoHeight = Integer.valueOf(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));


                    videoDuration = Integer.valueOf(time);

                    int timeInterval = Integer.valueOf(time) / thumbCount;

                    thumbBitmaps = new Bitmap[thumbCount];
                    for (int i = 0; i < thumbCount; i++) {

                        // OPTION_CLOSEST_SYNC takes the sync frame nearest the requested time, so
                        // a thumbnail can come from slightly off the exact step.
                        Bitmap bitmap = mediaRetriever.getFrameAtTime(
                                (long) i * timeInterval * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // OPTIONS_RECYCLE_INPUT recycles the full-size frame after scaling, so
                        // only the small thumbnail is kept.
                        thumbBitmaps[i] = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                        if (thumbBitmaps[i] != null) {
                            // Views may only be changed on the main thread, so just the index is
                            // sent to mHandler, which reads the bitmap from thumbBitmaps.
                            mHandler.sendEmptyMessage(i);
                        }
                        LogUtils.e("图片" + String.valueOf(thumbBitmaps[i]));
                    }

                } catch (Exception e) {
                    LogUtils.e("错误1" + e.getMessage());
                    e.printStackTrace();
                } finally {
                    try {
                        // Release runs in finally so the retriever is freed on success and on
                        // failure.
                        mediaRetriever.release();
                    } catch (Exception e) {
                        LogUtils.e("错误2" + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Treats progress as a percentage of the duration: with a 60000 ms video, progress 25 seeks to
     * 60000*25/100 = 15000 ms; only moves made by the user seek. On release the current frame is
     * inserted into the MediaStore image collection and the returned content URI becomes the crop
     * source.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                //设置seekbar的滑动图标
                seekBar.setThumb(new BitmapDrawable(mTextureView.getBitmap()));
                //重绘seekbar
                seekBar.invalidate();
                //根据seekbar滚动的进度计算当前的视频进度
                int progressTime = mTextureView.getmDuration() * progress / 100;
                LogUtils.e("time===" + progressTime);
                mTextureView.seekTo(progressTime);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mUCropView.setVisibility(View.GONE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtils.e("图片");
            Bitmap bitmap = mTextureView.getBitmap();
            LogUtils.e("图片" + bitmap);
            mUCropView.setVisibility(View.VISIBLE);
            setImageData(Uri.parse(MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, null, null)));
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment; message.what is a thumbnail
     * index applied to the matching strip view, and index 0 also becomes the handle's first
     * preview.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mIvBm1.setImageBitmap(thumbBitmaps[0]);
                    mShapedImageView.setImageBitmap(thumbBitmaps[0]);
                    break;
                case 1:
                    mIvBm2.setImageBitmap(thumbBitmaps[1]);
                    break;
                case 2:
                    mIvBm3.setImageBitmap(thumbBitmaps[2]);
                    break;
                case 3:
                    mIvBm4.setImageBitmap(thumbBitmaps[3]);
                    break;
                case 4:
                    mIvBm5.setImageBitmap(thumbBitmaps[4]);
                    break;
                case 5:
                    mIvBm6.setImageBitmap(thumbBitmaps[5]);
                    break;
                case 6:
                    mIvBm7.setImageBitmap(thumbBitmaps[6]);
                case 7:
                    mIvBm8.setImageBitmap(thumbBitmaps[7]);
                case 8:
                    mIvBm9.setImageBitmap(thumbBitmaps[8]);
                    break;
            }
        }
    };

    @Override
    protected boolean needToolBar() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishAll();
                break;
            case R.id.tv_set_cover:
                cropAndSaveImage();
                break;
        }
    }

    /**
     * Created lazily by getThreadPool and discarded by cancelTask.
     */
    private ExecutorService mImageThreadPool = null;
    /**
     * Target of the cropped image; setImageData gives it a new timestamped name each time it runs.
     */
    private Uri mOutputUri;

    /**
     * shutdownNow interrupts a running thumbnail job, and clearing the field lets a later
     * getThreadPool build a fresh pool.
     */
    public synchronized void cancelTask() {
        if (mImageThreadPool != null) {
            mImageThreadPool.shutdownNow();
            mImageThreadPool = null;
        }
    }

    /**
     * Double-checked lazy creation of a two-thread pool; the inner null check stops two threads
     * that both saw null from each creating one.
     */
    public ExecutorService getThreadPool() {
        if (mImageThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (mImageThreadPool == null) {
                    mImageThreadPool = Executors.newFixedThreadPool(2);
                }
            }
        }
        return mImageThreadPool;
    }


    private UCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    /**
     * From the arguments: 1 selects video mode; 0 loads mPath into the crop view, and any other
     * value, 1 included, loads mCoverPath.
     */
    private int type;
    private boolean rotate;
    /**
     * Video size from the arguments, used only to size the texture in initView.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private String mCoverPath;

    /**
     * Sets up scaling without rotation, a rectangular crop frame with no grid and a hidden
     * overlay, then loads the starting image chosen by type.
     */
    private void initCropView() {
        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);
        mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));
        mOverlayView.setOvalDimmedLayer(false);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(false);
        mOverlayView.setVisibility(View.GONE);
        if (type == 0) {
            setImageData(Uri.fromFile(new File(mPath)));
        } else {
            setImageData(Uri.fromFile(new File(mCoverPath)));
        }
        mGestureCropImageView.setTransformImageListener(mImageListener);
    }

    /**
     * On a successful load the crop view fades in, and as the animation starts the image is fitted
     * to the crop bounds. A failed load sets result code -1 with the exception under "error" and
     * closes.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            //动画  渐变  动画
            Animation anim = AnimationUtils.loadAnimation(BrisaNoApp.getInstance(),
                    R.anim.crop_fade_in);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mUCropView.setVisibility(View.VISIBLE);
                    mGestureCropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mUCropView.startAnimation(anim);
        }

        @Override
        public void onLoadFailure(Exception e) {
            getActivity().setResult(-1, new Intent().putExtra("error", e));
            finishAll();
        }

        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }
    };
    private Uri inputUri;

    /**
     * Each call records the source, builds a new output file name from the cover directory plus
     * the current millis and ".png", and loads the source. A null source or a throwing load sets
     * result -1 with the error and finishes. The 1:1 ratio and the 512 px cap on each side are
     * applied after either path.
     */
    private void setImageData(Uri inputUri) {
        this.inputUri = inputUri;
        FFmpegUtils fFmpegUtils = new FFmpegUtils(getContext());
        mOutputUri = Uri.fromFile(new File(fFmpegUtils.getVideoCoverPath() + System.currentTimeMillis() + ".png"));
        if (this.inputUri != null) {
            try {
                mGestureCropImageView.setImageUri(this.inputUri);
            } catch (Exception e) {
                getActivity().setResult(-1, new Intent().putExtra("error", e));
                finishAll();
            }
        } else {
            getActivity().setResult(-1, new Intent().putExtra("error", new NullPointerException("Both input and output Uri must be specified")));
            finishAll();
        }

        mGestureCropImageView.setTargetAspectRatio(1 / 1f);
        mGestureCropImageView.setMaxResultImageSizeX(512);
        mGestureCropImageView.setMaxResultImageSizeY(512);
    }

    /**
     * 裁剪图片
     */
    private void cropAndSaveImage() {
        // Writes the crop as JPEG at quality 85 to mOutputUri, then returns that URI and the
        // aspect ratio with result code 1 and closes. A null crop sets result 96 but leaves the
        // screen open; an exception sets 96 and closes. The stream is closed in finally.
        OutputStream outputStream = null;
        try {
            Bitmap croppedBitmap = mGestureCropImageView.cropImage();
            if (croppedBitmap != null) {
                outputStream = getContext().getContentResolver().openOutputStream(mOutputUri);
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                croppedBitmap.recycle();
                setResultUri(mOutputUri, mGestureCropImageView.getTargetAspectRatio());
                finishAll();
            } else {
                setResultException(new NullPointerException("CropImageView.cropImage() returned null."));
            }
        } catch (Exception e) {
            setResultException(e);
            finishAll();
        } finally {
            BitmapLoadUtils.close(outputStream);
        }
    }

    private void setResultUri(Uri uri, float resultAspectRatio) {
        // Result code 1 carries the URI under ".OutputUri" and the ratio under ".CropAspectRatio".
        getActivity().setResult(1, new Intent().putExtra(".OutputUri", uri).putExtra(".CropAspectRatio", resultAspectRatio));
    }

    /**
     * Sets an error result on the host activity
     */
    private void setResultException(Throwable error) {
        // The throwable goes under ".Error" with result code 96.
        getActivity().setResult(96, new Intent().putExtra(".Error", error));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys fill the fields read by initView and initCropView, so this must run before
        // them; with no bundle, type stays 0 and the paths stay null.
        if (bundle != null) {
            mVideoWidth = bundle.getInt("key-width");
            mVideoHeight = bundle.getInt("key-height");
            rotate = bundle.getBoolean("key-boolean");
            mPath = bundle.getString("key-string");
            mCoverPath = bundle.getString("key-title");
            type = bundle.getInt("key-int");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops thumbnails from being applied after destruction, and
        // cancelTask interrupts the extraction thread.
        mHandler.removeCallbacksAndMessages(null);
        cancelTask();
        LogUtils.e("onDestroyChooseCoverFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // In video mode a pause state is changed to palying when the fragment pauses.
        if (type == 1) {
            if (mTextureView.mState == MyTextureView2.VideoState.pause) {
                mTextureView.mState = MyTextureView2.VideoState.palying;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The crop view is made visible on every resume, whatever the type.
        mUCropView.setVisibility(View.VISIBLE);
        if (type == 1) {
            if (mTextureView.mState == MyTextureView2.VideoState.pause) {
                if (mTextureView != null && mTextureView.getmMediaPlayer() != null) {
                    mTextureView.isPlaying();
                }
            }
        }
    }
}
