/*
 * Downloads one file over HTTP into dir/fileName and reports progress and the outcome to a
 * DownloadCallBack on the activity's UI thread. downloadAPK creates the folder and builds the
 * request on the caller's thread, then enqueues the call on OkHttp's threads. onResponse streams
 * the body to disk through save and then reports completion. Any IOException deletes the partial
 * file and reports failure. Each report goes through a private wrapper that posts to
 * act.runOnUiThread and skips a null callBack.
 */
package com.obsadex.app;

import android.app.Activity;

import com.obsadex.common.CloseUtils;
import com.obsadex.common.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载安装包: 把 url 下载到 dir/fileName, 通过 DownloadCallBack 在主线程回调
 */
public class InstallHelper {
    private final String TAG = getClass().getSimpleName();

    public interface DownloadCallBack {
        void onStart();

        // 下载完成, 返回文件路径
        void onComplete(String path);

        // total 为 -1 表示服务器没给长度
        void onLoading(long total, long current);

        void onFail(Exception e);
    }

    /**
     * Built lazily by the first constructor and reused by every later instance, so the 10 s
     * connect and 30 s read timeouts apply to all downloads.
     */
    private static OkHttpClient mOkHttpClient;

    private Activity act;
    private String url;
    private String dir;
    private String fileName;
    private DownloadCallBack callBack;

    public InstallHelper(Activity act, String url, String dir, String fileName, DownloadCallBack callBack) {
        this.act = act;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.callBack = callBack;
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS).build();
        }
    }

    public void downloadAPK() {
        // onStart is posted before any check, so a listener sees onStart even when the download
        // fails at once; that early failure is then followed by onFail.
        onStart();
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            onFail(new IOException("make directory fail: " + dir));
            return;
        }
        final File file = new File(folder, fileName);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            // A null or malformed url
            onFail(e);
            return;
        }
        // enqueue returns at once. Both methods of this callback run on an OkHttp worker thread,
        // so results are forwarded through the UI-thread wrappers.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                InstallHelper.this.onFail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, file);
                    onComplete(file.getAbsolutePath());
                } catch (IOException e) {
                    // Removes a partly written file, so a failed download does not leave a
                    // truncated package at the path.
                    file.delete();
                    InstallHelper.this.onFail(e);
                } finally {
                    // Closing the response releases the connection in both outcomes; save reads
                    // the body but does not close the response itself.
                    response.close();
                }
            }
        });
    }

    private void save(Response response, File file) throws IOException {
        // Non-2xx statuses such as 404 become IOExceptions, so onResponse handles them like
        // network errors and deletes the file.
        if (!response.isSuccessful()) {
            throw new IOException("http status " + response.code());
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        // contentLength is -1 when the server sends no length, which makes total <= 0 below.
        long total = body.contentLength();
        long current = 0;
        // Starting at -1 means the first block is always reported. Example with total 200000:
        // after three 8192-byte blocks current is 24576 and percent is 12; the next report comes
        // only when the integer percent changes.
        int lastPercent = -1;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                // Reported once per percent when the length is known, otherwise on every block.
                int percent = total > 0 ? (int) (current * 100 / total) : -1;
                if (total <= 0 || percent != lastPercent) {
                    lastPercent = percent;
                    onLoading(total, current);
                }
            }
            out.flush();
        } finally {
            CloseUtils.closeIO(in, out);
        }
        LogUtils.e(TAG, "download " + url + " -> " + file.getAbsolutePath() + " " + current + "B");
    }

    //----------------------- 主线程回调 -----------------------------//
    private void onStart() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onStart();
            }
        });
    }

    private void onLoading(final long total, final long current) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onLoading(total, current);
            }
        });
    }

    private void onComplete(final String path) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onComplete(path);
            }
        });
    }

    private void onFail(final Exception e) {
        LogUtils.e(TAG, "download fail: " + e.getMessage());
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onFail(e);
            }
        });
    }
}
