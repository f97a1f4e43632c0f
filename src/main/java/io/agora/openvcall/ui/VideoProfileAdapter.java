/*
 * Lists video profiles in a RecyclerView, one row per entry of string_array_resolutions, with the
 * frame-rate and bit-rate strings taken from the same index. Tapping a row stores its position as
 * the selection and redraws all rows. The chosen row is highlighted, and getSelected returns its
 * position.
 */
package io.agora.openvcall.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisano.en.R;

public class VideoProfileAdapter extends RecyclerView.Adapter {

    /**
     * Each holder caches its three text views and makes the whole row clickable for selection.
     */
    public class ProfileHolder extends RecyclerView.ViewHolder {
        public TextView resolution;
        public TextView frameRate;
        public TextView bitRate;

        public ProfileHolder(View v) {
            super(v);

            resolution = (TextView) v.findViewById(R.id.resolution);
            frameRate = (TextView) v.findViewById(R.id.frame_rate);
            bitRate = (TextView) v.findViewById(R.id.bit_rate);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is the row's current position. Redrawing everything moves
                    // the highlight off the old row and onto this one.
                    selected = getLayoutPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }

    private int selected;
    private Context context;

    public VideoProfileAdapter(Context context, int selected) {
        this.selected = selected;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The row count comes only from the resolutions array. The frame-rate and bit-rate arrays
        // must be at least as long, or binding throws.
        return context.getResources().getStringArray(R.array.string_array_resolutions).length;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String resolution = context.getResources().getStringArray(R.array.string_array_resolutions)[position];
        ((ProfileHolder) holder).resolution.setText(resolution);

        String frameRate = context.getResources().getStringArray(R.array.string_array_frame_rate)[position];
        ((ProfileHolder) holder).frameRate.setText(frameRate);

        String bitRate = context.getResources().getStringArray(R.array.string_array_bit_rate)[position];
        ((ProfileHolder) holder).bitRate.setText(bitRate);

        // Only the row whose position equals selected gets the accent background. Every other row
        // is set back to transparent, because recycled views may still carry the highlight.
        holder.itemView.setBackgroundResource(position == selected ?
                R.color.lightColorAccent :
                android.R.color.transparent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_profile_item, parent, false);

        return new ProfileHolder(v);
    }
}
