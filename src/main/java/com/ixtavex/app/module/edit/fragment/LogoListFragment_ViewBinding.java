/*
 * Binds LogoListFragment's two RecyclerView fields to their views by id when constructed, and
 * clears them again on unbind.
 */
package com.ixtavex.app.module.edit.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtavex.app.R;

public class LogoListFragment_ViewBinding implements Unbinder {
  private LogoListFragment target;

  @UiThread
  public LogoListFragment_ViewBinding(LogoListFragment target, View source) {
    this.target = target;

    target.rvNavigationRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_navigation_recycler_view, "field 'rvNavigationRecyclerView'", RecyclerView.class);
    target.rvLogoRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_logo_recycler_view, "field 'rvLogoRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LogoListFragment target = this.target;
    // Unbind works once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNavigationRecyclerView = null;
    // The fragment's list fields are null after this, so they must not be used once unbound.
    target.rvLogoRecyclerView = null;
  }
}
