/*
 * One page of a list reply: the total row count and page count as strings, plus this page's items
 * of type T.
 */
package com.ixtabex.inforport.common.bean;

import java.util.ArrayList;

/**
 * 分页列表数据：总条数、总页数、本页数据
 */
public class ListResponse<T> {

    private String rowsCount;
    private String pageCount;
    private ArrayList<T> dataList;

    public String getRowsCount() {
        return rowsCount;
    }

    public String getPageCount() {
        return pageCount;
    }

    public ArrayList<T> getDataList() {
        return dataList;
    }
}
