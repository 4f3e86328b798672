/*
 * Holds an app's display data and sorts apps alphabetically by the pinyin of their names. Names
 * whose pinyin doesn't start with a Latin letter go into a trailing '#' group.
 */
package io.virtualapp.home.models;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import io.virtualapp.utils.CompareUtil;

public class AppBean implements Comparable<AppBean> {
    public Drawable icon;
    public String name;
    public String pinyin;
    public String firstLetter;
    public String packageName;
    public int userId;
    public AppBean(String name){
        this.name=name;
        pinyin= CompareUtil.getPinYin(name);
        firstLetter=pinyin.substring(0,1).toUpperCase();
        if(!firstLetter.matches("[A-Z]")){
            firstLetter="#";
        }
    }
    @Override
    public int compareTo(@NonNull AppBean another) {
        // Entries in the '#' group sort after lettered ones. When both entries are in the same
        // group, a case-insensitive pinyin comparison decides the order.
        if(firstLetter.equals("#")&&!another.firstLetter.equals("#")){
            return 1;
        }else if(!firstLetter.equals("#")&&another.firstLetter.equals("#")){
            return -1;
        }else {
            return pinyin.compareToIgnoreCase(another.pinyin);
        }
    }
}
