/*
 * Checks the account screen for a preset user and for a new one. The first test covers the shown
 * name, head picture and masked card, opening the card dialog, the nickname and head picture
 * screens, and logging out. The second fills DialogCard one field at a time: each save with an
 * empty field shows that field's prompt until all four are set and the saved card appears masked
 * on the screen.
 */
package com.obvovik.aizhifu.act.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obsadex.app.DataHolder;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.fm.ActFm;
import com.obvovik.aizhifu.act.index.ActIndex;
import com.obvovik.aizhifu.view.DialogCard;
import com.obvovik.aizhifu.xySetting;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ActAccountTest extends AppTestBase {

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * dialog lacks it.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndMaskedCardAndLogsOut() {
        login("13800138000");
        ActAccount act = start(ActAccount.class);
        assertEquals("13800138000", ((TextView) act.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("会员小李", ((TextView) act.findViewById(R.id.tv_nick_name)).getText().toString());
        // Both arrive after the screen starts, so they are waited for together. The card keeps its
        // first four and last four digits: 6222021234567890123 shows as 6222****0123.
        waitFor("head and card", () -> glideRequest(act.findViewById(R.id.iv_head)).contains("img/head_member.png")
                && "6222****0123".equals(((TextView) act.findViewById(R.id.tv_card)).getText().toString()));

        click(act.findViewById(R.id.view_bind_card));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof DialogCard && card.isShowing());
        assertEquals("6222021234567890123", text(card, R.id.et_bank_account));
        assertEquals("北京朝阳支行", text(card, R.id.et_bank_branch));
        click(card.findViewById(R.id.iv_close));

        click(act.findViewById(R.id.view_nick));
        // The nickname editor is the shared ActFm screen; the DataHolder value "NickName" tells it
        // which form to show.
        startNext(act, ActFm.class);
        assertEquals("NickName", DataHolder.Instance().getData(ActFm._key));
        click(act.findViewById(R.id.iv_head));
        startNext(act, ActHeadPortrait.class);

        click(act.findViewById(R.id.bt_logout));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", text(ask, R.id.tv_content));
        // tv_left confirms. The login is cleared, and ActIndex is started with
        // FLAG_ACTIVITY_CLEAR_TOP so the screens above it close.
        click(ask.findViewById(R.id.tv_left));
        assertFalse(xySetting.Instance().isLogin());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ActIndex.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void bindsACardThroughTheDialog() {
        newUser();
        ActAccount act = start(ActAccount.class);
        click(act.findViewById(R.id.view_bind_card)); // no card known yet: fetched first (404)
        waitFor("card dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogCard && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("", text(card, R.id.et_bank_account));
        String[][] fields = {{"请输入持卡人姓名", "钱多多"}, {"请输入银行卡号", "6217000011112222"},
                {"请输入开户银行", "中国建设银行"}, {"请输入开户支行", "上海浦东支行"}};
        int[] ids = {R.id.et_user_name, R.id.et_bank_account, R.id.et_bank_name, R.id.et_bank_branch};
        // Each round saves while field i is still empty and expects that field's prompt, then
        // fills it in. This proves the order of the checks: holder name, card number, bank,
        // branch.
        for (int i = 0; i < ids.length; i++) {
            click(card.findViewById(R.id.tv_save));
            assertEquals(fields[i][0], snackbar(act));
            ((EditText) card.findViewById(ids[i])).setText(fields[i][1]);
        }
        // With all four filled the dialog closes. The list shows 6217000011112222 masked as
        // 6217****2222 once the save has gone through.
        click(card.findViewById(R.id.tv_save));
        assertFalse(card.isShowing());
        waitFor("saved card", () -> "6217****2222".equals(((TextView) act.findViewById(R.id.tv_card)).getText().toString()));
    }
}
