/*
 * Hooks for one HttpRequest: onStart on the caller's thread, then a result on the main thread.
 */
package app.http;

import com.privevia.network.http.HttpException;

import java.util.Map;

public interface RequestCallback<T> {

	void onStart(HttpRequest request);

	void onError(HttpException e);

	void onSuccess(T result, Map<String,String> headers);
}
