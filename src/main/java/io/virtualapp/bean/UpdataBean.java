/*
 * Holds update details: description, version name and code, file MD5, download URL and a force
 * flag.
 */
package io.virtualapp.bean;

public class UpdataBean {
    public String update_info;
    public String version;
    public String md5;
    public String down_url;
    public int force;
    public int version_code;
}
