/*
 * Connects ExcelListActivity's title, list and refresh-layout fields to views found under a root
 * view, and wires the back and local-file buttons to the activity's onViewClicked. The
 * one-argument constructor uses the window's decor view as that root. Clicks pass through
 * ButterKnife's debouncing listener before reaching the activity. unbind nulls the activity fields
 * and the listeners and drops the target reference, so a second call throws.
 */
package com.ixtavex.app.module.edit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavex.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExcelListActivity_ViewBinding implements Unbinder {
  private ExcelListActivity target;

  /**
   * Back button, kept so that unbind can remove its listener.
   */
  private View view2131230974;

  /**
   * Local-file button, kept for the same reason.
   */
  private View view2131230816;

  @UiThread
  public ExcelListActivity_ViewBinding(ExcelListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExcelListActivity_ViewBinding(final ExcelListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type.
    target.tvBreakTitle = Utils.findRequiredViewAsType(source, R.id.tv_break_title, "field 'tvBreakTitle'", TextView.class);
    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'rvRecyclerView'", RecyclerView.class);
    target.srlSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_smart_refresh_layout, "field 'srlSmartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search_local_files, "method 'onViewClicked'");
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExcelListActivity target = this.target;
    // A null target means unbind already ran; the exception makes a double unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBreakTitle = null;
    target.rvRecyclerView = null;
    target.srlSmartRefreshLayout = null;

    // Removing the listeners stops them from holding the captured activity after unbinding.
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
  }
}
