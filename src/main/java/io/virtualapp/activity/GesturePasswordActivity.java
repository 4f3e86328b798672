/*
 * Unlock screen that checks a drawn gesture against the pattern saved under LOCK_KEY. initView
 * binds the views and this listener, and initData loads the saved pattern into lockPattern.
 * onPatternDetected compares each finished drawing with lockPattern. A match opens SafeBoxActivity
 * and closes this screen; a mismatch resets the view for another try. The forget-password link
 * opens SetSecurityActivity, and the pattern is reloaded only when that screen returns RESULT_OK
 * with this request code.
 */
package io.virtualapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.db.box.R;

import io.virtualapp.VCommends;
import io.virtualapp.utils.SharedPreferencesUtils;
import io.virtualapp.utils.ToastUtil;
import io.virtualapp.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GesturePasswordActivity extends BaseActivity implements LockPatternView.OnPatternListener, View.OnClickListener{

    /**
     * onActivityResult reloads the pattern only when this code comes back together with RESULT_OK.
     */
    private static int REQUEST_SET_GESTURE = 1000;

    private static final String TAG = "GesturePasswordActivity";
    private LockPatternView lockPatternView;
    private List<LockPatternView.Cell> lockPattern;
    private ArrayList<Map<String, String>> arrayList;
    private TextView txtBack;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtBack:
                finish();
                break;
            case R.id.txtForgetPassword:
                // Passes "type" = "forget" as an extra and waits for a result, so onActivityResult
                // can reload the new pattern.
                Intent intent = new Intent();
                intent.putExtra("type", "forget");
                intent.setClass(this, SetSecurityActivity.class);
                startActivityForResult(intent, REQUEST_SET_GESTURE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_gesture_password);
    }

    @Override
    public void initData() {
        // txtBack is assigned in initView, so initView must run before this line or setText fails
        // with a NullPointerException.
        txtBack.setText("手势密码");

        getGesturePassword();
    }

    private void getGesturePassword(){
        // The parsed pattern is cached in lockPattern and reused for every attempt until it is
        // reloaded.
        String patternString = SharedPreferencesUtils.getStringDate(VCommends.LOCK_KEY);
        lockPattern = LockPatternView.stringToPattern(patternString);
    }

    @Override
    public void initView() {
        txtBack = (TextView) findViewById(R.id.txtBack);

        lockPatternView = (LockPatternView) findViewById(R.id.lockPattern);
        lockPatternView.setOnPatternListener(this);

        txtBack.setOnClickListener(this);
        findViewById(R.id.txtForgetPassword).setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_SET_GESTURE && resultCode == Activity.RESULT_OK){
            getGesturePassword();
        }
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // List.equals compares the cells one by one in order, so the same cells drawn in a
        // different order count as wrong.
        if (pattern.equals(lockPattern)) {
            startActivity(new Intent(this, SafeBoxActivity.class));
            finish();
        } else {
            // On a mismatch the view shows the wrong state, then is cleared and re-enabled so the
            // user can try again straight away.
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            ToastUtil.showToast(this,"手势密码不对");
            lockPatternView.clearPattern();
            lockPatternView.enableInput();
        }
    }
}
