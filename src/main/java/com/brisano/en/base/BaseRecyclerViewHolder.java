package com.brisano.en.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brisano.en.widget.pullrecyclerview.OnRecyclerViewItemClickListener;
import com.brisano.en.widget.pullrecyclerview.OnRecyclerViewItemLongClickListener;

/**
 * RecyclerView holder with lazy view lookup and the item click wiring used by
 * BaseRecyclerViewAdapter.
 */
public class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * True when the cached view has not been looked up yet.
     */
    public boolean isNeedNew(View cachedView) {
        return cachedView == null;
    }

    /**
     * Looks up a child of the item view.
     */
    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Makes a tap on the item report its position and data. A null listener leaves the item as it
     * is.
     */
    public void setOnItemClickListener(final int position, final T item,
                                       final OnRecyclerViewItemClickListener<T> listener) {
        if (listener == null) {
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position, item);
            }
        });
    }

    /**
     * Makes a long press on the item report its position and data. A null listener leaves the item
     * as it is.
     */
    public void setOnItemLongClickLstener(final int position, final T item,
                                          final OnRecyclerViewItemLongClickListener<T> listener) {
        if (listener == null) {
            return;
        }
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener.onLongClick(position, item);
            }
        });
    }
}
