/*
 * Tests choosing a head picture from the album or the camera, clipping it in ActClipImage and
 * uploading it, plus the error path when no user is logged in. Each picture path answers the
 * screen's activity request with a result. That makes the screen start ActClipImage, whose result
 * is fed back. Pressing bt_operate then uploads and saves, which the tests check by logging in
 * again. The @Before step clears FileProvider's static folder cache before every test.
 */
package com.obvovik.aizhifu.act.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.obsadex.common.FileHelper;
import com.obvovik.aizhifu.AppTestBase;
import com.obvovik.aizhifu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class ActHeadPortraitTest extends AppTestBase {

    /** FileProvider keeps the folders of the first test that used it; each test has its own. */
    @Before
    public void forgetFileProviderFolders() throws ReflectiveOperationException {
        // sCache is a private static field, so it is reached by reflection. If androidx renames
        // it, getDeclaredField throws and every test here fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private static File picture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 600×500 PNG at full quality is enough picture for the screen and the clipper
            // to read; the same file is returned for chaining.
            Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the request the screen made with the result, clips the picture and hands the clip back. */
    private ActHeadPortrait clipAndShow(ActHeadPortrait act, ShadowActivity.IntentForResult request, Intent result) {
        // The original request intent is passed back so the shadow matches the result to the
        // pending request.
        shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, result);
        ShadowActivity.IntentForResult toClip = shadowOf(act).getNextStartedActivityForResult();
        ActClipImage clip = start(ActClipImage.class, toClip.intent);
        click(clip.findViewById(R.id.bt_sure));
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // The clip screen's own result intent is handed to the head screen, as the platform would
        // do on return.
        shadowOf(act).receiveResult(toClip.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        assertTrue(glideRequest(act.findViewById(R.id.iv_headimg)).contains("crop_image.jpg"));
        return act;
    }

    private void upload(ActHeadPortrait act, String phone) {
        click(act.findViewById(R.id.bt_operate));
        // The screen finishes only after the upload and the save both succeed.
        waitFor("uploaded and saved", act::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Logging in again fetches the stored user, whose head URL must now point under the
        // server's upload/ path.
        assertTrue(login(phone).getHeadImgUrl().startsWith(server.url() + "upload/"));
    }

    @Test
    public void albumPictureIsClippedAndUploaded() throws IOException {
        String phone = newUser().getUserName();
        // Granted up front so that no permission prompt interrupts picking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActHeadPortrait act = start(ActHeadPortrait.class);
        // Pressing bt_operate before a picture is chosen only shows the 请选择头像！ prompt.
        click(act.findViewById(R.id.bt_operate));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择头像！"));

        click(act.findViewById(R.id.bt_album));
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A12");
        // The shadow resolver serves this content URI from the written PNG, standing in for the
        // document provider.
        shadowOf(act.getContentResolver()).registerInputStream(uri,
                new FileInputStream(picture(new File(act.getCacheDir(), "album.png"))));
        upload(clipAndShow(act, pick, new Intent().setData(uri)), phone);
    }

    @Test
    public void cameraPictureIsClippedAndUploaded() throws IOException {
        String phone = newUser().getUserName();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        ActHeadPortrait act = start(ActHeadPortrait.class);
        click(act.findViewById(R.id.bt_camera));
        ShadowActivity.IntentForResult capture = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera writes to head_tmp.jpg in the app cache rather than returning data. The test
        // writes that file itself, and the capture result intent is null.
        picture(new File(FileHelper.Instance().getCacheDir(act), "head_tmp.jpg"));
        upload(clipAndShow(act, capture, null), phone);
    }

    @Test
    public void withoutAUserItShowsAnErrorAndCloses() {
        // No user is logged in here, so the screen shows the error toast and finishes at once.
        ActHeadPortrait act = start(ActHeadPortrait.class);
        assertTrue(act.isFinishing());
        assertEquals("程序出错了，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
