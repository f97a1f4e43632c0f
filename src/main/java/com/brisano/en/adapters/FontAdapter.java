/*
 * Shows a fixed row of seven font samples, each label drawn in its own typeface loaded from the
 * app's assets. fontsType holds asset paths and fontsNameType holds display names at matching
 * indexes, and getItemCount follows fontsType. onBindViewHolder sets the label and typeface,
 * adjusts the right margin, and highlights the row whose index equals chooseIndex. A tap loads the
 * typeface again and passes it, its asset path and the position to the listener. The highlight
 * moves only when the caller calls setChooseIndex and then refreshes the list.
 */
package com.brisano.en.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.utils.DensityUtil;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private OnItemClickLister lister;
    /**
     * Shared by binds and taps, so it holds whichever typeface was loaded last.
     */
    private Typeface typeface;
    private Context mContext;
    /**
     * Index-aligned with fontsNameType. A new font must go into both arrays at the same index; if
     * fontsNameType were shorter, binding would throw ArrayIndexOutOfBoundsException.
     */
    private String[] fontsType = new String[]{"fonts/ArialMTBlack .ttf", "fonts/BradleyHandITC.ttf", "fonts/chalkboard.ttf", "fonts/Courier.ttf", "fonts/didob64bold.ttf", "fonts/EmbassyBT.ttf", "fonts/LeckerliOne.ttf"};
    private String[] fontsNameType = new String[]{"Arial MT Black", "Bradley Hand ITC", "ChalkBoard", "Courier", "Didot b64 bold", "Embassy BT","LeckerliOne"};
    /**
     * -1 matches no position, so no row is highlighted until setChooseIndex is called.
     */
    private int chooseIndex = -1;

    public FontAdapter(Context context, OnItemClickLister lister) {
        this.lister = lister;
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return fontsType.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder == null) {
            return;
        }

        ViewHolder holder = (ViewHolder) viewHolder;
        if (holder.mFontTv != null) {
            holder.mFontTv.setText(fontsNameType[position]);

            // Each case loads the font at its own index from assets. A position outside 0 to 6
            // keeps the label's current typeface.
            switch (position) {
                case 0:
                     typeface = Typeface.createFromAsset(mContext.getAssets(), fontsType[0]);
                    holder.mFontTv.setTypeface(typeface);
                    break;
                case 1:
                     typeface = Typeface.createFromAsset(mContext.getAssets(), fontsType[1]);
                    holder.mFontTv.setTypeface(typeface);
                    break;
                case 2:
                     typeface = Typeface.createFromAsset(mContext.getAssets(), fontsType[2]);
                    holder.mFontTv.setTypeface(typeface);
                    break;
                case 3:
                     typeface = Typeface.createFromAsset(mContext.getAssets(), fontsType[3]);
                    holder.mFontTv.setTypeface(typeface);
                    break;
                case 4:
                     typeface = Typeface.createFromAsset(mContext.getAssets(), fontsType[4]);
                    holder.mFontTv.setTypeface(typeface);
                    break;
                case 5:
                     typeface = Typeface.createFromAsset(mContext.getAssets(), fontsType[5]);
                    holder.mFontTv.setTypeface(typeface);
                    break;
                case 6:
                     typeface = Typeface.createFromAsset(mContext.getAssets(), fontsType[6]);
                    holder.mFontTv.setTypeface(typeface);
                    break;
            }

            // Only the last item gets a 26dp right margin, converted to pixels by DensityUtil.
            // Other items get the margin saved in the holder, which undoes the change when a
            // holder that showed the last item is reused.
            if (position == fontsType.length - 1) {
                ((LinearLayout.LayoutParams) holder.mFontTv.getLayoutParams()).rightMargin = DensityUtil.dip2px(mContext, 26);
            } else {
                ((LinearLayout.LayoutParams) holder.mFontTv.getLayoutParams()).rightMargin = holder.mDefaultRightMargin;
            }

            // The chosen index gets the shape background and every other row gets white, so reused
            // holders lose a stale highlight.
            holder.mFontTv.setBackgroundResource(chooseIndex == position  ? R.drawable.shape_fonts_bg : R.color.white);

            holder.mFontTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final value captured at bind time, so the typeface matches
                    // the label that was tapped.
                    typeface = Typeface.createFromAsset(mContext.getAssets(), fontsType[position]);
                    if (lister != null) {
                        lister.onClick(typeface, fontsType[position],position);
                    }

                }
            });

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_front_recycle, parent, false));
    }

    /**
     * Does not refresh the list; the caller must notify the adapter for the highlight to change.
     */
    public void setChooseIndex(int chooseIndex) {
        this.chooseIndex = chooseIndex;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mFontTv;
        private int mDefaultRightMargin;

        public ViewHolder(View itemView) {
            super(itemView);
            mFontTv = (TextView) itemView.findViewById(R.id.font_tv);
            // Captured once from the inflated layout, before any bind changes it. It is 0 when the
            // TextView is missing.
            mDefaultRightMargin = mFontTv != null ? ((LinearLayout.LayoutParams) mFontTv.getLayoutParams()).rightMargin : 0;
        }
    }

    public interface OnItemClickLister {
        void onClick(Typeface fontsType, String fontName, int position);
    }

}
