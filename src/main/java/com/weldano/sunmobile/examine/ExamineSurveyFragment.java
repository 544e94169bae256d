/*
 * Paged survey list loaded through ExamineActionImpl, whose public page field drives paging.
 * Refresh resets it to 1 and load-more increments it. requestData merges each response into
 * mSurveyList, which the adapter displays directly. A tapped row opens its survey with the row
 * position, and an ExamineUpdateData event carrying that position later updates the row. The bus
 * is registered in initData and unregistered in onDestroyView.
 */
package com.weldano.sunmobile.examine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseActivity;
import com.weldano.sunmobile.base.app.BaseFragmentWithList;
import com.weldano.sunmobile.core.examine.ExamineActionImpl;
import com.weldano.sunmobile.examine.adapter.ExamineSurveyAdapter;
import com.weldano.sunmobile.model.api.ExamineSurveyListApiResponse;
import com.weldano.sunmobile.model.app.examine.ExamineSurveyEntity;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.ViewUtils;
import com.weldano.sunmobile.utils.eventbus.ExamineUpdateData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamineSurveyFragment extends BaseFragmentWithList {

    private List<ExamineSurveyEntity> mSurveyList;
    private ExamineActionImpl mActionImpl;
    private ExamineSurveyAdapter mAdapter;

    /**
     * The course type is only stored in the fragment arguments; nothing shown here reads it.
     */
    public static ExamineSurveyFragment newInstance(String courseType) {
        ExamineSurveyFragment mExamineSurveyFragment = new ExamineSurveyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.INTENT_STUDY_COURSETYPE, courseType);
        mExamineSurveyFragment.setArguments(bundle);
        return mExamineSurveyFragment;
    }

    @Override
    public void initData() {
        registerEventBus();
        mActionImpl = new ExamineActionImpl(getContext());
        mSurveyList = new ArrayList<>();
        // The adapter holds this same list instance, so in-place edits appear after a notify.
        // mSurveyList must never be reassigned.
        mAdapter = new ExamineSurveyAdapter(getActivity(), mSurveyList);
        setAdapter(mAdapter);
        autoRefresh();
    }

    private void requestData() {
        mActionImpl.getExamineSurveyList(new IApiCallbackListener<ExamineSurveyListApiResponse>() {
            @Override
            public void onSuccess(ExamineSurveyListApiResponse examineSurveyListApiResponse) {
                dismissDialog();
                // Code 0 means success. Page 1 replaces the list, while page 2 onward appends to
                // the rows already shown.
                if (examineSurveyListApiResponse.getCode() == 0) {
                    if (mActionImpl.page == 1) {
                        mSurveyList.clear();
                    }
                    List<ExamineSurveyEntity> surveyList = examineSurveyListApiResponse.getQuestionNaireList();
                    // A null or empty page leaves the list as it was.
                    if (surveyList != null && surveyList.size() > 0) {
                        mSurveyList.addAll(surveyList);
                    }
                } else if (mActionImpl.page > 1) {
                    // A load-more that was refused is asked for again by the next one.
                    mActionImpl.page--;
                }
                // This runs on every outcome so the refresh or load-more indicator always stops.
                refreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // A failed load-more is asked for again by the next one.
                if (mActionImpl.page > 1) {
                    mActionImpl.page--;
                }
                refreshComplete();
            }
        });
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onRefresh() {
        // The page is reset before the request so the callback sees page 1 and clears the old
        // rows.
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. If page 3 fails, it drops back to 2 and the next
        // load-more asks for 3 again.
        mActionImpl.page++;
        requestData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only data rows open a survey; a row past them does nothing.
        if (position < mSurveyList.size()) {
            ExamineSurveyEntity entity = mSurveyList.get(position);
            requestAnswerData(entity, position);
        }
    }

    private void requestAnswerData(ExamineSurveyEntity entity, int position) {
        // The position travels with the survey so the answer screen's return event can find this
        // row.
        ViewUtils.intentJumpSurvey((BaseActivity) getActivity(), entity.getQnId(), position);
    }

    /**
     * 更新上一个填写后的返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExamineUpdateData(ExamineUpdateData event) {
        int postion = event.getPosition();
        int actTestHistoryId = event.getActTestHistoryId();
        // A history id of -1 means no saved answer. Positions outside the current list, for
        // instance after a refresh shortened it, are ignored.
        if (postion >= 0 && postion < mSurveyList.size() && actTestHistoryId != -1) {
            mSurveyList.get(postion).setQnStatus(event.getStatus());
            mSurveyList.get(postion).setActTestHistoryId(actTestHistoryId);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in initData so a destroyed view receives no more
        // events.
        unregisterEventBus();
    }

}
