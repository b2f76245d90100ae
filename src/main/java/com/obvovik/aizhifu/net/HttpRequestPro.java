/*
 * Sends asynchronous OkHttp requests as form POSTs, JSON POSTs, multipart file POSTs and GETs, all
 * through one static client that stores no cookies and uses 8-second connect and read timeouts.
 * Every request carries the ismobile, cid, token and platform headers. Each callback ends in
 * sendMessage, which packs the status, message and body into a RequestResult. It passes that as an
 * android Message to the listener held in a SoftReference, unless what is 0 or the listener is
 * gone. removeCallBack clears that reference so later results are only logged, and cancelAll
 * cancels queued and running calls whose request tag equals the given object.
 */
package com.obvovik.aizhifu.net;

import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Message;

import com.obsadex.app.AppHelper;
import com.obsadex.bean.RequestResult;
import com.obsadex.common.DeviceUuidFactory;
import com.obsadex.common.LogUtils;
import com.obsadex.common.StringUtils;
import com.obsadex.listener.DataServiceListener;
import com.obvovik.aizhifu.xySetting;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequestPro
{
    /**
     * Status for transport failures and unreadable bodies; 10000 is outside the HTTP code range,
     * so it cannot be mistaken for a real response code.
     */
    public final static int Http_Error = 10000;
    /**
     * Every 2xx response is reported with this value, not its own code.
     */
    public final static int Http_OK = 200;
    /**
     * Field separator inside the platform header value.
     */
    private static final String Separator = ";";

    /**
     * Read only when the shared client is first built, so changing it after the first instance has
     * no effect on requests.
     */
    private static int REQUEST_TIMEOUT = 8;// 请求超时 单位 秒
    /**
     * The listener is held softly, so under memory pressure it can be collected and results are
     * then dropped without notice.
     */
    private SoftReference<DataServiceListener> softDataServiceListener = null;
    protected final String TAG = this.getClass().getSimpleName();
    protected static OkHttpClient mOkHttpClient;

    public SoftReference<DataServiceListener> getSoftDataServiceListener()
    {
        return softDataServiceListener;
    }

    private void log(String msg)
    {
        LogUtils.e(TAG, msg);
    }

    public HttpRequestPro(DataServiceListener ds)
    {
        softDataServiceListener = new SoftReference<DataServiceListener>(ds);

        // The client is static: the first instance builds it and every instance shares it, so
        // cancelAll reaches the calls of all of them.
        if (mOkHttpClient == null)
            mOkHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar()
                {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies)
                    {
                        // Cookies sent by the server are ignored, so no session state builds up
                        // between calls.
                        return;
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url)
                    {
                        // No cookie is ever attached; the caller's identity travels in the token
                        // and cid headers instead.
                        return new ArrayList<Cookie>();
                    }
                }).connectTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS).readTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The SoftReference itself is kept but made to return null, so requests still in flight finish
     * and are logged, but sendMessage delivers nothing.
     */
    public void removeCallBack()
    {
        if (softDataServiceListener != null) {
            softDataServiceListener.clear();
        }
    }

    /**
     * tag must be non-null because equals is called on it. A cancelled call still ends in OkHttp's
     * onFailure, so the listener gets an Http_Error result for it.
     */
    public synchronized void cancelAll(Object tag)
    {
        // 取消所有标记为tag的请求
        Dispatcher dispatcher = mOkHttpClient.dispatcher();
        // Both lists are scanned because a call waiting in the dispatcher queue has not yet moved
        // to the running list.
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        // Running calls are cancelled mid-flight as well.
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Joins the params as key=value pairs with '&' after a '?'. Values are URL-encoded, keys are
     * not. Example: {a=1, b=2} gives url?a=1&b=2, in the map's iteration order.
     */
    protected String getGetUrlByParams(String url, final Map<String, String> params)
    {
        // 获取访问连接
        if (params != null && !params.isEmpty()) {
            // Each pair gets a leading '&' and the first one is stripped below, e.g. "&a=1&b=2"
            // becomes "a=1&b=2".
            String childUrl = "";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                childUrl += "&" + entry.getKey() + "=" + Uri.encode(entry.getValue());
            }
            if (!StringUtils.isEmpty(childUrl)) {
                childUrl = childUrl.substring(1, childUrl.length());
                url += "?" + childUrl;
            }
        }
        LogUtils.e(TAG, url);
        return url;
    }

    /**
     * A null or empty map gives an empty form body, because an OkHttp POST needs a body; FormBody
     * form-encodes both keys and values.
     */
    protected RequestBody getRequestBody(final Map<String, String> params)
    {
        FormBody.Builder builder = new FormBody.Builder();
        if (params == null || params.isEmpty()) {
            return builder.build();
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * 获取get形式带参数的url
     */
    protected String getUrlWithParams(String url, final Map<String, String> params)
    {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder child = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            child.append("&");
            child.append(entry.getKey());
            child.append("=");
            child.append(Uri.encode(entry.getValue()));
        }
        // Only the first '&' becomes '?', e.g. {p=1, psize=10} turns url into url?p=1&psize=10 in
        // the map's iteration order. Unlike getGetUrlByParams, nothing is logged here.
        url += child.toString().replaceFirst("&", "?");
        return url;
    }

    public void post(final String url, final int what, final Map<String, String> params)
    {
        // Params are sent as an application/x-www-form-urlencoded body.
        post(url, what, getRequestBody(params));
    }

    protected void postJson(final String url, final int what, String json)
    {
        // The JSON text is sent unchanged, labelled as UTF-8 JSON.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        post(url, what, body);
    }

    /**
     * post文件和参数
     */
    protected void post(final String url, final int what, RequestBody body)
    {
        // The token is read from xySetting at the moment each request is built, so a new login
        // token applies to the next call without rebuilding anything.
        Request request = new Request.Builder().url(url).post(body).addHeader("ismobile", "1")
                .addHeader("cid", new DeviceUuidFactory().getDeviceId())
                .addHeader("token", xySetting.Instance().getToken()).addHeader("platform", getPlatform()).build();
        // enqueue returns at once; both callbacks run on OkHttp's worker threads, not on the
        // caller's thread.
        mOkHttpClient.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                sendMessage(url, what, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                sendMessage(url, what, response, null);
            }
        });
    }

    protected void postFile(final String url, final int what, Map<String, String> params, String fileParaName,
                            File file)
    {
        // A null file leaves files null, so postFiles adds no file part.
        List<File> files = null;
        if (file != null) {
            files = new ArrayList<>();
            files.add(file);
        }
        postFiles(url, what, params, fileParaName, files);
    }

    protected void postFiles(final String url, final int what, Map<String, String> params, String fileParaName,
                             List<File> files)
    {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // 参数
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                // Each param becomes a plain text part.
                builder.addFormDataPart(key, params.get(key));
            }
        }
        // 文件
        if (files != null) {
            for (File file : files) {
                // Every file uses the same field name, fileParaName, with its own file name; no
                // media type is set on the part.
                builder.addFormDataPart(fileParaName, file.getName(), RequestBody.create(null, file));
            }
        }
        post(url, what, builder.build());
    }


    protected void get(final String url, final int what)
    {
        int HTTP = 10000;
        // Sets the calling thread's traffic-stats tag to the value in HTTP.
        TrafficStats.setThreadStatsTag(HTTP);
        Request.Builder builder = new Request.Builder().addHeader("ismobile", "1")
                .addHeader("cid", new DeviceUuidFactory().getDeviceId())
                .addHeader("token", xySetting.Instance().getToken()).addHeader("platform", getPlatform()).url(url);
        // GET with a null body; the headers match those set in post.
        builder.method("GET", null);
        Request request = builder.build();
        mOkHttpClient.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                sendMessage(url, what, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                sendMessage(url, what, response, null);
            }
        });
    }

    /**
     * Params are appended as a URL-encoded query string by getUrlWithParams before the GET is
     * sent.
     */
    public void get(final String url, final int what, final Map<String, String> params)
    {
        get(getUrlWithParams(url, params), what);
    }

    /**
     * Status starts as Http_Error (10000) and is replaced by the HTTP code when a response
     * arrives. Only a 2xx response gives Http_OK plus the body text. If reading the body fails,
     * status goes back to Http_Error with the error's message. Any other response is closed.
     */
    protected void sendMessage(String url, final int what, Response response, IOException e)
    {
        RequestResult rr = new RequestResult();
        rr.status = Http_Error;
        rr.what = what;
        if (e != null) {
            rr.message = e.getMessage();
        } else if (response != null) {
            rr.status = response.code();
            if (response.isSuccessful()) {
                rr.status = Http_OK;
                try {
                    // string() reads the whole body into memory and closes it, so the connection
                    // is released on this path too.
                    rr.data = response.body().string();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    rr.status = Http_Error;
                    rr.message = e1.getMessage();
                }
            } else {
                // Closes the unread error body to free the connection; data stays null and status
                // keeps the real code, e.g. 404.
                response.close();
            }
        } else {
            // Reached only when neither a response nor an exception was given; status stays
            // Http_Error.
            rr.message = "Unknown Error";
        }
        // The log shows the raw response code, so a 2xx response logs its real code while
        // rr.status holds Http_OK.
        String info = "request url:" + url + "\r\n" + "http status：" + (response != null ? response.code() : Http_Error) + "\r\n"
                + "message:" + rr.message + "\r\n" + "data:" + rr.data;
        LogUtils.e(TAG, info);

        // what 0 marks a call whose result is only logged and never delivered.
        if (what == 0) {
            return;
        }
        Message msg = new Message();
        msg.what = what;
        msg.obj = rr;
        // Both the reference and its referent are checked, since removeCallBack or the garbage
        // collector can leave get() returning null.
        if (getSoftDataServiceListener() != null && getSoftDataServiceListener().get() != null) {
            getSoftDataServiceListener().get().sendMessage(msg);
        }
    }

    // 内部调用
    protected void sendMessage(String url, final int what, int status, String data)
    {
        // Builds a result directly from a status and data, with no response involved; message is
        // left unset. The same what == 0 rule applies.
        RequestResult rr = new RequestResult();
        rr.status = status;
        rr.what = what;
        rr.data = data;
        String info = "request url:" + url + "\r\n" + "http status：" + status + "\r\n" + "data:" + rr.data;
        LogUtils.e(TAG, info);

        if (what == 0) {
            return;
        }

        Message msg = new Message();
        msg.what = what;
        msg.obj = rr;
        if (getSoftDataServiceListener() != null && getSoftDataServiceListener().get() != null) {
            getSoftDataServiceListener().get().sendMessage(msg);
        }
    }

    /**
     * platform格式：Android;{设备型号};{sdk版本号};{app版本号}
     */
    private static String getPlatform()
    {
        // Only the model is escaped, because the SDK string and the version name are assumed to be
        // plain. E.g. model "X1", SDK "30" and version "2.1" give "android;X1;30;2.1".
        return "android" + Separator + encodeHeadValueInfo(Build.MODEL) + Separator + Build.VERSION.SDK + Separator
                + AppHelper.Instance().getAppVersionName();
    }

    /**
     * header不支持中文及表情转义
     */
    private static String encodeHeadValueInfo(String info)
    {
        StringBuilder unicode = new StringBuilder();
        int length = info.length();
        for (int i = 0; i < length; i++) {
            char c = info.charAt(i);
            // 如果非assic码则进行转义
            if (c <= 31 || c >= 127) {
                unicode.append(String.format("\\u%04x", (int) c));
            } else {
                unicode.append(c);
            }
        }
        return unicode.toString();
    }
}
