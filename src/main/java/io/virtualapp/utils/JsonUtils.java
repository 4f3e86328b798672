/*
 * Builds org.json objects from string varargs in one of two ways: by position against a fixed key
 * list, or as alternating key and value pairs. A JSONException is printed, and the object built up
 * to that point is returned.
 */
package io.virtualapp.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Keys are given by position: the first value goes under "a", the second under "b", and so on.
     * At most four values fit.
     */
    public static String[] key = {"a", "b", "c", "v"};

    //参数依次对应key数组中的键的json工具类
    public static JSONObject String2JsonABC(String... value) {
        JSONObject jsonStr = new JSONObject();
        try {
            for (int i = 0; i < value.length; i++) {
                jsonStr.put(key[i], value[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    //参数一个key对应一个value的json工具类
    public static JSONObject String2Json(String... value) {
        JSONObject jsonStr = new JSONObject();
        try {
            for (int i = 0; i < value.length; ) {
                // The loop reads two elements per pass, for example ("x", "1", "y", "2") gives
                // {"x":"1","y":"2"}. An odd count reads past the array end, and that error is not
                // a JSONException.
                jsonStr.put(value[i++], value[i++]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }



}
