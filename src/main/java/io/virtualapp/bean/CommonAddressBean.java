/*
 * Saved address with its coordinates; it is Serializable so it can be passed as an Intent extra.
 */
package io.virtualapp.bean;

import java.io.Serializable;

public class CommonAddressBean implements Serializable {
    public String address;
    public double latitude;
    public double longitude;
}
