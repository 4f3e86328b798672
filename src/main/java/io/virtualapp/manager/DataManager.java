/*
 * Lazily created singleton that opens the xUtils database double_app at schema version 16. It
 * wraps saving, querying, updating, replacing and deleting SafeBoxBean rows. Upgrades from older
 * versions add the columns introduced at each step. The two list queries share one cached list
 * field, and a query that finds nothing returns the previous result instead.
 */
package io.virtualapp.manager;

import io.virtualapp.home.models.SafeBoxBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DataManager {
    private DbManager db;
    private static DataManager dataManager;
    private List<SafeBoxBean> list = new ArrayList<>();
    private SafeBoxBean safeBoxBean=new SafeBoxBean();
    public static DataManager getInstance() {
        // The check runs once without the lock for the common path and again inside it, so two
        // threads can't both construct the instance.
        if (dataManager == null) {
            synchronized (DataManager.class) {
                if (dataManager == null) {
                    dataManager = new DataManager();
                }
            }
        }
        return dataManager;
    }

    DbManager.DbUpgradeListener myDbUpgradeListener = new DbManager.DbUpgradeListener() {
        @Override
        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
            try {
                // The steps are cumulative. A database at version 14 gets all four columns, and
                // one at version 15 gets only latitude and longitude.
                if (oldVersion < 15) {
                    db.addColumn(SafeBoxBean.class, "randomPkgname");
                    db.addColumn(SafeBoxBean.class, "isDelete");
                }
                if (oldVersion < 16) {
                    db.addColumn(SafeBoxBean.class, "latitude");
                    db.addColumn(SafeBoxBean.class, "longitude");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
    };

    private DataManager() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("double_app")
                .setDbVersion(16)
                .setDbUpgradeListener(myDbUpgradeListener);
        db = x.getDb(daoConfig);
    }

    /**
     * 保存数据
     */
    public void saveDataToDb(SafeBoxBean safeBoxBean) throws DbException {
        // saveBindingId inserts the row and writes the generated id back into the bean.
        db.saveBindingId(safeBoxBean);
    }

    /**
     * 查询所有数据
     */
    public List<SafeBoxBean> selectAllDataDb() throws DbException {
        List<SafeBoxBean> tempList = db.selector(SafeBoxBean.class).findAll();
        // If the query returns null, the list from the previous query is returned, and that list
        // may come from a different query.
        if (tempList != null) {
            list = tempList;
        }
        return list;
    }

    /**
     * 查询单条数据
     */
    public SafeBoxBean selectDataDb(String packageName, int userId) throws DbException {
        // The match is also kept in the safeBoxBean field. The result is null when no row has this
        // package and user id.
        safeBoxBean = db.selector(SafeBoxBean.class).where("packageName","=",packageName).and("userId", "=", userId).findFirst();
        return safeBoxBean;
    }

    /**
     * 修改数据
     */
    public void upDataToDb(SafeBoxBean safeBoxBean) throws DbException {
        db.update(safeBoxBean);
    }

    /**
     * 替换
     */
    public void replaceToDb(SafeBoxBean safeBoxBean) throws DbException {
        db.replace(safeBoxBean);
    }

    /**
     * 删除数据
     */
    public void deleteData(SafeBoxBean safeBoxBean) throws DbException {
        db.delete(safeBoxBean);
    }
    /**
     * 查询是否是安全空间数据
     */
    public List<SafeBoxBean> selectisSafeBoxDataDb(int isSafeBox) throws DbException {
        List<SafeBoxBean> tempList = db.selector(SafeBoxBean.class).where("isSafeBox", "=",isSafeBox).findAll();
        if (tempList != null) {
            list = tempList;
        }
        return list;
    }
}
