package com.brisano.en.widget.pullrecyclerview;

import android.support.v7.widget.RecyclerView;

import com.brisano.en.base.BaseRecyclerViewAdapter;
import com.brisano.en.base.DataListener;
import com.brisano.en.net.RequestParem;

/**
 * What a paged pull list fragment must supply: the adapter, layout, request, reply class and which
 * pull directions are on.
 */
public interface IRecyclerViewPull<T extends DataListener<K>, K> {

    BaseRecyclerViewAdapter<K> getAdapter();

    RecyclerView.LayoutManager getLayoutManager();

    OnRecyclerViewItemClickListener<K> getOnItemClickListener();

    RequestParem getRequestParem();

    Class<T> getDataClass();

    boolean isPullDown();

    boolean isPullUp();
}
