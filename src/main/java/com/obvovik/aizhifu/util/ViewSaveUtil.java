/*
 * Writes a bitmap into the device's shared image collection through MediaStore. It inserts a row
 * naming a timestamped JPEG and streams the compressed bitmap into it. On any failure after the
 * insert it deletes that row, so no empty entry remains.
 */
package com.obvovik.aizhifu.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.obsadex.common.CloseUtils;

import java.io.OutputStream;

/**
 * 保存图片到相册
 */
public class ViewSaveUtil {

    /**
     * Inserts a JPEG into the media store's images (Pictures); a failed write removes the entry
     * again and returns false.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        if (context == null || bmp == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps names apart between saves.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "poster_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from API 29; on older versions the media store picks the
        // location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        OutputStream out = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            out = resolver.openOutputStream(uri);
            // Quality 100. A null stream or a false return from compress falls through to the
            // delete below.
            if (out != null && bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This close also runs before the success return.
            CloseUtils.closeIO(out);
        }
        if (uri != null) {
            // Reached on every failure after the row exists, including thrown exceptions.
            resolver.delete(uri, null, null);
        }
        return false;
    }
}
