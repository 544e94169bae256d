/*
 * Builds and starts the Intents that open the app's screens: video playback, course resources
 * chosen by type code, a user's profile, the shared edit screen, question details after a network
 * fetch, and banner links parsed into type, courseId and moduleId. Two of the paths turn relative
 * "resources" addresses into full ones by putting ApiConstants.API_URL in front. The methods keep
 * no state of their own and read their codes, extra keys and the logged-in user from AppConstants.
 * getJumpParam builds the Bundle that getJumpEditIntent merges into its Intent, and jumpBanner
 * uses intercept to split a banner URL into key=value pairs.
 */
package com.weldano.sunmobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.utils.ApiConstants;
import com.weldano.sunmobile.ask.AskInfoActivity;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.ask.AskActionImpl;
import com.weldano.sunmobile.examine.ExamineTestDetailActivity;
import com.weldano.sunmobile.mine.MineInfoActivity;
import com.weldano.sunmobile.mine.MineOtherInfoActivity;
import com.weldano.sunmobile.mine.PublicEditActivity;
import com.weldano.sunmobile.model.app.ask.KnowQuestionDetailEntity;
import com.weldano.sunmobile.model.app.ask.KnowQuestionEntity;
import com.weldano.sunmobile.model.app.home.PosterEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.study.CourseResEntity;
import com.weldano.sunmobile.player.VideoPlayerActivity;
import com.weldano.sunmobile.study.StudyInfoActivity;
import com.weldano.sunmobile.study.StudyResPDFActivity;
import com.weldano.sunmobile.study.StudyResWebActivity;
import com.weldano.sunmobile.train.TrainClassIntroActivity;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

public class IntentJumpUtil {

    /**
     * 视频播放
     */
    public static void studyVideoIntent(Context mContext, String title, String url,int playSeek, boolean isDecode) {
        // When StrUtil.isEmpty reports the url empty, no player is started.
        if (!StrUtil.isEmpty(url)) {
            // Only addresses that start with "resources" change: "resources/v/a.mp4" becomes
            // ApiConstants.API_URL + "resources/v/a.mp4". Addresses starting with "http", and any
            // other text, pass through unchanged.
            if (url.startsWith("http") || url.startsWith("resources")) {
                if (url.startsWith("resources")) {
                    url = ApiConstants.API_URL + url;
                }
            }
            if (!isDecode) {
                // Sets up the player for full-screen only with "fitParent" scaling, starts it at
                // playSeek, and play hands it the url, which may now carry the prefix.
                VideoPlayerActivity.configPlayer(mContext).setScaleType("fitParent").setFullScreenOnly(true).setTitle(title)
                        .setSeek(playSeek).play(url);
            } else {
                VideoPlayerActivity.configPlayer(mContext).setScaleType("fitParent").setFullScreenOnly(true).setTitle(title)
                        .setSeek(playSeek).play(url);
            }
        }
    }

