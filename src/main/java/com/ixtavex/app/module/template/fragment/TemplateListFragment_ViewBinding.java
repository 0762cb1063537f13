/*
 * Connects TemplateListFragment to its layout. The constructor finds the navigation list, the
 * template list and the refresh layout and stores them in the fragment's fields. It attaches no
 * click listeners, because item taps go through the adapters. unbind sets the three fields to null
 * and throws if it is called a second time.
 */
package com.ixtavex.app.module.template.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtavex.app.R;

public class TemplateListFragment_ViewBinding implements Unbinder {
  private TemplateListFragment target;

  @UiThread
  public TemplateListFragment_ViewBinding(TemplateListFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the layout or the view is
    // not of the expected type.
    target.rvNavigationRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_navigation_recycler_view, "field 'rvNavigationRecyclerView'", RecyclerView.class);
    target.rvTemplateRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_template_recycler_view, "field 'rvTemplateRecyclerView'", RecyclerView.class);
    target.srlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'srlRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNavigationRecyclerView = null;
    target.rvTemplateRecyclerView = null;
    target.srlRefreshLayout = null;
  }
}
