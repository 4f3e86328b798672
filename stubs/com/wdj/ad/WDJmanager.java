// Stand-in for Wandoujia's ad manager: there is no ad service, so every request fails.
package com.wdj.ad;

public class WDJmanager {
    private static final WDJmanager sManager = new WDJmanager();

    public static WDJmanager getInstance() {
        return sManager;
    }

    public void getAds(HttpCallBackInterface callback, int type, int count) {
        callback.onFailure("没有广告");
    }
}
