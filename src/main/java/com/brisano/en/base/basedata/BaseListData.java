package com.brisano.en.base.basedata;

import com.brisano.en.base.DataListener;

import java.util.List;

/**
 * Whole reply envelope of a paged list ({State, Message, Data}) where Data is a BaseListBean; it
 * hands the page's items and paging values to the pull list fragments.
 *
 * @param <L> the list bean inside Data
 * @param <T> the item type
 */
public class BaseListData<L extends BaseListBean<T>, T> extends BaseData<L> implements DataListener<T> {

    @Override
    public int getCursor() {
        return Data != null ? Data.getCursor() : 0;
    }

    @Override
    public String getNextNt() {
        return Data != null ? Data.getNt() : null;
    }

    @Override
    public List<T> getList() {
        return Data != null ? Data.getList() : null;
    }

    @Override
    public boolean isEnd() {
        return Data != null && Data.isEnd();
    }

    /**
     * Number of items in this page.
     */
    @Override
    public int getRowSize() {
        List<T> list = getList();
        return list != null ? list.size() : 0;
    }

    /**
     * Total number of items on the server (count, or total when count is 0).
     */
    @Override
    public int getTotal() {
        return Data != null ? Data.getCount() : 0;
    }

    @Override
    public int getCurrentpage() {
        return Data != null ? Data.getPageNo() : 0;
    }

    @Override
    public int getCurrentPageSize() {
        return Data != null ? Data.getPageSize() : 0;
    }
}
