/*
 * Connects HomeMyFragment's recycler view and refresh layout to the inflated view, and later
 * clears them. The constructor looks up each view by id and casts it, failing if a view is missing
 * or has the wrong type. unbind nulls both fields and its own target, so calling it a second time
 * throws.
 */
package com.ixtavex.app.module.home.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtavex.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeMyFragment_ViewBinding implements Unbinder {
    private HomeMyFragment target;

    @UiThread
    public HomeMyFragment_ViewBinding(HomeMyFragment target, View source) {
        this.target = target;

        target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'rvRecyclerView'", RecyclerView.class);
        target.srlSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_smart_refresh_layout, "field 'srlSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        HomeMyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRecyclerView = null;
        target.srlSmartRefreshLayout = null;
    }
}
