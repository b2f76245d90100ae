/*
 * Tests the goods checkout screen. checkout registers a phone, optionally saves two addresses
 * through user_address/save, stores goods 3 under the detail screen's simple name and starts the
 * screen, waiting for an address when some were saved. The tests cover a missing goods object,
 * ordering without an address, the count and total, the pay type choice, and a paid order that
 * sends n_pay_success and opens the order list.
 */
package com.obvovik.aizhifu.act.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obsadex.app.DataHolder;
import com.obvovik.aizhifu.App;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.ShadowPayTask;
import com.obvovik.aizhifu.act.fm.ActFm;
import com.obvovik.aizhifu.bean.GoodsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActGoodsPayTest extends AppTestBase {

    private GoodsInfo goods; // DataHolder keeps it weakly

    private ActGoodsPay checkout(String phone, boolean withAddress) {
        register(phone);
        if (withAddress) {
            // Two addresses are saved, and the screen later shows the second one, whose phone is
            // the registered number.
            api("user_address/save", "id", "0", "receiver", "王五", "receiverPhone", "13911112222", "regionProvince", "上海市",
                    "regionCity", "上海市", "regionCountry", "黄浦区", "addressDetail", "南京东路1号", "zipCode", "");
            api("user_address/save", "id", "0", "receiver", "赵六", "receiverPhone", phone, "regionProvince", "广东省",
                    "regionCity", "深圳市", "regionCountry", "南山区", "addressDetail", "科技园2栋", "zipCode", "");
        }
        goods = ActGoodsDetailTest.goods3();
        DataHolder.Instance().setData(ActGoodsDetail.class.getSimpleName(), goods);
        ActGoodsPay act = start(ActGoodsPay.class);
        TextView receiver = act.findViewById(R.id.tv_phone_name);
        // When no address was saved the condition is true at once, so the wait only lasts in the
        // address case.
        waitFor("address", () -> !receiver.getText().toString().equals(act.getString(R.string.no_receiver)) || !withAddress);
        return act;
    }

    private static String text(ActGoodsPay act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutGoodsTheScreenCloses() {
        // Without the goods object, create shows an error toast and finishes the screen.
        DataHolder.Instance().remove(ActGoodsDetail.class.getSimpleName());
        ActivityController<ActGoodsPay> controller = Robolectric.buildActivity(ActGoodsPay.class).create();
        assertEquals("程序出错了，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        // The activity was built here instead of through start, so this test destroys it itself.
        controller.destroy();
    }

    @Test
    public void withoutAddressOrderingOpensTheAddressForm() {
        ActGoodsPay act = checkout("13600000201", false);
        assertTrue(texts(act).contains("收款语音播报音箱\n到账实时播报，4G联网\n¥99.00"));
        assertTrue(glideRequest(act.findViewById(R.id.iv_goods)).contains("img/goods3.png"));
        waitFor("no address", () -> texts(act).contains("暂无收货人\n请添加收货地址"));

        String before = server.lastOrderId();
        // With no address, buy shows a toast, stores "Address" for ActFm and opens it without
        // creating an order.
        click(act.findViewById(R.id.bt_operate));
        assertEquals("您还没有编辑收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals("Address", DataHolder.Instance().getData(ActFm._key));
        startNext(act, ActFm.class);
        assertEquals(before, server.lastOrderId());
    }

    @Test
    public void countTotalAndPayType() {
        ActGoodsPay act = checkout("13600000202", false);
        // Minus at count 1 keeps the count at 1. Each plus adds one, and the total is count times
        // ¥99.00, so 3 gives ¥297.00.
        click(act.findViewById(R.id.iv_count_jian));
        assertEquals("1", text(act, R.id.tv_count));
        assertEquals("¥99.00", text(act, R.id.tv_total_price));
        click(act.findViewById(R.id.iv_count_jia));
        click(act.findViewById(R.id.iv_count_jia));
        assertEquals("3", text(act, R.id.tv_count));
        assertEquals("¥297.00", text(act, R.id.tv_total_price));

        // The two pay options exclude each other: choosing one moves the checked drawable onto it
        // and unchecks the other.
        click(act.findViewById(R.id.view_pay_wx));
        assertEquals(R.drawable.cb_checked, shadowOf(act.findViewById(R.id.f_check_wx).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.cb_uncheck, shadowOf(act.findViewById(R.id.f_check_zfb).getBackground()).getCreatedFromResId());
        click(act.findViewById(R.id.view_pay_zfb));
        assertEquals(R.drawable.cb_uncheck, shadowOf(act.findViewById(R.id.f_check_wx).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.cb_checked, shadowOf(act.findViewById(R.id.f_check_zfb).getBackground()).getCreatedFromResId());
    }

    /** Counts n_pay_success notices (NotificationCenter calls a public method by name). */
    public static class PaidListener {
        public int count;

        /**
         * The tag is not used, only the number of calls matters.
         */
        public void paid(Object tag) {
            count++;
        }
    }

    @Test
    @Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void paysTheOrderForTheFirstAddress() {
        ShadowPayTask.reset("9000");
        PaidListener listener = new PaidListener();
        // Registering before checkout means the notice sent after payment is counted. Removing it
        // at the end keeps it from counting later notices.
        App.app.getNotificationCenter().addObserver(listener, "n_pay_success", "paid");
        ActGoodsPay act = checkout("13600000203", true);
        assertTrue(texts(act).contains("赵六    13600000203\n广东省深圳市南山区科技园2栋"));

        // One plus makes the count 2, so the order info carries total_amount=198.00.
        click(act.findViewById(R.id.iv_count_jia));
        click(act.findViewById(R.id.bt_operate));
        assertEquals("支付成功", waitForMessage());
        assertTrue(ShadowPayTask.orderInfo.contains("out_trade_no=" + server.lastOrderId() + "&total_amount=198.00&"));
        assertTrue(ShadowPayTask.onWorker);

        // Closing the result dialog sends exactly one n_pay_success notice, finishes the screen
        // and opens ActOrderList.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        assertEquals(1, listener.count);
        assertTrue(act.isFinishing());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ActOrderList.class.getName(), next.getComponent().getClassName());
        App.app.getNotificationCenter().removeObserver(listener, "n_pay_success");
    }
}
