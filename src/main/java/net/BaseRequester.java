/*
 * Adapts app.http.RequestCallback to the two-method net.RequestCallback for requests parsed as a
 * JSONObject.
 */
package net;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.privevia.network.http.HttpException;

import java.util.Map;

import app.http.HttpRequest;

/** Base of the JSON loaders: runs an HttpRequest and reports to the simpler RequestCallback. */
public class BaseRequester {
    protected void request(HttpRequest request, TypeReference<JSONObject> type, RequestCallback callback) {
        request.execute(type, new app.http.RequestCallback<JSONObject>() {
            // The start notification is ignored.
            @Override
            public void onStart(HttpRequest request) {
            }

            @Override
            public void onError(HttpException e) {
                // Only the exception's message reaches the caller, and that message may be null.
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onSuccess(JSONObject result, Map<String, String> headers) {
                // Response headers are dropped.
                callback.onSuccess(result);
            }
        });
    }
}
