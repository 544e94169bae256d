/*
 * Shows one module's test history: a header with the final score, a pass or fail hint, the scoring
 * policy and an animated ring, plus a paged list of attempts. A successful page fetch feeds
 * `initHeader`, which computes percentage targets and starts the ring animation. Each animation
 * tick is a `ProgressRunnable` posted to the handler; it raises `mCurrentProgress` by 2 and posts
 * an `ExamineProgressEvent`. The main-thread subscriber draws that value and reschedules the
 * runnable, so the animation needs the EventBus registration made in `initData`. Tapping a
 * submitted attempt fetches its answers and opens the answer screen with them.
 */
package com.weldano.sunmobile.examine;

import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.api.IApiCallbackListener;
import com.weldano.sunmobile.base.app.BaseActivityWithTopList;
import com.weldano.sunmobile.core.examine.ExamineActionImpl;
import com.weldano.sunmobile.examine.adapter.ExamineTestHistoryAdapter;
import com.weldano.sunmobile.model.api.ExamineTestAnswerApiResponse;
import com.weldano.sunmobile.model.api.ExamineTestHistoryApiResponse;
import com.weldano.sunmobile.model.app.examine.ExamineResultEntity;
import com.weldano.sunmobile.model.app.examine.ExamineResultHistoryEntity;
import com.weldano.sunmobile.utils.ColorArgbConstants;
import com.weldano.sunmobile.utils.eventbus.ExamineProgressEvent;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.ToastUtil;
import com.weldano.sunmobile.utils.widget.RingProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamineTestHistoryActivity extends BaseActivityWithTopList implements AdapterView.OnItemClickListener {
    /**
     * -1 means the id was not supplied; the extras read in `initData` default to it.
     */
    private int mModuleId = -1;
    private int mActTestAttId = -1;
    private ExamineActionImpl mActionImpl;
    private List<ExamineResultHistoryEntity> mHistoryList;
    private ExamineTestHistoryAdapter mAdapter;
    /**
     * Kept so the animation can redraw the score text in the pass color once the ring reaches the
     * pass mark.
     */
    private double mFinalScore;
    private int mPassProgress;  //通过的进度
    private int mTotalProgress; //总进度
    private int mCurrentProgress;  //当前进度

    @Bind(R.id.pb_test_score)
    RingProgressBar pbTestScore;
    @Bind(R.id.tv_final_score)
    TextView tvFinalScore;
    @Bind(R.id.tv_hint_score)
    TextView tvHintScore;
    @Bind(R.id.tv_score_type)
    TextView tvScoreType;

    /**
     * Replaced on every header load; the old one is removed from the handler first, so only one
     * animation runs.
     */
    private ProgressRunnable mRunnable;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity.
     */
    Handler handler = new Handler();

    private int page = 1;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.examine_act_history;
    }

    @Override
    public void initData() {
        // Registered before any request is made, so progress events from the ring animation have a
        // subscriber.
        registerEventBus();

        setTopBarTitle(R.string.examine_history_title);

        mModuleId = getIntent().getIntExtra("moduleId", -1);
        mActTestAttId = getIntent().getIntExtra("actTestAttId", -1);

        mActionImpl = new ExamineActionImpl(getApplicationContext());
        mHistoryList = new ArrayList<>();
        mAdapter = new ExamineTestHistoryAdapter(getApplicationContext(), mHistoryList);
        setAdapter(mAdapter);
        mLoadMoreListView.setBackgroundResource(R.color.color_FFFFFF);

        mLoadMoreListView.setOnItemClickListener(this);
        autoRefresh();
    }

    private void requestData() {
        // The request is skipped only when both ids are missing; either one alone is enough.
        if (mModuleId == -1 && mActTestAttId == -1) {
            refreshComplete();
            return;
        }

        mActionImpl.getTestHistoryList(mModuleId, mActTestAttId, new IApiCallbackListener<ExamineTestHistoryApiResponse>() {
            @Override
            public void onSuccess(ExamineTestHistoryApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    if (mActionImpl.page == 1) {
                        mHistoryList.clear();
                    }

                    //最终得分
                    initHeader(apiResponse.getExamResultEntity());
                    List<ExamineResultHistoryEntity> historyList = apiResponse.getHistoryList();
                    if (historyList != null && historyList.size() > 0) {
                        mHistoryList.addAll(historyList);
                    }
                }

                refreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // A failed load-more is asked for again by the next one.
                if (mActionImpl.page > 1) {
                    mActionImpl.page--;
                }
                // Also closes any dialog still open from another request.
                dismissDialog();
                refreshComplete();
            }
        });
    }

    @Override
    public void onWidgetClick(View v) {

    }

    private void initHeader(ExamineResultEntity resultEntity) {
        if (resultEntity != null) {
            mFinalScore = resultEntity.getFinalScore();
            // Drawn first in the not-passed color; `onUpdateProgressEventMain` switches it to the
            // pass color once the ring reaches the pass mark.
            setFinalScore(mFinalScore, false);

            //得分提示：合格，不合格
            if (mFinalScore >= resultEntity.getPassingScore()) {
                tvHintScore.setText(R.string.examine_test_pass);
            } else {
                tvHintScore.setText(R.string.examine_test_not_pass);
            }

            //得分进度
            if (resultEntity.getScore() > 0) {
                mTotalProgress = (int) (resultEntity.getFinalScore() * 100 / resultEntity.getScore());
                mPassProgress = (int) (resultEntity.getPassingScore() * 100 / resultEntity.getScore());
                pbTestScore.setProgress(0);
                // Stops the runnable of a previous load before `mRunnable` is replaced; otherwise
                // two runnables would advance the shared counter.
                handler.removeCallbacks(mRunnable);
                mCurrentProgress = 0;

                mRunnable = new ProgressRunnable();
                handler.postDelayed(mRunnable, 20);
            }

            //采信方式
            int resString = 0;
            switch (resultEntity.getScorePolicy()) {
                case "F":
                    resString = R.string.examine_result_mode_F;
                    break;
                case "L":
                    resString = R.string.examine_result_mode_L;
                    break;
                case "A":
                    resString = R.string.examine_result_mode_A;
                    break;
                case "M":
                    resString = R.string.examine_result_mode_M;
                    break;
            }

            // An unrecognized policy code leaves `resString` at 0, so the previous text stays.
            if (resString != 0) {
                tvScoreType.setText(resString);
            }
        }
    }

    private void setFinalScore(double finalScore, boolean isPass) {
        //保留两位小数
        String score = String.format("%.2f", finalScore);
        SpannableString styledText = new SpannableString(getString(R.string.examine_final_score, score));
        try {
            // The spans assume the formatted score is the first `score.length()` characters of the
            // resource text; the score gets the 28sp style and the rest gets 20sp.
            styledText.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.style_text_size_28sp), 0, score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isPass) {
                styledText.setSpan(new ForegroundColorSpan(ColorArgbConstants.COLOR_46BC62), 0, score.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                styledText.setSpan(new ForegroundColorSpan(ColorArgbConstants.COLOR_EE524D), 0, score.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            styledText.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.style_text_size_20sp), score.length(), styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFinalScore.setText(styledText, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            MyLog.e(e);
            if (MyLog.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    class ProgressRunnable implements Runnable {
        /**
         * Built right after `mCurrentProgress` is reset to 0, and reused for every tick.
         */
        private ExamineProgressEvent event = new ExamineProgressEvent(mCurrentProgress);

        /**
         * Does not repost itself; the subscriber reschedules it, so there is one tick per event,
         * about 20 ms apart.
         */
        @Override
        public void run() {
            mCurrentProgress += 2;
            event.setProgress(mCurrentProgress);
            EventBus.getDefault().post(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateProgressEventMain(ExamineProgressEvent msgEvent) {
        // With total 80 the ring shows 2, 4, …, 80; the next tick (82) clamps to exactly 80 and
        // stops the ticks.
        if (mCurrentProgress > mTotalProgress) {
            pbTestScore.setProgress(mTotalProgress);
            handler.removeCallbacks(mRunnable);
            // Covers a final tick that overshoots before the pass color was set, such as an odd
            // pass mark equal to the total.
            if (mTotalProgress >= mPassProgress) {
                pbTestScore.setCricleProgressColor(ColorArgbConstants.COLOR_46BC62);
                setFinalScore(mFinalScore, true);
            }
        } else {
            pbTestScore.setProgress(msgEvent.getProgress());
            //当前进度大于了通过的进度
            if (msgEvent.getProgress() >= mPassProgress) {
                pbTestScore.setCricleProgressColor(ColorArgbConstants.COLOR_46BC62);
                //设置最终得分为通过的颜色
                setFinalScore(mFinalScore, true);
            }
            handler.postDelayed(mRunnable, 20);
        }

        MyLog.a("当前进度：" + msgEvent.getProgress() + "  总进度 = " + mTotalProgress);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before `super.onDestroy()`, so later progress events are no longer
        // delivered to this activity.
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= mLoadMoreListView.getHeaderViewsCount()) {
            // list positions include the header views
            int index = position - mLoadMoreListView.getHeaderViewsCount();
            // Clicks below the loaded rows are ignored.
            if (index >= mHistoryList.size()) {
                return;
            }
            ExamineResultHistoryEntity entity = mHistoryList.get(index);

            //正在批改
            if ("ASSESSING".equals(entity.getHistoryStatus())) {
                ToastUtil.showToast(getApplicationContext(), R.string.hint_examine_assessing);
            } else if (entity.getIsSubmit() == 0) {       //未提交的
                ToastUtil.showToast(getApplicationContext(), R.string.hint_examine_not_submit);
            } else {
                requestTestHasAnswer(entity.getActTestHistoryId());
            }
        }
    }

    private void requestTestHasAnswer(final int mActTestHistoryId) {
        // Without a module id nothing is requested and no dialog is shown.
        if (mModuleId != -1) {
            showProgressDialog(R.string.alert_load_ing);
            mActionImpl.getAnswerList(mModuleId, mActTestHistoryId, new IApiCallbackListener<ExamineTestAnswerApiResponse>() {
                @Override
                public void onSuccess(ExamineTestAnswerApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        // The answer screen opens only on code 0, but the dialog is closed on
                        // every outcome.
                        jumpTestAnswer(apiResponse, mActTestHistoryId);
                    }
                    dismissDialog();
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    dismissDialog();
                }
            });
        }
    }

    private void jumpTestAnswer(ExamineTestAnswerApiResponse mTestHasAnswer, int mActTestHistoryId) {
        //跳转到答题页面
        Intent intent = new Intent(getApplicationContext(), ExamineTestAnswerActivity.class);
        intent.putExtra("isTest", false);
        // `putExtra` accepts this object, so the response type must be Parcelable or Serializable;
        // the answer screen reads it under "testAnswer".
        intent.putExtra("testAnswer", mTestHasAnswer);
        intent.putExtra("actTestHistoryId", mActTestHistoryId);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        mActionImpl.page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // For example, page 1 becomes 2 here; if that request fails, `onFailure` puts it back to
        // 1.
        mActionImpl.page++;
        requestData();
    }
}
