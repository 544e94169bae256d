package com.weldano.sunmobile.study;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseFragment;
import com.weldano.sunmobile.model.app.study.CourseEntity;
import com.weldano.sunmobile.utils.eventbus.StudyInfoDownloadMsgEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Page 1 of the course detail: the course's author, credit hours, dates, objective, description
 * and tags. It asks for its course with StudyInfoDownloadMsgEvent(1) once its view exists, which
 * the detail screen answers in download mode; online, the screen hands the course over itself.
 */
public class StudyInfoDescFragment extends BaseFragment {

    @Bind(R.id.study_tv_desc_name)
    TextView tvName;
    @Bind(R.id.study_tv_desc_info)
    TextView tvInfo;
    @Bind(R.id.study_tv_desc_date)
    TextView tvDate;
    @Bind(R.id.study_tv_desc_objective)
    TextView tvObjective;
    @Bind(R.id.study_tv_desc_content)
    TextView tvContent;
    @Bind(R.id.study_tv_desc_tags)
    TextView tvTags;

    private CourseEntity mCourseEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.study_frag_infodesc;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().post(new StudyInfoDownloadMsgEvent(1));
    }

    @Override
    public void initWidget() {
        showCourse();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onWidgetClick(View v) {
    }

    /** Keeps the course and shows it at once when the page's views exist. */
    public void setCourseDetailEntity(CourseEntity courseEntity) {
        mCourseEntity = courseEntity;
        showCourse();
    }

    private void showCourse() {
        if (mCourseEntity == null || tvName == null) {
            return;
        }
        tvName.setText(mCourseEntity.getCourseName());
        tvInfo.setText(getString(R.string.study_desc_info, nonNull(mCourseEntity.getCreator()),
                mCourseEntity.getCreditHours(), mCourseEntity.getViewTotal()));
        tvDate.setText(getString(R.string.study_desc_date, nonNull(mCourseEntity.getStartDate()),
                nonNull(mCourseEntity.getEndDate())));
        tvObjective.setText(nonNull(mCourseEntity.getObjective()));
        tvContent.setText(nonNull(mCourseEntity.getCourseDesc()));
        if (mCourseEntity.getTagList() != null && !mCourseEntity.getTagList().isEmpty()) {
            tvTags.setText(TextUtils.join("  ", mCourseEntity.getTagList()));
        } else {
            tvTags.setText(nonNull(mCourseEntity.getKnowldgeStr()));
        }
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
