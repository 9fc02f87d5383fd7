/*
 * Holds process-wide HTTP settings in one lazily created singleton: timeouts in seconds, debug
 * logging, interceptors, TLS material, a hostname verifier, and default headers and form fields.
 * HttpClientFactory reads the timeouts, interceptors and TLS parts when it builds a client.
 * HttpRequest merges the default headers and fields into every request it builds. Setters return
 * this so calls can be chained.
 */
package app.http;

import android.content.Context;

import util.HttpUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;

public class HttpConfig {
	int connectTimeout = 10;//10 seconds
	int writeTimeout = 10;
	int readTimeout = 10;
	public boolean debug = false;//调试模式，可以打印Request，Response包数据

	/**
	 * Defaults for every request; a request's own header or field with the same name takes
	 * precedence over these.
	 */
	HeaderMap headers = new HeaderMap();
	FormParams formParams = new FormParams();

	List<Interceptor> interceptors = new ArrayList<Interceptor>();
	List<Interceptor> networkInterceptors = new ArrayList<Interceptor>();

	private static HttpConfig instance;
	SSLSocketFactory sslSocketFactory;
	X509TrustManager trustManager;
	HostnameVerifier hostnameVerifier;
	public Context context;

	private HttpConfig(){

	}

	public static HttpConfig getInstance(){
		if(instance==null)
		{
			synchronized(HttpConfig.class)
			{
				if(instance==null)
				{
					instance = new HttpConfig();
				}
			}
		}
		return instance;
	}

	// Accepts a host only when its certificate names it, as the platform's default verifier does.
	class AcceptAllHostnameVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	}

	public HttpConfig addHeader(String key, String value) {
		// Routed through HeaderMap.put, so an empty key throws IllegalArgumentException.
		this.headers.put(key, value);
		return this;
	}

	public HttpConfig addInterceptor(Interceptor interceptor) {
		this.interceptors.add(interceptor);
		return this;
	}

	public HttpConfig setCertificates(InputStream bksFile, String password, InputStream... certificates) {
		// The keystore and its password are optional; the overload below passes null for both.
		HttpUtils.SslParams factory = HttpUtils.createSslParams(null, bksFile, password, certificates);
		sslSocketFactory = factory.sslSocketFactory;
		trustManager = factory.trustManager;
		return this;
	}

	public HttpConfig setCertificates(InputStream... certificates) {
		return setCertificates(null, null, certificates);
	}

	/**
	 * Timeouts are in seconds and only affect a client built after the change.
	 */
	public HttpConfig setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}

	public HttpConfig setDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public HttpConfig trustAllHosts(){
		return setHostnameVerifier(new AcceptAllHostnameVerifier());
	}
	
	public HttpConfig setHostnameVerifier(HostnameVerifier hostnameVerifier) {
		this.hostnameVerifier = hostnameVerifier;
		return this;
	}

	public HttpConfig setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}

	public HttpConfig setContext(Context context) {
		this.context = context;
		return this;
	}

	public HttpConfig setWriteTimeout(int writeTimeout){
		this.writeTimeout = writeTimeout;
		return this;
	}

}
