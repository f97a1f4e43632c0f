package com.brisano.en.widget.pullrecyclerview;

/**
 * Long press on a data row of a RecyclerView list; return true when the press was handled.
 */
public interface OnRecyclerViewItemLongClickListener<T> {
    boolean onLongClick(int position, T item);
}
