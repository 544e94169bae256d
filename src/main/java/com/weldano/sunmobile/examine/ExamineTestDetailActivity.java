/*
 * Loads a test's detail by module id, fills the labels, and maps the test status both to the
 * action button's label and enabled state and, on tap, to what the button does. Starting a test
 * takes two calls: startTest asks whether the test may be taken, then getAnswerList fetches the
 * sheet, which is handed to ExamineTestAnswerActivity in answer mode. A successful enrolment and
 * each ExamineUpdateData event both reload the detail, so the button follows the new status. Until
 * the first successful load mDetail is null, and the button and the history link do nothing.
 */
package com.weldano.sunmobile.examine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.examine.ExamineActionImpl;
import com.weldano.sunmobile.model.api.ExamineEnrollApiResponse;
import com.weldano.sunmobile.model.api.ExamineStartTestApiResponse;
import com.weldano.sunmobile.model.api.ExamineTestAnswerApiResponse;
import com.weldano.sunmobile.model.api.ExamineTestDetailApiResponse;
import com.weldano.sunmobile.model.app.examine.ExamineStartTestEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.ExamineUpdateData;
import com.weldano.sunmobile.utils.util.DateUtil;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 测试详情: shows a test (extra "moduleId") with its dates, scores and attempts, and one button
 * whose job follows the test's status: enrol, start or retake the test, or open the attempts.
 */
public class ExamineTestDetailActivity extends BaseActivityWithTop {
    @Bind(R.id.tv_test_name)
    TextView tvTestName;
    @Bind(R.id.tv_test_date)
    TextView tvTestDate;
    @Bind(R.id.tv_test_score)
    TextView tvTestScore;
    @Bind(R.id.tv_test_times)
    TextView tvTestTimes;
    @Bind(R.id.tv_test_desc)
    TextView tvTestDesc;
    @Bind(R.id.bt_test_action)
    Button btTestAction;