    /**
     * 资源查看
     */
    public static void studyResWatchIntent(Activity mContext, String resCode, String html, CourseResEntity courseResEntity) {
        // urlType tells the receiving screen how to read the "url" extra. It stays URL unless a
        // branch below changes it.
        String urlType = AppConstants.STUDY_WEBTYPE_URL;
        Intent intent = new Intent();
        // The default address is resUrl, falling back to androidFilePath. The ARTICLE branch
        // replaces it with the html argument and the SCORM branch with resPath.
        String url = courseResEntity.getResUrl();
        if(StrUtil.isEmpty(url)){
            url = courseResEntity.getAndroidFilePath();
        }
        if (AppConstants.STUDY_RESCODE_ARTICLE.equals(resCode)) {
            intent.setClass(mContext, StudyResWebActivity.class);
            urlType = AppConstants.STUDY_WEBTYPE_HTML;
            // For articles the "url" extra carries the html text itself rather than an address.
            url = html;
        } else if (AppConstants.STUDY_RESCODE_WEBFILE.equals(resCode)) {
            intent.setClass(mContext, StudyResWebActivity.class);
        } else if  (AppConstants.STUDY_RESCODE_OFFICE.equals(resCode)) {
            // The PPT test looks at getFilePath, not at the url chosen above. "a.pptx" opens
            // StudyResPDFActivity, while "a.docx" or an empty filePath opens StudyResWebActivity.
            String fileUrl = courseResEntity.getFilePath();
            if(!StrUtil.isEmpty(fileUrl) && (fileUrl.endsWith(".ppt") || fileUrl.endsWith(".pptx"))){
                intent.setClass(mContext, StudyResPDFActivity.class);
            }else {
                intent.setClass(mContext, StudyResWebActivity.class);
            }
        }  else if (AppConstants.STUDY_RESCODE_PDF.equals(resCode)) {
            intent.setClass(mContext, StudyResPDFActivity.class);
        }  else if (AppConstants.STUDY_RESCODE_IMAGE.equals(resCode)) {
            intent.setClass(mContext, StudyResWebActivity.class);
            // IMAGE, AUDIO and SCORM pass their resource code as urlType, so the web screen gets
            // values besides URL and HTML.
            urlType = AppConstants.STUDY_RESCODE_IMAGE;
        } else if (AppConstants.STUDY_RESCODE_AUDIO.equals(resCode)) {
            intent.setClass(mContext, StudyResWebActivity.class);
            urlType = AppConstants.STUDY_RESCODE_AUDIO;
        } else if (AppConstants.STUDY_RESCODE_SCORM.equals(resCode)) {
            intent.setClass(mContext, StudyResWebActivity.class);
            urlType = AppConstants.STUDY_RESCODE_SCORM;
            url = courseResEntity.getResPath();
        } else {
            // Any other code, VIDEO included, returns without starting an activity or showing a
            // toast.
            return;
        }
        // An empty result, such as an article with empty html, shows the hint_resource_exit toast
        // instead of navigating.
        if (!StrUtil.isEmpty(url)) {
            // The same "resources" prefixing as studyVideoIntent, applied to whatever url now
            // holds, including article html text.
            if (url.startsWith("http") || url.startsWith("resources")) {
                if (url.startsWith("resources")) {
                    url = ApiConstants.API_URL + url;
                }
            }
            intent.putExtra("urlType", urlType);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        } else {
            ToastUtil.showToast(mContext.getApplicationContext(), mContext.getString(R.string.hint_resource_exit));
        }
    }

    /**
     * 个人信息跳转
     *
     * @param activity
     * @param intent_uid
     */
    public static void jumpPersonInfoIntent(Context activity, int intent_uid) {
            Intent intent = new Intent();
            // AppConstants.loginUserEntity must already be set, because it is dereferenced here. A
            // matching id opens the user's own profile screen, and any other id opens the
            // other-user screen.
            if (intent_uid == AppConstants.loginUserEntity.getUserId()) {
                intent.setClass(activity, MineInfoActivity.class);
            } else {
                intent.setClass(activity, MineOtherInfoActivity.class);
            }
            intent.putExtra(AppConstants.ACTIVITY_ID, intent_uid);
            // The parameter is only a Context, and Android needs FLAG_ACTIVITY_NEW_TASK to start
            // an activity from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
    }

