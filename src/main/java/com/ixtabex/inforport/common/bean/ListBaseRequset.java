/*
 * Paging parameters sent as strings, page index and page size, both null until set; TypeRequest
 * and HouseSearchRequest add their own fields on top.
 */
package com.ixtabex.inforport.common.bean;

/**
 * 分页请求：页码（从1开始）、每页条数
 */
public class ListBaseRequset {

    private String pageIndex;
    private String pageSize;

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
