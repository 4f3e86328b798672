// Stand-in for VirtualApp's VDeviceManagerService: the device info held per clone (userId + package).
package com.lody.virtual.server.device;

import com.lody.virtual.remote.VDeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class VDeviceManagerService {
    private static final VDeviceManagerService sService = new VDeviceManagerService();
    private final Map<String, VDeviceInfo> infos = new HashMap<>();

    public static VDeviceManagerService get() {
        return sService;
    }

    public synchronized VDeviceInfo getDeviceInfo(int userId, String pkg) {
        return infos.get(userId + "/" + pkg);
    }
}
