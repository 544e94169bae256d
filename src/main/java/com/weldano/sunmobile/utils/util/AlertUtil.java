package com.weldano.sunmobile.utils.util;

import android.app.Activity;
import android.content.Context;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.utils.widget.sweetalert.SweetAlertDialog;

/**
 * Creates the screens' shared SweetAlertDialog and switches it between progress, error, success
 * and warning. Every method accepts a null dialog and then does nothing.
 */
public class AlertUtil {

    /** A progress dialog, not yet shown. */
    public static SweetAlertDialog getProgressDialog(Context context, int color, String msg) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setProgressColor(color);
        dialog.setTitleText(msg);
        return dialog;
    }

    public static void showProgressDialog(SweetAlertDialog dialog, int color, String msg) {
        if (dialog == null) {
            return;
        }
        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        dialog.setProgressColor(color);
        dialog.setTitleText(msg);
        dialog.setContentText(null);
        show(dialog);
    }

    public static void showErrorDialog(SweetAlertDialog dialog, String msg, String confirm) {
        showAlert(dialog, SweetAlertDialog.ERROR_TYPE, R.string.sweet_title_error, msg, confirm);
    }

    public static void showSuccessDialog(SweetAlertDialog dialog, String msg, String confirm) {
        showAlert(dialog, SweetAlertDialog.SUCCESS_TYPE, R.string.sweet_title_success, msg, confirm);
    }

    public static void showWarningDialog(SweetAlertDialog dialog, String msg, String confirm) {
        showAlert(dialog, SweetAlertDialog.WARNING_TYPE, R.string.sweet_title_warning, msg, confirm);
    }

    /** Hides the dialog if it is shown. */
    public static void dismissDialog(SweetAlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Cancels the dialog if it is shown (as when its screen closes). */
    public static void cancelDialog(SweetAlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private static void showAlert(SweetAlertDialog dialog, int type, int titleId, String msg, String confirm) {
        if (dialog == null) {
            return;
        }
        dialog.changeAlertType(type);
        dialog.setTitleText(dialog.getContext().getString(titleId));
        dialog.setContentText(msg);
        dialog.setConfirmText(confirm);
        show(dialog);
    }

    /** Shows the dialog unless it is up already or its screen is closing. */
    private static void show(SweetAlertDialog dialog) {
        Activity owner = dialog.getOwnerActivity();
        if (owner != null && owner.isFinishing()) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
