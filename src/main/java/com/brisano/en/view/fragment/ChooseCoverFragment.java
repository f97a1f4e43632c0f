/*
 * Lets the user pick a cover frame from a video by dragging a slider along a strip of thumbnails.
 * When the view is set up, a pool thread samples 101 evenly spaced frames, passes each to
 * BitmapUtils.saveBitmap1 under COVERPATH and adds it to the loader's memory cache, both keyed by
 * its millisecond offset. Meanwhile a plain thread extracts nine strip thumbnails and posts each
 * index to mHandler, which sets the matching image view. Drag callbacks turn the slider offset
 * into the nearest sampled offset and show that cached frame. onDestroy stops the pool and then
 * deletes COVERPATH.
 */
package com.brisano.en.view.fragment;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.utils.BitmapUtils;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.FFmpegUtils;
import com.brisano.en.utils.FileSizeUtil;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.MyVideoThumbLoader;
import com.brisano.en.utils.ScreenUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.views.HorizontalViewDrag;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A simple {@link Fragment} subclass.
 * 视频截图
 */
public class ChooseCoverFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Video file path taken from the argument bundle in onCreate; both background workers open it.
     */
    private String mPath;
    private MediaMetadataRetriever mediaRetriever;
    private ImageView mIvBm1, mIvBm2, mIvBm3, mIvBm4, mIvBm5, mIvBm6, mIvBm7, mIvBm8, mIvBm9, mIvCover, mIvDrag;
    private HorizontalViewDrag mViewdrag;
    private ImageView mIvBack, mIvChoose;
    private TextView mTvSetCover;

    /**
     * Number of strip thumbnails; it also divides the screen width into thumbnail widths and the
     * duration into thumbnail times.
     */
    private int thumbCount = 9;

    /**
     * Written by the thumbnail thread and read by mHandler on its own looper; array index equals
     * the message's what value.
     */
    private Bitmap[] thumbBitmaps;

    private boolean timeSpace = true;

    /**
     * Created lazily by getThreadPool and set back to null by cancelTask, so a later call builds a
     * fresh pool.
     */
    private ExecutorService mImageThreadPool = null;
    private MyVideoThumbLoader loader;
    /**
     * Filled by downloadImage with the 101 sampled offsets in milliseconds, from 0 up to 100 *
     * interValSec.
     */
    private int[] timeSpac = new int[101];


    /**
     * Runs off the main thread and does nothing when the file at mPath does not exist.
     */
    private Runnable btRunn = new Runnable() {
        @Override
        public void run() {
            if (new File(mPath).exists()) {
                buildThumbsToLocal();
            }
        }
    };
    /**
     * Stays null until a worker reads the duration metadata; the drag callback returns early while
     * it is null.
     */
    private Integer videoDuration;
    /**
     * One hundredth of the duration in whole milliseconds; 60000 gives 600, so frames sit at 0,
     * 600 … 60000. A video under 100 ms gives 0, and every sample is then taken at time 0.
     */
    private int interValSec;
    public static String COVERPATH = "";


    /**
     * Recycles the previous thumbnails before a new thread refills the array.
     */
    private void buildThumbs() {
        clearThumbs();
        if (!TextUtils.isEmpty(mPath)) {
            new Thread(btRunn).start();
        }
    }

    /**
     * 截取视频缩略图并显示
     */
    private void buildThumbsToLocal() {
        // Released in the finally block, whether extraction succeeds or throws.
        mediaRetriever = new MediaMetadataRetriever();
        try {
            int width = ScreenUtils.getScreenWidth(getContext());
            int height = DensityUtil.dip2px(getContext(), 42);
            // A 1080 px wide screen gives 1080 / 9 = 120 px per thumbnail.
            int mThumbWidth = width / thumbCount;
            int mThumbHeight = height;
            mediaRetriever.setDataSource(mPath);
            String duration = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Integer.valueOf throws when the metadata is missing; the catch below logs it and no
            // thumbnails are shown.
            setVideoDuration(Integer.valueOf(duration));
            getSliderBitmap(true);
            reckonRightSX();
            getViewWidthConvertTime();
            // A 60000 ms video gives 6666 ms steps, so frames at 0, 6666 … 53328 ms; the loop
            // multiplies by 1000 because getFrameAtTime takes microseconds.
            int thumbTimeInterval = Integer.valueOf(duration) / thumbCount;
            Bitmap bitmap;
            //初始化缩略图数组
            thumbBitmaps = new Bitmap[thumbCount];
            for (int i = 0; i < thumbCount; i++) {
                bitmap = mediaRetriever.getFrameAtTime((long) i * thumbTimeInterval * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the full-size frame once it
                // has scaled it to thumbnail size.
                thumbBitmaps[i] = ThumbnailUtils.extractThumbnail(bitmap, mThumbWidth, mThumbHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                if (thumbBitmaps[i] != null) {
                    // Only non-null thumbnails are posted, so a failed frame leaves its view
                    // unchanged.
                    mHandler.sendEmptyMessage(i);
                }
                LogUtils.e("图片" + thumbBitmaps[i]);

            }
        } catch (Exception e) {
            LogUtils.e("图片" + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                mediaRetriever.release();
            } catch (Exception e) {
            }
        }
    }

    private void reckonRightSX() {
        //计算右开始值

    }

    private void getSliderBitmap(boolean left) {
    }

    private void getViewWidthConvertTime() {

    }

    /**
     * Recycles each bitmap but keeps the array, so its slots still point at recycled bitmaps until
     * buildThumbsToLocal replaces it.
     */
    private void clearThumbs() {
        if (thumbBitmaps != null) {
            for (Bitmap bitmap : thumbBitmaps) {
                if (bitmap != null && bitmap != null && !bitmap.isRecycled()) {
                    try {
                        bitmap.recycle();
                    } catch (Exception e) {
                    }
                }
            }
        }

    }


    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs the
     * fragment and maps what values 0 to 8 to the strip views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mIvBm1.setImageBitmap(thumbBitmaps[0]);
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
                default:
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_cover_layout;
    }

    @Override
    protected boolean needToolBar() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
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
        COVERPATH = new FFmpegUtils(getContext()).getVideoCoverPath();

        // COVERPATH and loader must be set before downloadImage starts, because its worker saves
        // into COVERPATH and caches into loader.
        loader = new MyVideoThumbLoader(getContext());
        //截取封面拖动条
        downloadImage();
        mViewdrag.setmScrollXPointListener(new HorizontalViewDrag.OnScrollXPointListener() {
            @Override
            public void onStartTouch() {

            }

            @Override
            public void onXPointCallBack(int mScrollX) {
                // Maps the drag offset to a time in milliseconds. With a duration of 60000, bl of
                // 1000 and a scroll of 500, this gives 30000. The stored frame offset found for it
                // is the memory key and the file-name suffix.
                if (videoDuration == null) {
                    return;
                }
                // Track length in pixels: the screen width less the handle's width.
                int bl = ScreenUtils.getScreenWidth(getContext()) - mIvDrag.getWidth();
                // The time is divided by interValSec to get a step, capped at 100 (the last
                // sampled frame) and multiplied back; when interValSec is 0 it uses offset 0.
                int mScrollXTemp = interValSec > 0 ? Math.min((int) ((long) videoDuration * mScrollX / bl) / interValSec, 100) * interValSec : 0;
                LogUtils.e("Duration = " + mScrollXTemp);
                LogUtils.e("视频 = " + "通过");
                // While the sampler has not reached this offset, a null comes back and the current
                // cover stays.
                Bitmap bitmap = loader.getCacheBitmap(mScrollXTemp, COVERPATH + (mScrollXTemp));
                if (bitmap != null) {
                    LogUtils.e("视频 = " + "通过111");
                    mIvCover.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onStopTouch() {

            }
        });


        //全面屏下为虚拟按键留出底部边距
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Bottom margin equals the virtual button bar height so the controls are not covered.
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_cotant);
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            l.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(getContext());
        }
        //计算高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvChoose.getLayoutParams();
        // Width and height are both the screen width, giving a square preview.
        layoutParams.width = ScreenUtils.getScreenWidth(getContext());
        layoutParams.height = ScreenUtils.getScreenWidth(getContext());
        mIvChoose.setLayoutParams(layoutParams);
        mIvBack.setOnClickListener(this);
        mTvSetCover.setOnClickListener(this);

        // Runs alongside the sampling task; each opens its own MediaMetadataRetriever on mPath.
        buildThumbs();

    }


    /**
     * 根据数值查找区间
     */
    public static int findIndex(int[] time, int value) {
        // Returns the lower bound of the interval that strictly contains value. For {0, 600,
        // 1200}, 700 gives 600, while 600 lies on a boundary, matches no interval and falls back
        // to time[0] = 0. An empty array throws ArrayIndexOutOfBoundsException.
        int index = 0;
        int n = time.length;
        for (index = 0; index < n - 1; index++) {
            if (time[index] < value && value < time[index + 1]) {
                break;
            }
        }
        // 未找到区间时返回第一个值
        if (index >= n - 1) {
            index = 0;
        }
        System.out.println("findIndex " + index);
        return time[index];
    }

    public synchronized void cancelTask() {
        if (mImageThreadPool != null) {
            // shutdownNow interrupts the running sampler, which checks the interrupt flag once per
            // frame.
            mImageThreadPool.shutdownNow();
            mImageThreadPool = null;
        }
    }


    public ExecutorService getThreadPool() {

        // Checked again inside the lock so two callers racing here create only one pool.
        if (mImageThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (mImageThreadPool == null) {
                    // 创建一个固定大小的线程池
                    mImageThreadPool = Executors.newFixedThreadPool(5);

                }
            }
        }
        return mImageThreadPool;
    }


    private void downloadImage() {
    // Created on the calling thread but used and released only inside the pool task.
    final MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();

        //截取视频为缓存文件的路径
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ScreenUtils.getScreenWidth(getContext());
                    DensityUtil.dip2px(getContext(), 42);
                    mediaRetriever.setDataSource(mPath);
                    videoDuration = Integer.valueOf(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    Integer.valueOf(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    Integer.valueOf(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    // Integer division keeps whole milliseconds, so the last sample, at 100 *
                    // interValSec, can fall short of the true end.
                    interValSec = videoDuration / 100;
                    LogUtils.e("视频interValSec = " + interValSec);
                    Bitmap bitmap;
                    for (int i = 0; i < 101; i++) {
                        // interValSec * i is in milliseconds; multiplying by 1000 gives the
                        // microseconds getFrameAtTime expects, and OPTION_CLOSEST picks the
                        // nearest frame rather than the nearest sync frame.
                        long frameTime = (long) interValSec * i * 1000;
                        timeSpac[i] = interValSec * i;
                        bitmap = mediaRetriever.getFrameAtTime(frameTime, MediaMetadataRetriever.OPTION_CLOSEST);
                        LogUtils.e("视频图片" + bitmap);
                        // Checked after extraction and before saving, so a cancelled task stops
                        // without storing that frame.
                        if (Thread.currentThread().isInterrupted()) {
                            break;
                        }

                        // The offset in milliseconds serves as the file name and cache key, the
                        // same value the drag callback computes and looks up.
                        BitmapUtils.saveBitmap1(bitmap, COVERPATH, (interValSec * i) + "");
                        loader.addBitmapToMemoryCache(interValSec * i, bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("视频错误1" + e.getMessage());

                } finally {
                    try {
                        mediaRetriever.release();
                    } catch (Exception e) {
                        LogUtils.e("视频错误2" + e.getMessage());
                    }
                }
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bundle is inherited from BaseFragment; both workers later read the path stored here.
        mPath = bundle.getString("key-string");
        LogUtils.e("路径" + mPath);
    }


    /**
     * Used by buildThumbsToLocal; downloadImage writes the field directly.
     */
    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("onDestroyChooseCoverFragment");
        // Stops sampling before deleting COVERPATH, so the running task is interrupted before the
        // files are removed.
        cancelTask();
        FileSizeUtil.DeleteFile(new File(COVERPATH));
    }
}
