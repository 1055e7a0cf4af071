/*
 * Holds one page of group query results: the GroupEntity items for that page plus the page number,
 * total page count, total record count and count. The class only has fields, a constructor and
 * accessors; it does no paging arithmetic.
 */
package com.zaldemex.talkie.http.entity;

import com.zaldemex.talkie.DB.entity.GroupEntity;

import java.util.ArrayList;

public class GroupQueryPagingEntity {

    private int count;
    private ArrayList<GroupEntity> items;

    private int page;
    private int totalPage;
    private long total;

    /**
     * The argument order (count, total, page, totalPage, items) differs from the field declaration
     * order, so check positions when calling.
     */
    public GroupQueryPagingEntity(int count, long total, int page, int totalPage, ArrayList<GroupEntity> items) {
        this.count = count;
        this.total = total;
        this.page = page;
        this.totalPage = totalPage;
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public ArrayList<GroupEntity> getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public long getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(ArrayList<GroupEntity> items) {
        this.items = items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
