package net;

import com.alibaba.fastjson.JSONObject;

/** Outcome of a JSON request: the parsed object, or the reason it failed. */
public interface RequestCallback {
    void onSuccess(JSONObject response);

    void onFailure(String error);
}
