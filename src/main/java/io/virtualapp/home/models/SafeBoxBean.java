/*
 * Row model for the safeBoxBean table, mapped through xUtils annotations. Each row is keyed by
 * package name and user id. It records the app's icon bytes, its join, recommend, delete and
 * disguise flags, its latitude and longitude, and a random package name.
 */
package io.virtualapp.home.models;

import io.virtualapp.bean.RecommendBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "safeBoxBean")
public class SafeBoxBean {

    /**
     * id is the primary key. DataManager.saveDataToDb writes the generated value back into it
     * through saveBindingId.
     */
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "imgIcon")
    public byte[] imgIcon;//存放图标的二进制

    @Column(name = "name")
    public String name="";

    @Column(name = "isJoined")
    public int isJoined;//是否加入到安全空间

    @Column(name = "isRecommend")
    public int isRecommend;//是否是推荐应用
    //显示红点
    @Column(name = "isShowDot")
    public boolean isShowDot;

    @Column(name = "isFirstOpen")
    public boolean isFirstOpen = true;

    @Column(name = "packageName")
    public String packageName;

    @Column(name = "userId")
    public int userId;

    @Column(name = "isSafeBox")
    public int isSafeBox = 0;//是否是安全空间

    @Column(name = "latitude")
    public  double latitude;//设置纬度

    @Column(name = "longitude")
    public double longitude;//设置经度

    @Column(name = "isWhite")
    public  int isWhite;//是否是白包

    @Column(name = "isPretend")
    public int  isPretend;

    /**随机包名**/
    @Column(name = "randomPkgname")
    public String randomPkgname;

    @Column(name = "isDelete")
    public int isDelete;

    @Column(name = "versionCode")
    public  int versionCode;
    public RecommendBean recommendBean=new RecommendBean();
}
