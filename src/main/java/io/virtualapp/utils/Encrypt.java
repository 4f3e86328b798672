/*
 * Two-way text conversion used for request bodies.
 */
package io.virtualapp.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

// 与服务端共用的编码：UTF-8 文本的 Base64
public class Encrypt {

    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String text) {
        // Surrounding whitespace is trimmed before decoding. Input that is not valid Base64 makes
        // the decoder throw IllegalArgumentException.
        return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
    }
}
