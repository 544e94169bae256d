/*
 * Lets the user write and publish a group announcement. initData reads the group id and any
 * existing text from the intent and prefills the field with that text. The publish button trims
 * the input, rejects empty text with a toast and sends it with saveGroupNotice. On code 0 the
 * screen returns the published text under ACTIVITY_CONTENT with result 903 and finishes.
 * GroupDetailActivity opens this screen with request code 903 and uses that extra to update its
 * header.
 */
package com.weldano.sunmobile.group;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.group.GroupActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.StringTextWatcher;
import com.weldano.sunmobile.utils.util.ToastUtil;

/**
 * 类描述：[发布群公告]
 */
public class GroupEditNoticeActivity extends BaseActivityWithTop {


    private GroupActionImpl mActiopnImpl;
    @Bind(R.id.et_notice_group)
    EditText mEtNoticeGroup;
    private int mGroupId = -1;
    private String mNoticeContent;

    /**
     * Set as the result code on success. The detail screen matches on its own request code and on
     * the returned content extra.
     */
    public static final int RESULT_STATE_CODE = 903;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_act_editnotice;
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void initWidget() {
        // Attaches a StringTextWatcher to the field, built with the integer from input_length_200
        // and the hint_notice_content_beyond text.
        mEtNoticeGroup.addTextChangedListener(new StringTextWatcher(mEtNoticeGroup, getResources().getInteger(R.integer.input_length_200)).setHint(getString(R.string.hint_notice_content_beyond)));
    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                // Trimming makes whitespace-only input count as empty, so it is rejected below.
                final String announceContent = mEtNoticeGroup.getText().toString().trim();
                if (StrUtil.isEmpty(announceContent)) {
                    ToastUtil.showToast(getApplicationContext(), R.string.hint_include_null);
                    return;
                }
                // Without a group id the publish tap does nothing and shows no message.
                if (mGroupId == -1) return;
                mActiopnImpl.saveGroupNotice(mGroupId, announceContent, new IApiCallbackListener<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // A non-zero code leaves the screen open with the text still in place.
                        if (response.getCode() == 0) {
                            Intent intent = new Intent();
                            // The trimmed text that was sent is returned, so the caller can show
                            // it without reloading the group.
                            intent.putExtra(AppConstants.ACTIVITY_CONTENT, announceContent);
                            setResult(RESULT_STATE_CODE, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                    }
                });
            }
        };
    }

    @Override
    public void initData() {
        mGroupId = getIntent().getIntExtra(AppConstants.ACTIVITY_ID, -1);
        mNoticeContent = getIntent().getStringExtra(AppConstants.ACTIVITY_CONTENT);
        setTopBarTitle(R.string.group_edit_notice);
        setTopRight1Text(R.string.group_publish);
        mActiopnImpl = new GroupActionImpl(getApplicationContext());
        // The field is prefilled only when the caller passed existing text, so a new announcement
        // starts empty.
        if (!StrUtil.isEmpty(mNoticeContent))
            mEtNoticeGroup.setText(mNoticeContent);
    }
}
