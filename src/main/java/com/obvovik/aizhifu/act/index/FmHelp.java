/*
 * Shows a paged, pull-to-refresh list of news articles on the help tab, and tapping an item opens
 * its URL in ActWebView. Pulling down, or resuming with an empty adapter, requests page 1. Pulling
 * up requests a page computed from the adapter's stored page index. Each reply arrives through
 * receiveMessage under Msg_News, and handleNews stops both refresh animations, passes the parsed
 * page to the adapter, updates the has-more flag and shows or hides an empty-state view.
 */
package com.obvovik.aizhifu.act.index;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.obsadex.app.ResHelper;
import com.obsadex.common.JsonHelper;
import com.obsadex.phone.ScreenHelper;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.ActWebView;
import com.obvovik.aizhifu.act.BaseFragment;
import com.obvovik.aizhifu.adapter.AdapterNews;
import com.obvovik.aizhifu.bean.NewsData;
import com.obvovik.aizhifu.bean.NewsInfo;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.plug.EmptyViewHelper;
import com.xy.pullrefresh.PullToRefreshBase;
import com.xy.pullrefresh.PullToRefreshListView;

/**
 * 帮助
 */
public class FmHelp extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final int Msg_News = 10001;
    @BindView(R.id.refreshListView)
    PullToRefreshListView refreshListView;

    private AdapterNews mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_help, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onResume() {
        // Loads page 1 only when nothing is shown yet, so returning to this tab keeps the list
        // already loaded.
        if (mAdapter == null || mAdapter.getCount() == 0)
            requestData(1);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void receiveMessage(Message msg) {
        if (msg.what > Msg_Base) {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                showToast(R.string.bad_request);
                return;
            }
            switch (msg.what) {
                case Msg_News:
                    handleNews(info);
                    break;
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Adds 2 to the adapter's stored page index; for example, a stored index of 0 requests
        // page 2.
        requestData(mAdapter.getData().getPageIndex() + 2);
    }

    /**
     * 初始化消息界面
     */
    public void init(View rootView) {
        mAdapter = new AdapterNews(this);
        // The fragment is reused with a new view: the helper of the old list is let go.
        mEmptyViewHelper = null;
        refreshListView.setOnRefreshListener(this);
        // Scroll loading is enabled, but has-more starts false, so loading more stays off until a
        // reply reports more data.
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setHasMoreData(false);
        ListView refreshableView = refreshListView.getRefreshableView();
        refreshableView.setCacheColorHint(0);
        refreshableView.setSelector(new ColorDrawable(ResHelper.Instance().getColor(R.color.Transparent)));
        refreshableView.setDividerHeight(ScreenHelper.Instance().dip2px(0));
        refreshableView.setAdapter(mAdapter);
        refreshableView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * A position with no item data, where getItemData returns null, is ignored.
     */
    AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
        NewsInfo info = mAdapter.getItemData(position);
        if (info != null) {
            ActWebView.startAct(getActivity(), "文章详情", info.getNewsUrl());
        }
    };

    private void requestData(int indexPage) {
        getRequest().getNews(Msg_News, indexPage);
    }

    private void handleNews(RequestInfo info) {
        // Both completion calls run on every reply because either pull direction could have
        // started the request.
        refreshListView.onPullDownRefreshComplete();//停止刷新动画
        refreshListView.onPullUpRefreshComplete();
        if (info.isOk()) {
            NewsData data = JsonHelper.parseObject(info.data, NewsData.class);
            if (data != null) {
                mAdapter.setData(data);
            }
            // Read from the adapter rather than the parsed page, so a null parse leaves the flag
            // as the adapter's existing data reports.
            refreshListView.setHasMoreData(mAdapter.getData().hasMoreData());
        } else {
            // Status 404 is taken as the end of the list rather than an error, so no message is
            // shown.
            if (info.status == 404) {
                refreshListView.setHasMoreData(false);
            } else {
                showMsg(info.getErrorMsg());
            }
        }

        // Runs after success and failure alike, so an empty adapter always ends up showing the
        // empty-state view.
        if (mAdapter.getCount() == 0) {
            getEmptyViewHelper().add();
        } else {
            getEmptyViewHelper().remove();
        }
    }

    private void showMsg(Object msgInfo) {
        // Delegates to the hosting ActIndex; the cast assumes that host, and nothing is shown
        // while the fragment is detached.
        if (getActivity() != null)
            ((ActIndex) getActivity()).showMsg(msgInfo);
    }

    //增加提示
    private EmptyViewHelper mEmptyViewHelper;

    /**
     * Created on first use and attached to refreshListView, and every later call reuses the same
     * helper until init makes a new view.
     */
    private EmptyViewHelper getEmptyViewHelper() {
        if (mEmptyViewHelper == null) {
            mEmptyViewHelper = new EmptyViewHelper(this);
            mEmptyViewHelper.init(refreshListView);
        }
        return mEmptyViewHelper;
    }
}
