package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Which page of a search's results to answer, and how big a page is.
 */
public class Paging {
    @SerializedName("PageIndex")
    private int pageIndex;
    @SerializedName("PageSize")
    private int pageSize;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
