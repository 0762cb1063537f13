/*
 * Connects HomeRecommendFragment's recycler view and refresh layout to the inflated layout and
 * releases them afterwards. The constructor finds each view by its id, casts it to the field's
 * type, and fails when a view is absent or mistyped. unbind sets both fields and the stored target
 * to null, so a repeated unbind throws IllegalStateException.
 */
package com.ixtavex.app.module.home.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtavex.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeRecommendFragment_ViewBinding implements Unbinder {
    private HomeRecommendFragment target;

    @UiThread
    public HomeRecommendFragment_ViewBinding(HomeRecommendFragment target, View source) {
        this.target = target;

        target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'rvRecyclerView'", RecyclerView.class);
        target.srlSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_smart_refresh_layout, "field 'srlSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        HomeRecommendFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRecyclerView = null;
        target.srlSmartRefreshLayout = null;
    }
}
