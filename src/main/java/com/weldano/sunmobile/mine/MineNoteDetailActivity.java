/*
 * initData reads the note id and author flag and loads the note. requestData fills the views and,
 * only for the author, labels and shows the two top-right buttons. The first button opens the
 * editor for the loaded note. The second asks for confirmation, after which deleteNote removes the
 * note on the server. After a successful delete, or on the matching result from the editor,
 * setChangedResult records the result so the caller hears of the change when this screen closes.
 */
package com.weldano.sunmobile.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.MineNoteDetailApiResponse;
import com.weldano.sunmobile.model.app.mine.MineNoteEntity;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

/**
 * Shows one note (extra "noteId"). Its author ("isAuthor") may edit it in MineNoteEditActivity or
 * delete it. After a change it finishes with resultCode 209 and the list "position", so the list
 * it came from can reload.
 */
public class MineNoteDetailActivity extends BaseActivityWithTop {

    /**
     * The result code the caller sees; it is public so callers can compare against it.
     */
    public static final int RESULT_NOTE_CHANGED = 209;
    /**
     * Passed to jumpNoteEdit as the request code.
     */
    private static final int REQUEST_EDIT = 208;

    @Bind(R.id.tv_note_title)
    TextView mTvTitle;
    @Bind(R.id.tv_note_date)
    TextView mTvDate;
    @Bind(R.id.tv_note_content)
    TextView mTvContent;

    private int mNoteId;
    private boolean mIsAuthor;
    /**
     * Null until the detail request succeeds.
     */
    private MineNoteEntity mNote;
    private IMineActionImpl mActionImpl;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_act_note_detail;
    }

    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                // Ignores taps made before the note has loaded.
                if (mNote != null) {
                    MineNoteEditActivity.jumpNoteEdit(MineNoteDetailActivity.this, mNote.getNoteId(), mNote.getTitle(),
                            mNote.getContent(), 0, null, REQUEST_EDIT, getString(R.string.mine_edit_note_title));
                }
            }
        };
    }

    @Override
    protected ITopClickListener getTopRight2Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                confirmDelete();
            }
        };
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void initData() {
        setTopBarTitle(R.string.mine_note_detail);
        // The defaults are id 0 and not the author, so with no extras the edit and delete buttons
        // are never labelled.
        mNoteId = getIntent().getIntExtra("noteId", 0);
        mIsAuthor = getIntent().getBooleanExtra("isAuthor", false);
        mActionImpl = new IMineActionImpl(this);
        requestData();
    }

    private void requestData() {
        mActionImpl.getNoteDetail(mNoteId, new IApiCallbackListener<MineNoteDetailApiResponse>() {
            @Override
            public void onSuccess(MineNoteDetailApiResponse response) {
                // A non-zero code or a missing note leaves the views empty and mNote null.
                if (response.getCode() == 0 && response.getNoteEntity() != null) {
                    mNote = response.getNoteEntity();
                    mTvTitle.setText(mNote.getTitle());
                    mTvDate.setText(mNote.getCreateDate());
                    mTvContent.setText(mNote.getContent());
                    // The author's buttons are labelled and shown only once the note has loaded.
                    if (mIsAuthor) {
                        setTopRight1Text(R.string.mine_note_edit);
                        setTopRight2Text(R.string.mine_note_delete);
                        setTopRight2Visible(true);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Empty failure messages are not shown.
                if (!StrUtil.isEmpty(errorMessage)) {
                    ToastUtil.showToast(getApplicationContext(), errorMessage);
                }
            }
        });
    }

    /**
     * Delete goes through a confirmation dialog; cancel just closes it.
     */
    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.mine_note_delete_sure)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteNote();
                    }
                })
                .show();
    }

    private void deleteNote() {
        mActionImpl.deleteNote(mNoteId, new IApiCallbackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // A non-zero code keeps the screen open and shows no message.
                if (response.getCode() == 0) {
                    ToastUtil.showToast(getApplicationContext(), R.string.hint_success_delete);
                    // The result must be set before finish() for the caller to receive it.
                    setChangedResult();
                    finish();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (!StrUtil.isEmpty(errorMessage)) {
                    ToastUtil.showToast(getApplicationContext(), errorMessage);
                }
            }
        });
    }

    private void setChangedResult() {
        Intent data = new Intent();
        // Passes back the list position given when this screen was opened, or -1 if none was
        // given.
        data.putExtra("position", getIntent().getIntExtra("position", -1));
        setResult(RESULT_NOTE_CHANGED, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 208 marks the note as changed and reloads it, so the screen shows the
        // new text and the caller hears of the change on return.
        if (resultCode == REQUEST_EDIT) {
            setChangedResult();
            requestData();
        }
    }

    @Override
    public void onWidgetClick(View v) {
    }
}
