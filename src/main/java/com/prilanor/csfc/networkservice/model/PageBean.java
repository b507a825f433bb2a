/*
 * One page of a paged list reply, generic over the record type, with the total count across all
 * pages and the page size. There are no setters and no initializer, so records stays null unless
 * it is filled reflectively.
 */
package com.prilanor.csfc.networkservice.model;

import java.util.List;

/****************************************************************************************************************
 * Desc:    分页数据
 * *************************************************************************************************************/
public class PageBean<T> {

    private List<T> records; // 当前页数据
    private int total; // 总条数
    private int pageSize; // 每页条数

    public List<T> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public int getPageSize() {
        return pageSize;
    }
}
