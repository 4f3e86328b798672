/*
 * Shows the apps kept in the safe box as a three-column grid and reloads that list from
 * AppDataUtil.getSafeBoxData on each onResume and after an update completes. Tapping an item
 * compares its stored versionCode with the versionCode of the package installed on the device. If
 * the stored one is older, an update dialog appears, and its txtOk button sends onClick into
 * UpdataAppUtil.checkAppUpdate; the handler treats message 12 as the finish. Otherwise the clone
 * is started through LoadingActivity. A long press opens a popup to make the clone independent or
 * take it out of the safe box, and leaving the screen broadcasts "change_data".
 */
package io.virtualapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.db.box.R;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;
import com.umeng.analytics.MobclickAgent;

import io.virtualapp.abs.nestedadapter.SmartRecyclerAdapter;
import io.virtualapp.adapter.SafeBoxAdapter;
import io.virtualapp.home.LoadingActivity;
import io.virtualapp.home.adapters.decorations.ItemOffsetDecoration;
import io.virtualapp.home.models.AppData;
import io.virtualapp.home.models.MultiplePackageAppData;
import io.virtualapp.home.models.PackageAppData;
import io.virtualapp.home.models.SafeBoxBean;
import io.virtualapp.home.repo.AppRepository;
import io.virtualapp.manager.DataManager;
import io.virtualapp.update.Installd;
import io.virtualapp.update.InstallerActivity;
import io.virtualapp.utils.AndroidUtil;
import io.virtualapp.utils.AppDataUtil;
import io.virtualapp.utils.DialogUtil;
import io.virtualapp.utils.ToastUtil;
import io.virtualapp.utils.UpdataAppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SafeBoxActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private SafeBoxAdapter safeBoxAdapter;
    private PopupWindow popuWindow;
    private ImageView imgSet;
    private TextView txtBack;
    private TextView txtIndependentApp;
    private int isAppUpdata = 0;
    /**
     * The update dialog created by the item-click handler; the txtOk branch of onClick dismisses
     * it, so that branch expects a tap to have created it first.
     */
    private Dialog dialog;
    /**
     * The item last tapped or long-pressed. The update flow and both popup buttons read this field
     * instead of a captured value, so it must be set before the dialog or popup is shown.
     */
    private SafeBoxBean safeBoxBean;
    /**
     * Replaced on every onResume and after an update. The long-press handler opens the popup only
     * when this list is non-empty, and the remove action deletes the chosen item from it.
     */
    private List<SafeBoxBean> safeBoxList = new ArrayList<>();
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_safe_box);
    }

    @Override
    public void initView() {
        txtBack = (TextView) findViewById(R.id.txtBack);
        imgSet = (ImageView) findViewById(R.id.imgSet);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        imgSet.setVisibility(View.VISIBLE);
        imgSet.setOnClickListener(this);
        txtBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        txtBack.setText("保险箱");
        recyclerView.setHasFixedSize(true);
        // Three columns laid out vertically. With the fixed-size flag set above, adapter changes
        // do not trigger a re-measure of the RecyclerView itself.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        safeBoxAdapter = new SafeBoxAdapter(this);
        SmartRecyclerAdapter mAdapter = new SmartRecyclerAdapter(safeBoxAdapter);
        recyclerView.setAdapter(mAdapter);
		recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.desktop_divider));
        // Picks one of three outcomes from the host package info and the stored version. It
        // prompts for an update, launches the clone, or warns that the original app is gone.
        safeBoxAdapter.setAppClickListener((pos, data) -> {
           // Null when the package is not found on the device; that case falls to the else branch
           // at the bottom.
           PackageInfo packageInfo = AndroidUtil.queryPackageInfo(getPackageManager(), data.packageName);
           if (packageInfo != null){
                int versionCode = packageInfo.versionCode;
                // A stored versionCode of 0 or less counts as unknown and never prompts. For
                // example, stored 5 and installed 7 gives the update dialog, while stored 7 and
                // installed 7 goes on to launch.
                if (data.versionCode > 0 && data.versionCode < versionCode){
                    safeBoxBean = data;
                    dialog = DialogUtil.showAppUpdataDialog(this, "检测到分身应用有新版本，请升级更新！");
                }else {
                    // Only launches while the original package is still installed; otherwise a
                    // toast asks the user to remove the clone and add it again.
                    if (AndroidUtil.isAppInstall(getPackageManager(), data.packageName)){
                        launchApp(data);
                    }else {
                        ToastUtil.showToast(this, "此分身原应用已卸载，移除后重新添加");
                    }
                }
            }else {
                // With no host package info, the tapped item is redrawn and the virtual copy is
                // launched anyway.
                safeBoxAdapter.notifyItemChanged(pos);
               launchApp(data);
           }

        });
       safeBoxAdapter.setAppLongClickListener(new SafeBoxAdapter.OnAppLongClickListener() {
           @Override
           public void onAppLongClick(View view, int position, SafeBoxBean model) {
               // Saving the model before building the popup is what lets the popup's buttons act
               // on this item.
               if (safeBoxList.size() > 0){

                   safeBoxBean = model;
                   initPopuWindow(view, position);
               }

           }
       });
    }

    private void deleteApp(SafeBoxBean data){
        AppRepository mRepo = new AppRepository(this);
        try {
            AppData appData = AppDataUtil.getAppData(data.packageName, data.userId);
            if (appData instanceof PackageAppData) {
                mRepo.removeVirtualApp(((PackageAppData) appData).packageName, 0);
            } else {
                MultiplePackageAppData multipleData = (MultiplePackageAppData)appData;
                mRepo.removeVirtualApp(multipleData.appInfo.packageName, multipleData.userId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the AppData for the package and user id and clears its isFirstOpen flag. A
     * PackageAppData is opened as user 0 and a MultiplePackageAppData as its own userId; any other
     * result does nothing. Any Throwable is logged and shown as a launch-failure toast.
     */
    private void launchApp(SafeBoxBean safeBoxBean) {
        AppData data = AppDataUtil.getAppData(safeBoxBean.packageName, safeBoxBean.userId);
        try {
            if (data instanceof PackageAppData){
                PackageAppData appData = (PackageAppData)data;
                appData.isFirstOpen = false;
                LoadingActivity.launch(this, appData.packageName, 0);
            }else if (data instanceof MultiplePackageAppData){
                MultiplePackageAppData multipleData = (MultiplePackageAppData)data;
                multipleData.isFirstOpen = false;
                LoadingActivity.launch(this, multipleData.appInfo.packageName, multipleData.userId);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "启动失败");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txtBack:
                finish();
                break;

            // Runs after the update dialog's confirm button. It swaps the dialog for the loading
            // indicator, which the handler hides once message 12 arrives.
            case R.id.txtOk:
                dialog.dismiss();
                showLoading();
                UpdataAppUtil.checkAppUpdate(this, handler, safeBoxBean);
                break;
            case R.id.imgSet:
                Intent intent = new Intent(this, SafeBoxSetActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a broadcast with the action "change_data" and no extras, so receivers can refresh
     * after this screen closes.
     */
    public void changedata(){
        Intent intent = new Intent("change_data");
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here lets changes made on other screens, such as SafeBoxSetActivity, show when
        // the user returns.
        safeBoxList = AppDataUtil.getSafeBoxData(this);
        safeBoxAdapter.setList(safeBoxList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        changedata();
    }

    /**
     * Created on the activity's thread, so handleMessage runs there and may touch the adapter and
     * the loading view directly.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 12: the clone app update has finished
                case 12:
                    // Reloads the list so the refreshed versionCode stops the update prompt on the
                    // next tap.
                    safeBoxList = AppDataUtil.getSafeBoxData(SafeBoxActivity.this);
                    safeBoxAdapter.setList(safeBoxList);
                    hideLoading();
                    ToastUtil.showToast(SafeBoxActivity.this, "升级完成");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the popup and its two button listeners only on the first call and reuses them
     * afterwards. Each call refreshes the label, the background and the position.
     */
    private void initPopuWindow(View view, int position){
        if (popuWindow == null){
            View contentView = LayoutInflater.from(this).inflate(R.layout.safe_box_popuwindow, null);
            int width = AndroidUtil.getWindowWidth(this);
            // The popup is one third of the window wide; the offset below depends on this same
            // width.
            popuWindow = new PopupWindow(contentView, width/3, WindowManager.LayoutParams.WRAP_CONTENT);
            txtIndependentApp = (TextView)contentView.findViewById(R.id.txtIndependentApp);
            TextView txtRemove = (TextView)contentView.findViewById(R.id.txtRemove);
            txtIndependentApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks the user-0 install record. Only a clone that still depends on the
                    // system package is handed to InstallerActivity, with its path and
                    // independent=1; the popup closes either way.
                    InstalledAppInfo installedAppInfo = VirtualCore.get().getInstalledAppInfo(safeBoxBean.packageName, 0);
                    if (installedAppInfo != null && installedAppInfo.dependSystem){
                        String path = Installd.getAppPath(SafeBoxActivity.this, safeBoxBean);
                        Intent intent = new Intent(SafeBoxActivity.this, InstallerActivity.class);
                        intent.putExtra("path", path);
                        intent.putExtra("independent", 1);
                        startActivity(intent);
                    }
                    popuWindow.dismiss();
                }
            });
            txtRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("packname", safeBoxBean.packageName);
                    MobclickAgent.onEvent(SafeBoxActivity.this, "remove_to_box",map);
                    // Clears the flag and saves it before removing the item. If the database
                    // update throws, the list and grid stay unchanged.
                    safeBoxBean.isSafeBox = 0;
                    try {
                        DataManager.getInstance().upDataToDb(safeBoxBean);
                        safeBoxList.remove(safeBoxBean);
                        safeBoxAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    popuWindow.dismiss();
                }
            });
        }
        // If no install record is found, the label keeps whatever text it showed for the previous
        // item.
        InstalledAppInfo installedAppInfo = VirtualCore.get().getInstalledAppInfo(safeBoxBean.packageName, 0);
        if (installedAppInfo != null){
            if (installedAppInfo.dependSystem){
                txtIndependentApp.setText("分身独立化");
            }else {
                txtIndependentApp.setText("分身已独立化");
            }
        }
        ColorDrawable cd = new ColorDrawable(0x181b20);
        // A background drawable, together with the outside-touchable and focusable flags, lets a
        // tap outside the popup or the Back key dismiss it.
        popuWindow.setBackgroundDrawable(cd);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setFocusable(true);
        int screenWidth = AndroidUtil.getWindowWidth(this);
        int viewWidth = view.getWidth();
        // Centres the popup under the item. For example, with a 1080 px window the popup is 360 px
        // wide; a 300 px item gives x = (360 - 300) / 2 = 30, and the popup is shifted 30 px left.
        int x = (screenWidth/3 - viewWidth) / 2;
        popuWindow.showAsDropDown(view, -x , 0);
        // Dims the window while the popup is open; the dismiss listener below restores full
        // opacity.
        AndroidUtil.setBackgroundAlpha(this, 0.95f);
        popuWindow.update();
        popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AndroidUtil.setBackgroundAlpha(SafeBoxActivity.this, 1.0f);
            }
        });
    }
}
