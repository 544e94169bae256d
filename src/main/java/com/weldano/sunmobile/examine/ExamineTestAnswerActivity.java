/*
 * Shows an answer sheet in a ViewPager, with the categories of the "testAnswer" response flattened
 * into one question list and one ExamineQuestionFragment per question. initWidget reads the intent
 * extras and sets up an empty pager; initData then lays the sheet out. The fragments read their
 * question and mode back through getQuestion, isEditAnswer and isShowAsSurvey. Submitting needs
 * confirmation, which reports how many questions are blank. A successful submit turns the screen
 * into review mode, reloads the marked sheet and rebuilds every page, so the same fragments become
 * read-only.
 */
package com.weldano.sunmobile.examine;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.examine.ExamineActionImpl;
import com.weldano.sunmobile.model.api.ExamineQuestionResultApiResponse;
import com.weldano.sunmobile.model.api.ExamineSaveTestApiResponse;
import com.weldano.sunmobile.model.api.ExamineSurveySaveApiResponse;
import com.weldano.sunmobile.model.api.ExamineTestAnswerApiResponse;
import com.weldano.sunmobile.model.app.examine.ExamineCategoryEntity;
import com.weldano.sunmobile.model.app.examine.ExamineQuestionEntity;
import com.weldano.sunmobile.model.app.examine.ExamineStartTestEntity;
import com.weldano.sunmobile.model.app.examine.ExamineSurveyEntity;
import com.weldano.sunmobile.model.app.examine.ExamineTestHistoryEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.ExamineUpdateData;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 答题: one page per question of the answer sheet ("testAnswer"), in category order. With
 * "isTest" the questions can be answered and submitted, as a questionnaire when the "content" extra
 * is an ExamineSurveyEntity, else as a test; the marked sheet is then shown and an
 * ExamineUpdateData("position", sheet id) is posted. Without "isTest" the sheet is only shown.
 */
public class ExamineTestAnswerActivity extends BaseActivityWithTop implements ViewPager.OnPageChangeListener {
    @Bind(R.id.tv_answer_result)
    TextView tvAnswerResult;
    @Bind(R.id.tv_answer_index)
    TextView tvAnswerIndex;
    @Bind(R.id.vp_answer)
    ViewPager vpAnswer;

