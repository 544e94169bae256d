/*
 * Lists the contents of a course or training class and opens them. The host supplies data through
 * setStudyResExamShow (course: optional pre-test, resources, optional post-test) or
 * setTrainResOrSurvey (training: resources plus a survey). updateListView turns this data into
 * typed rows (0/1 pre-test, 2/3 post-test, 4 resource title, 5 resource) and a new
 * StudyInfoResAdapter. Tapping a test opens ExamineTestDetailActivity. Tapping a resource first
 * records attendance on the server, except in download mode, then plays a video or opens another
 * viewer. clickResEntity holds the opened resource until onResume reports its study period and
 * clears it.
 */
package com.weldano.sunmobile.study;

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
import com.weldano.sunmobile.base.app.BaseFragment;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.download.DownloadTaskManager;
import com.weldano.sunmobile.core.study.StudyActionImpl;
import com.weldano.sunmobile.examine.ExamineTestDetailActivity;
import com.weldano.sunmobile.model.api.StudyResAttendanceApiResponse;
import com.weldano.sunmobile.model.api.TrainClassDetailApiResponse;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.model.app.study.CourseExamEntity;
import com.weldano.sunmobile.model.app.study.CourseResEntity;
import com.weldano.sunmobile.model.app.study.PlaySeekEntity;
import com.weldano.sunmobile.model.app.train.TrainSurveyEntity;
import com.weldano.sunmobile.player.VideoPlayer;
import com.weldano.sunmobile.player.VideoPlayerActivity;
import com.weldano.sunmobile.study.adapter.StudyInfoResAdapter;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.IntentJumpUtil;
import com.weldano.sunmobile.utils.JumpPermissionUtil;
import com.weldano.sunmobile.utils.LiteOrmDBUtil;
import com.weldano.sunmobile.utils.eventbus.StudyInfoDownloadMsgEvent;
import com.weldano.sunmobile.utils.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description :
 * [课程详情页面内容]
 */
