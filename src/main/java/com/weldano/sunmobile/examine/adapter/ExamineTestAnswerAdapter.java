/*
 * Builds the answer rows of one exam or survey question, one row per option or blank, and picks
 * the row layout, holder and binding by the question type. Single-choice and judge rows (S, J)
 * keep one selection, multi rows (M, N) toggle, and fill-in rows (F) hold typed text. All of them
 * write into mSaveUserAnswerList, the user-answer list taken from the question entity, which
 * getSaveUserAnswerList hands back. setEditAnswer switches between answering and review; in
 * review, rows show the entity's checked flags or saved text, and survey options also show a
 * percentage bar.
 */
package com.weldano.sunmobile.examine.adapter;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseListAdapter;
import com.weldano.sunmobile.model.app.examine.ExamineChopOptionEntity;
import com.weldano.sunmobile.model.app.examine.ExamineQuestionEntity;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.DisplayUtil;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  试题答题适配器
 * S    // 单选题
 * M    // 多选题
 * N    // 不定向选择题
 * F    // 填空题
 * J    // 判断题
 */
public class ExamineTestAnswerAdapter extends BaseListAdapter<ExamineChopOptionEntity> {
    private boolean isEditAnswer = true;  // 是否编辑答案：true 做题时可选   false 回看不可选
    private boolean isSurvey;             //是否是问卷

    private String categoryType;          //题型
    /**
     * Answer state shared by all rows. For S and J, after a tap it holds just the chosen chopId;
     * for M and N it holds the chosen chopIds; for F it has one entry per blank, at that blank's
     * position.
     */
    private ArrayList<Object> mSaveUserAnswerList;
    /**
     * Index of the blank last touched or focused. Typed text is stored at this index.
     */
    private int mTouchedPosition = 0;
    /**
     * Read only for getUserVisibleHint, which decides whether fill-in rows get bound in edit mode.
     */
    private Fragment mFragment;

    public ExamineTestAnswerAdapter(Fragment fragment, List<ExamineChopOptionEntity> mList,
                                    ExamineQuestionEntity questionEntity, boolean isSurvey) {
        // The question entity must be non-null. Its type fixes the layout and holder for every
        // row, and the answer list it returns is kept as this field and changed in place.
        super(fragment.getContext(), mList);
        this.categoryType = questionEntity.getQuestionType();
        this.mFragment = fragment;
        this.mSaveUserAnswerList = questionEntity.getUserAnswer();
        this.isSurvey = isSurvey;
    }

    @Override
    protected int getLayout() {
        int res = 0;
        // A switch on a null type throws NullPointerException; a type outside S, M, N, J and F
        // returns 0.
        switch (categoryType) {
            case "S":
                res = R.layout.examine_exam_option;
                break;
            case "M":
            case "N":
            case "J":
                res = R.layout.examine_exam_option;
                break;
            case "F":
                res = R.layout.examine_exam_f;
                break;
        }
        return res;
    }

    @Override
    protected BaseListAdapter.ViewHolder getViewHolder(View convertView) {
        // An unlisted type returns a null holder, and initializeViews then binds nothing for it.
        BaseListAdapter.ViewHolder viewHolder = null;
        switch (categoryType) {
            case "S":
            case "M":
            case "N":
            case "J":
                viewHolder = new OptionViewHolder(convertView);
                break;
            case "F":
                viewHolder = new FillBlankViewHolder(convertView);
                break;
        }
        return viewHolder;
    }

    @Override
    protected void initializeViews(ExamineChopOptionEntity data, BaseListAdapter.ViewHolder holder, int position) {
        // Each cast matches the holder class that getViewHolder builds for the same type; fill-in
        // rows get no progress bar.
        switch (categoryType) {
            case "S":
                initSingleOption((OptionViewHolder) holder, position, data);
                showProgress((OptionViewHolder) holder, data);
                break;
            case "M":
            case "N":
                initMultiOption((OptionViewHolder) holder, position, data);
                showProgress((OptionViewHolder) holder, data);
                break;
            case "F":
                initFillBlankOption((FillBlankViewHolder) holder, position, data);
                break;
            case "J":
                initJudgeOption((OptionViewHolder) holder, position, data);
                showProgress((OptionViewHolder) holder, data);
                break;
        }

    }

