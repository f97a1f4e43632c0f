package com.brisano.en.widget.pullrecyclerview;

/**
 * Tap on a data row of a RecyclerView list.
 */
public interface OnRecyclerViewItemClickListener<T> {
    void onClick(int position, T item);
}
