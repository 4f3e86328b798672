/*
 * Records a lock pattern in two passes and saves it only when both drawings match.
 * onPatternDetected drives a small step machine, and refreshView acts on the current step. A first
 * drawing of at least four cells is copied into choosePattern and moves to step two, which jumps
 * straight to step three and asks for a repeat. The second drawing sets confirm and moves to step
 * four. There a match stores the pattern string under "lock_key", sets RESULT_OK and, for type
 * "set", continues to SetSecurityActivity; a mismatch shows the wrong state and resets to step
 * one.
 */
package io.virtualapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.db.box.R;

import io.virtualapp.utils.SharedPreferencesUtils;
import io.virtualapp.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//手势密码
public class SetGesturePasswordActivity extends BaseActivity implements LockPatternView.OnPatternListener, View.OnClickListener {

    private TextView txtBack;
    private static final String TAG = SetGesturePasswordActivity.class.getSimpleName();
    private LockPatternView lockPatternView;
    private static final int STEP_ONE = 1;
    private static final int STEP_TWO = 2;
    private static final int STEP_THREE = 3;
    private static final int STEP_FOUR = 4;
    private int step;
    private TextView txtInputHint;
    /**
     * The first accepted pattern, held as its own list; null means no first drawing has been taken
     * yet.
     */
    private List<LockPatternView.Cell> choosePattern;
    /**
     * Whether the second drawing equalled choosePattern; only step four reads it.
     */
    private boolean confirm = false;
    private ArrayList<Map<String, String>> arrayList;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_set_gesture_password);
    }

    private void refreshView() {
        switch (step) {
            case STEP_ONE:
                // Resetting choosePattern to null makes the next onPatternDetected treat the
                // drawing as a first pass.
                choosePattern = null;
                confirm = false;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_TWO:
                // Step two is only a passing state: it switches to step three and recurses so the
                // view is cleared and ready for the second drawing, then updates the hint.
                step = STEP_THREE;
                refreshView();
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                txtInputHint.setText("再次输入手势密码");
                break;
            case STEP_THREE:
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_FOUR:
                // 两次选择的图案是否一致
                if (confirm) {

                    lockPatternView.clearPattern();
                    lockPatternView.disableInput();
                    //将手势密码添加到共享参数
                    SharedPreferencesUtils.setStringDate("lock_key", LockPatternView.patternToString(choosePattern));
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);

                    // A "set" type means the first-time setup flow, so the user goes on to choose
                    // a security number; other types, such as "forget" coming from
                    // SetSecurityActivity, just finish.
                    if (getIntent().getStringExtra("type").equals("set")) {
                        intent.putExtra("type", "set");
                        intent.setClass(this, SetSecurityActivity.class);
                        startActivity(intent);
                    }

                    finish();
                } else {
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lockPatternView.clearPattern();
                    lockPatternView.enableInput();
                    txtInputHint.setText("两次输入手势密码不一致，请重新设置手势密码");
                    // Going back to step one discards the first pattern, so both drawings must be
                    // redone.
                    step = STEP_ONE;
                    refreshView();
                }

                break;
            default:
                break;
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
        // 判断用户输入密码合法性(长度)
        if (pattern.size() < 4) {
            Toast.makeText(SetGesturePasswordActivity.this, R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_LONG).show();

            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            lockPatternView.clearPattern();
            lockPatternView.enableInput();
        } else if (choosePattern == null) { // 第一次输入密码
            choosePattern = new ArrayList<LockPatternView.Cell>(pattern); // 将选择的图案绑定到活动
            step = STEP_TWO;
            refreshView();
        } else {
            // 判断两次图案是否一致
            if (choosePattern.equals(pattern)) {
                confirm = true;
            } else {
                confirm = false;
            }
            step = STEP_FOUR;

            refreshView(); //刷新下页面的状态
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        lockPatternView = (LockPatternView) this.findViewById(R.id.lockPattern);
        lockPatternView.setOnPatternListener(this);


        txtBack = (TextView) findViewById(R.id.txtBack);
        txtInputHint = (TextView) findViewById(R.id.txtInputHint);
        txtInputHint.setText("请绘制手势密码");
        txtBack.setText("设置手势密码");
        txtBack.setOnClickListener(this);

        // Starting at step one clears any earlier state before the first drawing.
        step = STEP_ONE;
        refreshView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBack:
                finish();
                break;
            default:
                break;
        }
    }
}
