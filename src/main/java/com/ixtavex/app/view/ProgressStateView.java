/*
 * Progress bar with a text label on top, inflated from view_progress. The starting text, maximum
 * and progress come from XML attributes, with defaults of 100 for the maximum and 0 for progress.
 * The setters then change the bar or the text at runtime.
 */
package com.ixtavex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavex.app.R;

/**
 * 自定义带文字的ProgressBar
 */
public class ProgressStateView extends RelativeLayout {

    private ProgressBar mProgressBar;
    private TextView mTvPro;

    public ProgressStateView(Context context) {
        this(context, null);
    }

    public ProgressStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.view_progress, this);
        // The attribute array must be recycled once read, which happens before the child views are
        // looked up.
        TypedArray tv = context.obtainStyledAttributes(attrs, R.styleable.ProgressStateView);
        String tvPro = tv.getString(R.styleable.ProgressStateView_tvPro);
        int pbMax = tv.getInteger(R.styleable.ProgressStateView_pbMax, 100);
        int progress = tv.getInteger(R.styleable.ProgressStateView_progress, 0);
        tv.recycle();

        mTvPro = (TextView) findViewById(R.id.pro);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_psv);
        mProgressBar.setMax(pbMax);
        mProgressBar.setProgress(progress);
        mTvPro.setText(tvPro);
        // White text is applied here and again in setTvPro, so any text color set in the layout is
        // always overridden.
        mTvPro.setTextColor(Color.WHITE);
    }

    public void setTvPro(String pro) {
        mTvPro.setText(pro);
        mTvPro.setTextColor(Color.WHITE);
    }

    public void setMax(int pbMax) {
        // Setting max below the current progress lets ProgressBar clamp the progress down to the
        // new max.
        mProgressBar.setMax(pbMax);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }
}
