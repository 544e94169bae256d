/*
 * Loads one class's detail once in initData and keeps it in mDetail, which the header, the pages
 * and every button rely on; taps and sign-in do nothing until it arrives. The pager adapter gets
 * the detail only when two things have happened, in either order: the detail has loaded, and the
 * resource page has posted a StudyInfoDownloadMsgEvent with index 0. It never gets the detail
 * twice. Sign-in and leave call TrainActionImpl and then change the attendance state locally
 * rather than reloading; a successful sign-in also replaces the schedule page's list.
 */
package com.weldano.sunmobile.train;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.api.imageload.ImageLoad;
import com.weldano.sunmobile.base.ITopClickListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.train.TrainActionImpl;
import com.weldano.sunmobile.main.PublicCommentActivity;
import com.weldano.sunmobile.model.api.ApiResponse;
import com.weldano.sunmobile.model.api.TrainClassDetailApiResponse;
import com.weldano.sunmobile.model.api.TrainClassSignApiResponse;
import com.weldano.sunmobile.train.adapter.TrainClassDetailAdapter;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.eventbus.StudyInfoDownloadMsgEvent;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.PagerSlidingTabStrip;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级详情 of an enrolled class (extra "id"): its header with the attendance state, sign-in with
 * the class's sign code (the top-right button), leave, comments, and two pages: resources with
 * the class survey, and the schedule.
 */
public class TrainClassDetailActivity extends BaseActivityWithTop {
    @Bind(R.id.iv_detail_img)
    ImageView ivDetailImg;
    @Bind(R.id.tv_detail_name)
    TextView tvDetailName;
    @Bind(R.id.tv_detail_date)
    TextView tvDetailDate;
    @Bind(R.id.tv_detail_state)
    TextView tvDetailState;
    @Bind(R.id.bt_detail_absent)
    Button btDetailAbsent;
    @Bind(R.id.bt_detail_comment)
    Button btDetailComment;
    @Bind(R.id.pager_tabs)
    PagerSlidingTabStrip pagerTabs;
    @Bind(R.id.vp_context)
    ViewPager vpContext;

