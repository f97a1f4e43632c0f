/*
 * RecyclerView adapter that shows albums as a cover image with a "name(count)" label, a divider
 * between rows and a click callback. Binding loads each album's first image, then trims the label
 * and converts it to half-width characters before display. Recycling asks Glide to clear the row's
 * image view.
 */
package com.brisano.en.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brisano.en.R;
import com.brisano.en.base.BaseRecyclerViewHolder;
import com.brisano.en.utils.LoadImgUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhotosCatalogueAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<AlbumItem> list = new ArrayList<AlbumItem>();
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public PhotosCatalogueAdapter1(Context context, List<AlbumItem> list) {
        this.mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // An empty list binds nothing.
        if (holder1 == null || list.size() <= 0) {
            return;
        }
        final AlbumItem entity = list.get(position);
        if (entity == null || !(holder1 instanceof ViewHolder)) {
            return;
        }
        ViewHolder holder = (ViewHolder) holder1;
        if (holder.mItemView != null) {
            // The listener reports the position captured at bind time and 0 as the id.
            holder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(position, 0);
                    }
                }
            });
        }
        LoadImgUtils.loadImage(mContext, holder.getImg(), entity.getFirstImagePath());
        setTextView(holder.getName(), getPathName(entity.getPathName()) + "(" + entity.getFileCount() + ")");
        // Only the last row hides its divider line; for example, with 5 rows only position 4 hides
        // it.
        holder.getmLine().setVisibility(position == list.size() -1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, because RecyclerView attaches the view
        // itself.
        return new ViewHolder(mInflater.inflate(R.layout.photos_catalogue_item_layout, parent, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            ViewHolder realHolder = (ViewHolder) holder;
            // Clears the image view's Glide request before the holder is reused for another album.
            Glide.with(mContext).clear(realHolder.img);
        }
        super.onViewRecycled(holder);
    }

    private class ViewHolder extends BaseRecyclerViewHolder<RecyclerView.ViewHolder> {
        private ImageView img;
        private TextView name;
        private View mLine;

        private View mItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
        }

        public ImageView getImg() {
            // Each view is looked up by id when isNeedNew says the cached one needs replacing;
            // otherwise the cached field is returned.
            if (isNeedNew(img)) {
                img = findViewById(R.id.photos_catalogue_item_img);
            }
            return new WeakReference<>(img).get();
        }


        public TextView getName() {
            if (isNeedNew(name)) {
                name = findViewById(R.id.photos_catalogue_item_name);
            }
            return name;
        }

        public View getmLine() {
            if (isNeedNew(mLine)) {
                mLine = findViewById(R.id.line);
            }
            return mLine;
        }
    }

    /**
     * Null becomes an empty string, and the text is trimmed and then passed through toDBC before
     * display.
     */
    protected void setTextView(TextView textView, String str) {
        if (textView != null) {
            if (str == null) {
                str = "";
            }
            str = str.trim();
            str = toDBC(str);
            textView.setText(str);
        }
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Converts full-width characters to their half-width forms.
     */
    protected String toDBC(String input) {
        // Works on a copy of the chars; null input gives an empty string.
        if (input != null) {
            char[] c = input.toCharArray();
            for (int i = 0; i < c.length; i++) {
                // A char of 12288 becomes 32 and skips the range check below.
                if (c[i] == 12288) {
                    c[i] = (char) 32;
                    continue;
                }
                // Chars strictly between 65280 and 65375 shift down by 65248, so 65313 becomes 65;
                // the two bounds themselves are left unchanged.
                if (c[i] > 65280 && c[i] < 65375)
                    c[i] = (char) (c[i] - 65248);
            }
            return new String(c);
        } else {
            return "";
        }
    }

    /**
     * Same last-segment extraction as the list adapter: "a/b/c" gives "c".
     */
    private String getPathName(String str){
        if (!TextUtils.isEmpty(str)){
            return str.substring(str.lastIndexOf(File.separator)+1);
        }else {
            return "";
        }
    }

    /**
     * Callback for row taps; bound rows pass their position and 0 as the id.
     */
    public interface OnItemClickListener{
        void onClick(int position, long id);
    }
}
