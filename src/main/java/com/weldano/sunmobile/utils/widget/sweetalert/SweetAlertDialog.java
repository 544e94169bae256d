/*
 * Keeps the kind and the three texts in fields, and applyState copies them onto the views of the
 * dialog layout. Every setter calls applyState. The views exist only after onCreate, which runs
 * when the dialog is first shown. Setters called before that just store their values, and onCreate
 * applies them all at once, so the setters can be used in any order before or after show.
 */
package com.weldano.sunmobile.utils.widget.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldano.sunmobile.R;

/**
 * Small alert dialog of four kinds: a spinning progress, or an error, warning or success icon;
 * it shows a title, an optional content text and, except for progress, a confirm button that
 * closes it. One instance can change its kind and texts while shown.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int PROGRESS_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    private int alertType;
    private int progressColor;
    private String titleText;
    private String contentText;
    private String confirmText;

    private ProgressBar progressBar;
    private View errorIcon;
    private View successIcon;
    private View warningIcon;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sweet_alert);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own shapes visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressBar = (ProgressBar) findViewById(R.id.sweet_progress);
        errorIcon = findViewById(R.id.sweet_icon_error);
        successIcon = findViewById(R.id.sweet_icon_success);
        warningIcon = findViewById(R.id.sweet_icon_warning);
        titleView = (TextView) findViewById(R.id.sweet_title);
        contentView = (TextView) findViewById(R.id.sweet_content);
        confirmButton = (Button) findViewById(R.id.sweet_confirm);
        // The button's only action is dismiss, in onClick.
        confirmButton.setOnClickListener(this);
        applyState();
    }

    /** Switches to another kind (PROGRESS_TYPE, ERROR_TYPE, SUCCESS_TYPE, WARNING_TYPE). */
    public void changeAlertType(int alertType) {
        this.alertType = alertType;
        applyState();
    }

    /** Colour of the progress spinner. */
    public void setProgressColor(int color) {
        this.progressColor = color;
        applyState();
    }

    public void setTitleText(String text) {
        this.titleText = text;
        applyState();
    }

    /** Text under the title; none hides it. */
    public void setContentText(String text) {
        this.contentText = text;
        applyState();
    }

    public void setConfirmText(String text) {
        this.confirmText = text;
        applyState();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /** Puts the current kind and texts on the views once they exist. */
    private void applyState() {
        // titleView stays null until onCreate, and its check stands for all the view fields that
        // onCreate sets together.
        if (titleView == null) {
            return;
        }
        progressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        // 0 keeps the drawable's own colour; mutate keeps the tint from reaching other users of
        // the same drawable.
        if (progressColor != 0) {
            progressBar.getIndeterminateDrawable().mutate().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
        }
        errorIcon.setVisibility(alertType == ERROR_TYPE ? View.VISIBLE : View.GONE);
        successIcon.setVisibility(alertType == SUCCESS_TYPE ? View.VISIBLE : View.GONE);
        warningIcon.setVisibility(alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
        titleView.setText(titleText);
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        contentView.setText(contentText);
        contentView.setVisibility(TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE);
        // A null or empty confirm text keeps whatever text the button already has.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        // A progress dialog gets no button, so code has to close it.
        confirmButton.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
    }
}
