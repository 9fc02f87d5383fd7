/*
 * Fetches one numbered page of a hot-video JSON feed and passes the parsed items to a
 * caller-supplied callback. getVideoList puts the page number into the file name and requests it
 * through the inherited request method. It then parses the "body" array of the reply into
 * HotVideoDO objects.
 */
package com.privevia.biz_feednews.svideo.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import app.http.HttpRequest;
import net.BaseRequester;
import net.RequestCallback;

import java.util.List;

public class HotVideoApi extends BaseRequester {

    public void getVideoList(int pageIndex, Callback callback) {
        request(HttpRequest.forUrl(String.format("http://appdata.example/AppData/FeedNews/json/%s.json", String.valueOf(pageIndex))), new TypeReference<JSONObject>() {}, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject jobj) {
                // A reply with no "body" array, or one that fails to parse, lands in the catch and
                // is reported as onFail, the same as a network failure.
                try {
                    List<HotVideoDO> list = JSON.parseArray(jobj.getJSONArray("body").toJSONString(), HotVideoDO.class);
                    callback.onSuccess(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail();
                }

            }

            @Override
            public void onFailure(String reason) {
                callback.onFail();
            }


        });
    }

    public interface Callback {
        void onSuccess(List<HotVideoDO> list);

        void onFail();
    }
}
