/*
 * Generic bean for one page of a paged result: that page's items in dataList and the total page
 * count in pageCount.
 */
package com.renrovo.carapp.model.base;

import java.util.ArrayList;

/**
 * 分页列表数据
 */
public class BaseListData<T> {

    private ArrayList<T> dataList;
    private int pageCount; //总页数

    public ArrayList<T> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<T> dataList) {
        this.dataList = dataList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
