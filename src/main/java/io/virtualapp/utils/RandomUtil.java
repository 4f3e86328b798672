/*
 * Makes random lowercase strings and uses them to give a stored app record a new random package
 * name. The new name is saved to the database before it is returned.
 */
package io.virtualapp.utils;

import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.manager.DataManager;

import org.xutils.ex.DbException;

public class RandomUtil {
    /**
     * 随机小写字母串
     */
    public static String getRandomLetter(int num) {
        String letter = "";
        for (int i = 0; i < num; i++) {
            // Math.random() is in [0,1), so the value falls in [97,123), and the cast gives 'a'
            // through 'z'. A num of 0 or less gives "".
            letter += (char) (Math.random() * 26 + 97); //小写字母：97-122
        }
        return letter;
    }

    public static String getRandomPackagename(String packagename, int userId) {
        // The result has the form "sksq." plus three letters, a dot and four letters, for example
        // "sksq.abc.defg".
        String randomPkgname = "sksq." + getRandomLetter(3) + "." + getRandomLetter(4);
        try {
            SafeBoxBean safeBoxBean = DataManager.getInstance().selectDataDb(packagename, userId);
            safeBoxBean.randomPkgname = randomPkgname;
            DataManager.getInstance().upDataToDb(safeBoxBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The name is returned even if the database update failed and the record kept its old
        // name.
        return randomPkgname;
    }

}
