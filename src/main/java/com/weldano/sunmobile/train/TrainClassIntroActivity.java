/*
 * Loads a class introduction by the ACTIVITY_ID extra, shows it, and sets the single button from
 * the enrolment status. The button starts disabled and can only become usable after a successful
 * load, through updateButton. Tapping it when enrolled opens TrainClassDetailActivity and closes
 * this screen. Otherwise it enrols, stores the returned status, redraws the button and posts a
 * TrainEnrollMsgEvent with the class id and status.
 */
package com.weldano.sunmobile.train;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.train.TrainActionImpl;
import com.weldano.sunmobile.model.api.TrainClassEnrollApiResponse;
import com.weldano.sunmobile.model.api.TrainClassIntroApiResponse;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.TrainEnrollMsgEvent;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 培训班简介: a class (extra "id") with its dates, place and description, and its enrolment:
 * enrol, wait for approval, or enter the class once enrolled.
 */
public class TrainClassIntroActivity extends BaseActivityWithTop {
    @Bind(R.id.iv_intro_img)
    ImageView ivIntroImg;
    @Bind(R.id.tv_intro_name)
    TextView tvIntroName;
    @Bind(R.id.tv_intro_date)
    TextView tvIntroDate;
    @Bind(R.id.tv_intro_address)
    TextView tvIntroAddress;
    @Bind(R.id.tv_intro_desc)
    TextView tvIntroDesc;
    @Bind(R.id.bt_intro_enroll)
    Button btIntroEnroll;

    private int mCourseId;
    private TrainActionImpl mActionImpl;
    private TrainClassIntroApiResponse mIntro;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.train_act_intro;
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.train_intro_title);
        btIntroEnroll.setOnClickListener(this);
        // Disabled until the intro arrives, since taps need mIntro.
        btIntroEnroll.setEnabled(false);
    }

    @Override
    public void initData() {
        mCourseId = getIntent().getIntExtra(AppConstants.ACTIVITY_ID, 0);
        mActionImpl = new TrainActionImpl(this);
        mActionImpl.getTrainClassIntro(mCourseId, new IApiCallbackListener<TrainClassIntroApiResponse>() {
            @Override
            public void onSuccess(TrainClassIntroApiResponse apiResponse) {
                // A non-zero code or a failure leaves the button disabled and mIntro null.
                if (apiResponse.getCode() == 0) {
                    mIntro = apiResponse;
                    fillIntro();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    private void fillIntro() {
        ImageLoad.getInstance().displayImage(this, ivIntroImg, mIntro.getCourseImg(), R.drawable.include_course_default, R.drawable.include_course_default);
        tvIntroName.setText(mIntro.getCourseName());
        tvIntroDate.setText(getString(R.string.train_detail_date, mIntro.getStartDate(), mIntro.getEndDate()));
        tvIntroAddress.setText(getString(R.string.train_schedule_address, mIntro.getCourseAddress()));
        tvIntroDesc.setText(mIntro.getCourseDesc());
        updateButton();
    }

    private void updateButton() {
        String status = mIntro.getEnrollStatus();
        // Checks run in order, enrolment status first and fullness after it, so an enrolled user
        // can still enter a full class.
        int text;
        boolean enabled = true;
        if (AppConstants.TRAIN_ENROLLED.equals(status)) {
            text = R.string.train_bt_enter;
        } else if (AppConstants.TRAIN_ENROLLED_APPROVING.equals(status)) {
            text = R.string.examine_bt_approving;
            enabled = false;
        } else if (AppConstants.TRAIN_ENROLLED_REJECTED.equals(status)) {
            text = R.string.examine_bt_rejected;
            enabled = false;
        } else if (mIntro.getFullstarffed() == 1) {
            text = R.string.train_bt_full;
            enabled = false;
        } else {
            // The default, reached also by a null or unknown status.
            text = R.string.examine_bt_enroll;
        }
        btIntroEnroll.setText(text);
        btIntroEnroll.setEnabled(enabled);
    }

    @Override
    public void onWidgetClick(View view) {
        // Ignores other views and any tap before the intro loads.
        if (view.getId() != R.id.bt_intro_enroll || mIntro == null) {
            return;
        }
        if (AppConstants.TRAIN_ENROLLED.equals(mIntro.getEnrollStatus())) {
            Intent intent = new Intent(getApplicationContext(), TrainClassDetailActivity.class);
            intent.putExtra(AppConstants.ACTIVITY_ID, mCourseId);
            // Passes the caller's position extra on, or -1 when it is absent.
            intent.putExtra("position", getIntent().getIntExtra("position", -1));
            startActivity(intent);
            // Finishing drops the intro from the back stack, so going back from the detail skips
            // it.
            finish();
        } else {
            enroll();
        }
    }

    private void enroll() {
        showProgressDialog(R.string.alert_load_ing);
        mActionImpl.getTrainClassEnroll(mCourseId, new IApiCallbackListener<TrainClassEnrollApiResponse>() {
            @Override
            public void onSuccess(TrainClassEnrollApiResponse apiResponse) {
                dismissDialog();
                if (apiResponse.getCode() == 0) {
                    ToastUtil.showToast(getApplicationContext(), R.string.examine_enroll_success);
                    // The stored status comes from the response and may be approving rather than
                    // enrolled; updateButton picks the matching label.
                    mIntro.setEnrollStatus(apiResponse.getEnrollStatus());
                    updateButton();
                    // Other screens learn the new status through this event.
                    EventBus.getDefault().post(new TrainEnrollMsgEvent(mCourseId, apiResponse.getEnrollStatus()));
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Always dismisses the dialog; the message is shown only when it is non-empty.
                dismissDialog();
                if (!StrUtil.isEmpty(errorMessage)) {
                    ToastUtil.showToast(getApplicationContext(), errorMessage);
                }
            }
        });
    }
}
