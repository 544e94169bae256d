package com.weldano.sunmobile.emoji.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldano.sunmobile.autolayout.utils.AutoUtils;
import com.weldano.sunmobile.emoji.EMoJiIcon;
import com.weldano.sunmobile.emoji.EMoJiIconEditText;
import com.weldano.sunmobile.emoji.EMoJiIconFragment;

/**
 * Switches a screen's reply bar between the soft keyboard and the emoji panel, and writes the
 * panel's emoji and deletions into the text box. The panel ({@link EMoJiIconFragment}) is placed
 * into the given emoji layout, which must have an id, and takes the keyboard's height. While the
 * two swap, the content above the reply bar keeps its height so that the page does not jump.
 */
public class EMoJiController {

    /**
     * Delay before the content may change height again after a swap, in ms.
     */
    private static final int UNLOCK_DELAY = 300;

    /**
     * Last keyboard height seen; until one is seen, a height of the 1280-high design.
     */
    private static int sPanelHeight = 0;

    private final EMoJiIconEditText editText;
    private final LinearLayout contentLayout;
    private final RelativeLayout emojiLayout;
    private final ViewGroup topContent;
    private final InputMethodManager imm;

    /**
     * @param editText      the text box the panel writes into
     * @param contentLayout the part of the page above the reply bar, held at its height during a swap
     * @param emojiLayout   the empty layout that holds the panel; hidden here
     * @param topContent    any view of the page's window, used to measure the keyboard
     * @param titleView     the page's title; the controller leaves it as it is
     * @param activity      the screen; it should implement the panel's listeners and pass them on here
     */
    public EMoJiController(EMoJiIconEditText editText, LinearLayout contentLayout, RelativeLayout emojiLayout,
                           ViewGroup topContent, View titleView, FragmentActivity activity) {
        this.editText = editText;
        this.contentLayout = contentLayout;
        this.emojiLayout = emojiLayout;
        this.topContent = topContent;
        this.imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        emojiLayout.setVisibility(View.GONE);
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.findFragmentById(emojiLayout.getId()) == null) {
            fm.beginTransaction().add(emojiLayout.getId(), new EMoJiIconFragment()).commit();
        }
    }

    /**
     * Shows the emoji panel; if the keyboard is open (as the caller says), it is closed and the
     * panel takes its place.
     */
    public void showEmotionView(boolean keyboardShown) {
        int keyboard = SystemUtils.getKeyBoardHeight(topContent);
        if (keyboard > 0) {
            sPanelHeight = keyboard;
        } else if (sPanelHeight == 0) {
            sPanelHeight = AutoUtils.getPercentHeightSize(500);
        }
        ViewGroup.LayoutParams lp = emojiLayout.getLayoutParams();
        lp.height = sPanelHeight;
        emojiLayout.setLayoutParams(lp);
        if (keyboardShown) {
            lockContentHeight();
            emojiLayout.setVisibility(View.VISIBLE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            unlockContentHeightDelayed();
        } else {
            emojiLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the emoji panel; with showKeyboard the keyboard opens on the text box in its place.
     */
    public void hideEmotionView(boolean showKeyboard) {
        if (emojiLayout.getVisibility() == View.VISIBLE && showKeyboard) {
            lockContentHeight();
            emojiLayout.setVisibility(View.GONE);
            showKeyboard();
            unlockContentHeightDelayed();
        } else {
            emojiLayout.setVisibility(View.GONE);
            if (showKeyboard) {
                showKeyboard();
            }
        }
    }

    /**
     * Puts the emoji in place of the selection (at the cursor when nothing is selected).
     */
    public void onEMoJiIconClicked(EMoJiIcon icon) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), icon.getEmoji());
    }

    /**
     * Deletes the selection, or else the one character (emoji included) before the cursor.
     */
    public void onEMoJiBackspaceClicked(View v) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            return;
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }

    private void showKeyboard() {
        editText.requestFocus();
        imm.showSoftInput(editText, 0);
    }

    private void lockContentHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.height = contentLayout.getHeight();
        lp.weight = 0f;
        contentLayout.setLayoutParams(lp);
    }

    private void unlockContentHeightDelayed() {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                lp.height = 0;
                lp.weight = 1f;
                contentLayout.setLayoutParams(lp);
            }
        }, UNLOCK_DELAY);
    }
}
