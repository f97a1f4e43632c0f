package com.brisano.en.widget.pullrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brisano.en.base.BaseRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Header/footer helpers for the pull RecyclerView lists.
 */
public class RecyclerViewUtils {

    /** Loading footer registered for each list, also when its adapter is wrapped. **/
    private static final Map<RecyclerView, WeakReference<View>> FOOTERS = new WeakHashMap<>();

    private RecyclerViewUtils() {
    }

    /**
     * Registers the footer of a list so its state can be read and changed later. When the list
     * already has a BaseRecyclerViewAdapter without that footer, the footer is added to it.
     */
    public static void setFooterView(RecyclerView recyclerView, View view) {
        if (recyclerView == null || view == null) {
            return;
        }
        FOOTERS.put(recyclerView, new WeakReference<>(view));
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter baseAdapter = (BaseRecyclerViewAdapter) adapter;
            if (baseAdapter.getFooterView() == null) {
                baseAdapter.addFooterView(view);
            }
        }
    }

    /**
     * The footer registered for the list, or else the first footer of its BaseRecyclerViewAdapter.
     */
    public static View getFooterView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        WeakReference<View> footerRef = FOOTERS.get(recyclerView);
        View footer = footerRef != null ? footerRef.get() : null;
        if (footer == null && recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter) {
            footer = ((BaseRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView();
        }
        return footer;
    }

    /**
     * True when the list cannot scroll further up (its first row is fully shown).
     */
    public static boolean isTop(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        return !recyclerView.canScrollVertically(-1);
    }
}
