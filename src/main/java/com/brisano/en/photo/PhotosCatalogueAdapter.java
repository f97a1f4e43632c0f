/*
 * List adapter that shows each album as a cover image from its first photo, with a label of the
 * folder name and its file count. The holder inflates and looks up its views lazily and caches
 * them for reuse.
 */
package com.brisano.en.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseListAdapter;
import com.brisano.en.base.BaseViewHolder;
import com.brisano.en.utils.LoadImgUtils;

import java.io.File;
import java.util.List;

public class PhotosCatalogueAdapter extends BaseListAdapter<AlbumItem> {

	public PhotosCatalogueAdapter(Context context, List<AlbumItem> list) {
		super(context, list);
	}

	private class ViewHolder extends BaseViewHolder {
	    private ImageView img;
	    private TextView name;


        @Override
        public View getView() {
            // Inflated without a parent, once per holder; later calls return the same view.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.photos_catalogue_item_layout, null);
            }
            return view;
        }

        public ImageView getImg() {
            // Looked up only after the view exists, then cached.
            if (img == null && view != null) {
                img = view.findViewById(R.id.photos_catalogue_item_img);
            }
            return img;
        }

        public TextView getName() {
            if (name == null && view != null) {
                name = view.findViewById(R.id.photos_catalogue_item_name);
            }
            return name;
        }
    }

	@Override
	protected BaseViewHolder getViewHolder() {
		return new ViewHolder();
	}

    @Override
    protected void setItem(BaseViewHolder baseViewHolder, int index) {
        AlbumItem item = getItem(index);
        // Skips binding when the item is missing or the holder is of another type.
        if (item == null || baseViewHolder == null || !(baseViewHolder instanceof ViewHolder)) {
            return;
        }
        ViewHolder holder = (ViewHolder) baseViewHolder;
        LoadImgUtils.loadImage(context, holder.getImg(), item.getFirstImagePath());
        // For an album at /sdcard/DCIM/Camera holding 12 files, the label is "Camera(12)".
        setTextView(holder.getName(),getPathName(item.getPathName())+"("+item.getFileCount()+")");
    }

    /**
     * Keeps the text after the last separator. With no separator lastIndexOf gives -1, so the
     * whole string is kept; null or empty input gives an empty name.
     */
    private String getPathName(String str){
	    if (!TextUtils.isEmpty(str)){
	        return str.substring(str.lastIndexOf(File.separator)+1);
        }else {
	        return "";
        }
    }
}
