/*
 * Binds a strip of effect thumbnails to an AbsListView through the CommonAdapter base, with the
 * kind of item (mask, filter or fun) chosen by setType. It also offers static helpers that check
 * downloaded resources on disk and parse a mask's JSON layer file. convert draws each MaskBean as
 * a circle image, enlarges the row at selectIndex and reports it to the onCheckedListener. For
 * mask items, it toggles the download and progress indicators from the disk check and the bean's
 * download status. In record mode only the row at checkRecordIndex stays visible. Apart from
 * setCheckRecordIndex and updateDatas, the setters do not redraw, so callers must call
 * notifyDataSetChanged after them.
 */
package com.brisano.en.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.brisano.en.R;
import com.brisano.en.bean.EffectLayers;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.DownLoadAsyncTask;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends CommonAdapter<MaskBean> {

    /**
     * Fired from convert each time the selected row is bound, with that row's position and bean,
     * the adapter type and its image view.
     */
    public interface onCheckedListener{
        void onChecked(int pos, MaskBean maskBean, int type, ImageView imageView);
    }
    /**
     * The type constants count up from 0: DEFAULT 0, MASK 1, FILTER 2, FUN 3, RECORD 4. setType
     * stores one of them and convert branches on it.
     */
    public static final int TYPE_DEFAULT = 0x00;
    public static final int TYPE_MASK = TYPE_DEFAULT+1;
    public static final int TYPE_FILTER = TYPE_MASK+1;
    public static final int TYPE_FUN = TYPE_FILTER + 1;
    public static final int TYPE_RECORD = TYPE_FUN + 1;
    /**
     * The row drawn large and reported to the listener; it starts at the first row.
     */
    private int selectIndex = 0;
    /**
     * The row left visible in record mode; -1 matches no row, so every image is hidden until it is
     * set.
     */
    private int checkRecordIndex = -1;
    private onCheckedListener onCheckedListener;
    private boolean isRecord = false;
    private int type;
    /**
     * A single animation instance, loaded once in the constructor and shared by every row that
     * shows a download spinner.
     */
    private Animation animation;
    public GalleryAdapter(Context context, int layoutId, List<MaskBean> datas) {
        super(context, layoutId, datas);
        animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_download_mask_loding);
        animation.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void convert(ViewHolder holder, MaskBean maskBean, int position) {
        CircleImageView imageView = holder.getView(R.id.iv_mask);
        ImageView downloadImageView = holder.getView(R.id.iv_download);
        ImageView downloadImgImageView = holder.getView(R.id.iv_download_faceing);
        // Fun items use a bundled resource id when it is positive and the cover otherwise; all
        // other types start from the cover.
        if (type == TYPE_FUN) {
            if (maskBean.getFilterRes() > 0) {
                LoadImgUtils.loadCircleImageWithGilde(mContext, imageView, maskBean.getFilterRes());
            } else {
                LoadImgUtils.loadCircleImageWithGilde(mContext, imageView, maskBean.getCover(), 0);
            }
        } else {
            LoadImgUtils.loadCircleImageWithGilde(mContext, imageView, maskBean.getCover(), 0);
        }
        // The selected row is bound at 45dp with alpha 250 of 255, and the others at 40dp with
        // alpha 100. The listener runs on every bind of the selected row, so it can fire more than
        // once for the same selection.
        if (selectIndex == position) {
            int size = (int)DensityUtil.dip2px(mContext,45);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size,size);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            imageView.setAlpha(250);
            if (onCheckedListener != null) {
                onCheckedListener.onChecked(position, maskBean, getType(), imageView);
            }
        } else {
            int size = (int)DensityUtil.dip2px(mContext,40);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size,size);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            imageView.setAlpha(100);
        }
        // Filter and default items replace the cover just loaded with their resource image when
        // getFilterRes() is positive, and they never show download indicators.
        if (type == TYPE_FILTER || type == TYPE_DEFAULT) {
            if (maskBean.getFilterRes() > 0) {
                LoadImgUtils.loadCircleImageWithGilde(mContext, imageView, maskBean.getFilterRes());
            }
            downloadImageView.setVisibility(View.GONE);
            downloadImgImageView.setVisibility(View.GONE);
            imageView.setBorderWidth(0);
        } else if (type == TYPE_MASK){
            imageView.setBorderWidth(1);
            // A mask counts as downloaded only when both its folder and its JSON file exist.
            // Otherwise the download icon shows, or the spinner shows in its place while
            // getDownloadStatus() is 1.
            if (checkMaskDownload(maskBean)) {
                downloadImageView.setVisibility(View.GONE);
                downloadImgImageView.setVisibility(View.GONE);
            } else {
                downloadImageView.setVisibility(View.VISIBLE);
                if (maskBean.getDownloadStatus() != 1) {
                    downloadImgImageView.setVisibility(View.GONE);
                }
                if (maskBean.getDownloadStatus() == 1) {
                    downloadImgImageView.setVisibility(View.VISIBLE);
                    downloadImageView.setVisibility(View.GONE);
                    if (animation != null) {
                        animation.cancel();
                        if (downloadImgImageView.getAnimation() == null) {
                            downloadImgImageView.startAnimation(animation);
                        }
                    }

                }
            }
            // The first mask row never shows download indicators, whatever its disk state.
            if (position == 0) {
                downloadImageView.setVisibility(View.GONE);
                downloadImgImageView.setVisibility(View.GONE);
            }
        } else if (type == TYPE_FUN) {
            downloadImageView.setVisibility(View.GONE);
            downloadImgImageView.setVisibility(View.GONE);
        }
        // Record mode hides rows with INVISIBLE rather than GONE, so hidden rows keep their space
        // and the strip does not shift.
        if (isRecord) {

            if (checkRecordIndex == position) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
                downloadImageView.setVisibility(View.INVISIBLE);
                downloadImgImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public int getType() {
        return type;
    }

    public void setCheckRecordIndex(int checkRecordIndex) {
        this.checkRecordIndex = checkRecordIndex;
        notifyDataSetChanged();
    }

    public void setOnCheckedListener(GalleryAdapter.onCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    /**
     * Any index outside the list simply matches no row, so nothing is enlarged or reported.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Replaces the base adapter's data list by reference and redraws.
     */
    public void updateDatas(List<MaskBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }
    /**
     * Example: a mask with id 7 and title cat needs both sdPath + "7/" and sdPath + "7/cat.json"
     * to exist.
     */
    public static boolean checkMaskDownload(MaskBean maskBean) {
        String path = DownLoadAsyncTask.sdPath + maskBean.getId()+"/";
        File file = new File(path);
        File jsonFile = new File(getMaskDownloadJson(maskBean));
        if (file.exists()) {
            return jsonFile.exists() ? true: false;
        }
        return false;
    }

    /**
     * Builds the path of the layer file that checkMaskDownload tests and analysisJson reads, from
     * the id folder and the title.
     */
    public static String getMaskDownloadJson(MaskBean maskBean) {
        return DownLoadAsyncTask.sdPath + maskBean.getId()+"/"+ maskBean.getTitle() + ".json";
    }
    /**
     * 判断目标资源是否已经下载
     */
    public static boolean checkStickerDownload(MaskBean maskBean) {
        // A sticker is a single PNG named by id under sdSticker, so only that file's existence is
        // checked.
        String path = DownLoadAsyncTask.sdSticker + maskBean.getId() + ".png";
        File file = new File(path);
        return file.exists();
    }
    public static boolean checkMusicDownload(MaskBean maskBean) {
        // Music follows the same rule, with an .mp3 file named by id under sdMusic.
        String path = DownLoadAsyncTask.sdMusic + maskBean.getId() + ".mp3";
        File file = new File(path);
        return file.exists();
    }
    /**
     * Lists the absolute paths of plain files directly inside path and skips subfolders without
     * descending into them. A missing path or a non-directory gives an empty list, because
     * listFiles returns null.
     */
    public static List<String> getAllFileName(String path){

        List<String> list = new ArrayList<String>();
        File file =new File(path);
        File [] tempList = file.listFiles();
        if(tempList != null){
            for (int i = 0; i < tempList.length;i++) {
                if(!tempList[i].isDirectory()){
                    LogUtils.e(tempList[i].getAbsolutePath());
                    list.add(tempList[i].getAbsolutePath());
                }
            }
        }
        return list;
    }

    public static EffectLayers analysisJson(MaskBean maskBean) {
        String path = getMaskDownloadJson(maskBean);
       // Try-with-resources closes all three readers even when reading or parsing fails.
       try (FileInputStream inputStream = new FileInputStream(new File(path));
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader)) {
           StringBuffer sb = new StringBuffer("");
           String line = "";
           // Reads the file as UTF-8 line by line and adds a newline after each line, since
           // readLine strips them.
           while ((line = reader.readLine()) != null) {
               sb.append(line);
               sb.append("\n");
           }
           Gson gson = new Gson();
           EffectLayers effectLayers = gson.fromJson(sb.toString(), EffectLayers.class);
           return effectLayers;
       } catch (Exception exception) {
           exception.printStackTrace();
       }
        return null;
    }
}
