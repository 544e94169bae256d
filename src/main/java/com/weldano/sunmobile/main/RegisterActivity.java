/*
 * Registers a new account. A click on the button shows a progress dialog and sends the trimmed
 * account and name, with the password, to register. On success the dialog is dismissed, a toast
 * appears and the screen finishes. On failure an error dialog shows the server's message, or a
 * generic warning when that message is empty.
 */
package com.weldano.sunmobile.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

/**
 * Registration screen opened from the login screen: account, name and password; on success it
 * returns to the login screen.
 */
public class RegisterActivity extends BaseActivityWithTop {

    @Bind(R.id.register_et_username)
    EditText registerEtUsername;
    @Bind(R.id.register_et_name)
    EditText registerEtName;
    @Bind(R.id.register_et_password)
    EditText registerEtPassword;
    @Bind(R.id.register_bt_register)
    Button registerBtRegister;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_act_register;
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.register_title);
        // Registers the activity as the click listener; the button's id is matched in
        // onWidgetClick.
        registerBtRegister.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onWidgetClick(View v) {
        if (v.getId() == R.id.register_bt_register) {
            showProgressDialog(R.string.alert_register_ing);
            // Account and name are trimmed, but the password is sent exactly as typed, so any
            // leading or trailing spaces stay part of it.
            new AppActionImpl(this).register(registerEtUsername.getText().toString().trim(),
                    registerEtName.getText().toString().trim(), registerEtPassword.getText().toString(),
                    new IActionCallbackListener<ApiResponse>() {
                        @Override
                        public void onSuccess(ApiResponse data, Object... objects) {
                            dismissDialog();
                            ToastUtil.showToast(getApplicationContext(), R.string.alert_register_success);
                            finish();
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            // An empty errorMessage, as judged by StrUtil.isEmpty, is replaced by
                            // the alert_warning_api text.
                            showErrorDialog(StrUtil.isEmpty(errorMessage) ? getString(R.string.alert_warning_api) : errorMessage);
                        }
                    });
        }
    }
}
