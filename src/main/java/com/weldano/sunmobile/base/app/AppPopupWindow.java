/*
 * Builds and shows bottom-sheet and centered popups over a host window: a photo source picker, a
 * two-choice sheet, title/content confirm dialogs, text-entry dialogs and a share dialog. Each
 * public show method builds its content view once into mView, then passes it to showPopup, which
 * creates the single PopupWindow on first use, dims the host window and shows it. Button clicks go
 * back to the caller through the OnClickPopupListener set with setListener, or to SelectPicUtil in
 * camera mode. One instance keeps the first content view and PopupWindow it builds, so later show
 * calls on that instance show that same view.
 */
package com.weldano.sunmobile.base.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.emoji.EMoJiInputFilter;
import com.weldano.sunmobile.utils.PermissionHelper;
import com.weldano.sunmobile.utils.SelectPicUtil;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.StrUtil;

public class AppPopupWindow {

    /**
     * Mode passed to getCameraView; with TYPE_GET_CAMERA the two option rows open camera/album
     * directly, with any other value they report to the listener.
     */
    private static final String TYPE_GET_CAMERA = "camera";
    private static final String TYPE_SET_DEGREE = "degree";
    /**
     * Created once by initPopupWindow around the first content view shown; every later show and
     * dismiss acts on this same window.
     */
    private PopupWindow mPopupWindow;
    /**
     * Content view built by the first show call; later show calls skip building because it is
     * non-null.
     */
    private View mView;
    /**
     * Receives button clicks; may be null, in which case listener callbacks are skipped.
     */
    private OnClickPopupListener listener;

    /**
     * Set only by getContentViewPopup; the showJudge*Content methods rewrite its text on each show
     * when it is non-null.
     */
    private DialogContentViewHolder mContentViewHoder;

