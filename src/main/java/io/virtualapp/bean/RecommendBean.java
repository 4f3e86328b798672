/*
 * Plain holder for a recommended app: icon, download URL, name, package and type.
 */
package io.virtualapp.bean;

public class RecommendBean {
    public String icon;
    public String down_url;
    public String name;
    public String packageName;
    public int type;
}
