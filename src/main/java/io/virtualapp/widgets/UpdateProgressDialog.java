/*
 * Dialog that shows download progress as a bar and a text line. The owner sets the maximum, then
 * pushes progress and text separately, because neither setter updates the other.
 */
package io.virtualapp.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.db.box.R;

//更新下载进度对话框
public class UpdateProgressDialog extends Dialog {

    private ProgressBar progressUpdate;
    private TextView txtProgress;

    public UpdateProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_update_progress);
        // The views are looked up once after inflating, so the setters work at any time after
        // construction.
        progressUpdate = (ProgressBar) findViewById(R.id.progressUpdate);
        txtProgress = (TextView) findViewById(R.id.txtProgress);
    }

    public void setMaxProgress(int max) {
        progressUpdate.setMax(max);
    }

    public void setUpdateProgress(int progress) {
        progressUpdate.setProgress(progress);
    }

    public void setTextProgress(String text) {
        txtProgress.setText(text);
    }
}
