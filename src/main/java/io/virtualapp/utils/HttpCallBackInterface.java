/*
 * Callback contract delivering an HTTP response or failure as strings.
 */
package io.virtualapp.utils;

public interface HttpCallBackInterface {
    public void onSuccess(String data);

    public void onFailure(String failureData);
}