    /**
     * 选择view
     *
     * @param content 加载R.layout.include_camera_popup layout的activity
     * @param resTitle  Title的文字，0则不显示title
     * @param textCameraPhoto  拍照的文字，0则不显示textCameraPhoto
     * @param textCameraAlbum  相册的文字，0则不显示textCameraAlbum
     */
    private View getCameraView(final Activity content, int resTitle, int textCameraPhoto, int textCameraAlbum, final String type) {
        View view = LayoutInflater.from(content).inflate(R.layout.include_camera_popup, null);
        TextView tvTitlePopup = (TextView) view.findViewById(R.id.tv_title_popup);
        TextView tvCameraPhoto = (TextView) view.findViewById(R.id.tv_camera_popup);
        TextView tvCameraAlbum = (TextView) view.findViewById(R.id.tv_album_popup);
        TextView tvCameraCancel = (TextView) view.findViewById(R.id.tv_cancel_popup);
        View line1 = view.findViewById(R.id.v_line_1);
        View line2 = view.findViewById(R.id.v_line_2);
        // A resource id of 0 hides a row together with the divider above it. For example
        // showCommentPopup passes 0 for title and photo, so line1 and line2 go and only the album
        // row and cancel remain.
        if (resTitle == 0) {
            tvTitlePopup.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else {
            tvTitlePopup.setText(resTitle);
            tvTitlePopup.setVisibility(View.VISIBLE);
        }
        if (textCameraPhoto == 0) {
            line2.setVisibility(View.GONE);
            tvCameraPhoto.setVisibility(View.GONE);
        } else {
            tvCameraPhoto.setText(textCameraPhoto);
            tvCameraPhoto.setVisibility(View.VISIBLE);
        }
        if (textCameraAlbum == 0) {
            tvCameraAlbum.setVisibility(View.GONE);
        } else {
            tvCameraAlbum.setText(textCameraAlbum);
            tvCameraAlbum.setVisibility(View.VISIBLE);
        }
        // First option: camera capture in camera mode, otherwise onCancelClick; the sheet closes
        // either way.
        tvCameraPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYPE_GET_CAMERA.equals(type)) {
                    SelectPicUtil.getByCamera(content);
                } else {
                    if (AppPopupWindow.this.listener != null) {
                        AppPopupWindow.this.listener.onCancelClick(v);
                    }
                }
                AppPopupWindow.this.dismiss();
            }
        });
        // Second option: album pick in camera mode, otherwise onSureClick with an empty varargs
        // array; the sheet closes either way.
        tvCameraAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYPE_GET_CAMERA.equals(type)) {
                    SelectPicUtil.getByAlbum(content);
                } else {
                    if (AppPopupWindow.this.listener != null) {
                        AppPopupWindow.this.listener.onSureClick(v);
                    }
                }
                AppPopupWindow.this.dismiss();
            }
        });
        tvCameraCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPopupWindow.this.dismiss();
            }
        });
        return view;
    }

    /**
     * Labels the two buttons of any DialogViewHolder and routes them to the listener. The sure
     * button passes the trimmed input of editText, e.g. "  ok " becomes "ok", or null when there
     * is no edit field; that lone String reaches the varargs as a one-element array. Binding
     * errors are logged and leave the buttons as far as they got.
     */
    private void initJudgeView(final DialogViewHolder viewHolder, @StringRes int resCancel,
                               @StringRes int resSure, final EditText editText, final boolean autoClose) {
        try {
            viewHolder.tvCancelDialog.setText(resCancel);
            viewHolder.tvSureDialog.setText(resSure);

            viewHolder.tvCancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppPopupWindow.this.listener != null) {
                        AppPopupWindow.this.listener.onCancelClick(v);
                        AppPopupWindow.this.dismiss();
                    }
                    // Clearing on cancel keeps the cached view from showing old input the next
                    // time it is shown.
                    if (editText != null) {
                        editText.getText().clear();
                    }
                }
            });
            viewHolder.tvSureDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppPopupWindow.this.listener != null) {
                        String str = null;
                        if (editText != null) {
                            str = editText.getText().toString().trim();
                        }
                        listener.onSureClick(v, str);
                        // With autoClose false the popup stays open and keeps its text after sure,
                        // so the caller decides when to dismiss.
                        if (autoClose) {
                            AppPopupWindow.this.dismiss();
                            if (editText != null) {
                                editText.getText().clear();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    /**
     * Inflates the share layout: title shown only when non-empty, image loaded from url with the
     * course placeholder for loading and error, or hidden when url is empty; its edit field feeds
     * the sure callback.
     */
    private View initJudgeShareView(final Context context, String title, String url, boolean autoClose) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_include_share, null);
        try {
            final ShareViewHolder viewHolder = new ShareViewHolder(view);

            viewHolder.tvCancelDialog.setText(R.string.dialog_cancel);
            viewHolder.tvSureDialog.setText(R.string.dialog_sure);

            if (!StrUtil.isEmpty(title)) {
                viewHolder.tvShareContentTitle.setText(title);
            }
            if (!StrUtil.isEmpty(url)) {
                ImageLoad.getInstance().displayImage(context, viewHolder.ivShareContentImg, url, R.drawable.include_course_default, R.drawable.include_course_default);
            } else {
                viewHolder.ivShareContentImg.setVisibility(View.GONE);
            }

            initJudgeView(viewHolder, R.string.dialog_cancel, R.string.dialog_sure, viewHolder.etContentDialog, autoClose);
        } catch (Exception e) {
            MyLog.e(e);
        }
        return view;
    }

    /**
     * Share view that closes itself after sure.
     */
    private View initJudgeShareView(Context context, String title, String url) {
        return initJudgeShareView(context, title, url, true);
    }

    /**
     * The third constructor argument makes the window focusable so its edit fields can take
     * keyboard input; width fills the parent and height wraps the content.
     */
    private void initPopupWindow(View view, boolean isHide) {
        // 实例化一个PopupWindow,可传入并改变PopupWindow的长度和宽度，自定义PopupWindow大小
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        if (isHide) {
            // 设置点击窗口外边窗口消失,可以点击窗口外部后popup窗口消失
            mPopupWindow.setFocusable(true);
            // A background drawable is set only for the bottom sheets (isHide true), letting taps
            // outside the window close them; centered dialogs pass false.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
    }

    /**
     * Shows the popup anchored to the host's decor view; a null window means nothing is created or
     * shown.
     */
    private void showPopup(Window window, View view, int gravity, int x, int y, boolean isHide) {
        if (window != null) {
            // The view argument is used only on the first call; afterwards the existing window
            // keeps its original content.
            if (mPopupWindow == null) {
                initPopupWindow(view, isHide);
            }
            //设置后背景变暗
            setWindowParams(window);
            //解决popup被键盘遮挡问题
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindow.showAtLocation(window.getDecorView(), gravity, x, y);
        }
    }

    /**
     * Same as the overload above but anchors to the given parentView instead of the decor view.
     */
    private void showPopup(Window window, View parentView, View view, int gravity, int x, int y, boolean isHide) {
        if (window != null) {
            if (mPopupWindow == null) {
                initPopupWindow(view, isHide);
            }
            //设置后背景变暗
            setWindowParams(window);
            //解决popup被键盘遮挡问题
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindow.showAtLocation(parentView, gravity, x, y);
        }
    }

    /**
     * Dims the whole host window to half opacity while the popup is up.
     */
    private void setWindowParams(final Window window) {
        final WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.5f;
        window.setAttributes(params);
        // popupWindow隐藏时恢复屏幕正常透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Each show replaces this listener, so the window captured last is the one restored to
            // full opacity on dismiss.
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                window.setAttributes(params);
            }
        });
    }

    /**
     * Photo source picker at the bottom; asks for camera permission before showing, and the option
     * rows then call SelectPicUtil with this activity.
     */
    public void showCameraPopup(Activity activity) {
        if (mView == null) {
            mView = getCameraView(activity, R.string.popup_photo_choice, R.string.popup_camera_photo, R.string.popup_camera_album, TYPE_GET_CAMERA);
        }
        PermissionHelper.verifyCameraPermissions(activity);
        showPopup(activity.getWindow(), mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, true);
    }

    /**
     * Camera picker anchored to the given root view rather than the activity's decor view.
     */
    public void showCameraPopup(Activity activity, View rootView) {
        if (mView == null) {
            mView = getCameraView(activity, R.string.popup_photo_choice, R.string.popup_camera_photo, R.string.popup_camera_album, TYPE_GET_CAMERA);
        }
        PermissionHelper.verifyCameraPermissions(activity);
        showPopup(activity.getWindow(), rootView, mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, true);
    }

    /**
     * Same photo and album rows as the camera picker but in listener mode, so the choice goes to
     * onCancelClick or onSureClick instead of SelectPicUtil.
     */
    public void showSelectPopup(Activity activity) {
        if (mView == null) {
            mView = getCameraView(activity, R.string.popup_photo_num, R.string.popup_camera_photo, R.string.popup_camera_album, "");
        }
        PermissionHelper.verifyCameraPermissions(activity);
        showPopup(activity.getWindow(), mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, true);
    }

    /**
     * Two-choice sheet: the first option reports onCancelClick and the second onSureClick; no
     * permission check here.
     */
    public void showDegreePopup(Activity activity) {
        if (mView == null) {
            mView = getCameraView(activity, R.string.popup_set_degree, R.string.popup_group_open, R.string.popup_group_private, TYPE_SET_DEGREE);
        }
        showPopup(activity.getWindow(), mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, true);
    }

    /**
     * Resolves the content string and delegates to the String overload.
     */
    private View getTitleViewPopup(Context activity, @StringRes int resTitle, @StringRes int resContent,
                                   @StringRes int resCancel, @StringRes int resSure) {
        String content = activity.getResources().getString(resContent);
        return getTitleViewPopup(activity, resTitle, content, resCancel, resSure);
    }

    /**
     * Dialog with title, body text and two buttons that always close after a press; failures are
     * logged only in debug builds.
     */
    private View getTitleViewPopup(Context activity, @StringRes int resTitle, String content,
                                   @StringRes int resCancel, @StringRes int resSure) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.popup_include_title, null);
        try {
            final DialogTitleViewHolder viewHolder = new DialogTitleViewHolder(view);
            viewHolder.tvTitleDialog.setText(resTitle);
            viewHolder.tvContentDialog.setText(content);
            initJudgeView(viewHolder, resCancel, resSure, null, true);
        } catch (Exception e) {
            if (MyLog.DEBUG) { MyLog.e(e); e.printStackTrace(); }
        }
        return view;
    }

    /**
     * Dialog with body text only, remembering its holder in mContentViewHoder so the body can be
     * changed later.
     */
    private View getContentViewPopup(Context activity, CharSequence resContent,
                                     @StringRes int resCancel, @StringRes int resSure) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.popup_include_content, null);
        try {
            mContentViewHoder = new DialogContentViewHolder(view);
            mContentViewHoder.tvContentDialog.setText(resContent);
            initJudgeView(mContentViewHoder, resCancel, resSure, null, true);
        } catch (Exception e) {
            if (MyLog.DEBUG) { MyLog.e(e); e.printStackTrace(); }
        }
        return view;
    }

    private View getEditViewPopup(Context activity, @StringRes int resHint,
                                  @StringRes int resCancel, @StringRes int resSure) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.popup_include_edit, null);
        try {
            final DialogEditViewHolder viewHolder = new DialogEditViewHolder(view);
            viewHolder.etContentDialog.setHint(resHint);
            // Emoji input filter on the only input field of this dialog.
            viewHolder.etContentDialog.setFilters(new InputFilter[]{new EMoJiInputFilter(activity)});
            initJudgeView(viewHolder, resCancel, resSure, viewHolder.etContentDialog, true);
        } catch (Exception e) {
            if (MyLog.DEBUG) { MyLog.e(e); e.printStackTrace(); }
        }
        return view;
    }

    /**
     * Sheet with a single action row, delete or reply depending on isDelete, plus cancel; the
     * action calls onSureClick. The flag matters only on the first call because the view is
     * cached.
     */
    public void showCommentPopup(Activity activity, boolean isDelete) {
        if (mView == null) {
            if (isDelete) {
                mView = getCameraView(activity, 0, 0, R.string.popup_comment_delete, "");
            } else {
                mView = getCameraView(activity, 0, 0, R.string.popup_comment_reply, "");
            }
        }
        showPopup(activity.getWindow(), mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, true);
    }

    /**
     * Centered dialogs below pass isHide false, so no background drawable is set and they close
     * through their buttons or dismiss.
     */
    public void showJudgePopup(Window window) {
        if (mView == null) {
            mView = getTitleViewPopup(window.getContext(), R.string.dialog_create_success, R.string.dialog_add_member,
                    R.string.dialog_cancel, R.string.dialog_promptly_add);
        }
        showPopup(window, mView, Gravity.CENTER, 0, 0, false);
    }

    public void showDeleteGoodsPopup(Window window) {
        if (mView == null) {
            mView = getTitleViewPopup(window.getContext(), R.string.dialog_delete_goods, R.string.dialog_delete_goods_sure,
                    R.string.dialog_cancel, R.string.popup_comment_delete);
        }
        showPopup(window, mView, Gravity.CENTER, 0, 0, false);
    }

    public void showExchangeGoodsPopup(Window window) {
        if (mView == null) {
            mView = getTitleViewPopup(window.getContext(), R.string.dialog_exchange_goods, R.string.dialog_exchange_goods_sure,
                    R.string.dialog_cancel, R.string.dialog_sure);
        }
        showPopup(window, mView, Gravity.CENTER, 0, 0, false);
    }

    public void showCancelGoodsPopup(Window window) {
        if (mView == null) {
            mView = getTitleViewPopup(window.getContext(), R.string.dialog_cancel_goods, R.string.dialog_cancel_goods_sure,
                    R.string.dialog_cancel, R.string.dialog_sure);
        }
        showPopup(window, mView, Gravity.CENTER, 0, 0, false);
    }

    /**
     * Resolves the content resource and delegates to the CharSequence overload.
     */
    public void showJudgePopupContent(Window window, int resTitle, @StringRes int resContent) {
        String content = window.getContext().getResources().getString(resContent);
        showJudgePopupContent(window, resTitle, content);
    }

    /**
     * Uses the comment-delete string as the title.
     */
    public void showJudgePopupContent(Window window, @StringRes int resContent) {
        String content = window.getContext().getResources().getString(resContent);
        showJudgePopupContent(window, R.string.popup_comment_delete, content);
    }

    public void showJudgeTextPopupContent(Window window, @StringRes int resContent) {
        String content = window.getContext().getResources().getString(resContent);
        showJudgeTextPopupContent(window, content);
    }

    /**
     * Builds a title dialog on the first call; the body text given on later calls reaches the
     * screen only through mContentViewHoder.
     */
    public void showJudgePopupContent(Window window, int resTitle, CharSequence resContent) {
        if (mView == null) {
            mView = getTitleViewPopup(window.getContext(), resTitle, resContent.toString(), R.string.dialog_cancel, R.string.dialog_sure);
        }
        if (mContentViewHoder != null) {
            mContentViewHoder.tvContentDialog.setText(resContent);
        }
        showPopup(window, mView, Gravity.CENTER, 0, 0, false);
    }

    /**
     * Like showJudgePopupContent but uses the post string as both title and sure label.
     */
    public void showJudgeTextPopupContent(Window window, CharSequence resContent) {
        if (mView == null) {
            mView = getTitleViewPopup(window.getContext(), R.string.dialog_post, resContent.toString(),
                    R.string.dialog_cancel, R.string.dialog_post);
        }
        if (mContentViewHoder != null) {
            mContentViewHoder.tvContentDialog.setText(resContent);
        }
        showPopup(window, mView, Gravity.CENTER, 0, 0, false);
    }

    /**
     * Title and content as resources, with the post string on the sure button.
     */
    public void showJudgeTextPopupContent(Window window, int resTitle, int resContent) {
        if (mView == null) {
            mView = getTitleViewPopup(window.getContext(), resTitle, resContent, R.string.dialog_cancel, R.string.dialog_post);
        }
        if (mContentViewHoder != null) {
            mContentViewHoder.tvContentDialog.setText(resContent);
        }
        showPopup(window, mView, Gravity.CENTER, 0, 0, false);
    }

    /**
     * Text-entry dialog whose trimmed input is passed to onSureClick.
     */
    public void showJudgePopupReason(Window window) {
        if (mView == null) {
            mView = getEditViewPopup(window.getContext(), R.string.hint_input_approval_reason, R.string.dialog_cancel, R.string.dialog_sure);
        }
        showPopup(window, mView, Gravity.CENTER, 0, 0, false);
    }

    /**
     * Text-entry dialog for a refusal reason, with a refuse button.
     */
    public void showJudgePopupRefuse(Window window) {
        if (mView == null) {
            mView = getEditViewPopup(window.getContext(), R.string.hint_refused_reason_input, R.string.dialog_cancel, R.string.dialog_refuse);
        }
        showPopup(window, mView, Gravity.CENTER, 0, 0, false);
    }

    /**
     * Title dialog whose sure button carries the collect-add label.
     */
    public void showJudgePopupCollect(Window window) {
        if (mView == null) {
            mView = getTitleViewPopup(window.getContext(), R.string.dialog_collect_tag, R.string.dialog_collect_hint_content,
                    R.string.dialog_cancel, R.string.dialog_collect_add);
        }
        showPopup(window, mView, Gravity.CENTER, 0, 0, false);
    }

    /**
     * Share dialog; autoClose controls whether sure closes it and clears the input.
     */
    public void showJudgePopupShare(Window window, String title, String url, boolean autoClose) {
        if (mView == null) {
            mView = initJudgeShareView(window.getContext(), title, url, autoClose);
        }
        showPopup(window, mView, Gravity.CENTER, 0, 0, false);
    }

    public void showJudgePopupShare(Window window, String title, String url) {
        showJudgePopupShare(window, title, url, true);
    }

    /**
     * Safe to call before any show or after the window is gone; closing triggers the listener that
     * restores the host's opacity.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Replaces the current listener; null turns callbacks off.
     */
    public void setListener(OnClickPopupListener l) {
        this.listener = l;
    }

    public interface OnClickPopupListener {
        void onCancelClick(View v);
        /**
         * Bottom-sheet options pass no strings; dialog buttons pass one, which may be null when
         * the dialog has no edit field.
         */
        void onSureClick(View v, String ... str);
    }

    /**
     * Base holder with the cancel and sure buttons that initJudgeView wires; subclasses bind extra
     * views from the same layout.
     */
    public static class DialogViewHolder {
        @Bind(R.id.tv_cancel_dialog)
        TextView tvCancelDialog;
        @Bind(R.id.tv_sure_dialog)
        TextView tvSureDialog;

        /**
         * ButterKnife binds fields of this class and its subclass in one call.
         */
        DialogViewHolder(View view) { ButterKnife.bind(this, view); }
    }

    /**
     * Holder for the title layout: title and body text.
     */
    static class DialogTitleViewHolder extends DialogViewHolder {

        @Bind(R.id.tv_title_dialog)
        TextView tvTitleDialog;
        @Bind(R.id.tv_content_dialog)
        TextView tvContentDialog;

        DialogTitleViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for the content-only layout.
     */
    static class DialogContentViewHolder extends DialogViewHolder {

        @Bind(R.id.tv_content_dialog)
        TextView tvContentDialog;

        DialogContentViewHolder(View view) { super(view); }
    }

    /**
     * Holder for the edit layout; its filter is set in getEditViewPopup.
     */
    static class DialogEditViewHolder extends DialogViewHolder {

        @Bind(R.id.et_content_dialog)
        EditText etContentDialog;

        DialogEditViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for the share layout: input field, title, content row and image.
     */
    static class ShareViewHolder extends DialogViewHolder {

        @Bind(R.id.et_content_dialog)
        EditText etContentDialog;
        @Bind(R.id.tv_share_content_title)
        TextView tvShareContentTitle;
        @Bind(R.id.ll_share_content)
        LinearLayout llShareContent;
        @Bind(R.id.iv_share_content_img)
        ImageView ivShareContentImg;

        ShareViewHolder(View view) {
            super(view);
            // Runs after the bind in the base constructor, so etContentDialog is already set when
            // the emoji filter is added.
            etContentDialog.setFilters(new InputFilter[]{new EMoJiInputFilter(view.getContext())});
        }
    }
}
