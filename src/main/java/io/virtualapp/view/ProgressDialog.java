/*
 * Loading dialog in the custom progress style. A touch outside it does not dismiss it, and a null
 * or empty message hides the text view rather than leaving a blank line.
 */
package io.virtualapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.db.box.R;

//加载中对话框
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, String msg) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
        TextView txtMessage = (TextView) findViewById(R.id.txtMessage);
        txtMessage.setText(msg);
        txtMessage.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