    private boolean isTest;
    private boolean isSurvey;
    private boolean isTrain;
    /**
     * This is the caller's list row, or -1 when none was given. It is only passed back in the
     * update event.
     */
    private int mPosition;
    /**
     * This is the id of the attempt being answered. For a survey, afterSubmit replaces it with the
     * id the server returns.
     */
    private int mActTestHistoryId;
    /**
     * When this is an ExamineSurveyEntity, submit takes the survey path. An ExamineStartTestEntity
     * supplies ids for a test submit; anything else, null included, submits a test with zero ids.
     */
    private Serializable mContent;
    private ExamineTestAnswerApiResponse mTestAnswer;
    /**
     * This is the pager's backing data. The pager's count and getQuestion both read it, and
     * showSheet refills it.
     */
    private List<ExamineQuestionEntity> mQuestionList = new ArrayList<>();
    private ExamineActionImpl mActionImpl;
    private QuestionPagerAdapter mPagerAdapter;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.examine_act_answer;
    }

    /**
     * 提交
     */
    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                confirmSubmit();
            }
        };
    }

    @Override
    public void initWidget() {
        isTest = getIntent().getBooleanExtra("isTest", false);
        isSurvey = getIntent().getBooleanExtra("isSurvey", false);
        isTrain = getIntent().getBooleanExtra("isTrain", false);
        mPosition = getIntent().getIntExtra("position", -1);
        mActTestHistoryId = getIntent().getIntExtra("actTestHistoryId", 0);
        mContent = getIntent().getSerializableExtra(AppConstants.ACTIVITY_CONTENT);
        mTestAnswer = (ExamineTestAnswerApiResponse) getIntent().getSerializableExtra("testAnswer");
        // 新答卷的id由取题时生成
        if (mActTestHistoryId <= 0 && mTestAnswer != null) {
            mActTestHistoryId = mTestAnswer.getActTestHistoryId();
        }
        // The checks run in this order, so a sheet flagged as both training and survey gets the
        // training title.
        if (isTrain) {
            setTopBarTitle(R.string.train_survey_title);
        } else if (isSurvey) {
            setTopBarTitle(R.string.mine_survey);
        } else {
            setTopBarTitle(R.string.examine_answer_title);
        }
        // The submit label is set only when the sheet is opened for answering.
        if (isTest) {
            setTopRight1Text(R.string.examine_submit);
        }
        // The pager is attached while the list is still empty. It gets its pages when initData
        // calls showSheet.
        mPagerAdapter = new QuestionPagerAdapter();
        vpAnswer.setAdapter(mPagerAdapter);
        vpAnswer.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        mActionImpl = new ExamineActionImpl(this);
        showSheet();
    }

    /**
     * Lays the questions of the current sheet out as pages and shows the result line of a marked
     * test.
     */
    private void showSheet() {
        // Clearing first makes a reload after submit replace the old questions rather than add to
        // them. Null category or question lists are skipped.
        mQuestionList.clear();
        if (mTestAnswer != null && mTestAnswer.getCategoryList() != null) {
            for (ExamineCategoryEntity category : mTestAnswer.getCategoryList()) {
                if (category.getQuestionList() != null) {
                    mQuestionList.addAll(category.getQuestionList());
                }
            }
        }
        ExamineTestHistoryEntity history = mTestAnswer == null ? null : mTestAnswer.getTestHistoryEntity();
        // The result line shows only when reviewing a test, not a survey. A status of "ASSESSING"
        // reads as assessing and "P" as passed; anything else, null included, reads as not passed.
        // For example, score 80 with status "P" fills the template with 80 and the pass text.
        if (!isTest && !isShowAsSurvey() && history != null) {
            int state;
            if ("ASSESSING".equals(history.getHistoryStatus())) {
                state = R.string.examine_state_assessing;
            } else if ("P".equals(history.getHistoryStatus())) {
                state = R.string.examine_test_pass;
            } else {
                state = R.string.examine_test_not_pass;
            }
            tvAnswerResult.setText(getString(R.string.examine_answer_result, history.getScore(), getString(state)));
            tvAnswerResult.setVisibility(View.VISIBLE);
        } else {
            tvAnswerResult.setVisibility(View.GONE);
        }
        // Because the adapter answers POSITION_NONE, every page is dropped and rebuilt. The
        // rebuilt fragments read the new questions and the current isTest.
        mPagerAdapter.notifyDataSetChanged();
        // onPageSelected covers only page changes, so the label for the page already shown is set
        // here.
        updateIndex(vpAnswer.getCurrentItem());
    }

    private void updateIndex(int index) {
        // On an empty sheet the current item is 0 and the size is 0, so the empty-content text is
        // shown instead.
        if (index < mQuestionList.size()) {
            String type = mQuestionList.get(index).getQuestionType();
            tvAnswerIndex.setText(getString(R.string.examine_answer_index, index + 1, mQuestionList.size(), getTypeName(type)));
        } else {
            tvAnswerIndex.setText(R.string.include_empty_content);
        }
    }

    private String getTypeName(String type) {
        // The two arrays are read in parallel: the code at position i names the type at position
        // i. A type not in the code array gives an empty name.
        String[] types = getResources().getStringArray(R.array.examine_question_type_code);
        String[] names = getResources().getStringArray(R.array.examine_question_type);
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(type)) {
                return names[i];
            }
        }
        return "";
    }

    /** The question shown on the given page. */
    ExamineQuestionEntity getQuestion(int index) {
        return index < mQuestionList.size() ? mQuestionList.get(index) : null;
    }

    /** Whether answers can still be changed: a sheet opened to answer and not yet submitted. */
    boolean isEditAnswer() {
        return isTest;
    }

    /** Whether the sheet is a survey, which shows the share of each option when reviewed. */
    boolean isShowAsSurvey() {
        return isSurvey || isTrain;
    }

    private void confirmSubmit() {
        // After a submit, isTest is false, so tapping again does nothing.
        if (!isTest || mTestAnswer == null) {
            return;
        }
        int blank = 0;
        for (ExamineQuestionEntity question : mQuestionList) {
            boolean answered = false;
            // A question counts as answered when any part of its answer is non-blank after
            // trimming. For example, [" ", "B"] counts as answered, while [] and [""] count as
            // blank.
            for (Object part : question.getUserAnswer()) {
                answered |= !StrUtil.isEmpty(String.valueOf(part).trim());
            }
            if (!answered) {
                blank++;
            }
        }
        // With 2 blank questions, the blank-count message is filled with 2; otherwise the plain
        // confirmation is used.
        String message = blank > 0 ? getString(R.string.examine_submit_blank, blank) : getString(R.string.examine_submit_sure);
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit();
                    }
                })
                .show();
    }

    private void submit() {
        showProgressDialog(R.string.alert_load_ing);
        Map<String, String> params = mTestAnswer.getSubmitParams();
        // The survey path takes its ids and start time from the survey entity, and the server
        // returns the history id of the saved sheet.
        if (mContent instanceof ExamineSurveyEntity) {
            ExamineSurveyEntity survey = (ExamineSurveyEntity) mContent;
            mActionImpl.saveSurveySubmit(survey.getTestId(), survey.getQnId(), survey.getStartTimestamp(), params, new IApiCallbackListener<ExamineSurveySaveApiResponse>() {
                @Override
                public void onSuccess(ExamineSurveySaveApiResponse apiResponse) {
                    dismissDialog();
                    // A non-zero code only closes the dialog. The screen stays in answer mode, so
                    // the user can submit again.
                    if (apiResponse.getCode() == 0) {
                        afterSubmit(apiResponse.getActTestHistoryId(), apiResponse.getQnStatus());
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    onSubmitFailure(errorMessage);
                }
            });
        } else {
            // These ids stay 0 unless the content extra came from starting a test.
            int examActivityId = 0;
            int moduleId = 0;
            int actTestAttId = 0;
            if (mContent instanceof ExamineStartTestEntity) {
                ExamineStartTestEntity start = (ExamineStartTestEntity) mContent;
                examActivityId = start.getExamActivityId();
                moduleId = start.getModuleId();
                actTestAttId = start.getActTestAttId();
            }
            // The test path sends the attempt id already known and the start time of the sheet.
            // Only the status is taken from the reply.
            mActionImpl.saveSubmit(examActivityId, moduleId, actTestAttId, mActTestHistoryId, mTestAnswer.getStartTimestamp(), params, new IApiCallbackListener<ExamineSaveTestApiResponse>() {
                @Override
                public void onSuccess(ExamineSaveTestApiResponse apiResponse) {
                    dismissDialog();
                    if (apiResponse.getCode() == 0) {
                        afterSubmit(mActTestHistoryId, apiResponse.getHistoryStatus());
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    onSubmitFailure(errorMessage);
                }
            });
        }
    }

    private void onSubmitFailure(String errorMessage) {
        dismissDialog();
        // An empty error message only closes the dialog, with no toast.
        if (!StrUtil.isEmpty(errorMessage)) {
            ToastUtil.showToast(getApplicationContext(), errorMessage);
        }
    }

    /**
     * Tells the lists the row's new sheet and status, then loads the marked sheet to show it.
     */
    private void afterSubmit(int actTestHistoryId, String status) {
        // isTest is cleared before the reload, so showSheet shows the result line and the rebuilt
        // pages are read-only. Hiding the submit button keeps the user from submitting again.
        mActTestHistoryId = actTestHistoryId;
        isTest = false;
        setTopRight1Visible(false);
        ToastUtil.showToast(getApplicationContext(), R.string.examine_submit_success);
        // The event carries the caller's row position, the sheet id and the new status.
        // ExamineTestDetailActivity reloads its detail whenever it receives one.
        EventBus.getDefault().post(new ExamineUpdateData(mPosition, actTestHistoryId, status));
        mActionImpl.getTestResultList(isShowAsSurvey(), actTestHistoryId, new IApiCallbackListener<ExamineQuestionResultApiResponse>() {
            @Override
            public void onSuccess(ExamineQuestionResultApiResponse apiResponse) {
                // If the reload fails or returns a non-zero code, the sheet already held is shown
                // again, now in review mode.
                if (apiResponse.getCode() == 0) {
                    mTestAnswer.setCatagoryList(apiResponse.getCategoryList());
                    mTestAnswer.setTestHistoryEntity(apiResponse.getTestHistoryEntity());
                }
                showSheet();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                showSheet();
            }
        });
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * One ExamineQuestionFragment per question; every page is rebuilt when the sheet changes.
     */
    private class QuestionPagerAdapter extends FragmentStatePagerAdapter {

        QuestionPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return ExamineQuestionFragment.newInstance(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every fragment on
            // notifyDataSetChanged, rather than keep pages that show stale questions.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mQuestionList.size();
        }
    }
}
