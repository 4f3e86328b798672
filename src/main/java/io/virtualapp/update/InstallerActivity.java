/*
 * Installs the APK named by the "path" extra into the virtual environment. It shows the result as
 * a toast and closes without any layout.
 */
package io.virtualapp.update;

import android.app.Activity;
import android.os.Bundle;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstallResult;

import io.virtualapp.utils.ToastUtil;

//把分身装成独立的一份（不依赖系统里的安装）
public class InstallerActivity extends Activity {
    private static final int UPDATE_IF_EXIST = 4;
    private static final int DEPEND_SYSTEM_IF_EXIST = 32;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        int flags = UPDATE_IF_EXIST;
        // The update-if-exist flag is always set. Unless the "independent" extra equals 1, the
        // depend-on-system flag is added as well, so 0 or no extra gives 4 | 32 = 36.
        if (getIntent().getIntExtra("independent", 0) != 1) {
            flags |= DEPEND_SYSTEM_IF_EXIST;
        }
        InstallResult result = VirtualCore.get().installPackage(path, flags);
        if (result.isSuccess) {
            ToastUtil.showToast(this, "安装成功");
        } else {
            ToastUtil.showToast(this, "安装失败：" + result.error);
        }
        finish();
    }
}
