// Stand-in for VirtualApp's VDeviceInfo: the device identity shown to one clone.
package com.lody.virtual.remote;

public class VDeviceInfo {
    public String model;
}
