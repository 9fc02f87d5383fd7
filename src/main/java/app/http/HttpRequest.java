/*
 * Describes one HTTP call, runs it asynchronously on the shared OkHttp client, and parses the body
 * with fastjson. execute stores the target type and calls enqueue, which reports onStart, sends
 * the request, and delivers the parsed result or an HttpException on the main thread. For GET,
 * each response body is also written to a disk cache keyed by URL. execute returns what that cache
 * held at call time, parsed the same way, or null. init builds the client and configures the
 * cache; without it, the client is created from defaults and nothing is cached.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.privevia.network.http.HttpException;

import util.HttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {

	private String url;
	private int method;

	private FormParams formParams;
	private HeaderMap headers;
	private Object tag;

	private DiskCache diskCache;
	private TypeReference<?> typeReference;
	private Class<?> responseClass;
	private Map<String, String> responseHeaders;

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public static boolean debugEnabled = true;
	public static String defaultScheme = "http";

	public HttpRequest(String url, int requestType) {
		this.url = url;
		this.method = requestType;
		formParams = new FormParams();
		headers = new HeaderMap();
	}

	public static HttpRequest forUrl(String url){
		// Besides 1 for GET, buildRequest accepts 2 POST, 3 PUT, 4 DELETE, 8 HEAD and 16 PATCH,
		// and throws IllegalStateException for any other code.
		url = HttpUtils.resolveUrl(url);
		// 1: GET
		return new HttpRequest(url, 1);
	}

	/**
	 * The cache limits here are fixed at 10 MiB and three days (259,200,000 ms), and pruning
	 * starts on a background thread right after.
	 */
	public static void init(HttpConfig config){
		// opts http client
		HttpClientFactory.createClient(config);
		// opts cache
		DiskCache.configure(config.context, 10 * 1024 * 1024, 1000 * 60 * 60 * 24 * 3L);
		// 清理缓存
		DiskCache.trimCache();
	}

	private <T> T parseBody(String body) throws Exception {
		// A response class takes precedence over a type reference; with neither, the raw body
		// string is returned unchecked as T.
		if(responseClass != null){
			return (T) JSON.parseObject(body, responseClass);
		}
		if(typeReference != null){
			return (T) JSON.parseObject(body, typeReference);
		}
		return (T)body;
	}

	private <T> void postError(final RequestCallback<T> callback, final HttpException e){
		// Posting to the main looper makes callbacks run on the UI thread instead of OkHttp's
		// worker thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(e);
			}
		});
	}

	private <T> void postSuccess(final RequestCallback<T> callback, final T result, final Map<String, String> fields){
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result, fields);
			}
		});
	}

	private <T> T enqueue(RequestCallback<T> callback){
		if(callback==null) {
			HttpUtils.logError("RequestCallback is null");
			return null;
		}

		// 仅 GET 请求使用缓存
		if(1 == this.method){
			diskCache = new DiskCache(this.url);
		}

		// Runs synchronously on the calling thread, before the call is queued.
		callback.onStart(this);
		HttpClientFactory.getClient().newCall(buildRequest()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				HttpUtils.logError("http onFialure Exception:" + e.getMessage());
				if(call.isCanceled()){
					HttpUtils.logError("call is canceled");
					return;
				}
				postError(callback, new HttpException(e));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if(call.isCanceled()){
					HttpUtils.logError("call is canceled");
					response.close();
					return;
				}

				if(!response.isSuccessful()){
					response.close();
					postError(callback, new HttpException("http request error and error code is " + response.code()));
					return;
				}

				// Only one Set-Cookie value is saved; buildRequest sends the saved cookie back on
				// later requests.
				String cookie = response.headers().get("Set-Cookie");
				HttpUtils.saveCookie(cookie);

				// The body can be read only once, so it is kept as a string and reused for
				// logging, caching and parsing.
				String responseBody = response.body().string();
				responseHeaders = HttpUtils.headersToMap(response.headers());
				HttpUtils.logDebug("http content: " + responseBody);

				//缓存写入
				if(diskCache!=null)
					diskCache.write(responseBody);
				// The raw body is cached before parsing, so a body that fails to parse is still
				// stored.
				try {
					T t = parseBody(responseBody);
					postSuccess(callback, t, responseHeaders);
				} catch (Exception e) {
					HttpUtils.logError("parse json string fail: " + responseBody);
					HttpUtils.logError("parse json string fail: " + e.getMessage());
					postError(callback, new HttpException("json parse json fail", e));
				}
			}
		});

		//缓存读取
		String read=null;
		// This runs right after the call is queued, not after it completes, so the value is
		// whatever the cache holds at that moment; a parse failure yields null.
		if(diskCache!=null){
			read = diskCache.read();
			HttpUtils.logDebug("read cache " + read);
			try {
				return parseBody(read);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	private Request buildRequest() {
		Request.Builder builder = null;

		//添加默认、公共Header
		HttpConfig config = HttpConfig.getInstance();
		// The saved cookie is written into the shared config on every build, replacing the
		// previous value, and reaches this request through the merge below.
		config.addHeader("cookie", HttpUtils.getCookie());
		// This request's own headers win when names collide; the same holds for form fields on the
		// next step.
		this.headers.merge(config.headers);

		//添加默认、公共参数
		this.formParams.merge(config.formParams);

		builder = new Request.Builder()
				.tag(this.tag)
				.headers(headers.toOkHttpHeaders());

		switch (method) {
		case 2: // POST
			builder.url(this.url).post(this.formParams.buildBody());
			break;
		case 1: // GET
			// GET sends fields as query parameters, while HEAD sends none.
			String url = HttpUtils.appendQueryParams(this.url, this.formParams);
			builder.url(url).get();
			break;
		case 3: // PUT
			builder.url(this.url).put(this.formParams.buildBody());
			break;
		case 16: // PATCH
			builder.url(this.url).patch(this.formParams.buildBody());
			break;
		case 4: // DELETE
			builder.url(this.url).delete(this.formParams.buildBody());
			break;
		case 8: // HEAD
			builder.url(this.url).head();
			break;
		default:
			throw new IllegalStateException("unknown request method");
		}

		return builder.build();
	}

	public <T> T execute(TypeReference<T> typeReference, RequestCallback<T> callback) {
		this.typeReference = typeReference;
		return enqueue(callback);
	}

	public Map<String,String> getResponseHeaders() {
		return this.responseHeaders;
	}

	public HttpRequest addHeader(String key, String value){
		this.headers.put(key, value);
		return this;
	}
}
