/*
 * Holds GoodsInfo rows from one or more pages together with their totals and page number. Calling
 * set() with an incoming page merges it: index 0 discards the held rows first, and other indices
 * append. The page index, totalElements and totalPages are then taken from the incoming page.
 * hasMoreData() and clear() support incremental loading and resetting.
 */
package com.obvovik.aizhifu.bean;

import com.obsadex.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsData {
    private int totalElements;
    private int totalPages;
    private int size;
    public List<GoodsInfo> content;
    /**
     * Initialised non-null, but setPageable may replace it with null, hence the guards below.
     */
    private PageInfo pageable = new PageInfo();

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<GoodsInfo> getContent() {
        return content;
    }

    public void setContent(List<GoodsInfo> content) {
        this.content = content;
    }

    public PageInfo getPageable() {
        return pageable;
    }

    public void setPageable(PageInfo pageable) {
        this.pageable = pageable;
    }


    /**
     * 分页方法
     */
    public void setPageIndex(int index) {
        if (pageable == null) {
            pageable = new PageInfo();
        }
        pageable.setPageNumber(index);
    }

    public int getPageIndex() {
        // Returns 0 when pageable is null, and set() reads 0 as a first load that clears.
        return pageable != null ? pageable.getPageNumber() : 0;
    }

    public boolean hasMoreData() {
        // For example, 40 rows held against totalElements 40 returns false, which ends paging.
        return ListUtils.getSize(content) < totalElements;
    }


    /**
     * 判断是否是首页数据
     */
    public boolean isIndex() {
        // Treats page 1, or a missing pageable, as the first page, even though set() clears on 0.
        return getPageable() == null || getPageable().getPageNumber() == 1;
    }


    /**
     * 数据拼装方法
     */
    public void set(GoodsData data) {
        if (content == null) {
            content = new ArrayList<>();
        }
        //假如是第0页。先清空
        if (data.getPageIndex() == 0) {
            // Clearing before appending keeps a reload of page 0 from duplicating rows.
            content.clear();
        }
        if (!ListUtils.isEmpty(data.content)) {
            content.addAll(data.content);
        }

        // Copied after merging; size keeps its own value.
        setPageIndex(data.getPageIndex());
        setTotalElements(data.getTotalElements());
        setTotalPages(data.getTotalPages());
    }

    public void clear() {
        setPageIndex(0);
        setTotalElements(0);
        setTotalPages(0);
        if (content != null) {
            // The list object survives and is only emptied, so earlier getContent() results are
            // emptied too.
            content.clear();
        }
    }
}
