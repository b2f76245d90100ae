/*
 * Tests the login screen. The tests cover a successful login and the saved phone and password it
 * leaves behind, prefilling the saved password only for the saved phone, turning the remember box
 * off, and the field checks in order. They also cover the server's wrong-password message, the eye
 * toggle, and the forgot-password and register links. Setting and preference state is read through
 * xySetting after each action.
 */
package com.obvovik.aizhifu.act.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.obsadex.app.DataHolder;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.XyConstant;
import com.obvovik.aizhifu.act.fm.ActFm;
import com.obvovik.aizhifu.view.DialogProgress;
import com.obvovik.aizhifu.xySetting;
import com.xy.crypto.AesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActLoginTest extends AppTestBase {

    /**
     * Fills both fields; both are replaced, so earlier text is overwritten.
     */
    private static void type(ActLogin act, String phone, String pwd) {
        ((EditText) act.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) act.findViewById(R.id.et_key)).setText(pwd);
    }

    @Test
    public void logsInAndRemembersThePassword() {
        ActLogin act = start(ActLogin.class);
        type(act, "13700137002", "123456");
        click(act.findViewById(R.id.bt_operate));
        // The progress dialog is shown while the login request is still running.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DialogProgress));
        waitFor("login", act::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700137002", xySetting.Instance().getUser().getUserName());
        // The stored token must equal the one the server issued for this phone.
        assertEquals(server.token("13700137002"), xySetting.Instance().getToken());
        String saved = xySetting.Instance().getPreference().getString(XyConstant.key_save_user);
        assertTrue(saved.contains("13700137002"));
        assertFalse(saved, saved.contains("123456")); // the password only as the key store's cipher text

        // A fresh screen reads the saved entry back, filling the phone and decrypting the password
        // into the key field.
        ActLogin next = start(ActLogin.class);
        assertEquals("13700137002", ((EditText) next.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("123456", ((EditText) next.findViewById(R.id.et_key)).getText().toString());
    }

    @Test
    public void rememberFillsTheSavedPasswordOnlyForTheSavedPhone() {
        // The saved entry is written by hand, with the password encrypted by AesUtils, so the test
        // does not depend on a prior login.
        xySetting.Instance().getPreference().putString(XyConstant.key_save_user,
                "{\"username\":\"13700137002\",\"pwd\":\"" + AesUtils.encrypt("123456") + "\"}");
        ActLogin act = start(ActLogin.class);
        EditText phone = act.findViewById(R.id.et_phone);
        EditText key = act.findViewById(R.id.et_key);
        assertEquals("123456", key.getText().toString());
        // The saved password is filled only while the phone equals the saved one. Another phone
        // clears the key field, and switching back restores it.
        phone.setText("13700137001");
        assertEquals("", key.getText().toString());
        phone.setText("13700137002");
        assertEquals("123456", key.getText().toString());

        // Cleared before logging in so that the empty value afterwards proves nothing was written
        // once remembering was turned off.
        xySetting.Instance().getPreference().putString(XyConstant.key_save_user, "");
        click(act.findViewById(R.id.view_check)); // untick
        click(act.findViewById(R.id.bt_operate));
        waitFor("login", act::isFinishing);
        assertTrue(xySetting.Instance().isLogin());
        assertEquals("", xySetting.Instance().getPreference().getString(XyConstant.key_save_user));
        // user_save_pwd false records the unticked box; the default true makes an absent key fail
        // the check.
        assertFalse(xySetting.Instance().getPreference().getBoolean("user_save_pwd", true));
    }

    @Test
    public void checksTheFieldsAndShowsTheServersMessage() {
        ActLogin act = start(ActLogin.class);
        click(act.findViewById(R.id.bt_operate));
        assertEquals("请输入手机号码", snackbar(act));
        // Five characters fails the 6 to 20 length rule before any request is made.
        type(act, "13700137002", "12345");
        click(act.findViewById(R.id.bt_operate));
        assertEquals("请输入6-20位密码", snackbar(act));
        // Passes both local checks, so the server answers. Its wrong-password message shows in a
        // dialog, and the screen stays open without a login.
        type(act, "13700137002", "654321");
        click(act.findViewById(R.id.bt_operate));
        waitFor("wrong password", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && texts(d.getWindow().getDecorView()).contains("密码错误");
        });
        assertTrue(!xySetting.Instance().isLogin() && !act.isFinishing());
    }

    @Test
    public void eyeForgotAndRegister() {
        ActLogin act = start(ActLogin.class);
        EditText key = act.findViewById(R.id.et_key);
        // The eye switches the key field between masked and plain text and back.
        assertTrue(key.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(act.findViewById(R.id.iv_eye));
        assertTrue(key.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(act.findViewById(R.id.iv_eye));
        assertTrue(key.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Cleared first so the assertion below proves that the click sets it.
        XyConstant.isResetPwd = false;
        click(act.findViewById(R.id.tv_forget));
        startNext(act, ActFm.class);
        assertTrue(XyConstant.isResetPwd);
        // ActFm receives ResetPwd through DataHolder to choose the reset form.
        assertEquals("ResetPwd", DataHolder.Instance().getData(ActFm._key));

        click(act.findViewById(R.id.bt_reg));
        startNext(act, ActReg.class);
    }
}
