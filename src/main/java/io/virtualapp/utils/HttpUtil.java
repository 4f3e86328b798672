/*
 * Sends GET requests through xUtils to paths under VCommends.BASE_URL.
 */
package io.virtualapp.utils;

import io.virtualapp.VCommends;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {

    public static void Get(String path, Map<String, Object> params, Callback.CommonCallback<String> callback) {
        RequestParams requestParams = new RequestParams(VCommends.BASE_URL + path);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each value becomes text through String.valueOf, so a null value is sent as "null".
            // The callback receives the response body as a String.
            requestParams.addQueryStringParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        x.http().get(requestParams, callback);
    }
}