    /**
     * 编辑内容参数
     *
     * @param activity
     * @param action
     * @param bundle
     * @return
     */
    public static Intent getJumpEditIntent(Context activity, int action, Bundle bundle, boolean isNet) {
        Intent intent = new Intent(activity, PublicEditActivity.class);
        // When bundle is null the Intent is returned with no extras at all, not even the type or
        // isNet.
        if (activity != null && bundle != null) {
            intent.putExtra(AppConstants.ACTIVITY_TYPE, action);
            intent.putExtra(AppConstants.ACTIVITY_IS_NET, isNet);
            // The bundle is merged last, so any "type" or "isNet" entry inside it overwrites the
            // values just set.
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * 获取编辑带过去的参数
     *
     * @param id
     * @param inputLength
     * @param title
     * @param etContent
     * @param etHint
     * @return
     */
    public static Bundle getJumpParam(int id, int inputLength, String title, String etContent, String etHint) {
        // Produces the keys id, inputLength, etContent, title and etHint, meant to be passed as
        // the bundle argument of getJumpEditIntent.
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.ACTIVITY_ID, id);
        bundle.putInt("inputLength", inputLength);
        bundle.putString(AppConstants.ACTIVITY_ET_CONTENT, etContent);
        bundle.putString(AppConstants.ACTIVITY_TITLE, title);
        bundle.putString(AppConstants.ACTIVITY_ET_HINT, etHint);
        return bundle;
    }

    /**
     * 跳转问答详情
     */
    public static void jumpAskInfoIntent(final Context activity, final KnowQuestionEntity entity) {
        // A null entity does nothing.
        if (entity != null) {
            final AskActionImpl askAction = new AskActionImpl(activity);
            // The detail fetch is asynchronous, so navigation happens later in the callback, and
            // only when the returned code is 0.
            askAction.getKnowQuestionDetails(entity.getKnowQuestionId(),
                    new IActionCallbackListener<KnowQuestionDetailEntity>() {
                @Override
                public void onSuccess(KnowQuestionDetailEntity questionDetail, Object... objects) {
                    if (questionDetail.getCode() == 0) {
                        Intent intent = new Intent(activity, AskInfoActivity.class);
                        // The screen gets both the list entity the caller passed in and the
                        // freshly fetched detail.
                        intent.putExtra("KnowQuestion", entity);
                        intent.putExtra("KnowQuestionDetailEntity", questionDetail);
                        activity.startActivity(intent);
                    }
                }

                // onFailure takes no action, so a failed fetch opens nothing and shows nothing.
                @Override
                public void onFailure(String errorEvent, String message) {

                }
                            });
        }
    }

    /**
     * @param url 地址截取
     */
    public static String[] intercept(String url) {
        String param;
        int index = url.lastIndexOf("/");
        param = url.substring(index + 1, url.length());
        // A URL ending in '/' leaves empty text, so the method returns null.
        return StrUtil.isEmpty(param) ? null : param.split("&");
    }

    /**
     * 跳转轮播图
     */
    public static void jumpBanner(Context context, PosterEntity bannerEntity) {
        if (!StrUtil.isEmpty(bannerEntity.getUrl())) {
            String[] urlsArr = intercept(bannerEntity.getUrl());
            // A null result skips parsing and goes straight to opening the URL as a web page.
            if (urlsArr != null) {
                try {
                    String type = "";
                    String courseId = "0";
                    String moduleId = "0";
                    for (int i = 0; i < urlsArr.length; i++) {
                        // Each pair is split at '=', and a later duplicate key overwrites an
                        // earlier one. A matching key with no '=' makes index 1 throw, which is
                        // caught below and leads to the web-page fallback.
                        if ("type".equals(urlsArr[i].split("=")[0])) {
                            type = urlsArr[i].split("=")[1];
                        }
                        if ("courseId".equals(urlsArr[i].split("=")[0])) {
                            courseId = urlsArr[i].split("=")[1];
                        }
                        if ("moduleId".equals(urlsArr[i].split("=")[0])) {
                            moduleId = urlsArr[i].split("=")[1];
                        }
                    }
                    int typeIntValue;
                    // Maps the type text to a number: MOBILE and ONLINE open a course, CLASS opens
                    // a training class, EXAM opens a test, and anything else, including a missing
                    // type, goes to the web fallback.
                    switch (type) {
                        case "MOBILE":
                            typeIntValue = 0;
                            break;
                        case "ONLINE":
                            typeIntValue = 1;
                            break;
                        case "CLASS":
                            typeIntValue = 2;
                            break;
                        case "EXAM":
                            typeIntValue = 3;
                            break;
                        default:
                            typeIntValue = -1;
                    }
                    switch (typeIntValue) {
                        case 0:
                        case 1:
                            // When the banner does not allow course access, a toast is shown and
                            // the method returns without the web fallback.
                            if (bannerEntity.isAccessCourse()){
                                CourseEntity courseEntity = new CourseEntity();
                                // courseId stays "0" when absent. Non-numeric text throws
                                // NumberFormatException, which is caught and sends the user to the
                                // web page.
                                courseEntity.setCourseId(Integer.parseInt(courseId));
                                Intent intent = new Intent(context, StudyInfoActivity.class);
                                intent.putExtra("Course",courseEntity);
                                context.startActivity(intent);
                            }else {
                                ToastUtil.showToast(context, R.string.hint_access_course);
                            }
                            return;
                        case 2:
                            Intent intent = new Intent(context, TrainClassIntroActivity.class);
                            // The CLASS case reuses the courseId value as the training class id.
                            intent.putExtra(AppConstants.ACTIVITY_ID, Integer.parseInt(courseId));
                            context.startActivity(intent);
                            return;
                        case 3:
                            Intent testIntent = new Intent(context, ExamineTestDetailActivity.class);
                            // The EXAM case reads moduleId instead, which defaults to 0 when
                            // absent.
                            testIntent.putExtra("moduleId", Integer.parseInt(moduleId));
                            context.startActivity(testIntent);
                            return;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // After any exception the catch prints the trace and execution continues to
                    // the web-page open that follows.
                    e.printStackTrace();
                }
            }
            // 未识别的类型按网页打开
            context.startActivity(new Intent(context, StudyResWebActivity.class).putExtra("url", bannerEntity.getUrl()).putExtra("urlType", AppConstants.STUDY_WEBTYPE_URL));
        }
    }
}
