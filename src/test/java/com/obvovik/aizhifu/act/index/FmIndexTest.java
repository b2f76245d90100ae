/*
 * Tests the home tab. showHome waits until Glide has been asked for the banner and the third plan
 * picture, then the tests check which picture each plan shows, for a guest and for a member of a
 * higher type. A final test checks that tapping a plan stores it and opens its detail screen.
 */
package com.obvovik.aizhifu.act.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.obsadex.app.DataHolder;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.join.ActDetail;
import com.obvovik.aizhifu.bean.VipInfo;
import com.obvovik.aizhifu.xySetting;

import org.junit.Test;

public class FmIndexTest extends AppTestBase {

    private ActIndex showHome() {
        ActIndex act = start(ActIndex.class);
        // Both conditions must hold, because the banner and the plan pictures may finish loading
        // in any order.
        waitFor("banner and pictures", () -> glideRequest(act.findViewById(R.id.iv_ad)).contains("img/banner")
                && glideRequest(act.findViewById(R.id.iv_by)).contains("img/vip3"));
        return act;
    }

    private static String picture(ActIndex act, int id) {
        // Returns the text of the request that Glide was given for the view, so tests can match on
        // parts of the address.
        return glideRequest(act.findViewById(id));
    }

    @Test
    public void loadsBannerAndPicturesFromServer() {
        ActIndex act = showHome();
        assertEquals(3, xySetting.Instance().getVipInfo().size());
        assertTrue(picture(act, R.id.iv_zs).contains("img/vip1.png"));
        assertTrue(picture(act, R.id.iv_hj).contains("img/vip2.png"));
        assertTrue(picture(act, R.id.iv_by).contains("img/vip3.png"));
    }

    @Test
    public void higherVipTypesSeeTheSecondPicture() {
        login("13900139000"); // vip type 3
        ActIndex act = showHome();
        // For this member the first two plans switch to their owned pictures, while the third
        // keeps its normal one.
        assertTrue(picture(act, R.id.iv_zs).contains("img/vip1_owned.png"));
        assertTrue(picture(act, R.id.iv_hj).contains("img/vip2_owned.png"));
        assertTrue(picture(act, R.id.iv_by).contains("img/vip3.png"));
    }

    @Test
    public void tapStoresThePlanAndOpensDetail() {
        ActIndex act = showHome();
        click(act.findViewById(R.id.iv_hj));
        // The tapped plan is handed to the detail screen through DataHolder under "VipDetail".
        // Tapping iv_hj gives plan 2.
        assertEquals(2, ((VipInfo) DataHolder.Instance().getData("VipDetail")).getId());
        ActDetail detail = startNext(act, ActDetail.class);
        assertTrue(texts(detail).contains("申请黄金会员"));
    }
}
