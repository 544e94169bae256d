/*
 * Takes the note's fields from the launch extras, copies them into fields and the two text boxes
 * in initWidget, builds the action object in initData, and saves when the top-right button is
 * pressed. save trims and checks both texts, then sends them with the kept id, type and target. A
 * good reply hands the server's version of the note back to the caller and closes the screen.
 */
package com.weldano.sunmobile.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.model.api.MineNoteApiResponse;
import com.weldano.sunmobile.model.app.mine.MineNoteEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

/**
 * Writes a new note (noteId 0) or edits one, then saves it. On success it finishes with
 * resultCode = the request code and the saved note as extras noteId, noteTitle, noteContent,
 * noteType and zanTotal.
 */
public class MineNoteEditActivity extends BaseActivityWithTop {

    @Bind(R.id.et_note_title)
    EditText mEtTitle;
    @Bind(R.id.et_note_content)
    EditText mEtContent;

    /**
     * Set once from the launching intent in initWidget and sent unchanged with every save; a
     * missing extra gives 0 or null.
     */
    private int mNoteId;
    private int mTargetId;
    private String mNoteType;
    private int mRequestCode;
    /**
     * Created in initData; save uses it, so it stays null until initData has run.
     */
    private IMineActionImpl mActionImpl;

    /**
     * Opens the editor for the result; targetId and noteType name what the note belongs to (e.g. a
     * course and "COURSE").
     */
    public static void jumpNoteEdit(Activity activity, int noteId, String title, String content, int targetId,
                                    String noteType, int requestCode, String pageTitle) {
        // The request code goes both into the extras and into startActivityForResult, so the
        // editor can echo it back as its result code and the caller can match resultCode against
        // what it passed.
        Intent intent = new Intent(activity, MineNoteEditActivity.class);
        intent.putExtra("noteId", noteId);
        intent.putExtra("noteTitle", title);
        intent.putExtra("noteContent", content);
        intent.putExtra("targetId", targetId);
        intent.putExtra("noteType", noteType);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra(AppConstants.ACTIVITY_TITLE, pageTitle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_act_note_edit;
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
        mNoteId = intent.getIntExtra("noteId", 0);
        mTargetId = intent.getIntExtra("targetId", 0);
        mNoteType = intent.getStringExtra("noteType");
        mRequestCode = intent.getIntExtra("requestCode", 0);
        mEtTitle.setText(intent.getStringExtra("noteTitle"));
        mEtContent.setText(intent.getStringExtra("noteContent"));
    }

    @Override
    public void initData() {
        setTopBarTitle(getIntent().getStringExtra(AppConstants.ACTIVITY_TITLE));
        setTopRight1Text(R.string.mine_edit_save);
        mActionImpl = new IMineActionImpl(this);
    }

    private void save() {
        // Both texts are trimmed first, so a title made only of spaces counts as empty and blocks
        // the save; the trimmed text is what gets sent.
        String title = mEtTitle.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();
        if (StrUtil.isEmpty(title) || StrUtil.isEmpty(content)) {
            ToastUtil.showToast(this, R.string.hint_content_empty);
            return;
        }
        // The progress dialog is dismissed in both callbacks, whatever the outcome.
        showProgressDialog(R.string.alert_load_upLoading);
        mActionImpl.saveNote(mNoteId, title, content, mNoteType, mTargetId, new IApiCallbackListener<MineNoteApiResponse>() {
            @Override
            public void onSuccess(MineNoteApiResponse response) {
                dismissDialog();
                MineNoteEntity note = response.getNoteEntity();
                // Only a code of 0 with a note in the reply closes the screen; otherwise the
                // dialog goes away and the editor stays open with the text intact, showing no
                // message.
                if (response.getCode() == 0 && note != null) {
                    // The returned extras come from the server's note, not the typed text, so the
                    // caller gets the id and praise count as the server reports them; this matters
                    // for a new note sent with id 0.
                    Intent data = new Intent();
                    data.putExtra("noteId", note.getNoteId());
                    data.putExtra("noteTitle", note.getTitle());
                    data.putExtra("noteContent", note.getContent());
                    data.putExtra("noteType", note.getNoteType());
                    data.putExtra("zanTotal", note.getZanTotal());
                    setResult(mRequestCode, data);
                    finish();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // The server message is shown only when there is one; an empty message leaves the
                // screen silent.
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
