package com.weldano.sunmobile.utils.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class StringTextWatcher implements TextWatcher {

    private Context mContext;
    private int mLen;
    private EditText mEditText;
    private int selectionStart = 0;
    private int selectionEnd = 0;
    private CharSequence mCharsequence;
    private String mHint;

    /**
     * len is the longest text kept; each change past it drops one character.
     */
    public StringTextWatcher(EditText editText, int len) {
        mEditText = editText;
        mContext = editText.getContext();
        mLen = len;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mCharsequence = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = mEditText.getSelectionStart();
        selectionEnd = mEditText.getSelectionEnd();
        // Over the limit: show the hint and drop the character just typed
        if (mCharsequence.length() > mLen) {
            if (!TextUtils.isEmpty(mHint)) {
                ToastUtil.showToast(mContext, mHint);
            }
            // Removes the character before the cursor plus any selection; with the cursor at 0 or
            // unset, the text past the limit is removed.
            s.delete(selectionStart > 0 ? selectionStart - 1 : mLen, selectionStart > 0 ? selectionEnd : s.length());
            mEditText.setText(s);
            // After the text is reset, put the cursor at the end of the trimmed text.
            mEditText.setSelection(s.length());
        }
    }

    public StringTextWatcher setHint(String msg) {
        mHint = msg;
        return this;
    }
}
