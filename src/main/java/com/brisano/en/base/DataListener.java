/*
 * Exposes one page of list data along with its cursor, paging counters and end flag.
 */
package com.brisano.en.base;

import java.util.List;

public interface DataListener<T> {
    int getCursor();

    String getNextNt();

    List<T> getList();

    boolean isEnd();

    int getRowSize();

    int getTotal();

    int getCurrentpage();

    int getCurrentPageSize();
}
