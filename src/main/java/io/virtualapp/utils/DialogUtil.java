/*
 * Builds the app's custom dialogs: an icon-and-name editor, a whitelist prompt that leads to
 * sharing, a full-screen add hint, and update and restart notices. Most methods inflate a layout
 * into a new Dialog, set its window width to the activity window width through AndroidUtil, show
 * it, and then wire the button listeners. The three update and restart notices are made
 * non-cancelable. Two of them send the confirm click to the calling activity, so that activity
 * must implement View.OnClickListener.
 */
package io.virtualapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.box.R;

import io.virtualapp.adapter.MyGridViewAdapter;
import io.virtualapp.home.models.AppData;

public class DialogUtil {

    /**
     * Ten icon resources shown in the editor's grid. The static block fills this array once, when
     * the class loads.
     */
    private static int[] images;

    static {
        images = new int[]{R.mipmap.icon_01, R.mipmap.icon_02, R.mipmap.icon_03, R.mipmap.icon_04,R.mipmap.icon_05,
                R.mipmap.icon_06, R.mipmap.icon_07, R.mipmap.icon_08, R.mipmap.icon_09, R.mipmap.icon_10};
    }


    /**
     * 显示修改图标对话框
     */
    public static void showDialog(final Activity activity, AppData appData) {
        // Uses the bottom-sheet style, and the window gravity below anchors the sheet to the
        // bottom edge.
        final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.modify_icon_dialog, null);
        ImageView imgClose = (ImageView) inflate.findViewById(R.id.imgClose);
        ImageView imgIcon = (ImageView) inflate.findViewById(R.id.imgIcon);
        ImageView imgDelete = (ImageView) inflate.findViewById(R.id.imgDelete);
        ImageView view = (ImageView) inflate.findViewById(R.id.imgAddIcon);
        EditText editName = (EditText) inflate.findViewById(R.id.editName);
        GridView gridview = (GridView) inflate.findViewById(R.id.gridview);
        RelativeLayout relaIcon = (RelativeLayout) inflate.findViewById(R.id.relaIcon);
        TextView txtRecover = (TextView) inflate.findViewById(R.id.txtRecover);
        TextView txtModify = (TextView) inflate.findViewById(R.id.txtModify);

        // The grid always shows the same fixed icon set. Only the preview icon and the name field
        // come from appData.
        MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter(activity);
        myGridViewAdapter.setData(images);
        gridview.setAdapter(myGridViewAdapter);

        imgIcon.setImageDrawable(appData.getIcon());

        editName.setText(appData.getName());

        //将布局设置给Dialog
        dialog.setContentView(inflate);

        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is set to the activity window width so the sheet spans edge to edge. The
        // height keeps the window default.
        lp.width = AndroidUtil.getWindowWidth(activity);

        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //显示对话框
        dialog.show();

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without applying any change.
                dialog.dismiss();
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the name field and leaves the dialog open.
                editName.setText("");
            }
        });

        relaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        txtRecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        txtModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 默认开启白名单权限
     */
    public static void openWhiteDialog(final Activity context) {
        final Dialog dialog = new Dialog(context, R.style.recommend_isntall_style);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_open_white, null);
        TextView txtCancel = (TextView) inflate.findViewById(R.id.txtCancel);
        TextView txtOk = (TextView) inflate.findViewById(R.id.txtOk);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The centered dialog is as wide as the activity window. Its look comes from the dialog
        // style.
        lp.width = AndroidUtil.getWindowWidth(context);
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //显示对话框
        dialog.show();

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share info is fetched first, then the share dialog opens on the same activity,
                // and only then does this prompt close.
                ShareUtil.getShareInfo();
                ShareUtil.showShareDialog(context);
                dialog.dismiss();
            }
        });
    }

    /**
     * 添加提示
     */
    public static void showAddHintDialog(final Activity context) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.add_hint_dialog, null);
        ImageView imgKnow = (ImageView) inflate.findViewById(R.id.imgKnow);
        TextView txtAddHint = (TextView) inflate.findViewById(R.id.txtAddHint);

        int width = AndroidUtil.getWindowWidth(context);
        int height = AndroidUtil.getScreenHeight(context);

        // The content is sized to window width by screen height, so the hint covers the whole
        // screen instead of wrapping its layout.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);

        //将布局设置给Dialog
        dialog.setContentView(inflate, layoutParams);

        //显示对话框
        dialog.show();

        txtAddHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the hint text and the acknowledge image only close the dialog.
                dialog.dismiss();
            }
        });
        imgKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 更新提示，确认后结束进程
     */
    public static void showUpdataDialog(final Activity context, String content) {
        final Dialog dialog = new Dialog(context, R.style.recommend_isntall_style);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_app_updata, null);
        TextView txtUpdateInfo = (TextView) inflate.findViewById(R.id.txtUpdateInfo);
        TextView txtOk = (TextView) inflate.findViewById(R.id.txtOk);

        // The notice text is supplied by the caller and shown unchanged.
        txtUpdateInfo.setText(content);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = AndroidUtil.getWindowWidth(context);
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //显示对话框
        dialog.show();

        //不可取消
        dialog.setCancelable(false);

        // With cancel disabled, back and outside touches do nothing. Confirming is the only way
        // out, and it kills the current process. System.exit(0) follows as a second way to end it.
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 结束进程
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

    }

    /**
     * 更新APP
     */
    public static Dialog showAppUpdataDialog(final Activity context, String content) {
        final Dialog dialog = new Dialog(context, R.style.recommend_isntall_style);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        TextView txtUpdateInfo = (TextView) inflate.findViewById(R.id.txtUpdateInfo);
        TextView txtOk = (TextView) inflate.findViewById(R.id.txtOk);
        TextView txtCancel = (TextView) inflate.findViewById(R.id.txtCancel);

        txtUpdateInfo.setText(content);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = AndroidUtil.getWindowWidth(context);
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //显示对话框
        dialog.show();

        //不可取消
        dialog.setCancelable(false);
        // Cancel only closes the dialog. The confirm button is handled by the activity instead.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The confirm click goes to the activity, which must implement View.OnClickListener or
        // this cast throws ClassCastException. Returning the dialog lets that handler close it.
        txtOk.setOnClickListener((View.OnClickListener) context);
        return dialog;
    }

    /**
     * 删除重启
     */
    public static void showRestartAppDialog(final Activity context, String content, String btnName) {
        // Reuses the update-notice layout and relabels its single button with btnName.
        final Dialog dialog = new Dialog(context, R.style.recommend_isntall_style);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_app_updata, null);
        TextView txtUpdateInfo = (TextView) inflate.findViewById(R.id.txtUpdateInfo);
        TextView txtOk = (TextView) inflate.findViewById(R.id.txtOk);

        txtUpdateInfo.setText(content);
        txtOk.setText(btnName);

        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = AndroidUtil.getWindowWidth(context);
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //显示对话框
        dialog.show();

        //不可取消
        dialog.setCancelable(false);



        // The dialog is neither returned nor cancelable, so the activity's click handler decides
        // what happens after the tap. The same OnClickListener cast requirement applies.
        txtOk.setOnClickListener((View.OnClickListener) context);


    }

}
