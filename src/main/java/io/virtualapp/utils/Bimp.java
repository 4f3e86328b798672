/*
 * Holds one app-wide static list of picked images, shared across screens.
 */
package io.virtualapp.utils;

import io.virtualapp.image.ImageItemBean;

import java.util.ArrayList;

public class Bimp {
    /**临时选择图片集合*/
    public static ArrayList<ImageItemBean> tempSelectBitmap = new ArrayList<ImageItemBean>();   //选择的图片的临时列表
}
