/*
 * hookDeviceId has an empty body, so calling it changes nothing.
 */
package io.virtualapp.utils;

public class HookDeviceUtil {
    public static void hookDeviceId(){
    }
}
