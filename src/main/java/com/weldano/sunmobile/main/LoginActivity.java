/*
 * Login screen that sends the entered user name and password, together with two values stored in
 * shared preferences, through AppActionImpl. On success it records the user and possibly a project
 * in shared static state, then opens the main menu. Views are bound in showContent, and initWidget
 * wires the click handlers and asks for storage permission if it is missing. initData prepares the
 * debug server-address field and the action object that onWidgetClick uses. In debug builds the
 * screen also lets the API base address be edited at runtime.
 */
package com.weldano.sunmobile.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.base.app.BaseActivity;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.model.app.ProjectEntity;
import com.weldano.sunmobile.model.app.UserEntity;
import com.weldano.sunmobile.update.UploadDialogView;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.PermissionHelper;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.SharedpreferencesUtil;
import com.weldano.sunmobile.utils.util.StrUtil;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.login_iv_logo)
    ImageView loginIvLogo;
    @Bind(R.id.login_iv_user)
    ImageView loginIvUser;
    @Bind(R.id.login_et_username)
    EditText loginEtUsername;
    @Bind(R.id.login_iv_password)
    ImageView loginIvPassword;
    @Bind(R.id.login_et_password)
    EditText loginEtPassword;
    @Bind(R.id.login_rl_input)
    RelativeLayout loginRlInput;
    @Bind(R.id.login_bt_login)
    Button loginBtLogin;
    @Bind(R.id.login_tv_toregister)
    TextView loginTvToregister;
    @Bind(R.id.login_tv_sure)
    TextView loginTvSure;
    @Bind(R.id.login_et_ip)
    EditText loginEtIp;
    @Bind(R.id.login_ll_ip)
    LinearLayout loginLlIp;

    private AppActionImpl mAppAction;

    @Override
    protected int getLayoutId() {
        return R.layout.main_act_login;
    }

    @Override
    protected void initContentView() {
        setContentView(getLayoutId());
    }

    @Override
    public void showContent() {
        ButterKnife.bind(this);
    }

    @Override
    public void initWidget() {
        // Storage write permission is requested only when it is not already granted, and the
        // screen carries on without waiting for the answer.
        int permission = ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.verifyStoragePermissions(LoginActivity.this);
        }
        new UploadDialogView(this, false);
        loginIvLogo.setBackgroundResource(R.drawable.main_login_logo);
        loginBtLogin.setOnClickListener(this);
        // Both listeners route to onWidgetClick, which switches on the view id.
        loginTvToregister.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initSaveIp();
        mAppAction = new AppActionImpl(this);
    }

    private void initSaveIp() {
        // Debug builds prefill the credentials and show the server-address row, which starts out
        // holding the current API_URL.
        if (MyLog.DEBUG) {
            loginEtUsername.setText("root");
            loginEtPassword.setText("PASSWORD_PLACEHOLDER");
            loginLlIp.setVisibility(View.VISIBLE);
            loginEtIp.setText(ApiConstants.API_URL);
            loginTvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Overwrites the static base address, so every later request that reads
                    // API_URL uses the typed value; trimming keeps stray spaces out of the
                    // address.
                    ApiConstants.API_URL = loginEtIp.getText().toString().trim();
                }
            });
        }
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.login_bt_login:
                showProgressDialog(R.string.alert_login_ing);
                // Both values are read from shared preferences and sent along with the entered
                // credentials.
                String channelId = SharedpreferencesUtil.readString(this, "channelId", "channelIdkey");
                String userId = SharedpreferencesUtil.readString(this, "userId", "userIdkey");
                mAppAction.login(loginEtUsername.getText().toString(), loginEtPassword.getText().toString(), channelId, userId, new IActionCallbackListener<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity result, Object... objects) {
                        AppConstants.loginUserEntity = result;
                        // The callback may carry a ProjectEntity as its first extra value; when
                        // one is present it becomes the selected project, otherwise the previous
                        // selection is left as it is.
                        if (objects != null && objects.length > 0) {
                            AppConstants.selectProjectEntity = (ProjectEntity) objects[0];
                        }
                        dismissDialog();
                        startActivity(new Intent(LoginActivity.this, MainMenuActivity.class));
                        // Finishing removes the login screen from the back stack, so Back from the
                        // main menu does not return here.
                        finish();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // A missing or empty server message falls back to the generic login-failed
                        // text.
                        if (StrUtil.isEmpty(errorMessage)) {
                            showErrorDialog(R.string.alert_login_faile);
                        } else {
                            showErrorDialog(errorMessage);
                        }
                    }
                });
                break;
            case R.id.login_tv_toregister:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }
}