    /**
     * Read from the ACTIVITY_ID extra; 0 when the extra is missing.
     */
    private int mCourseId;
    private TrainActionImpl mActionImpl;
    private TrainClassDetailAdapter mDetailAdapter;
    private TrainClassDetailApiResponse mDetail;
    /** The resource page is created and waits for the detail. */
    private boolean isPageReady;
    /** The pages got the detail; they append rows, so they get it once. */
    private boolean isPagesFilled;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.train_act_detail;
    }

    /**
     * 签到
     */
    @Override
    protected ITopClickListener getTopRight1Listener() {
        return new ITopClickListener() {
            @Override
            public void onTopClickListener() {
                showSignDialog();
            }
        };
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.train_detail_title);
        setTopRight1Text(R.string.train_sign);
        btDetailAbsent.setOnClickListener(this);
        btDetailComment.setOnClickListener(this);
        mDetailAdapter = new TrainClassDetailAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.train_detail_title));
        vpContext.setAdapter(mDetailAdapter);
        // A limit of 2 keeps both pages alive while the user swipes between them.
        vpContext.setOffscreenPageLimit(2);
        pagerTabs.setViewPager(vpContext);
    }

    @Override
    public void initData() {
        mCourseId = getIntent().getIntExtra(AppConstants.ACTIVITY_ID, 0);
        mActionImpl = new TrainActionImpl(this);
        mActionImpl.getTrainClassDetail(mCourseId, new IApiCallbackListener<TrainClassDetailApiResponse>() {
            @Override
            public void onSuccess(TrainClassDetailApiResponse apiResponse) {
                // A non-zero code leaves mDetail null, so the header stays empty and every button
                // does nothing.
                if (apiResponse.getCode() == 0) {
                    mDetail = apiResponse;
                    fillHeader();
                    fillPages();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            }
        });
    }

    private void fillHeader() {
        ImageLoad.getInstance().displayImage(this, ivDetailImg, mDetail.getCourseImg(), R.drawable.include_course_default, R.drawable.include_course_default);
        tvDetailName.setText(mDetail.getCourseName());
        tvDetailDate.setText(getString(R.string.train_detail_date, mDetail.getStartDate(), mDetail.getEndDate()));
        btDetailComment.setText(getString(R.string.train_detail_comment, mDetail.getCommentTotal()));
        updateAttendance();
    }

    /** 0 not signed in, 1 signed in, 2 on leave. */
    private void updateAttendance() {
        String[] states = getResources().getStringArray(R.array.train_attendance_state);
        int state = mDetail.getAttendanceState();
        // Example with three states: 1 shows states[1] and selects the label, while 5 or -1 shows
        // an empty label.
        tvDetailState.setText(state >= 0 && state < states.length ? states[state] : "");
        tvDetailState.setSelected(state == 1);
        // Leave is only possible before signing in; after sign-in or leave, this button is
        // disabled.
        btDetailAbsent.setEnabled(state == 0);
    }

    private void fillPages() {
        // Both the detail callback and the page event call this. The first caller finds the other
        // condition missing and returns, the second fills the pages, and isPagesFilled blocks any
        // repeat.
        if (isPageReady && mDetail != null && !isPagesFilled) {
            isPagesFilled = true;
            mDetailAdapter.setCourseDetailEntity(mDetail);
        }
    }

    /**
     * Posted by the resource page once it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageCreated(StudyInfoDownloadMsgEvent event) {
        // Only index 0 marks the resource page as ready; other indexes are ignored.
        if (event.getIndex() == 0) {
            isPageReady = true;
            fillPages();
        }
    }

    /**
     * The sign code stands for the QR code shown at the class.
     */
    private void showSignDialog() {
        // There is no class to sign into before the detail loads.
        if (mDetail == null) {
            return;
        }
        final EditText etCode = new EditText(this);
        etCode.setHint(R.string.train_sign_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.train_sign)
                .setView(etCode)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The code is trimmed, and an empty code is still sent.
                        sign(etCode.getText().toString().trim());
                    }
                })
                .show();
    }

    private void sign(String code) {
        showProgressDialog(R.string.alert_load_ing);
        // Only the class id and code vary; the remaining three arguments are passed as an empty
        // string and two zeros.
        mActionImpl.saveTrainClass(mCourseId, code, "", 0, 0, new IApiCallbackListener<TrainClassSignApiResponse>() {
            @Override
            public void onSuccess(TrainClassSignApiResponse apiResponse) {
                dismissDialog();
                if (apiResponse.getCode() == 0) {
                    ToastUtil.showToast(getApplicationContext(), R.string.train_sign_success);
                    // Marks the class as signed in locally, without reloading the detail.
                    mDetail.setAttendanceState(1);
                    updateAttendance();
                    // The schedule page gets the returned list only after the pages were filled.
                    // Page index 1 must be a TrainScheduleFragment, or the cast throws.
                    if (isPagesFilled) {
                        ((TrainScheduleFragment) mDetailAdapter.getItem(1)).setTrainScheduleList(apiResponse.getTrainingList());
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                onActionFailure(errorMessage);
            }
        });
    }

    private void absent() {
        showProgressDialog(R.string.alert_load_ing);
        mActionImpl.absentClass(mCourseId, new IApiCallbackListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                dismissDialog();
                if (apiResponse.getCode() == 0) {
                    ToastUtil.showToast(getApplicationContext(), R.string.train_absent_success);
                    // 2 is on leave; updateAttendance then disables the leave button.
                    mDetail.setAttendanceState(2);
                    updateAttendance();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                onActionFailure(errorMessage);
            }
        });
    }

    private void onActionFailure(String errorMessage) {
        // Every failure path dismisses the progress dialog; an empty message shows no toast.
        dismissDialog();
        if (!StrUtil.isEmpty(errorMessage)) {
            ToastUtil.showToast(getApplicationContext(), errorMessage);
        }
    }

    @Override
    public void onWidgetClick(View view) {
        // Both buttons need the loaded detail, so a tap before it arrives does nothing.
        if (mDetail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.bt_detail_absent:
                absent();
                break;
            case R.id.bt_detail_comment:
                Intent intent = new Intent(getApplicationContext(), PublicCommentActivity.class);
                intent.putExtra(AppConstants.ACTIVITY_ID, mCourseId);
                // The comment screen gets the class id, the type "C" and its title as extras.
                intent.putExtra(AppConstants.ACTIVITY_TYPE, "C");
                intent.putExtra(AppConstants.ACTIVITY_TITLE, getString(R.string.train_detail_comment_title));
                startActivity(intent);
                break;
        }
    }
}