    /*初始化单选选项*/
    private void initSingleOption(final OptionViewHolder viewHolder, int RealPosition, final ExamineChopOptionEntity data) {
        String option = context.getResources().getString(R.string.examine_option_item, data.getChopLabel(), data.getChopText());
        viewHolder.examineTvOption.setText(option);
        viewHolder.examineIvOption.setImageResource(R.drawable.examine_selector_single);
        if (isEditAnswer) {
            viewHolder.examineIvOption.setSelected(data.isSelected());
            viewHolder.examineLlOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消其它选项后选中当前项
                    for (ExamineChopOptionEntity chop : mList) {
                        if (chop.isSelected()) {
                            chop.setSelected(false);
                        }
                    }
                    // The answer list is emptied before the new id goes in, so after a tap it
                    // holds only this id. notifyDataSetChanged then redraws every row so the
                    // previously chosen icon clears.
                    mSaveUserAnswerList.clear();
                    data.setSelected(true);
                    mSaveUserAnswerList.add(data.getChopId());
                    notifyDataSetChanged();
                }
            });
        } else {
            // In review mode the checked flag from the entity is shown, not the local selection,
            // and a tap changes nothing.
            viewHolder.examineLlOption.setOnClickListener(null);
            viewHolder.examineIvOption.setSelected(data.isChopChecked());
            viewHolder.examineTvOption.setSelected(data.isChopChecked());
        }
    }

    /*初始化多选选项*/
    private void initMultiOption(final OptionViewHolder viewHolder, int RealPosition, final ExamineChopOptionEntity data) {
        String option = context.getResources().getString(R.string.examine_option_item, data.getChopLabel(), data.getChopText());
        viewHolder.examineTvOption.setText(option);
        viewHolder.examineIvOption.setImageResource(R.drawable.examine_selector_multi);
        if (isEditAnswer) {
            viewHolder.examineIvOption.setSelected(data.isSelected());
            viewHolder.examineLlOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is decided by the answer list, not by data.isSelected(), and both
                    // are updated together below.
                    final int chopId = data.getChopId();
                    if (mSaveUserAnswerList.contains(chopId)) {
                        data.setSelected(false);
                        // Boxing the id picks remove(Object), which removes the value;
                        // remove(chopId) with an int would remove by index. Example: with [7, 12],
                        // a tap on option 12 leaves [7].
                        mSaveUserAnswerList.remove(new Integer(chopId));
                    } else {
                        data.setSelected(true);
                        mSaveUserAnswerList.add(data.getChopId());
                    }
                    // Only this row's icon changes in a multi choice, so no full refresh is
                    // needed.
                    viewHolder.examineIvOption.setSelected(data.isSelected());
                }
            });
        } else {
            viewHolder.examineLlOption.setOnClickListener(null);
            viewHolder.examineIvOption.setSelected(data.isChopChecked());
            viewHolder.examineTvOption.setSelected(data.isChopChecked());
        }

    }

    /*初始化判断*/
    private void initJudgeOption(final OptionViewHolder viewHolder, int RealPosition, final ExamineChopOptionEntity data) {
        // Judge rows show the option text alone, without a label, and otherwise behave like single
        // choice.
        viewHolder.examineTvOption.setText(data.getChopText());
        viewHolder.examineIvOption.setImageResource(R.drawable.examine_selector_single);
        if (isEditAnswer) {
            viewHolder.examineIvOption.setSelected(data.isSelected());
            viewHolder.examineLlOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 取消其它选项后选中当前项
                    for (ExamineChopOptionEntity chop : mList) {
                        if (chop.isSelected()) {
                            chop.setSelected(false);
                        }
                    }
                    mSaveUserAnswerList.clear();
                    data.setSelected(true);
                    mSaveUserAnswerList.add(data.getChopId());
                    notifyDataSetChanged();
                }
            });
        } else {
            viewHolder.examineLlOption.setOnClickListener(null);
            viewHolder.examineIvOption.setSelected(data.isChopChecked());
            viewHolder.examineTvOption.setSelected(data.isChopChecked());
        }
    }

    /*初始化填空*/
    private void initFillBlankOption(final FillBlankViewHolder viewHolder, final int position, ExamineChopOptionEntity data) {
        viewHolder.examineTvF.setText(data.getChopText());
        viewHolder.examineEtF.setHint(data.getChopLabel());
        if (isEditAnswer) {
            // While the fragment is not the visible page, edit-mode fill-in rows are left as they
            // were, with no text, listeners or focus set.
            if (mFragment.getUserVisibleHint()) {
                // A recycled row view keeps its watcher in its tag. Removing it stops the setText
                // below, or later typing, from writing into another blank, and stops watchers
                // piling up.
                if (viewHolder.examineEtF.getTag() instanceof TextWatcher) {
                    viewHolder.examineEtF.removeTextChangedListener((TextWatcher) viewHolder.examineEtF.getTag());
                }
                viewHolder.examineEtF.setCursorVisible(false);
                viewHolder.examineEtF.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Focus also moves without a touch (the keyboard's next key).
                            mTouchedPosition = position;
                            viewHolder.examineEtF.setCursorVisible(true);
                        } else {
                            viewHolder.examineEtF.setCursorVisible(false);
                        }
                    }
                });

                // The answer list must have a non-null entry for every blank position, or get or
                // toString throws.
                String textAnswer = mSaveUserAnswerList.get(position).toString();
                if (TextUtils.isEmpty(textAnswer)) {
                    viewHolder.examineEtF.setText("");
                } else {
                    viewHolder.examineEtF.setText(textAnswer);
                }

                // Each rebind gives focus and a visible cursor only to the blank at
                // mTouchedPosition, with the cursor after its text: an answer of abc puts it at 3.
                // Every other blank drops focus and hides its cursor.
                if (mTouchedPosition == position) {
                    if (!viewHolder.examineEtF.isFocused()) {
                        viewHolder.examineEtF.requestFocus();
                    }
                    CharSequence text = viewHolder.examineEtF.getText();
                    viewHolder.examineEtF.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
                    viewHolder.examineEtF.setCursorVisible(true);
                } else {
                    if (viewHolder.examineEtF.isFocused()) {
                        // 非当前编辑项，清除焦点
                        viewHolder.examineEtF.clearFocus();
                    }
                    viewHolder.examineEtF.setCursorVisible(false);
                }

                viewHolder.examineEtF.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the finger-up event records the blank. Returning false leaves the
                        // touch unconsumed, so the EditText still handles it as usual.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (mTouchedPosition != position) {//点击其它条目文本的编辑框,重新获得编辑焦点
                                if (!viewHolder.examineEtF.isFocused()) {
                                    viewHolder.examineEtF.requestFocus();
                                }
                            }
                            mTouchedPosition = position;
                        }
                        return false;
                    }
                });

                TextWatcher mTextWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The int argument picks remove(int), so these two calls replace the entry
                        // at mTouchedPosition, which must be the blank being typed into. For
                        // example, typing x while mTouchedPosition is 2 stores x at index 2.
                        mSaveUserAnswerList.remove(mTouchedPosition);
                        mSaveUserAnswerList.add(mTouchedPosition, s.toString());
                        MyLog.e("填空题" + mTouchedPosition + "的答案：" + s.toString());
                    }
                };
                // The watcher is added only after the setText above, so filling in the saved
                // answer writes nothing back. It is kept in the tag so the next bind can remove
                // it.
                viewHolder.examineEtF.addTextChangedListener(mTextWatcher);
                viewHolder.examineEtF.setTag(mTextWatcher);
            }

        } else {
            // Review mode shows the user's answer and blocks editing. A watcher left from edit
            // mode is removed first, so showing the answer writes nothing back.
            if (viewHolder.examineEtF.getTag() instanceof TextWatcher) {
                viewHolder.examineEtF.removeTextChangedListener((TextWatcher) viewHolder.examineEtF.getTag());
            }
            // In review the text comes from the option entity's saved answer, not from
            // mSaveUserAnswerList.
            viewHolder.examineEtF.setText(data.getChopUserAnswer());
            viewHolder.examineEtF.setFocusable(false);
        }
    }

    private void showProgress(OptionViewHolder viewHolder, ExamineChopOptionEntity data) {
        if (data != null) {
            // Only the review of a survey shows the bar; & on two booleans gives the same result
            // as && here.
            if (!isEditAnswer & isSurvey) {// 查询问卷时显示进度
                int progress = 0;
                try {
                    String chopRadio = data.getChopRatio();
                    if (!StrUtil.isEmpty(chopRadio)) {
                        // The ratio is parsed as a double and truncated, so "37.8" gives 37; an
                        // empty or unparsable value leaves 0.
                        progress = (int) Double.parseDouble(chopRadio.trim());
                    }
                } catch (Exception e) {
                    if (MyLog.DEBUG) {
                        e.printStackTrace();
                    }
                }
                viewHolder.examineLlProgress.setVisibility(View.VISIBLE);
                // A width of 0 with weight progress lets the LinearLayout size the bar by that
                // weight; the height is 7dp converted to pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DisplayUtil.dip2px(context, 7.0F), progress);
                viewHolder.examineIvProgress.setLayoutParams(params);
                String progressStr = progress + "%";
                viewHolder.examineTvProgress.setText(progressStr);
            } else {
                // Hiding the bar in every other case also clears it from recycled rows.
                viewHolder.examineLlProgress.setVisibility(View.GONE);
            }
        }
    }

    static class FillBlankViewHolder extends BaseListAdapter.ViewHolder {

        @Bind(R.id.examine_ll_f)
        LinearLayout examineLlF;
        @Bind(R.id.examine_tv_f)
        TextView examineTvF;
        @Bind(R.id.examine_et_f)
        EditText examineEtF;

        FillBlankViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for S, M, N and J rows: an icon and text for the option, the clickable row container
     * and the survey percentage bar.
     */
    static class OptionViewHolder extends BaseListAdapter.ViewHolder {

        @Bind(R.id.examine_iv_option)
        ImageView examineIvOption;
        @Bind(R.id.examine_tv_option)
        TextView examineTvOption;
        @Bind(R.id.examine_iv_progress)
        ImageView examineIvProgress;
        @Bind(R.id.examine_tv_progress)
        TextView examineTvProgress;
        @Bind(R.id.examine_ll_progress)
        LinearLayout examineLlProgress;
        @Bind(R.id.examine_ll_option)
        LinearLayout examineLlOption;

        public OptionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Changes no row by itself; rows already shown keep their mode until they are bound again.
     */
    public void setEditAnswer(boolean editAnswer) {
        isEditAnswer = editAnswer;
    }

    /**
     * Returns the live list that the rows write into, so later taps and typing still change it.
     */
    public ArrayList<Object> getSaveUserAnswerList() {
        return mSaveUserAnswerList;
    }
}
