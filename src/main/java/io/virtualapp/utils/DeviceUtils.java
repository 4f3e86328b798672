/*
 * Builds encoded form bodies and reads the device's Android ID.
 */
package io.virtualapp.utils;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class DeviceUtils {

    public static final String FIELD = "data";

    // 参数依次为 a,b,c,v，编码后作为表单字段 data 提交
    public static HttpEntity encryptWithABC(String... values) {
        // The values become a JSON object through JsonUtils, then Base64 text, sent as a single
        // UTF-8 form field.
        String data = Encrypt.encode(JsonUtils.String2JsonABC(values).toString());
        return new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair(FIELD, data)), StandardCharsets.UTF_8);
    }

    public static String getDeviceInfo(Context context) {
        // Reads ANDROID_ID from Settings.Secure.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
