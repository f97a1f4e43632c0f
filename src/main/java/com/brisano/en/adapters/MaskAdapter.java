/*
 * Binds MaskBean items into a RecyclerView whose look and tap behaviour depend on the type given
 * to setType. Masks, stickers and music show a download badge or a spinning loading icon until
 * their files exist locally. Filters show a title and switch the UlsFaceAR filter, and fun items
 * only notify. A tap on an item not yet on disk marks it as downloading and fetches a URL through
 * VideoChatHelper; getMaskDownLoadUrl or getStickerDownLoadUrl then starts an async download whose
 * callbacks set the bean status and redraw the list. A scroll listener asks for more data near the
 * end, and setLoading(false) re-arms it.
 */
package com.brisano.en.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.adapter.GalleryAdapter;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.db.ImMaskDaoHelper;
import com.brisano.en.model.impl.VideoChatHelper;
import com.brisano.en.model.listener.SimpleListener;
import com.brisano.en.utils.DownLoadAsyncTask;
import com.brisano.en.utils.DownLoadStickerAsyncTask;
import com.brisano.en.utils.Download;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.teldatec.UlsFaceAR;
import com.teldatec.renderer.ProcessAndRenderThread;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MaskAdapter extends CommonAdapter<MaskBean> {

    /**
     * Both are refreshed from the layout manager on every scroll event and read only inside the
     * scroll listener.
     */
    private int totalItemCount;//总的item个数
    private int lastVisibleItemPosition;//最后一个item的位置


    /**
     * 是否正在上拉数据
     */
    private boolean isLoading;
    /**
     * 上拉加载多少个item时触发
     */
    private int visibleThreshold = 1;
    /**
     * 默认类型
     */
    public static final int TYPE_DEFAULT = 0;
    /**
     * 面具类型
     */
    public static final int TYPE_MASK = 1;
    /**
     * 抽出的滤镜
     */
    public static final int TYPE_FILTER = 2;
    /**
     * 抽出的功能
     */
    public static final int TYPE_FUN = 3;
    /**
     * 短视频列表
     */
    public static final int TYPE_RECORD = 4;
    /**
     * 贴纸
     */
    public static final int TYPE_STICKER = 5;
    /**
     * 音乐
     */
    public static final int TYPE_MUSIC = 6;
    /**
     * 当前类型
     */
    private int type;
    /**
     * 当前选中项,面具/贴纸/音乐为id,其他类型为下标,默认为-1
     */
    private int selectIndex = -1;

    /**
     * Loaded once in the constructor and shared by every row. It serves as the loading spin on
     * ivDownloadFacing and as the spin on a selected, already downloaded music cover.
     */
    private Animation animation;

    /**
     * Only a LinearLayoutManager gets the load-more scroll listener, so with any other layout
     * manager loadMoreData is never requested. The animation gets a linear interpolator so the
     * spin runs at constant speed.
     */
    public MaskAdapter(Context context, int layoutId, List<MaskBean> maskBeanList, final RecyclerView recyclerView) {
        super(context, layoutId, maskBeanList);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and a threshold of 1, the request fires once the last
                    // visible position reaches 19, since 19 + 1 >= 20. isLoading is set even when
                    // no listener is registered, so later scrolls stay silent until
                    // setLoading(false) is called.
                    if (!isLoading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
                        if (onMaskListener != null) {
                            onMaskListener.loadMoreData();
                        }
                        isLoading = true;
                    }
                }
            });
        }
        animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_download_mask_loding);
        //匀速
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
    }

    /**
     * Runs for each bound row in three steps: per-type badge, cover and title setup; then the
     * selection marker; then a fresh click listener that captures this bean and position.
     */
    @Override
    protected void convert(ViewHolder holder, final MaskBean maskBean, final int position) {
        final CircleImageView ivMask = holder.getView(R.id.iv_mask);
        final ImageView ivDownload = holder.getView(R.id.iv_download);
        final ImageView ivDownloadFacing = holder.getView(R.id.iv_download_faceing);
        final TextView tvFilterName = holder.getView(R.id.tv_filter_name);
        final View viewChecked = holder.getView(R.id.view_checked);
        holder.getView(R.id.margin_view);

        // Each downloadable branch first shows the badge and hides the spinner, because a recycled
        // holder keeps whatever visibility the previous item left on it.
        switch (type) {
            case TYPE_STICKER:
                tvFilterName.setVisibility(View.GONE);
                ivDownload.setVisibility(View.VISIBLE);
                ivDownloadFacing.setVisibility(View.GONE);
                LoadImgUtils.loadImageWithGildeNoDefault(BrisaNoApp.getInstance(), ivMask, maskBean.getCover());
                boolean isDownload = GalleryAdapter.checkStickerDownload(maskBean);
                // A file already on disk hides both badge and spinner and skips the status check
                // below.
                if (isDownload) {
                    ivDownload.setVisibility(View.GONE);
                    ivDownloadFacing.setVisibility(View.GONE);
                    break;
                }
                ivDownload.setVisibility(View.VISIBLE);
                // Status 1 marks a download in progress: the badge is swapped for the spinner. The
                // animation is started only when the view has none attached, so rebinding the same
                // view does not start it again.
                if (maskBean.getDownloadStatus() == 1) {
                    ivDownloadFacing.setVisibility(View.VISIBLE);
                    ivDownload.setVisibility(View.GONE);
                    if (animation != null) {
                        animation.cancel();
                        if (ivDownloadFacing.getAnimation() == null) {
                            ivDownloadFacing.startAnimation(animation);
                        }
                    }
                }
                break;
            case TYPE_MUSIC:
                tvFilterName.setVisibility(View.GONE);
                ivDownload.setVisibility(View.VISIBLE);
                ivDownloadFacing.setVisibility(View.GONE);
                LoadImgUtils.loadImageWithGildeNoDefault(BrisaNoApp.getInstance(), ivMask, maskBean.getCover());
                boolean isMusic = GalleryAdapter.checkMusicDownload(maskBean);
                if (isMusic) {
                    ivDownload.setVisibility(View.GONE);
                    ivDownloadFacing.setVisibility(View.GONE);
                    break;
                }
                ivDownload.setVisibility(View.VISIBLE);
                if (maskBean.getDownloadStatus() == 1) {
                    ivDownloadFacing.setVisibility(View.VISIBLE);
                    ivDownload.setVisibility(View.GONE);
                    if (animation != null) {
                        animation.cancel();
                        if (ivDownloadFacing.getAnimation() == null) {
                            ivDownloadFacing.startAnimation(animation);
                        }
                    }
                }
                break;
            // Record items get no per-type setup; only the selection marker below applies to them.
            case TYPE_RECORD:
                break;
            case TYPE_MASK:
                tvFilterName.setVisibility(View.GONE);
                ivDownload.setVisibility(View.VISIBLE);
                ivDownloadFacing.setVisibility(View.GONE);
                LoadImgUtils.loadImageWithGildeNoDefault(BrisaNoApp.getInstance(), ivMask, maskBean.getCover());
                boolean mask = GalleryAdapter.checkMaskDownload(maskBean);
                if (mask) {
                    ivDownload.setVisibility(View.GONE);
                    ivDownloadFacing.setVisibility(View.GONE);
                    break;
                }
                //已记录为正在下载的面具,显示为下载中
                if (BrisaNoApp.getInstance().getMasks().contains(maskBean.getId())) {
                    LogUtils.e("该视频正在下载中");
                    maskBean.setDownloadStatus(1);
                }
                ivDownload.setVisibility(View.VISIBLE);
                if (maskBean.getDownloadStatus() == 1) {
                    ivDownloadFacing.setVisibility(View.VISIBLE);
                    ivDownload.setVisibility(View.GONE);
                    if (animation != null) {
                        animation.cancel();
                        if (ivDownloadFacing.getAnimation() == null) {
                            ivDownloadFacing.startAnimation(animation);
                        }
                    }
                }
                break;
            case TYPE_FUN:
                tvFilterName.setVisibility(View.GONE);
                ivDownload.setVisibility(View.GONE);
                ivDownloadFacing.setVisibility(View.GONE);
                LogUtils.e("fun path " + maskBean.getCover());
                // Fun covers use the loader variant with a default image, unlike the mask, sticker
                // and music covers.
                LoadImgUtils.loadImageWithGilde(BrisaNoApp.getInstance(), ivMask, maskBean.getCover());
                break;
            case TYPE_FILTER:
                tvFilterName.setVisibility(View.VISIBLE);
                ivDownload.setVisibility(View.GONE);
                ivDownloadFacing.setVisibility(View.GONE);
                // Filter icons come from an int image id on the bean; an id of zero or less skips
                // loading.
                if (maskBean.getFilterRes() > 0) {
                    LoadImgUtils.loadCircleImageWithGilde(BrisaNoApp.getInstance(), ivMask, maskBean.getFilterRes());
                }
                tvFilterName.setText(maskBean.getTitle());
                break;
            default:
        }

        // The key compared with selectIndex depends on type: a bean id for masks, music and
        // stickers, a row position for the rest. Example: selecting mask id 57 marks whichever row
        // holds bean 57, while selecting filter 3 marks the fourth row.
        int iconId = 0;
        if (type == TYPE_MASK || type == TYPE_MUSIC || type == TYPE_STICKER) {
            iconId = maskBean.getId();
        } else {
            iconId = position;
        }
        if (selectIndex == iconId) {
            viewChecked.setVisibility(View.VISIBLE);
            // A selected music item that is already downloaded spins its cover. Every other row
            // clears the animation so that recycled views stop spinning.
            if (type == TYPE_MUSIC && GalleryAdapter.checkMusicDownload(maskBean)) {
                ivMask.startAnimation(animation);
            } else {
                ivMask.clearAnimation();
            }
        } else {
            viewChecked.setVisibility(View.GONE);
            ivMask.clearAnimation();
        }

        // The listener is replaced on every bind, so the bean and position it captures match the
        // row currently shown.
        ivMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onClick is sent before any type handling, on every tap and for every type.
                if (onMaskListener != null) {
                    onMaskListener.onClick();
                }
                switch (type) {
                    case TYPE_MASK:
                        setSelectIndex(maskBean.getId());
                        // The list is redrawn here for the new selection and, if a download
                        // starts, again after the status change.
                        notifyDataSetChanged();
                        boolean mask = GalleryAdapter.checkMaskDownload(maskBean);
                        if (!mask) {
                            //下载状态不为1(下载中),请求下载地址
                            if (maskBean.getDownloadStatus() != 1) {
                                maskBean.setDownloadStatus(1);
                                notifyDataSetChanged();
                                // The contains check keeps the id from being added twice to the
                                // app-wide collection.
                                if (!BrisaNoApp.getInstance().getMasks().contains(maskBean.getId())) {
                                    BrisaNoApp.getInstance().getMasks().add(maskBean.getId());
                                }
                                VideoChatHelper.getInstance().getDownloadMaskUrl(mContext, maskBean.getId(), new SimpleListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        String json = (String) object;
                                        // The raw response string is passed on, and
                                        // getMaskDownLoadUrl reads its "url" field.
                                        getMaskDownLoadUrl(ivMask, maskBean, String.valueOf(maskBean.getId()), json);
                                    }

                                    @Override
                                    public void onFail() {
                                        LogUtils.e("面具下载地址请求失败");
                                        // On failure the id leaves the app-wide collection and
                                        // status 2 is set. The next bind then shows the badge
                                        // again, and the next tap retries, since 2 is not the
                                        // in-progress value.
                                        BrisaNoApp.getInstance().getMasks().remove(maskBean.getId());
                                        maskBean.setDownloadStatus(2);
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                LogUtils.e("下载中,不要重复点击下载");
                            }
                        } else {
                            // An already downloaded mask goes straight to the listener through
                            // onSelectMask, with no request.
                            if (onMaskListener != null) {
                                onMaskListener.onSelectMask(maskBean);
                            }
                            LogUtils.e("选中的面具已经下载,通知摄像头界面 onSelectMask  ");
                        }
                        break;
                    case TYPE_FILTER:
                        setSelectIndex(position);
                        notifyDataSetChanged();
                        //切换滤镜
                        ProcessAndRenderThread.isSwitchFilter = true;
                        //设置美白滤镜
                        if (position == 0) {
                            UlsFaceAR.enableBeautifyFilters(false);
                        } else {
                            UlsFaceAR.enableBeautifyFilters(true);
                        }
                        //切换滤镜
                        UlsFaceAR.setFilterName(maskBean.getTitle());
                        if (onMaskListener != null) {
                            onMaskListener.onSelectFilter(maskBean);
                        }
                        break;
                    case TYPE_FUN:
                        setSelectIndex(position);
                        notifyDataSetChanged();
                        //切换功能
                        if (onMaskListener != null) {
                            onMaskListener.onSelectFun(maskBean);
                        }
                        break;
                    case TYPE_RECORD:
                        break;
                    case TYPE_MUSIC:
                        setSelectIndex(maskBean.getId());
                        notifyDataSetChanged();
                        // Unlike masks, music and sticker downloads are not recorded in the
                        // app-wide collection, so only the bean's own status shows their progress.
                        boolean music = GalleryAdapter.checkMusicDownload(maskBean);
                        if (!music) {
                            //下载状态不为1(下载中),请求下载地址
                            if (maskBean.getDownloadStatus() != 1) {
                                maskBean.setDownloadStatus(1);
                                notifyDataSetChanged();
                                VideoChatHelper.getInstance().getDownloadMusicUrl(mContext, maskBean.getId(), new SimpleListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        String json = (String) object;
                                        getStickerDownLoadUrl(maskBean, String.valueOf(maskBean.getId()), json);
                                    }

                                    @Override
                                    public void onFail() {
                                        maskBean.setDownloadStatus(2);
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                LogUtils.e("下载中,不要重复点击下载");
                            }
                        } else {
                            if (onMaskListener != null) {
                                // Downloaded music is reported through onSelectMask as well, the
                                // same callback used for masks and stickers.
                                onMaskListener.onSelectMask(maskBean);
                            }
                            LogUtils.e("选中的音乐已经下载,通知摄像头界面 onSelectMask  ");
                        }
                        break;
                    case TYPE_STICKER:
                        setSelectIndex(maskBean.getId());
                        notifyDataSetChanged();
                        boolean sticker = GalleryAdapter.checkStickerDownload(maskBean);
                        if (!sticker) {
                            //下载状态不为1(下载中),请求下载地址
                            if (maskBean.getDownloadStatus() != 1) {
                                maskBean.setDownloadStatus(1);
                                notifyDataSetChanged();
                                VideoChatHelper.getInstance().getDownloadStickerUrl(mContext, maskBean.getId(), new SimpleListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        String json = (String) object;
                                        getStickerDownLoadUrl(maskBean, String.valueOf(maskBean.getId()), json);
                                    }

                                    @Override
                                    public void onFail() {
                                        maskBean.setDownloadStatus(2);
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                LogUtils.e("下载中,不要重复点击下载");
                            }
                        } else {
                            if (onMaskListener != null) {
                                onMaskListener.onSelectMask(maskBean);
                            }
                            LogUtils.e("选中的面具已经下载,通知摄像头界面 onSelectMask  ");
                        }
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Parses the "url" field from json and downloads to a file named by the mask id. A null json
     * only logs. A JSONException is printed, and the bean is marked as failed.
     */
    public void getMaskDownLoadUrl(final ImageView ivMaskDownloadFacing, final MaskBean maskBean, String fileName, String json) {
        if (json != null) {
            // type is copied now because the download finishes later, when setType may already
            // have switched the adapter to another type. Only a download started under TYPE_MASK
            // is saved through ImMaskDaoHelper.
            final int maskType = type;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String url = jsonObject.getString("url");
                LogUtils.e("面具下载地址 : " + url);
                DownLoadAsyncTask downLoadAsyncTask = new DownLoadAsyncTask();
                // The task receives the URL and the file name, which is the mask id as a string,
                // and runs on DownLoadAsyncTask's shared executor.
                downLoadAsyncTask.executeOnExecutor(DownLoadAsyncTask.EXECUTORS_SERVICE, url, fileName);
                downLoadAsyncTask.setDownhandler(new Download.Downhandler() {

                    @Override
                    public void downloadSuccess(File file) {
                        LogUtils.e("已经下载你选中的面具,通知摄像头界面");
                        // The tapped bean is updated even if the list was refilled meanwhile.
                        maskBean.setDownloadStatus(0);
                        //下载成功,隐藏loading,并移除下载记录
                        BrisaNoApp.getInstance().getMasks().remove(maskBean.getId());
                        if (maskType == TYPE_MASK) {
                            ImMaskDaoHelper.getInstance().addData(maskBean);
                        }
                        //被选中的面具ID与当前下载的id是否一致,清除下载标记,
                        LogUtils.e("选中的面具id : " + selectIndex + " 当前下载的面具id : " + maskBean.getId());
                        // The redraw comes before the selection check, so the spinner is hidden
                        // even when the user has since selected another item.
                        notifyDataSetChanged();
                        // Only a mask that is still selected is applied. A mask that was tapped
                        // and then left behind stays downloaded but is not sent to the listener.
                        if (selectIndex != maskBean.getId()) {
                            return;
                        }
                        if (onMaskListener != null) {
                            onMaskListener.onSelectMask(maskBean);
                        }
                    }

                    @Override
                    public void fail() {
                        LogUtils.e("下载失败");
                        //下载失败,隐藏loading
                        BrisaNoApp.getInstance().getMasks().remove(maskBean.getId());
                        maskBean.setDownloadStatus(2);
                        notifyDataSetChanged();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // A response without a "url" string ends up here and is treated like a failed
                // download.
                BrisaNoApp.getInstance().getMasks().remove(maskBean.getId());
                maskBean.setDownloadStatus(2);
                notifyDataSetChanged();
            }
        } else {
            LogUtils.e("请求下载地址失败");
        }
    }

    /**
     * 视频贴纸素材音乐
     *
     * @param maskBean 点击的贴纸或音乐
     * @param fileName 贴纸或音乐id
     * @param json     下载链接json数据
     */
    public void getStickerDownLoadUrl(final MaskBean maskBean, String fileName, String json) {
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String url = jsonObject.getString("url");
                LogUtils.e("贴纸下载地址 : " + url);
                DownLoadStickerAsyncTask downLoadTask = new DownLoadStickerAsyncTask();
                String savePath = "";
                // The save folder and file type follow the type current when the URL arrives. Any
                // type other than sticker or music passes an empty save path and sets no file
                // type.
                switch (type) {
                    case TYPE_STICKER:
                        downLoadTask.setFileType(DownLoadStickerAsyncTask.TYPE_PNG);
                        savePath = DownLoadAsyncTask.sdSticker;
                        break;
                    case TYPE_MUSIC:
                        savePath = DownLoadAsyncTask.sdMusic;
                        downLoadTask.setFileType(DownLoadStickerAsyncTask.TYPE_MP3);
                        break;
                    default:
                }
                // The task receives the URL, the item id as the file name, and the target folder
                // chosen above.
                downLoadTask.executeOnExecutor(DownLoadStickerAsyncTask.EXECUTORS_SERVICE, url, fileName, savePath);
                downLoadTask.setDownhandler(new Download.Downhandler() {

                    @Override
                    public void downloadSuccess(File file) {
                        LogUtils.e("已经下载你选中的贴纸");
                        maskBean.setDownloadStatus(0);
                        //被选中的面具ID与当前下载的id是否一致,清除下载标记,
                        LogUtils.e("选中的贴纸id : " + selectIndex + " 当前下载的贴纸id : " + maskBean.getId());
                        notifyDataSetChanged();
                        // As with masks, only the item that is still selected is sent to the
                        // listener once its download finishes.
                        if (selectIndex != maskBean.getId()) {
                            return;
                        }
                        if (onMaskListener != null) {
                            onMaskListener.onSelectMask(maskBean);
                        }
                    }

                    @Override
                    public void fail() {
                        LogUtils.e("下载失败");
                        maskBean.setDownloadStatus(2);
                        notifyDataSetChanged();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                maskBean.setDownloadStatus(2);
                notifyDataSetChanged();
            }
        } else {
            // A null response marks the bean as failed here, so the badge comes back and the next
            // tap retries.
            LogUtils.e("请求下载地址失败");
            maskBean.setDownloadStatus(2);
            notifyDataSetChanged();
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The selection is mirrored into BrisaNoApp.selectMaskIndex, so code reading that static field
     * sees the same id or position.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        BrisaNoApp.selectMaskIndex = selectIndex;
    }

    /**
     * Replaces the backing list by reference and redraws. selectIndex is kept, so an id-based
     * selection follows its item, while a position-based selection marks whatever item now sits at
     * that position.
     */
    public void updateDatas(List<MaskBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Must be called with false once more data has arrived; until then the scroll listener never
     * requests again.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * onClick comes on every tap and loadMoreData comes from scrolling. onSelectMask serves
     * downloaded masks, stickers and music, and it is also called when a download finishes for the
     * item that is still selected.
     */
    public interface OnMaskListener {
        void onSelectFilter(MaskBean maskBean);

        void onSelectFun(MaskBean maskBean);

        void onSelectMask(MaskBean maskBean);

        void onClick();

        void loadMoreData();
    }

    private OnMaskListener onMaskListener;

    public void setOnMaskListener(OnMaskListener onMaskListener) {
        this.onMaskListener = onMaskListener;
    }
}
