/*
 * Wraps an adapter so the list shows header views first, then the wrapped items, then footer
 * views; positions passed to the wrapped adapter are shifted back by the header count, and its
 * change notices are passed on shifted forward by the same count, with moves turned into a full
 * refresh. Each added header or footer view gets its own view type, counted up from
 * Integer.MIN_VALUE, and onCreateViewHolder looks that type up to put the view in a full-width
 * FrameLayout holder. Such holders are not bound, and in a staggered grid they span all columns.
 */
package com.chanven.lib.cptr.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pull-to-refresh library's RecyclerAdapterWithHF: wraps a RecyclerView adapter
 * and shows header views before its items and footer views after them. Changes reported by the
 * wrapped adapter are passed on, shifted past the headers.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header and footer view types count up from here; each added view gets its own type. */
    private static final int TYPE_HF_BASE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private final List<View> mHeaders = new ArrayList<View>();
    private final List<View> mFooters = new ArrayList<View>();
    private final SparseArray<View> mTypeViews = new SparseArray<View>();
    private final Map<View, Integer> mViewTypes = new HashMap<View, Integer>();
    private int mNextType = TYPE_HF_BASE;

    @SuppressWarnings("unchecked")
    public RecyclerAdapterWithHF(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        mAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadSize(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadSize(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadSize(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadSize(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // RecyclerView can only report single-item moves; fall back to a full refresh.
                notifyDataSetChanged();
            }
        });
    }

    public int getHeadSize() {
        return mHeaders.size();
    }

    public int getFootSize() {
        return mFooters.size();
    }

    public void addHeader(View view) {
        if (!mHeaders.contains(view)) {
            assignType(view);
            mHeaders.add(view);
            notifyItemInserted(mHeaders.size() - 1);
        }
    }

    public void removeHeader(View view) {
        int index = mHeaders.indexOf(view);
        if (index >= 0) {
            mHeaders.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void addFooter(View view) {
        if (!mFooters.contains(view)) {
            assignType(view);
            mFooters.add(view);
            notifyItemInserted(getHeadSize() + mAdapter.getItemCount() + mFooters.size() - 1);
        }
    }

    public void removeFooter(View view) {
        int index = mFooters.indexOf(view);
        if (index >= 0) {
            mFooters.remove(index);
            notifyItemRemoved(getHeadSize() + mAdapter.getItemCount() + index);
        }
    }

    private void assignType(View view) {
        if (!mViewTypes.containsKey(view)) {
            int type = mNextType++;
            mViewTypes.put(view, type);
            mTypeViews.put(type, view);
        }
    }

    /**
     * Refreshes the whole list: headers, the wrapped items and footers.
     */
    public void notifyDataSetChangedHF() {
        notifyDataSetChanged();
    }

    private boolean isHeaderPosition(int position) {
        return position < mHeaders.size();
    }

    private boolean isFooterPosition(int position) {
        return position >= mHeaders.size() + mAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mAdapter.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return mViewTypes.get(mHeaders.get(position));
        }
        if (isFooterPosition(position)) {
            return mViewTypes.get(mFooters.get(position - mHeaders.size() - mAdapter.getItemCount()));
        }
        return mAdapter.getItemViewType(position - mHeaders.size());
    }

    @Override
    public long getItemId(int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return RecyclerView.NO_ID;
        }
        return mAdapter.getItemId(position - mHeaders.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View hfView = mTypeViews.get(viewType);
        if (hfView != null) {
            return new HFViewHolder(wrap(hfView));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Puts a header or footer view in a fresh full-width holder frame, taking it from any old frame.
     */
    private View wrap(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout frame = new FrameLayout(view.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(view);
        return frame;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HFViewHolder) {
            return;
        }
        mAdapter.onBindViewHolder(holder, position - mHeaders.size());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof HFViewHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            return;
        }
        mAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HFViewHolder)) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HFViewHolder)) {
            mAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    private static class HFViewHolder extends RecyclerView.ViewHolder {
        HFViewHolder(View itemView) {
            super(itemView);
        }
    }
}
