/*
 * Checks the nickname editor under the F_NickName key. The title bar shows the current name.
 * Empty, one-character and unchanged names are refused in a snackbar. A valid name closes the
 * screen, and the next login returns it.
 */
package com.obvovik.aizhifu.act.fm;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.obsadex.app.DataHolder;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.XyConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FmNickNameTest extends AppTestBase {

    private static String save(ActFm act, String nick) {
        ((EditText) act.findViewById(R.id.et)).setText(nick);
        click(act.findViewById(R.id.tv_save));
        return snackbar(act);
    }

    @Test
    public void checksAndSavesTheNickname() {
        String phone = newUser().getUserName();
        DataHolder.Instance().setData(ActFm._key, XyConstant.F_NickName);
        ActFm act = start(ActFm.class);
        assertEquals("新用户", ((TextView) act.findViewById(R.id.tv_bar_title)).getText().toString());
        // The empty check comes before the length check, and the length check before the
        // same-as-before check.
        assertEquals("请输入昵称", save(act, ""));
        assertEquals("昵称至少2个字", save(act, "钱"));
        assertEquals("新昵称与原昵称相同", save(act, "新用户"));
        save(act, "钱多多");
        // A valid name goes to the server, which ends the screen. Its message comes as a toast
        // rather than a snackbar.
        waitFor("saved", act::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("钱多多", login(phone).getNickName());
    }
}
