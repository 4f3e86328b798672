/*
 * Checks runtime storage and camera permissions for an Activity. When a permission is missing, it
 * either shows a toast explaining why, if the system says a rationale should be shown, or asks the
 * user for the permissions. Each check returns true only when the permissions are already granted.
 * A false result means the user's answer comes back later through the Activity's permission
 * callback, with request code 1000 for storage or 1003 for camera. The context passed in must be
 * an Activity, because it is cast to one.
 */
package io.virtualapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

public class PermissionUtil {
    private static int REQUEST_READ_PERMISSIONS_CODE=1000;
    private static int REQUEST_CAMERA_PERMISSIONS_CODE=1003;
    /**********读写权限**********/
    public static boolean checkReadWritePermission(Context context){
        // Only READ_EXTERNAL_STORAGE is checked, but the request asks for both read and write
        // access.
        boolean isHas = false;
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ToastUtil.showToast(context, "请打开手机读写权限，否则无法更新软件");
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_READ_PERMISSIONS_CODE);
            }
        } else {
            isHas = true;
        }
        return isHas;
    }

    /**
     * 检测相机权限
     */
    public static boolean checkCameraPermission(Context context){
        boolean isHas = false;
        // Both camera and read-storage must be granted. Missing either one leads to the request,
        // while the rationale check looks only at the camera.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA)  == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
            isHas = true;
        } else{
            if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)){
                ToastUtil.showToast(context, "请打开手机拍照权限，否则无法使用拍照");
            }else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSIONS_CODE);
            }
        }
        // This stays false on the request path even if the user then grants access. The caller has
        // to check again after the permission callback.
        return isHas;
    }
}
