/*
 * Shows the user's withdrawal history as a paged pull-to-refresh list. The first page is fetched
 * when the fragment resumes with an empty adapter, and later pages are fetched by pull gestures.
 * requestData posts a request tagged with Msg_Record. The reply arrives in receiveMessage, which
 * routes it to handleRecord. handleRecord fills the adapter, updates the load-more flag and
 * switches the empty placeholder on or off.
 */
package com.obvovik.aizhifu.act.fm;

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
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.adapter.AdapterCashRecord;
import com.obvovik.aizhifu.bean.CashData;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.plug.EmptyViewHelper;
import com.xy.pullrefresh.PullToRefreshBase;
import com.xy.pullrefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

/**
 * @decpription 提现记录
 */
public class FmCashRecord extends BaseActFm implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Filled in by FmCashRecord_ViewBinding after the layout is inflated, so it must not be used
     * before onViewCreated.
     */
    @BindView(R.id.refreshListView)
    PullToRefreshListView refreshListView;

    private EmptyViewHelper mEmptyViewHelper;

    private AdapterCashRecord mAdapter;

    /**
     * Tag carried by the list request and matched in receiveMessage to route its reply to
     * handleRecord.
     */
    private final int Msg_Record = 10001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_refresh_listview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) { super.onViewCreated(view, savedInstanceState); init(view); }

    @Override
    public void onResume() {
        // Fetches page 1 only while nothing is shown yet, so returning to the fragment does not
        // reload a list that already has rows.
        if(mAdapter == null || mAdapter.getCount() == 0){requestData(1); }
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
        // Message ids at or below Msg_Base are not network replies for this fragment and are
        // ignored.
        if(msg.what <= Msg_Base) return;

        RequestInfo req = (RequestInfo) msg.obj;
        if(req == null){ showToast(R.string.bad_request); return; }

        if(msg.what == Msg_Record){ handleRecord(req); }
    }

    /** 多线下拉刷新 **/
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData(1);
    }

    /** 多线上拉加载 **/
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the adapter's reported page index plus 2, so an index of 0 requests p=2. This
        // relies on getData() being set by an earlier successful reply.
        requestData(mAdapter.getData().getPageIndex() + 2);
    }

    public void init(View view){
        /** 设置标题 **/
        getTopBarHelper().setTitle(R.string.cash_record);

        /** 设置adapter **/
        mAdapter = new AdapterCashRecord(this);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setScrollLoadEnabled(true);
        // Load-more stays off until the first reply says whether more pages exist.
        refreshListView.setHasMoreData(false);
        final ListView listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(ResHelper.Instance().getColor(R.color.Transparent)));
        listView.setDividerHeight(ScreenHelper.Instance().dip2px(0));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    /** 请求列表信息 **/
    private void requestData(int pageIndex){
        // Both values are sent as strings, for example p="1" and psize set to the configured page
        // size.
        Map map = new HashMap();
        map.put("p", "" + pageIndex);
        map.put("psize", XyConstant.page_size + "");
        getRequest().postFast(Msg_Record, "user/withdraw/list", map);
    }

    /** 处理提现记录 **/
    private void handleRecord(RequestInfo req){
        // Both refresh indicators are stopped before the outcome is checked, so the spinner ends
        // on success, 404 and error alike.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();

        if(req.isOk()) {
            final CashData data = JsonHelper.parseObject(req.data, CashData.class);
            // A reply that fails to parse leaves the adapter's previous data in place, but the
            // load-more flag is still read from that data.
            if(data != null){ mAdapter.setData(data); }
            refreshListView.setHasMoreData(mAdapter.getData().hasMoreData());
        } else if(req.status == 404){
            refreshListView.setHasMoreData(false);
        } else{
            showMsg(req.getErrorMsg());
        }

        // Runs after every reply, so the placeholder tracks the row count whatever the outcome.
        if(mAdapter.getCount() == 0){
            getEmptyViewHelper().add();
        }else{
            getEmptyViewHelper().remove();
        }
    }

    //TODO 点击事件
    private AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
        mAdapter.getItemData(position);
    };

    //region 缺省页
    private EmptyViewHelper getEmptyViewHelper(){
        // The helper is created and attached to the list once, on first need, and is then reused
        // for every later add/remove call.
        if(mEmptyViewHelper == null){
            mEmptyViewHelper = new EmptyViewHelper(this);
            mEmptyViewHelper.init(refreshListView);
        }
        return mEmptyViewHelper;
    }
    //endregion
}
