/*
 * Collects a four-digit security number in a mode chosen by the "type" extra. In "forget" mode a
 * four-digit entry is checked against the stored "security_key"; on a match it hands over to
 * SetGesturePasswordActivity to redraw the pattern and forwards its result. In the other modes the
 * number is entered twice, tracked by isFirst and prePassword, and saved only when both entries
 * match. The text watcher drives all of this, and setNumber mirrors the typed digits into four
 * separate boxes. When the screen is destroyed with no stored security number, the pattern key is
 * cleared as well.
 */
package io.virtualapp.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.db.box.R;

import io.virtualapp.utils.SharedPreferencesUtils;
import io.virtualapp.utils.ToastUtil;

//设置密保
public class SetSecurityActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtBack, txtHint, txtOne, txtTwo, txtThree, txtFour;
    private EditText editSecurity;
    //是否已完成第一次输入
    private int isFirst = 0;
    //第一次输入的密码
    private String prePassword;
    /**
     * Read once in initData and compared with equals, so the launching intent must carry it.
     */
    private String type;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_set_security);
    }

    @Override
    public void initView() {
        txtBack = (TextView) findViewById(R.id.txtBack);
        txtHint = (TextView) findViewById(R.id.txtHint);
        txtOne = (TextView) findViewById(R.id.txtOne);
        txtTwo = (TextView) findViewById(R.id.txtTwo);
        txtThree = (TextView) findViewById(R.id.txtThree);
        txtFour = (TextView) findViewById(R.id.txtFour);
        editSecurity = (EditText) findViewById(R.id.editSecurity);
        txtBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        if (type.equals("forget")) {
            txtBack.setText("密保");
            txtHint.setText("请输入数字密保");
        } else if (type.equals("modify")) {
            txtBack.setText("修改密保");
        } else {
            txtBack.setText("设置密保");
        }
        editSecurity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs after every edit, including the setText("") calls below, which come
                // back here with empty text; the length-four checks make that harmless.
                if (type.equals("forget")) {
                    String lastPassword = editSecurity.getText().toString().trim();
                    setNumber(lastPassword);
                    if (lastPassword.length() == 4) {

                        if (lastPassword.equals(SharedPreferencesUtils.getStringDate("security_key"))) {
                            Intent intent = new Intent();
                            intent.putExtra("type", "forget");
                            intent.setClass(SetSecurityActivity.this, SetGesturePasswordActivity.class);
                            // Forwarding passes this screen's pending result on to
                            // SetGesturePasswordActivity, so its RESULT_OK reaches whoever started
                            // this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.showToast(SetSecurityActivity.this, "密码输入错误");
                            txtHint.setText("请输入数字密保");
                            // Clearing the field lets the user retry, and the following setNumber
                            // empties all four boxes.
                            editSecurity.setText("");
                            setNumber(editSecurity.getText().toString().trim());
                        }
                    }
                } else {
                    if (isFirst == 0) {
                        String password = editSecurity.getText().toString().trim();
                        setNumber(password);
                        if (password.length() == 4) {
                            // For example, typing 1, 2, 3, 4 keeps "1234" here, clears the field
                            // and sets isFirst to 1, so the next four digits are compared with it.
                            prePassword = password;

                            txtHint.setText("再次输入以确认");
                            password = "";
                            editSecurity.setText(password);
                            setNumber(password);

                            isFirst = 1;
                        }
                    } else {
                        String lastPassword = editSecurity.getText().toString().trim();
                        setNumber(lastPassword);
                        if (lastPassword.length() == 4) {

                            if (lastPassword.equals(prePassword)) {
                                // The saved number is the one that "forget" mode later checks
                                // against.
                                SharedPreferencesUtils.setStringDate("security_key", lastPassword);
                                // Only the setup flow goes on to SafeBoxActivity; "modify" just
                                // closes.
                                if (type.equals("set")) {
                                    Intent intent = new Intent(SetSecurityActivity.this, SafeBoxActivity.class);
                                    startActivity(intent);
                                }
                                finish();
                            } else {
                                txtHint.setText("两次密码输入不一致，请重新设置");
                                // A mismatch returns to the first-entry state, so both entries
                                // must be typed again.
                                isFirst = 0;
                                editSecurity.setText("");
                                setNumber(editSecurity.getText().toString().trim());
                            }
                        }

                    }
                }
            }
        });
        editSecurity.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Returning false leaves the delete key to the field's normal handling, and
                // afterTextChanged then runs setNumber again on the shortened text.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    setNumber(editSecurity.getText().toString().trim());
                    Log.i("length", String.valueOf(editSecurity.getText().toString().trim().length()));
                }
                return false;
            }
        });

        editSecurity.requestFocus();
        editSecurity.setFocusable(true);
        //获取输入法管理器
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //显示软键盘
        editSecurity.post(() -> imm.showSoftInput(editSecurity, 0));
    }

    /**
     * Each box shows one digit. For lengths two to four only the newest digit's box and the boxes
     * after it are set, relying on earlier boxes still holding digits from earlier calls. For
     * "12", txtTwo gets "2", txtThree and txtFour are cleared, and txtOne keeps "1". Text longer
     * than four characters changes nothing.
     */
    private void setNumber(String number) {
        if (number.length() == 0) {
            txtOne.setText("");
            txtTwo.setText("");
            txtThree.setText("");
            txtFour.setText("");
        } else if (number.length() == 1) {
            txtOne.setText(number);
            txtTwo.setText("");
            txtThree.setText("");
            txtFour.setText("");
        } else if (number.length() == 2) {
            txtTwo.setText(number.substring(1, 2));
            txtThree.setText("");
            txtFour.setText("");
        } else if (number.length() == 3) {
            txtThree.setText(number.substring(2, 3));
            txtFour.setText("");
        } else if (number.length() == 4) {
            txtFour.setText(number.substring(3, 4));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtBack:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a saved security number the pattern is cleared too, so leaving setup after
        // drawing a pattern but before confirming a number leaves neither stored.
        if (SharedPreferencesUtils.getStringDate("security_key").length() == 0) {
            SharedPreferencesUtils.setStringDate("lock_key", "");
        }
    }
}
