/*
 * Tests the membership plan detail screen and its purchase. showPlan registers a new phone, puts a
 * gold plan into DataHolder under ActDetail.KEY and starts the screen. buy ticks the agreement,
 * taps buy and returns the result message. server.lastOrderId is compared before and after an
 * action to tell whether a new order was created. The ShadowPayTask tests set the payment result,
 * then check the order info and the screen that follows.
 */
package com.obvovik.aizhifu.act.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obsadex.app.DataHolder;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.ShadowPayTask;
import com.obvovik.aizhifu.act.ActWebView;
import com.obvovik.aizhifu.act.index.ActIndex;
import com.obvovik.aizhifu.act.index.FmUser;
import com.obvovik.aizhifu.bean.VipInfo;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ActDetailTest extends AppTestBase {

    /**
     * The plan is kept in a field so it lives as long as the test does. A local variable could be
     * collected before the screen reads it.
     */
    private VipInfo vip; // DataHolder keeps it weakly

    private ActDetail showPlan(String phone) {
        register(phone);
        vip = new VipInfo();
        vip.setId(2);
        vip.setVipName("黄金会员");
        // Two addresses are joined with "|": the plan picture, then the detail picture that
        // iv_detail is expected to load.
        vip.setAppViewPic(server.url() + "img/vip2.png|" + server.url() + "img/vip2_detail.png");
        DataHolder.Instance().setData(ActDetail.KEY, vip);
        return start(ActDetail.class);
    }

    /** Ticks the agreement, buys, and waits until the payment result shows. */
    static String buy(ActDetail act) {
        click(act.findViewById(R.id.view_check));
        click(act.findViewById(R.id.bt_operate));
        return waitForMessage();
    }

    @Test
    public void buysPlanAfterAgreementAndStandInAnswersUnpaid() {
        ActDetail act = showPlan("13600000101");
        assertTrue(texts(act).contains("申请黄金会员"));
        assertTrue(glideRequest(act.findViewById(R.id.iv_detail)).contains("img/vip2_detail.png"));

        String before = server.lastOrderId();
        // Tapping buy without the agreement ticked shows a prompt and creates no order.
        click(act.findViewById(R.id.bt_operate));
        assertTrue(texts(act).contains("请阅读并同意《爱智付会员代理协议》"));
        assertEquals(before, server.lastOrderId());

        click(act.findViewById(R.id.tv_agreement));
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(ActWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "agreement.html", DataHolder.Instance().getData(ActWebView.webUrl));

        // No ShadowPayTask is configured in this test. The payment reports cancelled, yet the
        // changed order id shows that an order was created.
        assertEquals("支付已取消", buy(act));
        assertNotEquals(before, server.lastOrderId());
    }

    @Test
    @Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void paidReturnsToIndexOnTabThree() {
        // reset sets the result that ShadowPayTask returns, and with "9000" the screen reports
        // success. The index screen is started first so there is one to return to.
        ShadowPayTask.reset("9000");
        ActIndex index = start(ActIndex.class);
        ActDetail act = showPlan("13600000102");
        assertEquals("支付成功", buy(act));
        // vip/order, then order/alipay type 1 with that order, paid on a worker thread
        assertTrue(ShadowPayTask.orderInfo.contains("out_trade_no=" + server.lastOrderId() + "&"));
        assertTrue(ShadowPayTask.onWorker);

        // The dialog's left button goes back to ActIndex with FLAG_ACTIVITY_CLEAR_TOP. After one
        // second of looper time, the index holder shows FmUser.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        Intent back = shadowOf(act).getNextStartedActivity();
        assertEquals(ActIndex.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(index.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FmUser);
    }

    @Test
    @Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void failedPaymentAndAlreadyPaidOrder() {
        ShadowPayTask.reset("4000");
        ActDetail act = showPlan("13600000103");
        assertEquals("支付失败，请稍后重试", buy(act));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));

        // the order is paid elsewhere before order/alipay: the server answers -20
        String before = server.lastOrderId();
        ShadowPayTask.reset("4000");
        // This test clicks without running the looper and spins for up to ten seconds until a new
        // order id appears. The order is then marked paid before its reply is handled, so the
        // already-paid message shows and ShadowPayTask never gets order info.
        act.findViewById(R.id.bt_operate).performClick(); // no looper run: the reply waits
        long end = System.currentTimeMillis() + 10000;
        while (before.equals(server.lastOrderId()) && System.currentTimeMillis() < end) Thread.yield();
        assertNotEquals(before, server.lastOrderId());
        server.markPaid(server.lastOrderId());
        assertEquals("该订单已支付", waitForMessage());
        assertEquals(null, ShadowPayTask.orderInfo);
    }
}
