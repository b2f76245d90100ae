/*
 * Shows one goods item for checkout, lets the user pick a quantity, address and payment type, and
 * pays through Alipay. Handler messages drive the flow: clickOpt asks the server to place the
 * order, handleGoods turns the reply into an Alipay order request, and handleAli starts payAli.
 * payAli runs a background PayTask whose result comes back as Msg_Pay_Result. The goods come from
 * DataHolder and must be present before the layout is built, and the shown address is reloaded on
 * each resume. A confirmed payment ends in goOrderAct, which posts a notification and opens the
 * order list.
 */
package com.obvovik.aizhifu.act.mall;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obsadex.app.DataHolder;
import com.obsadex.app.ResHelper;
import com.obsadex.common.JsonHelper;
import com.obsadex.common.ListUtils;
import com.obsadex.common.LogUtils;
import com.obsadex.common.StringUtils;
import com.obsadex.listener.OnDialogClickListener;
import com.obvovik.aizhifu.App;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.act.BaseActivity;
import com.obvovik.aizhifu.act.fm.ActFm;
import com.obvovik.aizhifu.bean.GoodsInfo;
import com.obvovik.aizhifu.bean.PayResult;
import com.obvovik.aizhifu.bean.RecAddressInfo;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.util.ExchangeHelper;
import com.obvovik.aizhifu.util.GlideLoader;

import java.util.List;
import java.util.Map;

public class ActGoodsPay extends BaseActivity {

    /**
     * Code used by payAli's worker thread when it posts the Alipay result map back to
     * receiveMessage.
     */
    private final int Msg_Pay_Result = 1;

    private final int msg_address_list = 10001;
    private final int msg_address_detail = 10002;
    private final int msg_order_goods = 10003;
    private final int msg_order_ali = 10004; // 阿里支付订单

    /**
     * Alipay resultStatus values, compared as strings in receiveMessage; any status other than
     * these two is shown as a payment error.
     */
    private final String code_pay_cancel_ali = "6001";
    private final String code_pay_ok_ali = "9000";// 支付成功

    /**
     * Payment type ids held in mPayType and mapped by changePayType to a checkbox index.
     */
    private final int payTypeAli = 1;
    private final int payTypeWx = 2;