    private int mModuleId;
    private ExamineActionImpl mActionImpl;
    /**
     * This is null until a load succeeds with code 0. Each reload replaces it, and clicks read its
     * status.
     */
    private ExamineTestDetailApiResponse mDetail;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.examine_act_detail;
    }

    /**
     * 测试记录
     */
    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                openHistory();
            }
        };
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.examine_detail_title);
        btTestAction.setOnClickListener(this);
        // The button stays disabled until a detail arrives, so it cannot act on an unknown status.
        btTestAction.setEnabled(false);
    }

    @Override
    public void initData() {
        mModuleId = getIntent().getIntExtra("moduleId", 0);
        mActionImpl = new ExamineActionImpl(this);
        requestDetail();
    }

    private void requestDetail() {
        mActionImpl.getExamineTestDetail(mModuleId, new IApiCallbackListener<ExamineTestDetailApiResponse>() {
            @Override
            public void onSuccess(ExamineTestDetailApiResponse apiResponse) {
                // A non-zero code leaves the screen as it was; on the first load, the button stays
                // disabled.
                if (apiResponse.getCode() == 0) {
                    mDetail = apiResponse;
                    fillDetail();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    private void fillDetail() {
        tvTestName.setText(mDetail.getExamActivityName());
        // A missing start or end date shows as "--" in place of a formatted date.
        tvTestDate.setText(getString(R.string.train_detail_date, formatDate(mDetail.getExamStartDate()), formatDate(mDetail.getExamEndDate())));
        tvTestScore.setText(getString(R.string.examine_detail_score, mDetail.getScore(), mDetail.getPassingScore()));
        // A limit of 0 or less means unlimited attempts and uses the free template. For example, a
        // limit of 3 with 1 used fills the limited template with 3 and 1.
        if (mDetail.getTestTimes() > 0) {
            tvTestTimes.setText(getString(R.string.examine_detail_times, mDetail.getTestTimes(), mDetail.getUsedTimes()));
        } else {
            tvTestTimes.setText(getString(R.string.examine_detail_times_free, mDetail.getUsedTimes()));
        }
        tvTestDesc.setText(mDetail.getExamDesc());
        // The history link is offered only once at least one attempt has been used.
        if (mDetail.getUsedTimes() > 0) {
            setTopRight1Text(R.string.examine_history_title);
        } else {
            setTopRight1Visible(false);
        }
        // 按钮随状态变化，只有报名、开始、再测和查看记录可点
        int text;
        boolean enabled = true;
        String status = mDetail.getTestStatus();
        // The enrol, start, retake and history statuses leave the button enabled. Approving,
        // rejected and any unknown status disable it, and an unknown status shows the assessing
        // text.
        if (AppConstants.API_EXAMINE_STATUS_SIGN.equals(status)) {
            text = R.string.examine_bt_enroll;
        } else if (AppConstants.API_EXAMINE_STATUS_APPROVING.equals(status)) {
            text = R.string.examine_bt_approving;
            enabled = false;
        } else if (AppConstants.API_EXAMINE_STATUS_REJECTED.equals(status)) {
            text = R.string.examine_bt_rejected;
            enabled = false;
        } else if (AppConstants.API_EXAMINE_STATUS_STARTTEST.equals(status)) {
            text = R.string.examine_bt_start;
        } else if (AppConstants.API_EXAMINE_STATUS_TESTAGIN.equals(status)) {
            text = R.string.examine_bt_again;
        } else if (AppConstants.API_EXAMINE_STATUS_ASSESSING_HISTORY.equals(status)) {
            text = R.string.examine_history_title;
        } else {
            text = R.string.examine_state_assessing;
            enabled = false;
        }
        btTestAction.setText(text);
        btTestAction.setEnabled(enabled);
    }

    private String formatDate(String date) {
        // A non-empty date is passed to DateUtil with the pattern yyyy-MM-dd HH:mm.
        return StrUtil.isEmpty(date) ? "--" : DateUtil.getStringByFormat(date, "yyyy-MM-dd HH:mm");
    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() != R.id.bt_test_action || mDetail == null) {
            return;
        }
        // Only enrol and history have their own actions. Every other status that leaves the button
        // enabled, namely start and retake, starts a test.
        String status = mDetail.getTestStatus();
        if (AppConstants.API_EXAMINE_STATUS_SIGN.equals(status)) {
            enroll();
        } else if (AppConstants.API_EXAMINE_STATUS_ASSESSING_HISTORY.equals(status)) {
            openHistory();
        } else {
            startTest();
        }
    }

    private void enroll() {
        showProgressDialog(R.string.alert_load_ing);
        mActionImpl.enrollTest(mModuleId, new IApiCallbackListener<ExamineEnrollApiResponse>() {
            @Override
            public void onSuccess(ExamineEnrollApiResponse apiResponse) {
                dismissDialog();
                if (apiResponse.getCode() == 0) {
                    ToastUtil.showToast(getApplicationContext(), R.string.examine_enroll_success);
                    // The detail is reloaded so the button moves on from enrolling to the status
                    // the server now reports.
                    requestDetail();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                dismissDialog();
                showToast(errorMessage);
            }
        });
    }

    /**
     * Asks the server whether the test may be taken now; if so, loads a fresh answer sheet.
     */
    private void startTest() {
        showProgressDialog(R.string.alert_load_ing);
        mActionImpl.startTest(mModuleId, new IApiCallbackListener<ExamineStartTestApiResponse>() {
            @Override
            public void onSuccess(ExamineStartTestApiResponse apiResponse) {
                ExamineStartTestEntity entity = apiResponse.getExamActivityEntity();
                // A non-zero code or a missing entity closes the dialog without a message.
                if (apiResponse.getCode() != 0 || entity == null) {
                    dismissDialog();
                } else if (!entity.isAllowTest()) {
                    dismissDialog();
                    // The server's tip explains why the test may not be taken now.
                    showToast(entity.getTip());
                } else {
                    // The progress dialog stays open through the second request; requestAnswer
                    // closes it whether that request succeeds or fails.
                    requestAnswer(entity);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                dismissDialog();
                showToast(errorMessage);
            }
        });
    }

    private void requestAnswer(final ExamineStartTestEntity entity) {
        // The sheet is requested with the module and attempt ids from the start reply, not from
        // this screen's fields.
        mActionImpl.getAnswerList(entity.getModuleId(), entity.getActTestHistoryId(), new IApiCallbackListener<ExamineTestAnswerApiResponse>() {
            @Override
            public void onSuccess(ExamineTestAnswerApiResponse apiResponse) {
                dismissDialog();
                if (apiResponse.getCode() == 0) {
                    Intent intent = new Intent(getApplicationContext(), ExamineTestAnswerActivity.class);
                    intent.putExtra("isTest", true);
                    intent.putExtra("testAnswer", apiResponse);
                    // The start entity goes in as content, so the answer screen submits with its
                    // exam activity, module and attempt ids.
                    intent.putExtra("actTestHistoryId", apiResponse.getActTestHistoryId());
                    intent.putExtra(AppConstants.ACTIVITY_CONTENT, entity);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // A failure only closes the dialog; no message is shown.
                dismissDialog();
            }
        });
    }

    private void openHistory() {
        if (mDetail != null) {
            Intent intent = new Intent(getApplicationContext(), ExamineTestHistoryActivity.class);
            intent.putExtra("moduleId", mModuleId);
            // The attempt id from the detail goes along with the module id, so the history screen
            // can show the attempts for this test.
            intent.putExtra("actTestAttId", mDetail.getActTestAttId());
            startActivity(intent);
        }
    }

    private void showToast(String message) {
        // Empty or null messages are dropped, so failures without text stay silent.
        if (!StrUtil.isEmpty(message)) {
            ToastUtil.showToast(getApplicationContext(), message);
        }
    }

    /**
     * A test was submitted: its attempts and status changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExamineUpdateData(ExamineUpdateData event) {
        // Runs on the main thread and refetches the whole detail, whatever the event holds.
        requestDetail();
    }
}
