/*
 * Binds NationalRegionActivity's title text and recycler view from a source view, and routes the
 * back icon's debounced clicks to onViewClicked. unbind nulls those fields and detaches the
 * listener, and it throws if called a second time.
 */
package com.ixtavex.app.module.login.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavex.app.R;

public class NationalRegionActivity_ViewBinding implements Unbinder {
    private NationalRegionActivity target;
    /**
     * The back icon, kept only so unbind can remove its listener.
     */
    private View view2131230974;

    /**
     * Searches the window's decor view, so the content view must be set first.
     */
    public NationalRegionActivity_ViewBinding(NationalRegionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NationalRegionActivity_ViewBinding(final NationalRegionActivity target, View source) {
        this.target = target;

        View view;
        target.tvBreakTitle = Utils.findRequiredViewAsType(source, R.id.tv_break_title, "field 'tvBreakTitle'", TextView.class);
        target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'rvRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131230974 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        NationalRegionActivity target = this.target;
        // Reading and clearing target before any other step makes a repeated unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBreakTitle = null;
        target.rvRecyclerView = null;

        view2131230974.setOnClickListener(null);
        view2131230974 = null;
    }
}
