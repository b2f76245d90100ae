/*
 * Sends asynchronous HTTP requests through one OkHttpClient that all instances share; the first
 * constructor call creates it with 8-second connect and read timeouts. The GET, form POST, JSON
 * POST and multipart POST paths each build an OkHttp Request and enqueue it. Every completion then
 * goes to the response-based sendMessage. That method turns the outcome into a RequestResult
 * tagged with the caller's what code, wraps it in an Android Message and passes it to the
 * DataServiceListener held through a SoftReference.
 */
package com.obsadex.net;

import android.net.TrafficStats;
import android.net.Uri;
import android.os.Message;

import com.obsadex.bean.RequestResult;
import com.obsadex.common.LogUtils;
import com.obsadex.common.StringUtils;
import com.obsadex.listener.DataServiceListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseHttpRequest {
	protected final String TAG = this.getClass().getSimpleName();
	/**
	 * Held softly so a pending request does not pin the listener; once removeCallBack clears it or
	 * it is collected, results are only logged.
	 */
	private SoftReference<DataServiceListener> softDataServiceListener = null;
	public static final int Http_OK = 200;
	/**
	 * Status for transport and body-read failures, outside the range of HTTP codes; get also uses
	 * it as the TrafficStats tag.
	 */
	private static final int Http_Error = 10000;
	public static int REQUEST_TIMEOUT=5000;
	protected static OkHttpClient mOkHttpClient;
	public BaseHttpRequest(DataServiceListener l) {
		softDataServiceListener = new SoftReference<DataServiceListener>(l);
		if (mOkHttpClient == null) {
			mOkHttpClient = new OkHttpClient.Builder()
					.connectTimeout(8L, TimeUnit.SECONDS)
					.readTimeout(8L, TimeUnit.SECONDS).build();
		}
	}

	public SoftReference<DataServiceListener> getSoftDataServiceListener() {
		return softDataServiceListener;
	}

	public void removeCallBack() {
		if (softDataServiceListener != null) {
			softDataServiceListener.clear();
		}
	}

	/**
	 * Cancels every queued or running call on the shared client whose request tag equals tag,
	 * including calls made by other instances; tag must not be null.
	 */
	public void cancelAll(Object tag) {
		Dispatcher dispatcher=mOkHttpClient.dispatcher();
		synchronized (dispatcher) {
			for (Call call : dispatcher.queuedCalls()) {
				if (tag.equals(call.request().tag())) {
					call.cancel();
				}
			}
			for (Call call : dispatcher.runningCalls()) {
				if (tag.equals(call.request().tag())) {
					call.cancel();
				}
			}
		}
	}

	/**
	 * Builds the k=v pairs in map iteration order and logs the URL; substring(1) drops the leading
	 * &, so {id=7, q=a b} gives url?id=7&q=a%20b. Null or empty params return url unchanged.
	 */
	protected String getGetUrlByParams(String url, Map<String, String> params) {
		if (params != null && !params.isEmpty()) {
			String sParam = "";
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Values are URL-encoded, keys are not; a null value becomes the text "null".
				sParam += "&" + entry.getKey() + "=" + Uri.encode(entry.getValue());
			}
			if (!StringUtils.isEmpty(sParam)) {
				url = url + "?" + sParam.substring(1, sParam.length());
			}
		}
		LogUtils.e(TAG,url);
		return url;
	}

	/**
	 * Null or empty params give an empty form body rather than null, so post always receives the
	 * body that OkHttp requires for POST.
	 */
	protected RequestBody getRequestBody(Map<String, String> params){
		FormBody.Builder formBuilder = new FormBody.Builder();
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> item : params.entrySet()) {
				formBuilder.add(item.getKey(), item.getValue());
			}
		}
		return formBuilder.build();
	}
	
	/**
	 * Builds the same query string as getGetUrlByParams but without logging. The built text always
	 * starts with &, so replaceFirst turns just that one into ?; for example {a=1, b=2} gives
	 * url?a=1&b=2. url is expected to have no query of its own.
	 */
	protected String getUrlWithParams(String url, Map<String, String> params) {
		if (params != null && !params.isEmpty()) {
			StringBuilder sParam=new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sParam.append("&");
				sParam.append(entry.getKey());
				sParam.append("=");
				sParam.append(Uri.encode(entry.getValue()));
			}
			url = url + sParam.toString().replaceFirst("&", "?");
		}
		return url;
	}
	
	public void post(final String url, final int what,
					   Map<String, String> params) {
		post(url,what,getRequestBody(params));
	}
	/**
	 * Sends the string unchanged as a UTF-8 JSON body; nothing checks that it is JSON.
	 */
	protected void postJson(final String url, final int what,String json) {
		post(url,what,RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json));
	}
	
	/**
	 * Every POST variant ends here. enqueue returns at once, and sendMessage later receives either
	 * an IOException or a response from an OkHttp worker thread.
	 */
	protected void post(final String url, final int what,RequestBody requestBody){
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				sendMessage(url, what, null, e);
			}
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				sendMessage(url, what, response, null);
				// sendMessage has already read or closed the body at this point; the headers live
				// on the Response object, so they stay readable.
				Headers headers = response.headers();
				for (int i = 0; i < headers.size(); i++) {
					LogUtils.e("header", headers.toString());
				}
			}
		});
	}

	/**
	 * A null file sends only the form fields, because postFiles skips a null list.
	 */
	protected void postFile(final String url, final int what, Map<String, String> params,final String fileKey, File file) {
		List<File> files=null;
		if (file != null) {
			files = new ArrayList<File>();
			files.add(file);
		}
		postFiles(url, what, params, fileKey, files);
	}

	protected void postFiles(final String url, final int what, Map<String, String> params,final String fileKey, List<File> files) {
		MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
		multipartBuilder.setType(MultipartBody.FORM);
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				multipartBuilder.addFormDataPart(key, params.get(key));
			}
		}
		if (files != null) {
			for (File file : files) {
				// A null media type gives this part no Content-Type header; the file is read only
				// when the body is written during the call.
				RequestBody fileBody = RequestBody.create(null, file);
				multipartBuilder.addFormDataPart(fileKey, file.getName(),
						fileBody);
			}
		}

		post(url, what, multipartBuilder.build());
	}

	/**
	 * The TrafficStats tag is set on the calling thread and is not reset here, so later traffic
	 * tagged from that thread carries it too.
	 */
	protected void get(final String url, final int what) {
		TrafficStats.setThreadStatsTag(Http_Error);
		Request.Builder requestBuilder = new Request.Builder().url(url);
		// OkHttp rejects a body on GET, so the body must be null.
		requestBuilder.method("GET", null);
		Request request = requestBuilder.build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				sendMessage(url, what, null, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				sendMessage(url, what, response, null);
			}
		});
	}

	public void get(final String url, final int what,
					  Map<String, String> params) {
		get(getUrlWithParams(url,params), what);
	}

	/**
	 * 请求后响应处理
	 */
	protected void sendMessage(final String url, final int what,
							   Response response, IOException ioe) {
		// Exactly one of response and ioe is expected; if both are null, the result has status
		// 10000 and the message Unknown Error.
		final RequestResult result = new RequestResult();
		// Stays 10000 for IO failures; a non-2xx response overwrites it with the HTTP code and is
		// closed, and any 2xx is normalised to 200.
		result.status = Http_Error;
		result.what = what;

		if (ioe != null) {
			result.message = ioe.getMessage();
		} else if (response != null) {
			result.status = response.code();
			if (response.isSuccessful()) {
				result.status = Http_OK;
				try {
					// The body can be read only once, so the text lives in result.data; a read
					// failure sets status back to 10000 with the error's message.
					result.data = response.body().string();
				} catch (IOException e) {
					e.printStackTrace();
					result.status = Http_Error;
					result.message = e.getMessage();
				}
			} else {
				// A non-2xx body is never read, so it is closed here to free the connection.
				response.close();
			}
		} else {
			result.message = "Unknown Error";
		}
		StringBuilder builder=new StringBuilder();
		builder.append("request url:" + url);
		// Logs the raw HTTP code, not the normalised status: a 201 is logged as 201 while
		// result.status is 200.
		builder.append("\r\nhttp status：" + (response == null ? Http_Error : response.code()));
		builder.append("\r\nmessage:" + result.message);
		builder.append("\r\ndata:" + result.data);
		LogUtils.e(TAG, builder.toString());
		// A what of 0 means log only; no Message is sent.
		if (what == 0) {
			return;
		}
		Message msg = new Message();
		msg.what = what;
		msg.obj = result;
		if (getSoftDataServiceListener() == null
				|| getSoftDataServiceListener().get() == null) {
			return;
		}
		// Runs on the thread that finished the call, which is an OkHttp worker for enqueued
		// requests.
		getSoftDataServiceListener().get().sendMessage(msg);
	}

	/**
	 * For callers that already hold a code and body text: the code is kept as given, message stays
	 * unset and nothing is closed. The what and listener rules match the other overload.
	 */
	protected void sendMessage(String url, final int what, int code, String resp) {
		final RequestResult result = new RequestResult();
		result.status = code;
		result.what = what;
		result.data = resp;

		LogUtils.e(TAG,
				"request url:" + url + "\r\nhttp status：" + code + "\r\ndata:"
						+ result.data);
		if (what == 0) {
			return;
		}
		Message msg = new Message();
		msg.what = what;
		msg.obj = result;
		if (getSoftDataServiceListener() == null
				|| getSoftDataServiceListener().get() == null) {
			return;
		}
		getSoftDataServiceListener().get().sendMessage(msg);
	}
}
