/*
 * Collects the old password, a new one and its repeat, and checks them locally. It then sends the
 * old and new passwords to the server through a fresh action object. Success shows a confirmation
 * and closes the screen; a failure shows the server's message if there is one.
 */
package com.weldano.sunmobile.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

/**
 * Changes the password: the old one, the new one twice. The server checks the old one.
 */
public class ModifiedPasswordActivity extends BaseActivityWithTop {

    @Bind(R.id.et_old_password)
    EditText mEtOld;
    @Bind(R.id.et_new_password)
    EditText mEtNew;
    @Bind(R.id.et_sure_password)
    EditText mEtSure;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_act_modified_password;
    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                save();
            }
        };
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void initData() {
        setTopBarTitle(R.string.mine_modified_password);
        setTopRight1Text(R.string.mine_edit_save);
    }

    private void save() {
        // Passwords are not trimmed, so leading or trailing spaces count as part of them, and the
        // repeat must match character for character.
        String oldPassword = mEtOld.getText().toString();
        String newPassword = mEtNew.getText().toString();
        // Only the old and new passwords are checked for emptiness. An empty repeat falls through
        // to the next check and fails there as a mismatch whenever the new password is filled.
        if (StrUtil.isEmpty(oldPassword) || StrUtil.isEmpty(newPassword)) {
            ToastUtil.showToast(this, R.string.hint_password_input);
            return;
        }
        if (!newPassword.equals(mEtSure.getText().toString())) {
            ToastUtil.showToast(this, R.string.hint_password_differ);
            return;
        }
        showProgressDialog(R.string.alert_load_upLoading);
        // The action object is created per save rather than kept in a field.
        new IMineActionImpl(this).updatePassword(oldPassword, newPassword, new IApiCallbackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                dismissDialog();
                // A nonzero code closes the dialog but keeps the screen open with no message.
                if (response.getCode() == 0) {
                    ToastUtil.showToast(getApplicationContext(), R.string.hint_password_success);
                    finish();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                dismissDialog();
                if (!StrUtil.isEmpty(errorMessage)) {
                    ToastUtil.showToast(getApplicationContext(), errorMessage);
                }
            }
        });
    }

    @Override
    public void onWidgetClick(View v) {
    }
}
