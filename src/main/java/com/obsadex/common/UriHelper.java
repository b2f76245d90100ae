package com.obsadex.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * Uri 转文件路径
 */
public class UriHelper {
    private static WeakReference<UriHelper> _instance;

    private Context context;

    private UriHelper(Context context) {
        this.context = context;
    }

    public static UriHelper Instance(Context context) {
        UriHelper helper = _instance == null ? null : _instance.get();
        if (helper == null) {
            // Only the application context is stored, so the shared instance does not keep an
            // Activity alive. A context passed while an instance still exists is ignored.
            helper = new UriHelper(context.getApplicationContext());
            _instance = new WeakReference<UriHelper>(helper);
        }
        return helper;
    }

    /**
     * file:// 取路径; content:// 先读 _data 列, 读不到(如文档选择器返回的 uri)就把内容复制到缓存目录,
     * 返回副本的路径. 失败返回 null.
     */
    public String getPathFromURI(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String path = queryData(uri);
        // A path can be returned yet not be readable by this app; it then falls through to copying
        // instead of returning a path that would fail on open.
        if (!StringUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(uri);
    }

    private String queryData(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex returns -1 when the provider does not expose _data, and the
                // method then returns null.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            LogUtils.e("UriHelper", "query _data fail: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private String copyToCache(Uri uri) {
        String name = uri.getLastPathSegment();
        // A document id such as "image:12" is not a usable file name.
        name = "uri_" + (name == null ? System.currentTimeMillis() : name.replaceAll("[^A-Za-z0-9._-]", "_"));
        File file = new File(FileHelper.Instance().getInternalCacheDirectory(), name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e("UriHelper", "copy fail: " + e.getMessage());
            // Removes a partial copy so a later call does not return a truncated file.
            file.delete();
        } finally {
            CloseUtils.closeIO(in, out);
        }
        return null;
    }
}
