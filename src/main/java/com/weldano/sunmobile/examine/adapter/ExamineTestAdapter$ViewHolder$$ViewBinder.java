/*
 * Looks up the three text views of ExamineTestAdapter.ViewHolder by id in the given source, casts
 * them and stores them in the holder's fields; unbind sets the same fields back to null. A missing
 * view makes findRequiredView fail, with the quoted field name in its message.
 */
package com.weldano.sunmobile.examine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.weldano.sunmobile.R;

public class ExamineTestAdapter$ViewHolder$$ViewBinder<T extends ExamineTestAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_examine_name, "field 'tvExamineName'");
        target.tvExamineName = finder.castView(view, R.id.tv_examine_name, "field 'tvExamineName'");
        view = finder.findRequiredView(source, R.id.tv_examine_state, "field 'tvExamineState'");
        target.tvExamineState = finder.castView(view, R.id.tv_examine_state, "field 'tvExamineState'");
        view = finder.findRequiredView(source, R.id.tv_examine_date, "field 'tvExamineDate'");
        target.tvExamineDate = finder.castView(view, R.id.tv_examine_date, "field 'tvExamineDate'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the holder let go of its views.
        target.tvExamineName = null;
        target.tvExamineState = null;
        target.tvExamineDate = null;
    }
}
