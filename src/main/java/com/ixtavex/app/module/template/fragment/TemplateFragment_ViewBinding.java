/*
 * Connects TemplateFragment to its inflated layout. The constructor finds the tab strip and the
 * pager and stores them in the fragment's fields. It also puts click listeners on the search,
 * screening and scan views, all of which call target.onViewClicked. unbind reverses every step so
 * the layout no longer refers to the fragment.
 */
package com.ixtavex.app.module.template.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixtavex.app.R;
import com.ixtavex.app.view.NoScrollViewPager;

public class TemplateFragment_ViewBinding implements Unbinder {
    private TemplateFragment target;

    /**
     * These three fields keep the clickable views so that unbind can remove their listeners.
     */
    private View view2131231013;
    private View view2131231622;
    private View view2131231613;

    @UiThread
    public TemplateFragment_ViewBinding(final TemplateFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, when the id is absent or the view has a
        // different type.
        target.stTabLayout = Utils.findRequiredViewAsType(source, R.id.st_tab_layout, "field 'stTabLayout'", SlidingTabLayout.class);
        target.vpViewPager = Utils.findRequiredViewAsType(source, R.id.vp_view_pager, "field 'vpViewPager'", NoScrollViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_search_template, "method 'onViewClicked'");
        view2131231013 = view;
        // DebouncingOnClickListener drops taps that come in quick succession, so a double tap does
        // not open two screens or two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_template_screening, "method 'onViewClicked'");
        view2131231622 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_scan_code_modeling, "method 'onViewClicked'");
        view2131231613 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TemplateFragment target = this.target;
        // Calling unbind a second time throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stTabLayout = null;
        target.vpViewPager = null;

        // Each listener is removed and its view reference dropped, so the views no longer keep the
        // fragment reachable.
        view2131231013.setOnClickListener(null);
        view2131231013 = null;
        view2131231622.setOnClickListener(null);
        view2131231622 = null;
        view2131231613.setOnClickListener(null);
        view2131231613 = null;
    }
}
