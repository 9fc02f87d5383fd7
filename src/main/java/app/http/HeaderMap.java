/*
 * Keeps header names and values in a map that later becomes OkHttp Headers. put overwrites an
 * existing name, while putAll and merge only add names not yet present, so existing entries win.
 */
package app.http;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;

/**
 * 参考OkHttp的Headers.进行了增强
 */

public class HeaderMap {
	
	Map<String, String> headers = new HashMap<>();
	
	public HeaderMap(){}
	
	HeaderMap put(String key, String value){
		// Empty or null names are rejected with IllegalArgumentException; values are stored as
		// given.
		if(TextUtils.isEmpty(key))
			throw new IllegalArgumentException("key cannot be null");
		headers.put(key, value);
		return this;
	}
	
	Headers toOkHttpHeaders(){
		return Headers.of(this.headers);
	}

	HeaderMap putAll(Map<String, String> headers){
		if(headers!=null && headers.size() > 0) {
			Set<String> keys = headers.keySet();
			for(String key : keys) {
				if(!this.headers.containsKey(key)) {
					this.headers.put(key, headers.get(key));
				}
			}
		}
		return this;
	}

	HeaderMap merge(HeaderMap headerMap) {
		if(headerMap == null)
			return this;
		return putAll(headerMap.headers);
	}
	
}
