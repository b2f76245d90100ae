/*
 * Shows a full-height "empty list" placeholder as a list header and takes it away again. When it
 * is bound to a pull-to-refresh list, it also turns scroll-loading off while the placeholder is
 * shown and back on when it is removed. One of the init overloads must run before add or remove;
 * otherwise both do nothing. The placeholder is inflated on first use, cached, and reused, so
 * remove detaches the same view instance that add attached.
 */
package com.obvovik.aizhifu.plug;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.obsadex.phone.ScreenHelper;
import com.obvovik.aizhifu.R;
import com.xy.pullrefresh.PullToRefreshListView;

/**
 * 空页面
 */

public class EmptyViewHelper {

    private LayoutInflater mInflater;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Zero means the height is derived from the screen size. It is read only when the placeholder
     * is first inflated, so changing it after that first inflation has no effect.
     */
    private int height;//需要设置高度

    /**
     * Cached so that add and remove always work on one instance; removeHeaderView matches by
     * instance.
     */
    private View emptyView;

    public EmptyViewHelper(Activity activity) {
        this.mInflater = activity.getLayoutInflater();
    }

    /**
     * If the fragment is not attached yet, mInflater stays null and getEmptyView returns null.
     */
    public EmptyViewHelper(Fragment fragment) {
        if (fragment.getActivity() != null) {
            this.mInflater = fragment.getActivity().getLayoutInflater();
        }
    }

    public void add() {
        if (refreshListView != null) {
            refreshListView.setScrollLoadEnabled(false);
        }
        // The header-count check keeps the placeholder from being added twice. It also skips the
        // add when the list already has any other header.
        if (listView != null && listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(getEmptyView());
        }
    }

    public void remove() {
        if (refreshListView != null) {
            refreshListView.setScrollLoadEnabled(true);
        }
        if (listView != null) {
            listView.removeHeaderView(getEmptyView());
        }
    }

    public void init(PullToRefreshListView listView) {
        this.refreshListView = listView;
        // Header calls go to the inner ListView that the pull-to-refresh wrapper hosts.
        this.listView = this.refreshListView.getRefreshableView();
    }

    public void init(PullToRefreshListView listView, int height) {
        this.height = height;
        init(listView);
    }

    public void init(ListView listView) {
        this.listView = listView;
    }

    private View getEmptyView() {
        if (emptyView == null && mInflater != null) {
            emptyView = mInflater.inflate(R.layout.view_empty_list, null);
            // Example: a 1920 px tall screen at density 3 gives 1920 - 270 = 1650 px of
            // placeholder height.
            if (height == 0) {
                emptyView.setLayoutParams(new AbsListView.LayoutParams(ScreenHelper.getScreenWidth(), ScreenHelper.getScreenHeight() - ScreenHelper.Instance().dip2px(90)));
            } else {
                emptyView.setLayoutParams(new AbsListView.LayoutParams(ScreenHelper.getScreenWidth(), height));
            }
        }
        return emptyView;
    }
}
