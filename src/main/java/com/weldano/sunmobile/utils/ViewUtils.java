/*
 * Static helpers that connect list and detail screens to the server. They pick praise icons, load
 * avatars and lay out image grids that open a full preview. They upload a new head or background
 * picture and store the returned address in the logged-in user record, toggle praise and share,
 * show the collect and share popups, and fetch survey data before opening the answer screen. Each
 * network helper builds a callback and passes it to a new action object. It changes user data,
 * listeners or screens only when the response code is 0. AppConstants.loginUserEntity is the only
 * shared state, and the upload path rewrites it and saves it.
 */
package com.weldano.sunmobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.IResultBackListener;
import com.weldano.sunmobile.base.OnPraiseClickListener;
import com.weldano.sunmobile.base.app.AppPopupWindow;
import com.weldano.sunmobile.base.app.BaseActivity;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.app.AppActionImpl;
import com.weldano.sunmobile.core.examine.ExamineActionImpl;
import com.weldano.sunmobile.core.mine.IMineActionImpl;
import com.weldano.sunmobile.examine.ExamineTestAnswerActivity;
import com.weldano.sunmobile.main.PublicTagActivity;
import com.weldano.sunmobile.model.api.ExamineTestAnswerApiResponse;
import com.weldano.sunmobile.model.api.ShareApiResponse;
import com.weldano.sunmobile.model.api.UpdateUserInfoApiResponse;
import com.weldano.sunmobile.model.api.ZanApiResponse;
import com.weldano.sunmobile.model.app.examine.ExamineSurveyEntity;
import com.weldano.sunmobile.photopicker.PhotoPreview;
import com.weldano.sunmobile.schoolmate.adapter.OriginalImageAdapter;
import com.weldano.sunmobile.utils.util.AppUtil;
import com.weldano.sunmobile.utils.util.DisplayUtil;
import com.weldano.sunmobile.utils.util.DrawableUtil;
import com.weldano.sunmobile.utils.util.FileUtils;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    /**
     * 左右形状的点赞按钮ui
     *
     * @param tvPraise
     * @param isAlreadyZan
     */
    public static void updateLeftPraiseUI(TextView tvPraise, boolean isAlreadyZan) {
        //判断是否点赞
        int resId;
        // A praised item gets the green icon and any other item the gray one, drawn to the left of
        // the text.
        if (isAlreadyZan) {
            //已赞
            resId = R.drawable.include_zan_green;
        } else {
            //未赞
            resId = R.drawable.include_zan_gray;
        }
        // The last argument is the 6dp dimension converted to pixels through the view's own
        // resources, so the gap follows the device density.
        DrawableUtil.setControlsDrawable(tvPraise.getContext(), tvPraise, resId, Gravity.LEFT, tvPraise.getContext().getResources().getDimensionPixelSize(R.dimen.common_measure_6dp));
    }

    /**
     * 上下形状的点赞按钮ui
     *
     * @param tvPraise
     * @param isAlreadyZan
     */
    public static void updateTopPraiseUI(TextView tvPraise, boolean isAlreadyZan) {
        //判断是否点赞
        int resId;
        // Here the praised state uses the resource named gray and the unpraised state the one
        // without a colour suffix, which is the reverse of the left-style variant; the icon goes
        // above the text.
        if (isAlreadyZan) {
            //已赞
            resId = R.drawable.study_bottom_zan_gray;
        } else {
            //未赞
            resId = R.drawable.study_bottom_zan;
        }
        DrawableUtil.setControlsDrawable(tvPraise.getContext(), tvPraise, resId, Gravity.TOP, tvPraise.getContext().getResources().getDimensionPixelSize(R.dimen.common_measure_6dp));
    }

    /**
     * The default head drawable is passed for both placeholder arguments of the shared image
     * loader.
     */
    public static void setHeadImg(ImageView ivHead, String imgUrl) {
        //加载头像
        ImageLoad.getInstance().
                displayImage(ivHead.getContext(), ivHead, imgUrl,
                        R.drawable.head_img, R.drawable.head_img);
    }


    /**
     * 展示图片
     *
     * @param gvImages
     * @param imgUrl
     * @param wh
     */
    public static void showImages(Activity activity, GridView gvImages, final ArrayList<String> imgUrl, final int wh) {
        // A null list leaves the grid untouched: no column count, width, adapter or click listener
        // is set.
        if (imgUrl != null) {
            Context context = gvImages.getContext();
            int columns = 0;//列数
            int width = 0;//根据列数确定的宽度
            int size = imgUrl.size();
            //判断图片显示个数
            if (size > 4) {
                // Width fits three thumbnails plus two 4dp gaps; with wh = 100px and 4dp = 8px at
                // density 2, that is 300 + 16 = 316px.
                width = wh * 3 + DisplayUtil.dip2px(context, 4) * 2;
                columns = 3;
            } else if (size == 1) {
                width = wh;
                // A single image gets one column exactly one thumbnail wide, with no gap to add.
                columns = 1;
            } else {
                // Two thumbnails plus one 4dp gap, as the grid spacing below.
                width = wh * 2 + DisplayUtil.dip2px(context, 4);
                // Sizes 2, 3 and 4 all use two columns, so four images form a 2x2 block and three
                // leave one empty cell. An empty list also ends up here with a two-column width.
                columns = 2;
            }
            // The width formulas above assume this spacing has the same pixel value as
            // dip2px(context, 4), so the columns fill the width exactly.
            int measure_4 = gvImages.getContext().getResources().getDimensionPixelSize(R.dimen.common_measure_4dp);
            gvImages.setVerticalSpacing(measure_4);
            gvImages.setHorizontalSpacing(measure_4);
            gvImages.setNumColumns(columns);
            // These are LinearLayout parameters, so they fit a grid whose parent is a
            // LinearLayout; the height wraps the rows.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            gvImages.setLayoutParams(lp);
            // The adapter gets the same per-thumbnail size wh that the width arithmetic used.
            OriginalImageAdapter oriImgAdapter = new OriginalImageAdapter(context, imgUrl, wh);
            gvImages.setAdapter(oriImgAdapter);
            gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap opens the preview on the whole URL list at the tapped index, with the
                    // delete button hidden.
                    PhotoPreview.builder()
                            .setShowDeleteButton(false)
                            .setPhotos(imgUrl)
                            .setCurrentItem(position)
                            .start(activity);
                }
            });
        }
    }

    /**
     * Uploads the file at path as the head picture (type 1) or the background picture (type 2).
     * Any other type builds the callback but sends nothing. If getFileExists returns null, no
     * request is made.
     */
    private static void saveHeadOrBackgroundImg(final ImageView civHeadImg, String path, final Bitmap bitmap, final int type) {
        final File file = FileUtils.getFileExists(path);
        if (file != null) {
            List<File> fileList = new ArrayList<>();
            fileList.add(file);
            final Context context = civHeadImg.getContext();
            IApiCallbackListener<UpdateUserInfoApiResponse> iApiCallbackListener = new IApiCallbackListener<UpdateUserInfoApiResponse>() {
                @Override
                public void onSuccess(UpdateUserInfoApiResponse apiResponse) {
                    // Only code 0 shows the bitmap and updates the stored user; other codes leave
                    // the local file where it is.
                    if (apiResponse.getCode() == 0) {
                        civHeadImg.setImageBitmap(bitmap);
                        if (bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        // The uploaded file is deleted after a successful reply and after a
                        // failure, so path must point to a copy the caller no longer needs.
                        FileUtils.delFile(file, context);
                        // The server returns the new address in a field that depends on type. It
                        // is copied into the logged-in user record, and saveUserInfo then stores
                        // that record.
                        if (type == 1) {
                            AppConstants.loginUserEntity.setUserImg(apiResponse.getImg());
                        } else if (type == 2) {
                            AppConstants.loginUserEntity.setBgImg(apiResponse.getBackgroundimg());
                        }
                        AppActionImpl.saveUserInfo(civHeadImg.getContext(), AppConstants.loginUserEntity);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    FileUtils.delFile(file, context);
                }
            };
            IMineActionImpl action = new IMineActionImpl(civHeadImg.getContext());
            // type picks the endpoint, matching the response field that onSuccess reads back.
            if (type == 1) {
                action.saveMineHeadImg(fileList, iApiCallbackListener);
            } else if (type == 2) {
                action.saveMineBackgroundImg(fileList, iApiCallbackListener);
            }

        }
    }

    public static void saveHeadImg(ImageView civHeadImg, String path, Bitmap bitmap) {
        saveHeadOrBackgroundImg(civHeadImg, path, bitmap, 1);
    }

    public static void saveBackgroundImg(ImageView civHeadImg, String path, Bitmap bitmap) {
        saveHeadOrBackgroundImg(civHeadImg, path, bitmap, 2);
    }

    /**
     * Toggles praise on the target named by mTargetType and id. When AppUtil.isFastClick reports a
     * fast repeat, the tap is dropped with no feedback.
     */
    public static void praiseOperate(final TextView tvPraise, int id, final int position, String mTargetType, final OnPraiseClickListener listener) {
        // 判断是否快速点击
        if (!AppUtil.isFastClick()) {
            AppActionImpl mActionImpl = new AppActionImpl(tvPraise.getContext());
            mActionImpl.zan(mTargetType, id, new IActionCallbackListener<ZanApiResponse>() {
                @Override
                public void onSuccess(ZanApiResponse zanApiResponse, Object... objects) {
                    if (zanApiResponse.getCode() == 0) {
                        // Without a listener a successful toggle shows no toast, because both
                        // toasts sit inside this check.
                        if (null != listener) {
                            // A returned zanId of 0 shows the cancel hint and any other value the
                            // praised hint. That id and the list position then go to the listener
                            // so it can update the row.
                            if (zanApiResponse.getZanId() == 0) {
                                ToastUtil.showToast(tvPraise.getContext(), R.string.hint_zan_cancel);
                            } else {
                                ToastUtil.showToast(tvPraise.getContext(), R.string.hint_zan_already);
                            }
                            listener.zanSuccess(tvPraise, zanApiResponse.getZanId(), position);
                        }
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    // A failure shows the server message only when the message is not empty.
                    if (!StrUtil.isEmpty(msg)) {
                        ToastUtil.showToast(tvPraise.getContext(), msg);
                    }
                }
            });
        }
    }


    public static void showCollectWindow(final Window window, final int targetId) {
        final AppPopupWindow mCollectPopup = new AppPopupWindow();
        // Cancel dismisses the popup. Confirm opens PublicTagActivity with targetId under
        // AppConstants.ACTIVITY_ID and leaves the popup open.
        mCollectPopup.setListener(new AppPopupWindow.OnClickPopupListener() {
            @Override
            public void onCancelClick(View v) {
                mCollectPopup.dismiss();
            }

            @Override
            public void onSureClick(View v, String... params) {
                // The activity starts from the window's context, and no new-task flag is added.
                Context context = window.getContext();
                Intent intent = new Intent(context, PublicTagActivity.class);
                intent.putExtra(AppConstants.ACTIVITY_ID, targetId);
                context.startActivity(intent);
            }
        });
        mCollectPopup.showJudgePopupCollect(window);
    }

    public static void showShareWindow(final Window window, final int targetId, final int shareId,
                                       final String targetType, final String targetTitle,
                                       String shareUrl, final IResultBackListener listener) {
        final AppPopupWindow mSharePopup = new AppPopupWindow();
        mSharePopup.setListener(new AppPopupWindow.OnClickPopupListener() {
            @Override
            public void onCancelClick(View v) {
                mSharePopup.dismiss();
            }

            @Override
            public void onSureClick(View v, String... params) {
                String shareText = "";
                // When params is null or empty, an empty share text is used.
                if (null != params && params.length > 0) {
                    shareText = params[0];
                }
                // Texts over 20 characters are refused with a hint and the popup stays open; a
                // 20-character text is accepted.
                if (shareText.length() > 20) {
                    ToastUtil.showToast(window.getContext(), R.string.dialog_collect_share_length);
                } else {
                    // The popup is dismissed here as soon as the request starts, and the callback
                    // built in shareOperate dismisses it again when the reply comes.
                    shareOperate(window.getContext(), mSharePopup, targetId, shareId, targetType, shareText, listener);
                    mSharePopup.dismiss();
                }
            }
        });
        mSharePopup.showJudgePopupShare(window, targetTitle, shareUrl, false);
    }

    /**
     * 分享操作
     */
    private static void shareOperate(final Context context, final AppPopupWindow mSharePopup, int targetId, int shareId, String targetType, String shareText, final IResultBackListener listener) {
        final AppActionImpl mActionImpl = new AppActionImpl(context);
        IApiCallbackListener<ShareApiResponse> iApiCallbackListener =new  IApiCallbackListener<ShareApiResponse>() {
            @Override
            public void onSuccess(ShareApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    if (null != listener) {
                        // A shareId of 0 in the reply shows the cancel hint and any other value
                        // the shared hint. Both hints and the resultBack call need a non-null
                        // listener.
                        if (apiResponse.getShareId() == 0) {
                            ToastUtil.showToast(context, R.string.hint_share_cancel);
                        } else {
                            ToastUtil.showToast(context, R.string.hint_share_already);
                        }
                        listener.resultBack(apiResponse.getShareId());
                    }
                }
                // The popup is dismissed whatever the code, and on failure too. It is null when
                // the call comes from shareOperateCancel.
                if (null != mSharePopup) {
                    mSharePopup.dismiss();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (null != mSharePopup) {
                    mSharePopup.dismiss();
                }
            }
        };
        // With shareId 0 a new share is saved with the text, type and target. Any other id deletes
        // that share, so the same call acts as a toggle.
        if (shareId == 0) {
            mActionImpl.saveShare(shareText, targetType, null, targetId, iApiCallbackListener);
        } else {
            mActionImpl.deleteShare(shareId,iApiCallbackListener);
        }
    }

    /**
     * 取消分享
     *
     * @param context
     * @param shareId
     * @param listener
     */
    public static void shareOperateCancel(final Context context, int shareId, final IResultBackListener listener) {
        // An id of 0 sends no request. A non-zero id takes shareOperate's delete branch, which
        // does not use the zero target, the null type or the null text passed here.
        if (shareId != 0) {
            shareOperate(context, null, 0, shareId, null, null, listener);
        }
    }

    /**
     * 跳转问卷
     * @param activity
     * @param qnId
     * @param position
     */
    public static void intentJumpSurvey(final BaseActivity activity, final int qnId, final int position) {
        // The progress dialog opened here is closed in both callbacks, so it stays up until the
        // request finishes.
        activity.showProgressDialog(R.string.alert_load_ing);
        ExamineActionImpl mPresenter = new ExamineActionImpl(activity);
        mPresenter.getSurveyAnswerList(qnId, new IApiCallbackListener<ExamineTestAnswerApiResponse>() {
            @Override
            public void onSuccess(ExamineTestAnswerApiResponse apiResponse) {
                activity.dismissDialog();
                if (apiResponse.getCode() == 0) {
                    ExamineSurveyEntity examineSurveyEntity = new ExamineSurveyEntity();
                    examineSurveyEntity.setActTestHistoryId(apiResponse.getActTestHistoryId());
                    examineSurveyEntity.setTestId(apiResponse.getTestId());
                    examineSurveyEntity.setQnId(qnId);
                    examineSurveyEntity.setStartTimestamp(apiResponse.getStartTimestamp());
                    // The answer screen is started through InnerAPI.context rather than the
                    // activity. Android requires FLAG_ACTIVITY_NEW_TASK when a context that is not
                    // an activity starts an activity.
                    Intent intent = new Intent(InnerAPI.context, ExamineTestAnswerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // isTest is true only when the reply's actTestHistoryId is 0. The same id is
                    // also sent as its own extra and inside the entity.
                    intent.putExtra("isTest", examineSurveyEntity.getActTestHistoryId() == 0);
                    intent.putExtra("isSurvey", true);//是否是问卷
                    intent.putExtra("testAnswer", apiResponse);
                    intent.putExtra("position", position);
                    intent.putExtra("actTestHistoryId", examineSurveyEntity.getActTestHistoryId());
                    intent.putExtra(AppConstants.ACTIVITY_CONTENT, examineSurveyEntity);
                    InnerAPI.context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                activity.dismissDialog();
            }
        });
    }
}
