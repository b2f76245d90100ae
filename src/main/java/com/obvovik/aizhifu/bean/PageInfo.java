package com.obvovik.aizhifu.bean;

/**
 * The "pageable" part of a paged reply; pageNumber is zero-based (request p minus 1).
 */
public class PageInfo {
    private int pageNumber;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
