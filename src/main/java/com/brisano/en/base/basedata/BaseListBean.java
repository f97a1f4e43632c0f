/*
 * Paged list payload holding counters, the items, nt and pt strings, and a cursor with an end
 * flag.
 */
package com.brisano.en.base.basedata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @des 列表基础类
 * {
 * "count":29483,
 * "list":[
 * {...},
 * {...}
 * ],
 * "pageSize":10,
 * "pageNum":1
 * }
 */
public class BaseListBean<T> {

    @SerializedName("total")
    private int total;   /* 总记录数*/

    @SerializedName("pageSize")
    private int pagesize;   /* 每页记录数*/

    @SerializedName("pageNum")
    private int page;   /* 页号*/

    @SerializedName("count")
    private int count;   /*总数*/

    @SerializedName("list")
    private List<T> list;    /*返回的传递的数据*/

    @SerializedName("nt")
    private String nt;

    @SerializedName("pt")
    private String pt;

    private int cursor;

    private boolean isEnd;//是否是end

    public int getCount() {
        // Falls back to total when count is zero: with count 0 and total 29483 it returns 29483.
        return count==0 ? total : count;
    }

    public int getCursor() {
        return cursor;
    }

    /**
     * Returns the parsed list, or null when none was parsed.
     */
    public List<T> getList() {
        if (list != null) {
            return list;
        }
        return null;
    }

    public String getNt() {
        return nt;
    }


    public int getPageNo() {
        return page;
    }

    public int getPageSize() {
        return pagesize;
    }

    public String getPt() {
        return pt;
    }

    public int getTotal() {
        return total;
    }

    public boolean isEnd() {
        return isEnd;
    }
}
