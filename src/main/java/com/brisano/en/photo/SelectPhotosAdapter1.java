/*
 * Shows a list of photo paths as a three-column grid in which each cell is a third of the screen
 * wide, with a checkbox on each photo. The entry "one" is drawn as a camera tile with no checkbox,
 * and tapping it calls OnOpenCameraListener. Tapping a photo toggles its checkbox. The checkbox
 * listener keeps the count of chosen paths within SELECT_IMG_NUM and adds or removes the path in
 * selectList. selectList is the list the caller passed in, so the caller's list changes in place,
 * and after each add or remove OnAlbumItemSelectListener receives the new count.
 */
package com.brisano.en.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.brisano.en.R;
import com.brisano.en.base.BaseRecyclerViewHolder;
import com.brisano.en.net.env.Constant;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.ScreenUtils;
import com.brisano.en.widget.toast.SWToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
  * 选择照片1
  */
public class SelectPhotosAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private LayoutInflater mInflater;
    private Context context;
    private List<String> list;
    private int height;
    private int width;
    /**
     * Holds the chosen paths. The constructor and setSelectList replace it with a caller's list,
     * and it may be null, in which case the helpers below treat it as empty.
     */
    private List<String> selectList = new ArrayList<>();
    /**
     * Upper limit on selected photos: it starts at 9, and the constructor replaces it with
     * selectImgNum.
     */
    private int SELECT_IMG_NUM= 9;
    //相册选择 （图像）
    private OnAlbumItemSelectListener onAlbumItemSelectListener;
    //打开相机 监听器
    private OnOpenCameraListener onOpenCameraListener;


    /**
     * Both lists are stored by reference, so later edits made through setList, addItem or
     * removeItem act on the caller's own objects.
     */
    public SelectPhotosAdapter1(Context context, List<String> list, List<String> selectData, int selectImgNum) {
        this.context = context;
        this.list = list;
        selectList = selectData;
        width = Constant.SCREEN_WIDTH/3;
        height = width;
        SELECT_IMG_NUM = selectImgNum;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnAlbumItemSelectListener(OnAlbumItemSelectListener onAlbumItemSelectListener) {
        this.onAlbumItemSelectListener = onAlbumItemSelectListener;
    }

    public void setOnOpenCameraListener(OnOpenCameraListener onOpenCameraListener) {
        this.onOpenCameraListener = onOpenCameraListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (null == holder || list.size() <= 0) {
            return;
        }
        // Local screen width that hides the field. Each cell's container height is set to a third
        // of it, e.g. 1080 px gives 360 px, so the cells are square.
        int width = ScreenUtils.getScreenWidth(context);
        final String item = list.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            vh.getmLlUserCenter().getLayoutParams().height = width /3;
            // "one" marks the camera tile: the launcher icon is drawn, the checkbox is hidden and
            // a tap on the image is forwarded to onOpenCameraListener.
            if (item.equals("one")) {
                LoadImgUtils.loadImageWithGilde(context, ((ViewHolder) holder).getImg(), R.drawable.ic_launcher);
                ((ViewHolder) holder).getCheckBox().setVisibility(View.GONE);
                ((ViewHolder) holder).getImg().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onOpenCameraListener != null) {
                            onOpenCameraListener.open();
                        }
                    }
                });
            } else {
                final CheckBox checkBox = vh.getCheckBox();
                if(checkBox != null) {
                    ((ViewHolder) holder).getCheckBox().setVisibility(View.VISIBLE);
                    // This listener is installed before setChecked is called further down. A
                    // recycled holder still carries the listener for its previous item, and
                    // installing the new one first means the sync call acts on this item rather
                    // than the old one.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // At the cap with an unselected item, a warning is shown and the
                                // box is unchecked. That uncheck re-enters this listener with
                                // false and calls removeItem on a path that is not in the list, so
                                // the list does not change but onSelect still fires with the same
                                // count.
                                if(SELECT_IMG_NUM == getSelectSize() && !contains(item)) {
                                    SWToast.showWarningToast(context.getResources().getString(R.string.base_has_select) + SELECT_IMG_NUM + context.getResources().getString(R.string.base_unit_zhang));
                                    if(!contains(item)) {
                                        checkBox.setChecked(false);
                                    }
                                } else {
                                    // The contains check stops a duplicate add when the sync call
                                    // below re-checks an item that is already selected.
                                    if (!contains(item)) {
                                        addItem(item);
                                    }
                                }
                            } else {
                                removeItem(item);
                            }
                        }
                    });
                    // Brings the recycled checkbox into line with selectList. Unchecking an
                    // unselected item passes through removeItem without changing the list.
                    if (contains(item)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    // A tap on the photo only flips the checkbox, and the listener above does the
                    // bookkeeping. The cap check here shows the toast before any change. With 9 of
                    // 9 chosen and the box off, setChecked(false) changes nothing, so the listener
                    // is not called.
                    setOnClickListener(vh.getImg(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                            } else {
                                if(SELECT_IMG_NUM == getSelectSize()) {
                                    SWToast.showWarningToast(context.getResources().getString(R.string.base_has_select) + SELECT_IMG_NUM + context.getResources().getString(R.string.base_unit_zhang));
                                    checkBox.setChecked(false);
                                } else {
                                    checkBox.setChecked(true);
                                }
                            }
                        }
                    });
                }
                LoadImgUtils.loadImage(context,vh.getImg(), item);
            }

            //设置间隙
            if (position == 0) {
                vh.getmLeftLine().setVisibility(View.VISIBLE);
                vh.getmRightLine().setVisibility(View.GONE);
            }
            else if ((position + 1) % 3 == 0) {
                vh.getmLeftLine().setVisibility(View.GONE);
                vh.getmRightLine().setVisibility(View.VISIBLE);
            }
            else if (position % 3 == 0) {
                vh.getmLeftLine().setVisibility(View.VISIBLE);
                vh.getmRightLine().setVisibility(View.GONE);
            } else {
                vh.getmLeftLine().setVisibility(View.VISIBLE);
                vh.getmRightLine().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectPhotosAdapter1.ViewHolder(mInflater.inflate(R.layout.album_list_item, parent, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            // Cancels any pending Glide load for the recycled image so an older request cannot
            // paint into the reused cell.
            Glide.with(context).clear(((ViewHolder) holder).img);
        }
        super.onViewRecycled(holder);
    }

    private int getSelectSize() {
        return selectList != null ? selectList.size() : 0;
    }

    private boolean contains(String showImgBean) {
        if (showImgBean != null && selectList != null) {
            return selectList.contains(showImgBean);
        }
        return false;
    }

    /**
     * Reports the new selection size after each add. When selectList is null nothing is added or
     * reported.
     */
    private void addItem(String showImgBean) {
        if (selectList != null) {
            selectList.add(showImgBean);
            if (onAlbumItemSelectListener != null) {
                onAlbumItemSelectListener.onSelect(selectList.size());
            }
        }
    }

    /**
     * Removes one matching path. The count is reported even when nothing was removed.
     */
    private void removeItem(String showImgBean) {
        if (selectList != null && showImgBean != null) {
            selectList.remove(showImgBean);
            if (onAlbumItemSelectListener != null) {
                onAlbumItemSelectListener.onSelect(selectList.size());
            }
        }
    }

    /**
     * When a list already exists, the incoming items are copied into temp before clearing. If the
     * caller passes the adapter's own list, clearing first would empty it and addAll would then
     * add nothing. A null argument clears the list, and if no list is held yet the argument's
     * reference is adopted.
     */
    public void setList(List<String> list) {
        if (this.list != null) {
            if (list != null) {
                List<String> temp = new ArrayList<>();
                temp.addAll(list);
                this.list.clear();
                this.list.addAll(temp);
            } else {
                this.list.clear();
            }
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new selection. The full rebind re-syncs every visible checkbox through contains.
     */
    public void setSelectList(ArrayList<String> selectList) {
        this.selectList = selectList;
        notifyDataSetChanged();
    }



    /**
     * Skips views that could not be found, so a missing view does not throw.
     */
    protected void setOnClickListener(View view, View.OnClickListener l) {
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    /**
     * Looks up each child view by id on first use and caches it in a field. A lookup is repeated
     * whenever the base class's isNeedNew reports the cached value needs refreshing.
     */
    private class ViewHolder extends BaseRecyclerViewHolder<RecyclerView.ViewHolder> {
        private ImageView img;
        private CheckBox checkBox;
        private View mLeftLine;
        private View mRightLine;
        private View mBottomLine;
        private LinearLayout mLlUserCenter;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public CheckBox getCheckBox() {
            if (isNeedNew(checkBox)) {
                checkBox = (CheckBox) findViewById(R.id.album_list_item_checkBox);
            }
            return checkBox;
        }

        public ImageView getImg() {
            if(isNeedNew(img)){
                img = (ImageView) findViewById(R.id.album_list_item_img);
            }
            WeakReference<ImageView> weakReference = new WeakReference<ImageView>(img);
            img = weakReference.get();
            return img;
        }

        public View getmBottomLine() {
            if (isNeedNew(mBottomLine)) {
                mBottomLine = findViewById(R.id.bottom_line);
            }
            return mBottomLine;
        }

        public View getmLeftLine() {
            if (isNeedNew(mLeftLine)) {
                mLeftLine = findViewById(R.id.left_line);
            }
            return mLeftLine;
        }

        public LinearLayout getmLlUserCenter() {
            if (isNeedNew(mLlUserCenter)) {
                mLlUserCenter = (LinearLayout) findViewById(R.id.ll_album_list);
            }
            return mLlUserCenter;
        }

        public View getmRightLine() {
            if (isNeedNew(mRightLine)) {
                mRightLine = findViewById(R.id.right_line);
            }
            return mRightLine;
        }
    }

    public interface OnAlbumItemSelectListener {
        /**
         * count is the size of selectList after the add or remove.
         */
        void onSelect(int count);
    }

    /**
     * 打开相机
     */
    public interface OnOpenCameraListener {
        /**
         * Called when the camera tile is tapped.
         */
        void open();
    }
}
