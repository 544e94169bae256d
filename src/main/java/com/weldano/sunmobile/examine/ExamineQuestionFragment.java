/*
 * Builds the view of one question page by reading the question from the host
 * ExamineTestAnswerActivity by page index, instead of carrying the question in its arguments. A
 * question of type "Q" gets a text box whose edits go into the first slot of the question's user
 * answer list. Other types get an option list run by ExamineTestAnswerAdapter. The host's
 * isEditAnswer decides whether the inputs are enabled and whether the right-answer line appears,
 * so one layout serves both answering and review.
 */
package com.weldano.sunmobile.examine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.examine.adapter.ExamineTestAnswerAdapter;
import com.weldano.sunmobile.model.app.examine.ExamineQuestionEntity;
import com.weldano.sunmobile.utils.util.StrUtil;

import java.util.ArrayList;

/**
 * One page of ExamineTestAnswerActivity: a question's text and its options (through
 * ExamineTestAnswerAdapter), or a text box for an essay question ("Q"). Answers are written into
 * the question the host activity holds; when reviewing, the right answer is shown too.
 */
public class ExamineQuestionFragment extends Fragment {

    private ExamineTestAnswerAdapter mAdapter;

    /**
     * Only the index is stored. A page recreated by the pager therefore reads whatever question
     * the host holds at that index when its view is built.
     */
    public static ExamineQuestionFragment newInstance(int index) {
        ExamineQuestionFragment fragment = new ExamineQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.examine_frag_question, container, false);
        // The cast means this fragment may only be shown inside ExamineTestAnswerActivity.
        ExamineTestAnswerActivity host = (ExamineTestAnswerActivity) getActivity();
        int index = getArguments().getInt("index");
        final ExamineQuestionEntity question = host.getQuestion(index);
        // getQuestion gives null for an index past the end of the list. The bare layout is then
        // returned with nothing filled in.
        if (question == null) {
            return view;
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.examine_tv_question);
        ListView lvOption = (ListView) view.findViewById(R.id.examine_lv_option);
        EditText etAnswer = (EditText) view.findViewById(R.id.examine_et_answer);
        TextView tvRight = (TextView) view.findViewById(R.id.examine_tv_right);
        // The index counts from 0, so page 0 is titled as question 1.
        tvTitle.setText(getString(R.string.examine_question_title, index + 1, question.getQuestionContent()));
        boolean isEdit = host.isEditAnswer();
        final ArrayList<Object> userAnswer = question.getUserAnswer();
        if ("Q".equals(question.getQuestionType())) {
            lvOption.setVisibility(View.GONE);
            etAnswer.setVisibility(View.VISIBLE);
            // Only the first element is shown. An empty answer list shows an empty box.
            etAnswer.setText(userAnswer.isEmpty() ? "" : String.valueOf(userAnswer.get(0)));
            etAnswer.setEnabled(isEdit);
            // The watcher is added after setText, so filling in the saved answer does not write it
            // back.
            etAnswer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Element 0 is replaced on every change, so the answer always holds the box's
                    // whole text as one string.
                    userAnswer.set(0, s.toString());
                }
            });
        } else {
            etAnswer.setVisibility(View.GONE);
            // The adapter is kept in a field so setUserVisibleHint can refresh it. It stays null
            // on "Q" pages.
            mAdapter = new ExamineTestAnswerAdapter(this, question.getChopList(), question, host.isShowAsSurvey());
            mAdapter.setEditAnswer(isEdit);
            lvOption.setAdapter(mAdapter);
        }
        // The right answer appears only in review and only when the server sent one. While
        // answering it is hidden even if it is present.
        if (!isEdit && !StrUtil.isEmpty(question.getRightAnswer())) {
            tvRight.setText(getString(R.string.examine_right_answer, question.getRightAnswer()));
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Fill-in blanks are only wired while the page is the one shown, so the rows are bound again
     * when it comes into view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pages with no adapter ("Q" questions, or a view not yet built) skip the refresh.
        if (isVisibleToUser && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
