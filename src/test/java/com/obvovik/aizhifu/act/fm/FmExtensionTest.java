/*
 * Checks the promotion poster that ActFm shows under the "Extension" key. A member sees the QR
 * code for their push code over the with-permission background. Their save button first asks for
 * storage permission and saves once it is granted. A non-member gets the other background, no QR
 * request and no button. Pictures are checked through the request text glideRequest reports for
 * each image view.
 */
package com.obvovik.aizhifu.act.fm;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;

import com.obsadex.app.DataHolder;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class FmExtensionTest extends AppTestBase {

    private ActFm openPoster() {
        DataHolder.Instance().setData(ActFm._key, "Extension");
        return start(ActFm.class);
    }

    private static String picture(ActFm act, int id) {
        return glideRequest(act.findViewById(id));
    }

    @Test
    public void memberSavesThePosterAfterThePermission() {
        login("13800138000");
        ActFm act = openPoster();
        waitFor("QR code", () -> picture(act, R.id.iv_qr).contains("api/qrcode/push_code?pushCode=LI2024"));
        // The resource id is followed by a comma in the request text, so a longer id that starts
        // with the same digits cannot match.
        assertTrue(picture(act, R.id.iv_bg).contains("model=" + R.drawable.img_qr_have_per + ","));
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_save).getVisibility());

        act.findViewById(R.id.tv_save).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
        assertEquals(WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Nothing is saved while the permission has only been asked for.
        assertFalse(texts(act).contains("保存成功"));
        // The grant is recorded first and the result is then delivered by hand, because the
        // request itself gets no answer.
        shadowOf(act.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("saved", () -> texts(act).contains("保存成功"));
    }

    @Test
    public void nonMemberGetsNoCodeAndNoButton() {
        login("13800138000"); // a member is stored, but user/info now answers for a non-member
        login("13700137002");
        ActFm act = openPoster();
        waitFor("no-permission picture", () -> picture(act, R.id.iv_bg).contains("model=" + R.drawable.img_qr_no_per + ","));
        assertEquals(View.GONE, act.findViewById(R.id.tv_save).getVisibility());
        // No QR picture was requested, so the reported request is the text "null".
        assertEquals("null", picture(act, R.id.iv_qr));
    }
}
