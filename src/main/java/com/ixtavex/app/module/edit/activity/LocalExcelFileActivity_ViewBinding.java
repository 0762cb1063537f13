/*
 * Connects LocalExcelFileActivity's title, list and refresh-layout fields to views found under a
 * root view, which is the window's decor view when only the activity is given. Only the back
 * button is wired, through ButterKnife's debouncing listener, to onViewClicked. unbind clears the
 * fields and the listener and drops the target, so calling it twice throws.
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

public class LocalExcelFileActivity_ViewBinding implements Unbinder {
  private LocalExcelFileActivity target;

  /**
   * Back button, kept so that unbind can remove its listener.
   */
  private View view2131230974;

  @UiThread
  public LocalExcelFileActivity_ViewBinding(LocalExcelFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalExcelFileActivity_ViewBinding(final LocalExcelFileActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here, with the quoted field name in the
    // error.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalExcelFileActivity target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBreakTitle = null;
    target.rvRecyclerView = null;
    target.srlSmartRefreshLayout = null;

    view2131230974.setOnClickListener(null);
    view2131230974 = null;
  }
}
