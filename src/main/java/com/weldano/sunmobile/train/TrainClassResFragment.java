/*
 * Shows a training class's resources and its survey in one list, opens a resource after recording
 * attendance, and starts or resumes the survey test. setTrainResOrSurvey takes the class detail
 * response, keeps its course and attendance ids, and turns resources and survey into list entries
 * for the adapter. A resource click first saves attendance; on success the server start timestamp
 * is kept on clickResEntity and the resource is opened, and the next onResume reports the study
 * period and clears clickResEntity. A survey click goes through startTest and then the answer
 * list, or straight to the answer list when a test history id exists, then opens the answer
 * screen. An ExamineUpdateData event stores the new history id on the survey entry.
 */
package com.weldano.sunmobile.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseFragment;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.download.DownloadTaskManager;
import com.weldano.sunmobile.core.examine.ExamineActionImpl;
import com.weldano.sunmobile.core.study.StudyActionImpl;
import com.weldano.sunmobile.examine.ExamineTestAnswerActivity;
import com.weldano.sunmobile.model.api.ExamineStartTestApiResponse;
import com.weldano.sunmobile.model.api.ExamineTestAnswerApiResponse;
import com.weldano.sunmobile.model.api.StudyResAttendanceApiResponse;
import com.weldano.sunmobile.model.api.TrainClassDetailApiResponse;
import com.weldano.sunmobile.model.app.examine.ExamineStartTestEntity;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.study.CourseResEntity;
import com.weldano.sunmobile.model.app.study.PlaySeekEntity;
import com.weldano.sunmobile.model.app.train.TrainSurveyEntity;
import com.weldano.sunmobile.player.VideoPlayer;
import com.weldano.sunmobile.player.VideoPlayerActivity;
import com.weldano.sunmobile.study.adapter.StudyInfoResAdapter;
import com.weldano.sunmobile.train.adapter.TrainClassResAdapter;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.JumpPermissionUtil;
import com.weldano.sunmobile.utils.LiteOrmDBUtil;
import com.weldano.sunmobile.utils.eventbus.ExamineUpdateData;
import com.weldano.sunmobile.utils.eventbus.StudyInfoDownloadMsgEvent;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 培训班所需资源列表
 */

