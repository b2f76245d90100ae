/*
 * Shows a paged goods list with pull-down refresh and scroll-to-load, and opens a detail screen
 * when a row is tapped. init attaches an AdapterGoods to the list. onResume, pull down and pull up
 * all call requestData, which asks getRequest() for a page tagged with Msg_Goods. The reply comes
 * back through receiveMessage as a RequestInfo. handleGoods then stops both refresh indicators,
 * feeds parsed GoodsData to the adapter, updates the load-more flag, and shows or hides the empty
 * placeholder. The adapter and empty helper are rebuilt each time the view is created.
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

import com.obsadex.app.DataHolder;
import com.obsadex.app.ResHelper;
import com.obsadex.common.JsonHelper;
import com.obsadex.phone.ScreenHelper;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.BaseFragment;
import com.obvovik.aizhifu.act.mall.ActGoodsDetail;
import com.obvovik.aizhifu.adapter.AdapterGoods;
import com.obvovik.aizhifu.bean.GoodsData;
import com.obvovik.aizhifu.bean.GoodsInfo;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.plug.EmptyViewHelper;
import com.xy.pullrefresh.PullToRefreshBase;
import com.xy.pullrefresh.PullToRefreshListView;

public class FmMall extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    @BindView(R.id.refreshListView)
    PullToRefreshListView refreshListView;

    private AdapterGoods mAdapter;
    private EmptyViewHelper mEmptyViewHelper;

    /**
     * Request tag for goods pages; it must stay greater than Msg_Base, because receiveMessage
     * ignores any what value that is not.
     */
    private final int Msg_Goods = 10001;

    @Override
    protected void receiveMessage(Message msg) {
        // Replies above Msg_Base carry a RequestInfo in obj; a null one only shows a toast and
        // leaves the list untouched.
        if (msg.what > Msg_Base) {
            RequestInfo requestInfo = (RequestInfo) msg.obj;
            if (requestInfo == null) {
                showToast(R.string.bad_request);
                return;
            }

            if (msg.what == Msg_Goods) {
                handleGoods(requestInfo);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_mall, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        // Page 1 is loaded only when nothing is shown yet, so returning to this fragment keeps
        // pages that were already loaded instead of reloading them.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            requestData(1);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData(mAdapter.getData().getPageIndex() + 2);
    }

    public void init() {
        mAdapter = new AdapterGoods(this);
        // The fragment is reused with a new view: the helper of the old list is let go.
        mEmptyViewHelper = null;
        refreshListView.setOnRefreshListener(this);
        // Scroll loading is switched on but starts with no more data; handleGoods raises the flag
        // only when a reply reports further pages.
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setHasMoreData(false);
        ListView listView = refreshListView.getRefreshableView();
        // A cache colour hint of 0 and a transparent selector keep the list from painting its own
        // background or highlight over the rows.
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(ResHelper.Instance().getColor(R.color.Transparent)));
        listView.setDividerHeight(ScreenHelper.Instance().dip2px(0));
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(onItemClickListener);
    }

    private void requestData(int pageIndex) {
        getRequest().getGoodsList(Msg_Goods, pageIndex);
    }

    private void showMsg(Object msg) {
        if (getActivity() != null) {
            ((ActIndex) getActivity()).showMsg(msg);
        }
    }

    /**
     * The tapped item is passed through the DataHolder singleton under the key "ActGoodsDetail",
     * so the detail screen must read that same key; a null item opens nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListener = (adapterView, view, position, id) -> {
        GoodsInfo goodsInfo = mAdapter.getItemData(position);
        if (goodsInfo != null) {
            DataHolder.Instance().setData("ActGoodsDetail", goodsInfo);
            startAct(ActGoodsDetail.class);
        }
    };

    private void handleGoods(RequestInfo info) {
        // Both indicators are stopped first because the same reply handler serves pull-down and
        // pull-up requests alike.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        // If parsing yields null, the adapter keeps its previous data and the load-more flag below
        // is taken from that older data.
        if (info.isOk()) {
            GoodsData data = JsonHelper.parseObject(info.data, GoodsData.class);
            if (data != null) {
                mAdapter.setData(data);
            }
            log("XXX"+mAdapter.getData().hasMoreData());
            refreshListView.setHasMoreData(mAdapter.getData().hasMoreData());
        } else {
            // A 404 is read as "no further pages": scroll loading stops and no error message is
            // shown.
            if (info.status == 404) {
                refreshListView.setHasMoreData(false);
            } else {
                showMsg(info.getErrorMsg());
            }
        }
        // This check runs after success and failure alike, so any reply that leaves the adapter
        // empty shows the placeholder.
        if (mAdapter.getCount() == 0) {
            getEmptyViewHelper().add();
        } else {
            getEmptyViewHelper().remove();
        }
    }

    /**
     * The helper is created lazily on the first reply, so it attaches to whatever refreshListView
     * exists at that moment.
     */
    private EmptyViewHelper getEmptyViewHelper() {
        if (mEmptyViewHelper == null) {
            mEmptyViewHelper = new EmptyViewHelper(this);
            mEmptyViewHelper.init(refreshListView);
        }
        return mEmptyViewHelper;
    }
}
