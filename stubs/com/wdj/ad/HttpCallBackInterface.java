// Stand-in for Wandoujia's ad callback.
package com.wdj.ad;

public interface HttpCallBackInterface {
    void onSuccess(String jsonString);

    void onFailure(String jsonString);
}