public class TrainClassResFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    private RecyclerView.LayoutManager mLayoutManager;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Only read in onDestroyView to remove its listener when it is not null.
     */
    private StudyInfoResAdapter mStudyInfoResAdapter;                           //资料Adapter
    private TrainClassResAdapter mTrainResAdapter;                            //学习资料Adapter
    /**
     * Detail response passed to setTrainResOrSurvey; resources, survey, courseId and actAttId are
     * read from it there.
     */
    private TrainClassDetailApiResponse mTrainClassDetailApiResponse;       //获取当前课程详情内容
    private List<CourseResEntity> mResourceEntityList;                      //当前课程可用资料相关信息
    private StudyActionImpl mStudyAction;                   //用来保存资料出勤和学习时长
    private CourseEntity mCourseEntity;         //课程详情类
    /**
     * Both ids come from the detail response and are sent with every attendance and study-period
     * request, so they must be set before any resource is clicked.
     */
    private int courseId;
    private int actAttId;
    /**
     * Entries built by updateResView; an adapter position maps straight to an index here, and
     * mType 0 holds a resource while mType 1 holds the survey.
     */
    private List<TrainClassResAdapter.StudyInfoEntity> mTrainList; //学习添加内容列表

    private TrainSurveyEntity mTrainSurveyEntity;

    public static TrainClassResFragment newInstance(boolean isDownload) {
        TrainClassResFragment fragment = new TrainClassResFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDownload", isDownload);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posts a StudyInfoDownloadMsgEvent built with 0 as soon as the host activity is created.
        EventBus.getDefault().post(new StudyInfoDownloadMsgEvent(0));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_frag_infores1;
    }

    @Override
    public void initWidget() {
        showContent();
        //初始化RecycleView
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mLayoutManager);
        // This listener, not the fragment's own onItemClick, is the one handed to the adapter in
        // updateListView.
        mOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (mTrainList.get(position).mType) {
                    case 0:
                        // The clicked resource is kept in a field because the attendance callback
                        // and onResume both read it later.
                        clickResEntity = mTrainList.get(position).mCourseResEntity;
                        saveResourceAttendance();
                        break;
                    case 1:
                        TrainSurveyEntity mSurveyEntity = mTrainList.get(position).mSurveyEntity;
                        // A survey opens only when getAllowEnter is 1; otherwise its error text is
                        // shown. With no history id (zero or less) a new test is requested; with
                        // an id, say 12, the saved answers for that attempt are loaded directly
                        // and no start entity is passed.
                        if (mSurveyEntity.getAllowEnter() == 1) {
                            if(mSurveyEntity.getActTestHistoryId()<=0){
                                requestAccessTest(mSurveyEntity.getModuleId());
                            }else{
                                requestAnswerData(mSurveyEntity.getModuleId(), mSurveyEntity.getActTestHistoryId(), null);
                            }
                        } else {
                            ToastUtil.showToast(getContext().getApplicationContext(), mSurveyEntity.getErrorInfo());
                        }
                        break;
                }
            }
        };
    }


    private ExamineActionImpl mExamineActionImpl;

    /**
     * Asks the server to start a test for the module and, if it is allowed, loads its answer list.
     * A module id of -1 sends nothing and shows no dialog.
     */
    private void requestAccessTest(int mModuleId) {
        if (mExamineActionImpl == null) {
            mExamineActionImpl = new ExamineActionImpl(getContext());
        }
        if (mModuleId != -1) {
            showProgressDialog(R.string.alert_load_ing);
            mExamineActionImpl.startTest(mModuleId, new IApiCallbackListener<ExamineStartTestApiResponse>() {
                @Override
                public void onSuccess(ExamineStartTestApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        ExamineStartTestEntity examActivityEntity = apiResponse.getExamActivityEntity();
                        if (examActivityEntity != null) {
                            // When the test is refused, the server's tip is shown only if it is
                            // not empty; a non-zero code or a null entity shows nothing.
                            if (!examActivityEntity.isAllowTest()) {//不允许测试
                                String tip = examActivityEntity.getTip();
                                if (!StrUtil.isEmpty(tip)) {
                                    ToastUtil.showToast(getContext(), tip);
                                }
                            } else {//允许测试，开始测试
                                requestAnswerData(examActivityEntity.getModuleId(), examActivityEntity.getActTestHistoryId(), examActivityEntity);
                            }
                        }
                    }
                    // The dialog is closed in every success branch, and in the allowed branch
                    // requestAnswerData has already opened its own dialog by then.
                    dismissDialog();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Loads the answer list for a module and attempt, then opens the answer screen with it. The
     * flags depend on actTestHistoryId: with 0, as from a new attempt, isTest is true and isSurvey
     * is not set; with 12, isTest is false and isSurvey is true. entity may be null when the
     * survey is reopened from the list.
     */
    private void requestAnswerData(int moduleId, final int actTestHistoryId, final ExamineStartTestEntity entity) {
        if (mExamineActionImpl == null) {
            mExamineActionImpl = new ExamineActionImpl(getContext());
        }
        showProgressDialog(R.string.alert_load_ing);
        mExamineActionImpl.getAnswerList(moduleId, actTestHistoryId, new IApiCallbackListener<ExamineTestAnswerApiResponse>() {
            @Override
            public void onSuccess(ExamineTestAnswerApiResponse apiResponse) {
                dismissDialog();
                if (apiResponse.getCode() == 0) {
                    Intent intent = new Intent(getContext(), ExamineTestAnswerActivity.class);
                    intent.putExtra("isTest", actTestHistoryId == 0);
                    intent.putExtra("isTrain", true);
                    intent.putExtra("testAnswer", apiResponse);
                    intent.putExtra("actTestHistoryId", actTestHistoryId);
                    if (actTestHistoryId != 0) {//重新答题
                        intent.putExtra("isSurvey", true);
                    }
                    intent.putExtra(AppConstants.ACTIVITY_CONTENT, entity);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                dismissDialog();
            }
        });
    }

    @Override
    public void initData() {
        mStudyAction = new StudyActionImpl(getContext());
        mTrainList = new ArrayList<>();
        // The fragment is registered here and unregistered in onDestroyView, so
        // onExamineUpdateData only runs between the two.
        registerEventBus();
    }

    @Override
    public void onWidgetClick(View v) {

    }

    /**
     * Must run after initWidget, because updateListView needs the bound recyclerview and the click
     * listener created there.
     */
    public void setTrainResOrSurvey(TrainClassDetailApiResponse mTrainClassDetailApiResponse) {
        this.mTrainClassDetailApiResponse = mTrainClassDetailApiResponse;
        mResourceEntityList = this.mTrainClassDetailApiResponse.getResourceList();
        mTrainSurveyEntity = this.mTrainClassDetailApiResponse.getSurveyEntity();
        courseId = mTrainClassDetailApiResponse.getCourseId();
        actAttId = mTrainClassDetailApiResponse.getActAttId();
        updateListView();
    }

    /**
     * A null resource list is treated as empty, so the list can still show the survey alone. A new
     * adapter is made on each call.
     */
    private void updateListView() {
        if (mResourceEntityList == null) {
            mResourceEntityList = new ArrayList<>();
        }
        updateResView();
        mTrainResAdapter = new TrainClassResAdapter(getActivity(), mTrainList);
        mTrainResAdapter.setOnItemClickListener(mOnItemClickListener);
        recyclerview.setAdapter(mTrainResAdapter);
    }

    /**
     * 设置资料相关信息内容
     */
    private void updateResView() {
        //将资料信息添加在学习列表中
        for (CourseResEntity resEntity : mResourceEntityList) {
            TrainClassResAdapter.StudyInfoEntity contentEntity = new TrainClassResAdapter.StudyInfoEntity(0);
            contentEntity.mCourseResEntity = resEntity;
            mTrainList.add(contentEntity);
        }
        if (mTrainSurveyEntity != null && mTrainSurveyEntity.getModuleId() != 0) {
            TrainClassResAdapter.StudyInfoEntity contentEntity = new TrainClassResAdapter.StudyInfoEntity(1);
            contentEntity.mSurveyEntity = mTrainSurveyEntity;
            mTrainList.add(contentEntity);
        }

    }

    /**
     * Holds the resource between the click and the next onResume. It is cleared on permission
     * refusal, on attendance failure and after the study period is sent, so onResume reports each
     * opened resource at most once.
     */
    private CourseResEntity clickResEntity;        //单击item中的entity实体

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The server start timestamp stored on the clicked entity is sent back later by onResume as
     * the start of the study period. On failure no period is sent later.
     */
    private IActionCallbackListener mActionCallbackListener = new IActionCallbackListener<StudyResAttendanceApiResponse>() {
        @Override
        public void onSuccess(StudyResAttendanceApiResponse response, Object... obj) {
            clickResEntity.setStartTimestamp(response.getStartTimestamp());
            startResource();
            dismissDialog();
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            clickResEntity = null;
            dismissDialog();
        }
    };

    /**
     * When getStudyResEnterPermission returns true for the resource's allow flag, a toast is shown
     * and nothing is sent. Otherwise attendance is saved and the resource opens from
     * mActionCallbackListener.
     */
    private void saveResourceAttendance() {
        if (JumpPermissionUtil.getStudyResEnterPermission(clickResEntity.getAllowEnter())) {
            ToastUtil.showToast(getContext(), R.string.study_res_permission);
            clickResEntity = null;
        } else {
            showProgressDialog(R.string.alert_load_ing);
            mStudyAction.saveResourceAttendance(courseId, clickResEntity.getResId(), clickResEntity.getModuleId(), actAttId, mActionCallbackListener);
        }
    }

    /**
     * 跳转到对应界面：视频用播放器打开（已下载则播放本地文件），其他类型按资料类型打开
     */
    private void startResource() {
        // Videos resume from the seek stored for this user, course and resource. A static listener
        // on VideoPlayerActivity writes the playback position back to the database each time
        // playback stops. A finished download plays from the local path, and anything else streams
        // from the resource path.
        if ("VIDEO".equals(clickResEntity.getResType())) {
            int position = 0;
            final PlaySeekEntity onlineEntity = getPlaySeekEntity(clickResEntity);
            if (onlineEntity != null) {
                position = onlineEntity.getSeek();
                VideoPlayerActivity.statusChangeListener = new VideoPlayer.PlayStatusChangeListener() {
                    @Override
                    public void playCallback(boolean isPlay, int currentPosition) {
                        if (onlineEntity != null && !isPlay) {
                            onlineEntity.setSeek(currentPosition);
                            LiteOrmDBUtil.update(onlineEntity);
                        }
                    }
                };
            }
            if (DownloadTaskManager.getImpl().isDownloadFinish(clickResEntity)) {
                IntentJumpUtil.studyVideoIntent(getContext(), clickResEntity.getModuleName(), clickResEntity
                        .getLocalPath(), position, true);
            } else {
                IntentJumpUtil.studyVideoIntent(getContext(), clickResEntity.getModuleName(), clickResEntity
                        .getResPath(), position, false);
            }
        } else {
            IntentJumpUtil.studyResWatchIntent(getActivity(), clickResEntity.getResType(), clickResEntity.getResContent
                    (), clickResEntity);
        }
    }


    /**
     * Looks up the saved playback position by file path and a key made by joining user id, course
     * id and resource id; for user 7, course 12 and resource 3 the key is "7123". When no record
     * is found, a new one is inserted with that key and path. A null entity gives null.
     */
    private PlaySeekEntity getPlaySeekEntity(CourseResEntity entity) {
        PlaySeekEntity playSeekEntity;
        if (entity == null) {
            playSeekEntity = null;
        } else {
            //判断是否已经播放过
            String id = "" + AppConstants.loginUserEntity.getUserId() + courseId + entity.getResId();
            playSeekEntity = LiteOrmDBUtil.getPalySeekEntity(entity.getAndroidFilePath(), id);
            if (playSeekEntity == null) {
                playSeekEntity = new PlaySeekEntity();
                playSeekEntity.setDbId(id);
                playSeekEntity.setUrl(entity.getAndroidFilePath());
                LiteOrmDBUtil.insert(playSeekEntity);
            }
        }
        return playSeekEntity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExamineUpdateData(ExamineUpdateData event) {
        // Storing the new history id means the next survey click loads that attempt's answers
        // instead of starting a new test. The adapter is then told to redraw.
        int actTestHistoryId = event.getActTestHistoryId();
        if (mTrainSurveyEntity != null) {
            mTrainSurveyEntity.setActTestHistoryId(actTestHistoryId);
        }
        if (mTrainResAdapter != null) {
            mTrainResAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the resume after a resource was opened, so returning from it reports its study
        // period once. The result is ignored.
        if (clickResEntity != null) {
            mStudyAction.saveStudyPeriod(clickResEntity.getResId(), clickResEntity.getModuleId(), actAttId, clickResEntity.getStartTimestamp(), new IActionCallbackListener() {
                @Override
                public void onSuccess(Object apiResponse, Object... obj) {

                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {

                }
            });
            clickResEntity = null;
        }
        // Closes any dialog left open, for example the one shown while attendance was being saved.
        dismissDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mStudyInfoResAdapter != null) {
            mStudyInfoResAdapter.removeResListener();
        }
        // The views are unbound and events are stopped together, so no event handler can touch the
        // adapter once the view is gone.
        ButterKnife.unbind(this);
        unregisterEventBus();
    }
}
