/*
 * Registers this Application as the static instance that utilities reach through getApp. It then
 * sets up the HTTP helper, run-once tracking, the shared HTTP manager and the virtual-app core, in
 * that order.
 */
package io.virtualapp;

import android.app.Application;

import com.lody.virtual.client.core.VirtualCore;

import io.virtualapp.utils.HttpMangers;
import jonathanfinerty.once.Once;

import org.xutils.x;

public class VApp extends Application {
    private static VApp app;

    public static VApp getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        x.Ext.init(this);
        Once.initialise(this);
        HttpMangers.getInstance().init();
        VirtualCore.get().startup(this);
    }
}