    @BindView(R.id.bt_operate)
    TextView bt_operate;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.iv_goods)
    ImageView iv_goods;
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_phone_name)
    TextView tv_phone_name;
    @BindViews({R.id.f_check_wx, R.id.f_check_zfb})
    FrameLayout[] f_checks;
    @BindView(R.id.tv_goods_des)
    TextView tv_goods_des;

    GoodsInfo mGoodsInfo;
    RecAddressInfo mRecAddressInfo;

    /**
     * Quantity starts at 1, and countMoney keeps it from going below 1.
     */
    private int mPayType = payTypeAli;
    private int mCount = 1;

    @Override
    protected void receiveMessage(Message msg) {
        // Codes above Msg_Base are server responses whose obj is a RequestInfo; a null one is
        // reported as a bad request and goes no further.
        if (msg.what > Msg_Base) {
            final RequestInfo requestInfo = (RequestInfo) msg.obj;
            if (requestInfo == null) {
                showToast(R.string.bad_request);
                return;
            }
            switch (msg.what) {
                case msg_address_list:
                    handleAddressList(requestInfo);
                    break;
                case msg_order_goods:
                    handleGoods(requestInfo);
                    break;
                case msg_order_ali:
                    handleAli(requestInfo);
                    break;
            }
        } else {
            // Otherwise only the pay-thread message with a Map payload is handled, and any open
            // dialog is closed before the outcome is shown.
            if (msg.what == Msg_Pay_Result && msg.obj instanceof Map) {
                closeAllDialog();
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                log(payResult.toString());
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (StringUtils.Instance().equals(resultStatus, code_pay_ok_ali)) {
                    showPaySuccess(R.string.pay_success);
                } else if (StringUtils.Instance().equals(resultStatus, code_pay_cancel_ali)) {
                    // 取消支付
                    showToast(R.string.pay_cancel);
                } else {
                    // 支付失败
                    showDialogTips(R.string.pay_error);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The goods come from the holder under the detail screen's simple name; without them the
        // screen closes before it is inflated.
        mGoodsInfo = (GoodsInfo) DataHolder.Instance().getData(ActGoodsDetail.class.getSimpleName());
        if (mGoodsInfo == null) {
            showToast(R.string.error_app);
            finish();
            return;
        }

        setContentView(R.layout.act_goods_pay);
        init();
    }

    @Override
    protected void onResume() {
        // The address list is requested on every resume, so an address edited in the Address
        // screen shows up when the user comes back.
        requestAddressList();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        ButterKnife.bind(this);
        getTopBarHelper().setTitle(R.string.order_pay);

        tv_goods_name.setText(mGoodsInfo.getTitle());
        tv_goods_des.setText(
                StringUtils.isEmpty(mGoodsInfo.getDetail()) ? "默认" : mGoodsInfo.getDetail()
        );
        tv_price.setText("¥" + ExchangeHelper.Instance().formatCny(mGoodsInfo.getPrice()));
        changePayType(payTypeAli);
        GlideLoader.load(this, mGoodsInfo.getThumb(), iv_goods);

        // Adding 0 only renders the starting count and total price.
        countMoney(0);
    }

    @OnClick(R.id.bt_operate)
    public void clickOpt() {
        final String addr = tv_address.getText().toString(); // 地址
        // The no-address text set by handleAddressList doubles as the marker that no address
        // exists; in that case the user is sent to the Address screen instead of ordering.
        if (ResHelper.getString(R.string.no_address).equals(addr)) {
            showToast("您还没有编辑收货地址");
            ActFm.start(this, "Address");
            return;
        }
        // 请求服务器商品下单
        getRequest().orderGoods(msg_order_goods, mCount, mGoodsInfo.getId());
    }

    @OnClick(R.id.view_address_modify)
    public void clickAddress() {
        // The current address, which stays null until a list response has an entry, is handed to
        // the Address screen through DataHolder.
        DataHolder.Instance().setData("AddressInfo", mRecAddressInfo);
        ActFm.start(this, "Address");
    }

    @OnClick({R.id.iv_count_jia, R.id.iv_count_jian})
    public void clickJJ(View v) {
        // Both quantity buttons share this handler, and the view id picks a step of +1 or -1.
        switch (v.getId()) {
            case R.id.iv_count_jia:
                countMoney(1);
                break;
            case R.id.iv_count_jian:
                countMoney(-1);
                break;
        }
    }

    @OnClick({R.id.view_pay_wx, R.id.view_pay_zfb})
    public void clickCheck(View v) {
        switch (v.getId()) {
            case R.id.view_pay_wx:
                changePayType(payTypeWx);
                break;
            case R.id.view_pay_zfb:
                changePayType(payTypeAli);
                break;
        }
    }

    private void requestAddressList() {
        getRequest().getAddressList(msg_address_list);
    }

    private void changePayType(int type) {
        // Picking the type that is already set does nothing.
        if (mPayType == type) {
            return;
        }
        mPayType = type;
        switch (mPayType) {
            // Index 1 is the f_check_zfb frame and index 0 the f_check_wx frame, following the
            // order of the BindViews ids.
            case payTypeAli:
                setCheck(1);
                break;
            case payTypeWx:
                setCheck(0);
                break;
        }
    }

    private void setCheck(int index) {
        // The frame at index gets the checked background and every other frame gets the unchecked
        // one.
        for (int i = 0; i < f_checks.length; i++) {
            if (index == i) {
                f_checks[i].setBackgroundResource(R.drawable.cb_checked);
            } else {
                f_checks[i].setBackgroundResource(R.drawable.cb_uncheck);
            }
        }
    }

    private void countMoney(int add) {
        if (mGoodsInfo == null) {
            return;
        }
        // Example: at 1, a minus step gives 0, which is raised back to 1, so the total never drops
        // below one unit price.
        mCount += add;
        if (mCount < 1) {
            mCount = 1;
        }
        tv_count.setText("" + mCount);
        // The total is the unit price times the count, so a count of 3 shows three times the
        // price, formatted by formatCny with a ¥ prefix.
        tv_total_price.setText(
                "¥" + ExchangeHelper.Instance().formatCny(mGoodsInfo.getPrice() * mCount)
        );
    }

    private void handleAddressList(RequestInfo requestInfo) {
        // A failed response leaves the shown address and receiver unchanged.
        if (requestInfo.isOk()) {
            List<RecAddressInfo> infos = JsonHelper.parseArray(requestInfo.data, RecAddressInfo.class);
            if (!ListUtils.isEmpty(infos)) {
                // Only the first address in the list is used.
                mRecAddressInfo = infos.get(0);
                // Null parts are skipped and the rest joined with no separator; when all four are
                // null the result is empty and the no-address text is shown, which clickOpt
                // checks.
                String address = (mRecAddressInfo.getRegionProvince() == null ? "" : mRecAddressInfo.getRegionProvince())
                        + (mRecAddressInfo.getRegionCity() == null ? "" : mRecAddressInfo.getRegionCity())
                        + (mRecAddressInfo.getRegionCountry() == null ? "" : mRecAddressInfo.getRegionCountry())
                        + (mRecAddressInfo.getAddressDetail() == null ? "" : mRecAddressInfo.getAddressDetail());
                if (StringUtils.isEmpty(address)) {
                    tv_address.setText(R.string.no_address);
                } else {
                    tv_address.setText(address);
                }
                // The phone gets a four-space prefix only when present, so a receiver 'A' with no
                // phone shows 'A', and a phone alone still gives a non-empty string.
                String receiver = (mRecAddressInfo.getReceiver() == null ? "" : mRecAddressInfo.getReceiver())
                        + (mRecAddressInfo.getReceiverPhone() == null ? "" : "    " + mRecAddressInfo.getReceiverPhone());
                if (StringUtils.isEmpty(receiver)) {
                    tv_phone_name.setText(R.string.no_receiver);
                } else {
                    tv_phone_name.setText(receiver);
                }
            } else {
                tv_address.setText(R.string.no_address);
                tv_phone_name.setText(R.string.no_receiver);
            }
        }
    }

    private void handleGoods(RequestInfo requestInfo) {
        if (requestInfo.isOk()) {
            // The placed order's response data is passed on as the argument of the Alipay order
            // request, whose answer arrives as msg_order_ali.
            getRequest().orderAliGoods(msg_order_ali, requestInfo.data);
        } else {
            showDialogTips(requestInfo.getErrorMsg());
        }
    }

    private void handleAli(RequestInfo requestInfo) {
        if(requestInfo.isOk()){
            payAli(requestInfo.data);
        } else {
            // An order the server reports as already paid is treated like a payment success.
            if(requestInfo.status == XyConstant.order_payed){
                showPaySuccess(R.string.order_payed);
            } else {
                showDialogTips(requestInfo.getErrorMsg());
            }
        }
    }

    private void payAli(final String orderString) {
        LogUtils.e(TAG, orderString);
        // HTML-escaped ampersands in the order string are turned back into plain '&' before it is
        // passed to payV2.
        final String orderStr = orderString.replaceAll("&amp;", "&");
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // returns to the activity through sendMessage as Msg_Pay_Result.
        Runnable payRun = () -> {
            PayTask task = new PayTask(ActGoodsPay.this);
            Map<String, String> result = task.payV2(orderStr, true);
            Message message = new Message();
            message.what = Msg_Pay_Result;
            message.obj = result;
            sendMessage(message);
        };

        // 异步调用
        new Thread(payRun).start();
    }

    private void showPaySuccess(Object msg) {
        // Left, right and close all call goOrderAct, so each of these dialog actions leads to the
        // order list.
        showDialog(msg, R.string.sure, new OnDialogClickListener() {
            @Override
            public void onClickLeftButton() {
                goOrderAct();
            }

            @Override
            public void onClickRightButton() {
                goOrderAct();
            }

            @Override
            public void onClose() {
                goOrderAct();
            }
        });
    }

    private void goOrderAct() {
        // The n_pay_success notification is posted before this screen finishes and the order list
        // starts.
        App.app.getNotificationCenter().sendNotification("n_pay_success", null);
        finish();
        startAct(ActOrderList.class);
    }
}
