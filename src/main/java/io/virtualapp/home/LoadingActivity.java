/*
 * Short-lived screen that starts an app installed inside the virtual environment. launch passes
 * the package name and user id as extras. onCreate shows the app's icon and name from
 * PackageAppDataStorage and asks VirtualCore for that user's launch intent. It then starts the
 * intent or shows a failure toast, and finishes at once.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.box.R;
import com.lody.virtual.client.core.VirtualCore;

import io.virtualapp.home.models.PackageAppData;
import io.virtualapp.home.repo.PackageAppDataStorage;
import io.virtualapp.utils.ToastUtil;

//启动分身
public class LoadingActivity extends Activity {
    private static final String KEY_PACKAGE_NAME = "packageName";
    private static final String KEY_USER_ID = "userId";

    public static void launch(Context context, String packageName, int userId) {
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.putExtra(KEY_PACKAGE_NAME, packageName);
        intent.putExtra(KEY_USER_ID, userId);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android throws an exception.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ImageView imgAppIcon = (ImageView) findViewById(R.id.imgAppIcon);
        TextView txtAppName = (TextView) findViewById(R.id.txtAppName);
        String packageName = getIntent().getStringExtra(KEY_PACKAGE_NAME);
        // A missing user id extra defaults to user 0.
        int userId = getIntent().getIntExtra(KEY_USER_ID, 0);
        PackageAppData appData = PackageAppDataStorage.get().acquire(packageName);
        // acquire returns null when the package is not installed in the virtual environment. In
        // that case the icon and name are skipped, but the launch is still attempted.
        if (appData != null) {
            imgAppIcon.setImageDrawable(appData.getIcon());
            txtAppName.setText(appData.getName());
        }
        Intent launchIntent = VirtualCore.get().getLaunchIntent(packageName, userId);
        if (launchIntent == null) {
            ToastUtil.showToast(this, "启动失败");
        } else {
            startActivity(launchIntent);
        }
        // finish runs after both branches, so this screen never stays on the back stack.
        finish();
    }
}
