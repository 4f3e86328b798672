/*
 * Safe-box settings screen that opens SetGesturePasswordActivity or SetSecurityActivity, each with
 * the extra type set to "modify", or closes on back.
 */
package io.virtualapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.db.box.R;

public class SafeBoxSetActivity extends BaseTwoActivity implements View.OnClickListener{
    private TextView txtBack;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_safe_box_set);
    }

    @Override
    public void initView() {
        txtBack = (TextView) findViewById(R.id.txtBack);
        findViewById(R.id.relaModifyGesture).setOnClickListener(this);
        findViewById(R.id.relaModifySecurity).setOnClickListener(this);
        txtBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        txtBack.setText("保险箱设置");
    }

    @Override
    public void onClick(View view) {
        // Built before the switch so both setup screens receive type=modify; the back branch
        // ignores it.
        Intent intent = new Intent();
        intent.putExtra("type", "modify");
        switch (view.getId()){
            case R.id.txtBack:
                finish();
                break;
            case R.id.relaModifyGesture:
                intent.setClass(this, SetGesturePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.relaModifySecurity:
                intent.setClass(this, SetSecurityActivity.class);
                startActivity(intent);

                break;
            default:
                break;
        }
    }
}
