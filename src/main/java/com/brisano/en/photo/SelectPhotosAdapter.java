/*
 * Fills a photo grid of square cells, each a third of Constant.SCREEN_WIDTH wide, with a checkbox
 * over each image path. The entry "one" instead shows the launcher icon and calls the camera
 * listener. Checked paths live in selectList, which is capped at SELECT_IMG_NUM. Every add or
 * remove reports the new count through OnAlbumItemSelectListener.
 */
package com.brisano.en.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brisano.en.R;
import com.brisano.en.base.BaseListAdapter;
import com.brisano.en.base.BaseViewHolder;
import com.brisano.en.net.env.Constant;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.widget.toast.SWToast;

import java.util.ArrayList;
import java.util.List;

/**
 * *************************************************
 * 描载信息 相册图片选择适配器
 * <p>
 * *************************************************
 */

public class SelectPhotosAdapter extends BaseListAdapter<String> {
    private List<String> selectList;
    private int width;
    private int height;
    private Context context;
    /**
     * Starts at 9 but is always overwritten by the constructor's selectImgNum.
     */
    private int SELECT_IMG_NUM = 9;
    private OnAlbumItemSelectListener onAlbumItemSelectListener;
    private OnOpenCameraListener onOpenCameraListener;

    public SelectPhotosAdapter(Context context, List<String> list, List<String> selectList, int selectImgNum) {
        super(context, list);
        this.context = context;
        // Stored by reference, so additions and removals change the caller's list as well.
        this.selectList = selectList;
        this.width = Constant.SCREEN_WIDTH / 3;
        this.height = width;
        SELECT_IMG_NUM = selectImgNum;
    }

    /**
     * Looks views up lazily and caches them; the image gets its width-by-height layout only on the
     * first lookup.
     */
    private class ViewHolder extends BaseViewHolder {
        private CheckBox checkBox;
        private ImageView img;

        public CheckBox getCheckBox() {
            if (checkBox == null && view != null) {
                checkBox = (CheckBox) view.findViewById(R.id.album_list_item_checkBox);
            }
            return checkBox;
        }

        public ImageView getImg() {
            if (img == null && view != null) {
                img = (ImageView) view.findViewById(R.id.album_list_item_img);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                img.setLayoutParams(layoutParams);
            }
            return img;
        }

        @Override
        public View getView() {
            if (view == null && context != null) {
                view = LayoutInflater.from(context).inflate(R.layout.album_list_item, null);
            }
            return view;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    /**
     * Does not check for duplicates; callers check contains before adding.
     */
    private void addItem(String path) {
        if (selectList != null) {
            selectList.add(path);
            if (onAlbumItemSelectListener != null) {
                onAlbumItemSelectListener.onSelect(selectList.size());
            }
        }
    }

    private void removeItem(String path) {
        if (selectList != null && path != null) {
            selectList.remove(path);
            if (onAlbumItemSelectListener != null) {
                onAlbumItemSelectListener.onSelect(selectList.size());
            }
        }
    }

    private boolean contains(String path) {
        if (path != null && selectList != null) {
            return selectList.contains(path);
        }
        return false;
    }

    private int getSelectSize() {
        return selectList != null ? selectList.size() : 0;
    }

    @Override
    protected void setItem(BaseViewHolder baseViewHolder, int position) {
        // getItem is dereferenced straight away, so each entry must be a non-null path or "one".
        final String item = getItem(position);
        if (baseViewHolder != null && baseViewHolder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) baseViewHolder;
            // The "one" entry hides the checkbox and turns its image into a camera button.
            if (item.equals("one")) {
                LoadImgUtils.loadImageWithGilde(context, viewHolder.getImg(), R.drawable.ic_launcher);
                viewHolder.getCheckBox().setVisibility(View.GONE);
                viewHolder.getImg().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onOpenCameraListener != null) {
                            onOpenCameraListener.open();
                        }
                    }
                });
            } else {
                final CheckBox checkBox = viewHolder.getCheckBox();
                if (checkBox != null) {
                    viewHolder.getCheckBox().setVisibility(View.VISIBLE);
                    // The listener is attached before the checked state is set below. The callback
                    // is then bound to this row's current item when the view is recycled, and
                    // setting an already-selected path back to checked finds it contained and adds
                    // nothing.
                    checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b) {
                                // At the limit a new check is undone. Example: 9 allowed, 9
                                // selected, tapping a 10th shows the toast and calls
                                // setChecked(false), which re-enters here as an uncheck and
                                // removes nothing.
                                if (!contains(item) && SELECT_IMG_NUM == getSelectSize()) {
                                    SWToast.showWarningToast(context.getResources().getString(R.string.base_has_select) + SELECT_IMG_NUM + context.getResources().getString(R.string.base_unit_zhang));
                                    checkBox.setChecked(false);
                                } else {
                                    if (!contains(item)) {
                                        addItem(item);
                                    }
                                }
                            } else {
                                // Unchecking an absent path changes nothing but still reports the
                                // unchanged count.
                                removeItem(item);
                            }
                        }
                    });
                    if (contains(item)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    // Tapping the image toggles the checkbox, so all selection changes go through
                    // the checkbox listener above.
                    setOnClickListener(viewHolder.getImg(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                            } else {
                                if (SELECT_IMG_NUM == getSelectSize()) {
                                    SWToast.showWarningToast(context.getResources().getString(R.string.base_has_select) + SELECT_IMG_NUM + context.getResources().getString(R.string.base_unit_zhang));
                                    checkBox.setChecked(false);
                                } else {
                                    checkBox.setChecked(true);
                                }
                            }
                        }
                    });
                }
                // Non-camera rows load the image from the item's path.
                LoadImgUtils.loadImage(context, viewHolder.getImg(), item);
            }
        }
    }

    /**
     * 选中一个item监听器
     */
    public interface OnAlbumItemSelectListener {
        void onSelect(int selectCount);
    }

    public void setOnAlbumItemSelectListener(OnAlbumItemSelectListener onAlbumItemSelectListener) {
        this.onAlbumItemSelectListener = onAlbumItemSelectListener;
    }

    /**
     * 设置当前所选的图片列表
     */
    public void setSelectList(ArrayList<String> selectList) {
        // Redraws so every checkbox reflects the new list.
        this.selectList = selectList;
        this.notifyDataSetChanged();
    }

    public interface OnOpenCameraListener {
        public void open();
    }

    public void setOnOpenCameraListener(OnOpenCameraListener onOpenCameraListener) {
        this.onOpenCameraListener = onOpenCameraListener;
    }
}
