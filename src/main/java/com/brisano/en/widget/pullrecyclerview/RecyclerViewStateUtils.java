package com.brisano.en.widget.pullrecyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brisano.en.base.BaseRecyclerViewAdapter;

/**
 * Reads and sets the LoadingFooter state of a pull RecyclerView list.
 */
public class RecyclerViewStateUtils {

    private RecyclerViewStateUtils() {
    }

    /**
     * Sets the footer state unless the activity is gone. In the Error state a tap on the footer
     * calls errorListener when given, otherwise the footer's own retry listener.
     *
     * @param pageSize page size of the list (kept for the callers; the footer is set for any size)
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing()) {
            return;
        }
        LoadingFooter footer = findFooter(recyclerView, null);
        if (footer == null) {
            return;
        }
        footer.setOnErrorClickListener(state == LoadingFooter.State.Error ? errorListener : null);
        footer.setState(state);
    }

    /**
     * Sets the state of the list's loading footer, looked up on the list or in the adapter.
     */
    public static void setFooterViewState(RecyclerView recyclerView, BaseRecyclerViewAdapter adapter,
                                          LoadingFooter.State state) {
        LoadingFooter footer = findFooter(recyclerView, adapter);
        if (footer != null) {
            footer.setState(state);
        }
    }

    /**
     * State of the list's loading footer; Normal when it has none.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footer = findFooter(recyclerView, null);
        return footer != null ? footer.getState() : LoadingFooter.State.Normal;
    }

    private static LoadingFooter findFooter(RecyclerView recyclerView, BaseRecyclerViewAdapter adapter) {
        View footer = RecyclerViewUtils.getFooterView(recyclerView);
        if (!(footer instanceof LoadingFooter) && adapter != null) {
            footer = adapter.getFooterView();
        }
        return footer instanceof LoadingFooter ? (LoadingFooter) footer : null;
    }
}
