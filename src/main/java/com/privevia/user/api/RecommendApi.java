/*
 * Requests the recommendation JSON through BaseRequester.request and turns its data array into
 * RecommendDO objects with fastjson. The callback gets onSuccess with the msg text and a new list,
 * or onFail when the request fails or data is missing.
 */
package com.privevia.user.api;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.privevia.user.api.domain.RecommendDO;

import java.util.ArrayList;
import java.util.List;

import app.http.HttpRequest;
import net.BaseRequester;
import net.RequestCallback;

/** Loads the recommended apps: {"msg": text, "data": [{pkg, name, desc, gold}]}. */
public class RecommendApi extends BaseRequester {
    public static final String URL = "http://appdata.example/AppData/Matrix/recommend/recommend.json";

    public interface Callback {
        void onSuccess(String msg, List<RecommendDO> list);

        void onFail();
    }

    public void getRecommend(Callback callback) {
        request(HttpRequest.forUrl(URL), new TypeReference<JSONObject>() {
        }, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // A missing data array gives null and then onFail; an empty array still succeeds
                // with an empty list.
                List<RecommendDO> list = response.getJSONArray("data") == null ? null
                        : response.getJSONArray("data").toJavaList(RecommendDO.class);
                // Copied into a new ArrayList before it is handed to the callback.
                if (list == null) callback.onFail();
                else callback.onSuccess(response.getString("msg"), new ArrayList<>(list));
            }

            @Override
            public void onFailure(String error) {
                callback.onFail();
            }
        });
    }
}
