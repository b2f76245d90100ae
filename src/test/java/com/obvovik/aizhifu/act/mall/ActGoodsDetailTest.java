/*
 * Tests the goods detail screen. goods3 builds goods 3 with addresses on the test server. The test
 * stores it under "ActGoodsDetail", waits for the detail page to finish loading, taps buy, and
 * expects the checkout screen with the same object still stored.
 */
package com.obvovik.aizhifu.act.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obsadex.app.DataHolder;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.GoodsInfo;

import org.junit.Test;

public class ActGoodsDetailTest extends AppTestBase {

    /** Goods 3 of the seed data as goods/list gives it; DataHolder keeps it weakly. */
    static GoodsInfo goods3() {
        GoodsInfo g = new GoodsInfo();
        g.setId(3);
        g.setTitle("收款语音播报音箱");
        g.setDetail("到账实时播报，4G联网");
        // The checkout tests show this price as ¥99.00, so the value counts hundredths.
        g.setPrice(9900);
        g.setThumb(server.url() + "img/goods3.png");
        g.setDetailUrl(server.url() + "goods/3.html");
        return g;
    }

    @Test
    public void showsTheGoodsPageAndBuyOpensCheckout() {
        GoodsInfo goods = goods3();
        DataHolder.Instance().setData("ActGoodsDetail", goods);
        ActGoodsDetail act = start(ActGoodsDetail.class);
        assertTrue(texts(act).contains("收款语音播报音箱"));
        View progress = act.findViewById(R.id.progressBar);
        waitFor("page loaded", () -> progress.getVisibility() == View.GONE);

        click(act.findViewById(R.id.bt_operate));
        startNext(act, ActGoodsPay.class);
        // "ActGoodsDetail" equals the simple class name used as the key here, so this checks the
        // object that was stored before the screen started.
        assertEquals(goods, DataHolder.Instance().getData(ActGoodsDetail.class.getSimpleName()));
    }
}
