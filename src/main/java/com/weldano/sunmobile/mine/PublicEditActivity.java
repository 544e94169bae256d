/*
 * Drives a single text box whose behaviour comes from the launch extras. The type picks the save
 * action and the button label, isNet decides whether anything is sent, and an optional input
 * length caps the text and feeds a count label. save trims and checks the text, then either
 * returns it at once or sends it according to the type; every successful path ends in finishWith.
 * Nickname and signature replies go through UserSaveListener, which also updates and stores the
 * logged-in user before finishing.
 */
package com.weldano.sunmobile.mine;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.UpdateUserInfoApiResponse;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

/**
 * Edits one text: 201 sends feedback, 204 saves the nickname, 205 the signature. With isNet false
 * nothing is sent. On success it finishes with resultCode = type and the text as extra "content".
 */
public class PublicEditActivity extends BaseActivityWithTop {

    /**
     * These values are also the result codes the screen finishes with, so the caller can tell
     * which field came back.
     */
    private static final int TYPE_FEEDBACK = 201;
    private static final int TYPE_NICKNAME = 204;
    private static final int TYPE_SIGN = 205;

    @Bind(R.id.et_content_edit)
    EditText mEtContent;
    @Bind(R.id.tv_count_edit)
    TextView mTvCount;

    private int mType;
    private boolean mIsNet;
    /**
     * A value of 0 or less means no length cap and an empty count label.
     */
    private int mInputLength;
    private IMineActionImpl mActionImpl;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_act_public_edit;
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
        Intent intent = getIntent();
        mType = intent.getIntExtra(AppConstants.ACTIVITY_TYPE, 0);
        mIsNet = intent.getBooleanExtra(AppConstants.ACTIVITY_IS_NET, false);
        mInputLength = intent.getIntExtra("inputLength", 0);
        // setFilters replaces any filters the box already had; e.g. an inputLength of 30 stops
        // typing at 30 characters.
        if (mInputLength > 0) {
            mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputLength)});
        }
        // The watcher is added before the start text is set, so setting that text also updates the
        // count.
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
        mEtContent.setHint(intent.getStringExtra(AppConstants.ACTIVITY_ET_HINT));
        String content = intent.getStringExtra(AppConstants.ACTIVITY_ET_CONTENT);
        if (!StrUtil.isEmpty(content)) {
            mEtContent.setText(content);
            // Moves the cursor after the given text so typing continues at its end.
            mEtContent.setSelection(mEtContent.length());
        }
        // Needed when no start text is given, because then the watcher never fires; e.g. with an
        // inputLength of 50 the label starts at 0/50.
        showCount();
    }

    @Override
    public void initData() {
        setTopBarTitle(getIntent().getStringExtra(AppConstants.ACTIVITY_TITLE));
        // Reads mType, which initWidget sets, so the label is right only if initWidget has run
        // first.
        setTopRight1Text(mType == TYPE_FEEDBACK ? R.string.mine_edit_submit : R.string.mine_edit_save);
        mActionImpl = new IMineActionImpl(this);
    }

    private void showCount() {
        // E.g. 12 characters with an inputLength of 40 give 12/40; with no cap the label is
        // emptied.
        mTvCount.setText(mInputLength > 0 ? mEtContent.length() + "/" + mInputLength : "");
    }

    private void save() {
        // Final because the feedback callback reads it after save has returned.
        final String content = mEtContent.getText().toString().trim();
        if (StrUtil.isEmpty(content)) {
            ToastUtil.showToast(this, R.string.hint_content_empty);
            return;
        }
        // With isNet false the text goes back to the caller unsent, and no dialog is shown.
        if (!mIsNet) {
            finishWith(content);
            return;
        }
        showProgressDialog(R.string.alert_load_upLoading);
        switch (mType) {
            case TYPE_FEEDBACK:
                // Feedback is sent together with the system version, device model, app version and
                // device brand.
                mActionImpl.saveFeedback(content, "android " + Build.VERSION.RELEASE, Build.MODEL,
                        getVersionName(), Build.BRAND, new IApiCallbackListener<ApiResponse>() {
                            @Override
                            public void onSuccess(ApiResponse response) {
                                dismissDialog();
                                if (response.getCode() == 0) {
                                    ToastUtil.showToast(getApplicationContext(), R.string.mine_feedback_success);
                                    finishWith(content);
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                onSaveFailure(errorMessage);
                            }
                        });
                break;
            case TYPE_NICKNAME:
                mActionImpl.saveMineNickname(content, new UserSaveListener(content));
                break;
            case TYPE_SIGN:
                mActionImpl.saveMineSign(content, new UserSaveListener(content));
                break;
            // An unknown type, including 0 when the extra is missing, returns the text without
            // sending it, after closing the dialog that was just shown.
            default:
                dismissDialog();
                finishWith(content);
                break;
        }
    }

    private String getVersionName() {
        // Any failure in the lookup yields an empty version string, so the feedback still goes
        // out.
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private void onSaveFailure(String errorMessage) {
        dismissDialog();
        if (!StrUtil.isEmpty(errorMessage)) {
            ToastUtil.showToast(getApplicationContext(), errorMessage);
        }
    }

    private void finishWith(String content) {
        Intent data = new Intent();
        data.putExtra(AppConstants.ACTIVITY_CONTENT, content);
        // The result code is the type, e.g. 204 for a nickname. A missing type gives 0, which
        // equals Activity.RESULT_CANCELED.
        setResult(mType, data);
        finish();
    }

    /**
     * Nickname or signature saved: the logged-in user takes the new text and is stored again.
     */
    private class UserSaveListener implements IApiCallbackListener<UpdateUserInfoApiResponse> {

        /**
         * Holds the text that was sent, so the stored user gets exactly that text even if the box
         * changes while the request is pending.
         */
        private String mContent;

        UserSaveListener(String content) {
            mContent = content;
        }

        @Override
        public void onSuccess(UpdateUserInfoApiResponse response) {
            dismissDialog();
            // Any nonzero code closes the dialog and keeps the screen open.
            if (response.getCode() == 0) {
                // Without a logged-in user the local update is skipped, but the screen still
                // finishes with the text.
                if (AppConstants.loginUserEntity != null) {
                    // Any type other than nickname is treated as the signature here; only the
                    // nickname and signature cases create this listener.
                    if (mType == TYPE_NICKNAME) {
                        AppConstants.loginUserEntity.setNickName(mContent);
                    } else {
                        AppConstants.loginUserEntity.setSign(mContent);
                    }
                    AppActionImpl.saveUserInfo(getApplicationContext(), AppConstants.loginUserEntity);
                }
                finishWith(mContent);
            }
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            onSaveFailure(errorMessage);
        }
    }

    @Override
    public void onWidgetClick(View v) {
    }
}