public class StudyInfoResFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Rows in display order, filled by the update*View methods. itemPlay indexes this list with
     * the adapter position.
     */
    private List<StudyInfoResAdapter.StudyInfoEntity> mStudyInfoList;
    private List<CourseResEntity>       mResourceEntityList;//课程资源
    /**
     * The video subset of the resources, handed only to the course-mode adapter.
     */
    private List<CourseResEntity>       mVideoResList;//课程视频资源
    /**
     * Selects which rows and adapter updateListView builds, and which row types itemPlay reacts
     * to.
     */
    private boolean                     mIsCourse = true;//课程和培训的不同布局
    private StudyActionImpl             mStudyAction;
    private StudyInfoResAdapter         mStudyInfoResAdapter;
    private TrainClassDetailApiResponse mTrainClassDetailApiResponse;
    private CourseExamEntity mCoursePREntity;//课程先测
    private CourseExamEntity mCourseAFEntity;//课程后测
    private TrainSurveyEntity mTrainSurveyEntity;//培训问卷
    /**
     * courseId and actAttId are sent with the attendance and study-period requests.
     */
    private int                         courseId;
    private int                         actAttId;
    private RecyclerView.LayoutManager  mLayoutManager;
    /**
     * The resource being opened. Non-null after an open means onResume still has to report its
     * study period.
     */
    private CourseResEntity             clickResEntity;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * In download mode the attendance request, the permission check and the study-period report
     * are all skipped.
     */
    private boolean isDownload = false;
    private CourseEntity mCourseEntity;

    public static StudyInfoResFragment newInstance(boolean isDownload) {
        StudyInfoResFragment frag = new StudyInfoResFragment();
        Bundle               data = new Bundle();
        data.putBoolean("isDownload", isDownload);
        frag.setArguments(data);
        return frag;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().post(new StudyInfoDownloadMsgEvent(0));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_frag_infores1;
    }

    @Override
    public void initWidget() {
        showContent();

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mLayoutManager);
        // updateListView attaches this listener to each adapter it creates; a tap calls itemPlay
        // with the row position.
        mOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemPlay(position);
            }
        };
    }

    private void itemPlay(int position) {
        if (mIsCourse) {
            // Title rows (types 0, 2 and 4) fall through the switch and do nothing.
            switch (mStudyInfoList.get(position).mType) {
                case 1://先测
                    Intent DetailActivityIntent = new Intent(getContext(), ExamineTestDetailActivity.class);
                    // The exam screen is opened with the pre-test's module id; case 3 does the
                    // same with the post-test's.
                    DetailActivityIntent.putExtra("moduleId", mCoursePREntity.getModuleId());
                    getContext().startActivity(DetailActivityIntent);
                    break;
                case 3://后测
                    Intent intent = new Intent(getContext(), ExamineTestDetailActivity.class);
                    intent.putExtra("moduleId", mCourseAFEntity.getModuleId());
                    getContext().startActivity(intent);
                    break;
                case 5://资源
                    clickResEntity = mStudyInfoList.get(position).mCourseResEntity;
                    saveResourceAttendance();
                    break;
            }
        } else {//培训
            // In training mode only resource rows (type 5) respond to taps.
            if (mStudyInfoList.get(position).mType == 5) {
                clickResEntity = mStudyInfoList.get(position).mCourseResEntity;
                saveResourceAttendance();
            }
        }
    }

    @Override
    public void initData() {
        // Arguments are absent when the fragment is not built by newInstance; isDownload then
        // stays false.
        if (getArguments() != null) {
            isDownload = getArguments().getBoolean("isDownload");
        }
        mStudyAction = new StudyActionImpl(getContext());

        mStudyInfoList = new ArrayList<>();
        mVideoResList = new ArrayList<>();
        // A course handed over before the page was shown is listed now.
        if (mCourseEntity != null) {
            updateListView();
        }
    }

    @Override
    public void onWidgetClick(View v) {

    }

    /**
     * Course mode. Either exam entity may be null, which hides that section. courseEntity must not
     * be null, since its ids are read at once. Before the page is shown it is only kept.
     */
    public void setStudyResExamShow(CourseEntity courseEntity,List<CourseResEntity> studyResourceEntity, CourseExamEntity mCoursePREntity, CourseExamEntity mCourseAFEntity) {
        this.mCourseEntity=courseEntity;
        this.mResourceEntityList = studyResourceEntity;
        this.mCoursePREntity=mCoursePREntity;
        this.mCourseAFEntity=mCourseAFEntity;
        // courseEntity must be non-null here, because its ids are read at once through the field
        // just set.
        courseId=mCourseEntity.getCourseId();
        actAttId = mCourseEntity.getActAttId();
        mIsCourse = true;

        // mStudyInfoList is created in initData, so a non-null list means the page is ready to
        // take rows.
        if (mStudyInfoList != null) {
            updateListView();
        }
    }

    public void setTrainResOrSurvey(TrainClassDetailApiResponse o) {
        mTrainClassDetailApiResponse = o;
        mResourceEntityList = o.getResourceList();
        mTrainSurveyEntity = o.getSurveyEntity();
        courseId = mTrainClassDetailApiResponse.getCourseId();
        actAttId = mTrainClassDetailApiResponse.getActAttId();
        mIsCourse = false;

        // Unlike setStudyResExamShow, this builds the list at once, so it must be called only
        // after initData and view binding, when mStudyInfoList and recyclerview exist.
        updateListView();
    }

    private void updateListView() {
        // A null resource list becomes empty, so the resource title row still shows with nothing
        // under it.
        if (mResourceEntityList == null) {
            mResourceEntityList = new ArrayList<>();
        }
        // Course order is pre-test, resources, post-test. For example, a pre-test with module id
        // 12, two resources and no post-test gives row types 0, 1, 4, 5, 5.
        if (mIsCourse) {
            updatePRTestView();
            updateResView();
            updateAFTestView();
            mStudyInfoResAdapter = new StudyInfoResAdapter(getContext(), mCourseEntity, mStudyInfoList, mVideoResList);
        } else {
            updateResView();
            mStudyInfoResAdapter = new StudyInfoResAdapter(getContext(), mTrainSurveyEntity, mStudyInfoList);
        }
        // Each call builds a fresh adapter, so the click listener is attached again every time.
        mStudyInfoResAdapter.setOnItemClickListener(mOnItemClickListener);
        recyclerview.setAdapter(mStudyInfoResAdapter);
    }

    private void updateResView() {

        // The resource title row (type 4) is added even when there are no resources.
        StudyInfoResAdapter.StudyInfoEntity titleEntity = new StudyInfoResAdapter.StudyInfoEntity(4);
        mStudyInfoList.add(titleEntity);
        StudyInfoResAdapter.StudyInfoEntity contentEntity;
        for (CourseResEntity resEntity : mResourceEntityList) {
            contentEntity = new StudyInfoResAdapter.StudyInfoEntity(5);
            contentEntity.mCourseResEntity = resEntity;
            mStudyInfoList.add(contentEntity);

            // Only an exact "VIDEO" type goes into the video list.
            if ("VIDEO".equals(resEntity.getResType())) {
                mVideoResList.add(resEntity);
            }
        }
    }

    private void updatePRTestView() {
        // A missing pre-test, or one whose module id is 0 or less, adds no rows.
        if (mCoursePREntity != null && mCoursePREntity.getModuleId() > 0) {
            StudyInfoResAdapter.StudyInfoEntity titleEntity = new StudyInfoResAdapter.StudyInfoEntity(0);
            StudyInfoResAdapter.StudyInfoEntity contentEntity = new StudyInfoResAdapter.StudyInfoEntity(1);
            contentEntity.mCourseExamEntity = mCoursePREntity;
            mStudyInfoList.add(titleEntity);
            mStudyInfoList.add(contentEntity);
        }
    }

    private void updateAFTestView() {
        if (mCourseAFEntity != null && mCourseAFEntity.getModuleId() > 0) {
            StudyInfoResAdapter.StudyInfoEntity titleEntity = new StudyInfoResAdapter.StudyInfoEntity(2);
            StudyInfoResAdapter.StudyInfoEntity contentEntity = new StudyInfoResAdapter.StudyInfoEntity(3);
            contentEntity.mCourseExamEntity = mCourseAFEntity;
            mStudyInfoList.add(titleEntity);
            mStudyInfoList.add(contentEntity);
        }
    }

    /**
     * 保存资源出勤记录
     */
    private void saveResourceAttendance() {
        // The dialog opened here is closed by the permission refusal, by either callback, or by
        // onResume on return.
        showProgressDialog(R.string.alert_load_ing);
        // Download mode opens the resource directly, with no permission check and no server call.
        if (isDownload) {
            startResource();
        } else {
            // A true result refuses entry: a toast shows, the resource is cleared so onResume
            // reports nothing, and nothing is opened.
            if (JumpPermissionUtil.getStudyResEnterPermission(clickResEntity.getAllowEnter())) {
                ToastUtil.showToast(getContext(), R.string.study_res_permission);
                clickResEntity = null;
                dismissDialog();
                return;
            }
            // The server records the start of attendance, and the response brings back the start
            // timestamp.
            mStudyAction.saveResourceAttendance(courseId, clickResEntity.getResId(), clickResEntity.getModuleId(), actAttId, mActionCallbackListener);
        }
    }

    private IActionCallbackListener mActionCallbackListener = new IActionCallbackListener<StudyResAttendanceApiResponse>() {
        @Override
        public void onSuccess(StudyResAttendanceApiResponse o, Object... objects) {
            // The timestamp is stored on the entity so onResume can send it back with the study
            // period.
            clickResEntity.setStartTimestamp(o.getStartTimestamp());
            startResource();
            dismissDialog();
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            // On failure the resource is not opened, so no study period follows.
            clickResEntity = null;
            dismissDialog();
        }
    };

    private void startResource() {
        // Videos go to the video player; every other type goes to studyResWatchIntent with the
        // entity.
        if ("VIDEO".equals(clickResEntity.getResType())) {
            int seek = 0;
            // For a non-null resource this never returns null, because getPlaySeekEntity inserts a
            // new row when none is stored, so the branch below always runs.
            final PlaySeekEntity onlineEntity = getPlaySeekEntity(clickResEntity);
            if (onlineEntity != null) {
                seek = onlineEntity.getSeek();
                // This static listener writes the position reported by the player into the same
                // database row whenever playback is reported as not playing, and the next open
                // resumes from there.
                VideoPlayerActivity.statusChangeListener = new VideoPlayer.PlayStatusChangeListener() {
                    @Override
                    public void playCallback(boolean isPlay, int seek) {
                        if (onlineEntity != null && !isPlay) {
                            onlineEntity.setSeek(seek);
                            LiteOrmDBUtil.update(onlineEntity);
                        }
                    }
                };
            }
            // A finished download plays from its local path with the flag set to true; otherwise
            // the video streams from its resource path with false.
            if (DownloadTaskManager.getImpl().isDownloadFinish(clickResEntity)) {
                IntentJumpUtil.studyVideoIntent(getContext(), clickResEntity.getModuleName(), clickResEntity.getLocalPath(), seek, true);
            } else {
                IntentJumpUtil.studyVideoIntent(getContext(), clickResEntity.getModuleName(), clickResEntity.getResPath(), seek, false);
            }
        } else {
            IntentJumpUtil.studyResWatchIntent(getActivity(), clickResEntity.getResType(), clickResEntity.getResContent(),clickResEntity);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private PlaySeekEntity getPlaySeekEntity(CourseResEntity entity) {
        PlaySeekEntity playSeekEntity = null;
        if (entity == null) {
            return null;
        }
        // The key is user id, course id and resource id concatenated as text. For example, user 7,
        // course 12 and resource 3 give "7123".
        String id = AppConstants.loginUserEntity.getUserId() + "" + courseId + entity.getResId();
        // Looked up by both the file path and that key.
        playSeekEntity = LiteOrmDBUtil.getPalySeekEntity(entity.getAndroidFilePath(), id);
        if (playSeekEntity == null) {
            playSeekEntity = new PlaySeekEntity();
            playSeekEntity.setDbId(id);
            playSeekEntity.setUrl(entity.getAndroidFilePath());
            // A new row is stored at once, so later position saves update it rather than insert
            // another.
            LiteOrmDBUtil.insert(playSeekEntity);
        }
        return playSeekEntity;
    }

    @Override
    public void onResume() {
        super.onResume();
        //返回页面后，保存学习结束时间
        if (!isDownload && clickResEntity != null) {
            mStudyAction.saveStudyPeriod(clickResEntity.getResId(), clickResEntity.getModuleId(), actAttId,
                    clickResEntity.getStartTimestamp(), new IActionCallbackListener() {
                        @Override
                        public void onSuccess(Object o, Object... objects) {}

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {}
                    });
            // The period is reported once, for the resource just left.
            clickResEntity = null;
        }
        // Closes a dialog left open since saveResourceAttendance, for example when the resource
        // screen was launched before the dialog was dismissed.
        dismissDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mStudyInfoResAdapter!=null){
            // The adapter's resource listener is detached before the views are unbound.
            mStudyInfoResAdapter.removeResListener();
        }
        ButterKnife.unbind(this);
    }

    /**
     * Opens the first resource as if its row had been tapped; does nothing when the list is null
     * or empty.
     */
    public void playFirstRes(){
        if(mResourceEntityList!=null&&mResourceEntityList.size()>0){
            clickResEntity = mResourceEntityList.get(0);
            saveResourceAttendance();
        }
    }
}
