/*
 * Binding in the Butter Knife style. The constructor fills the activity's title and list fields
 * from the source view and wires the back button to onViewClicked through a debouncing listener.
 * unbind reverses all of this and may run only once.
 */
package com.ixtavex.app.module.my.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavex.app.R;

/**
 * Binds LanguageManagementActivity's title and language list, and sends the back button to onViewClicked.
 */
public class LanguageManagementActivity_ViewBinding implements Unbinder {
  private LanguageManagementActivity target;

  private View ivBackView;

  public LanguageManagementActivity_ViewBinding(LanguageManagementActivity target) {
    // When no source view is given, the binding searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LanguageManagementActivity_ViewBinding(final LanguageManagementActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has another type, and the quoted
    // text names the field in that error.
    target.tvBreakTitle = Utils.findRequiredViewAsType(source, R.id.tv_break_title, "field 'tvBreakTitle'", TextView.class);
    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'rvRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so one press runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LanguageManagementActivity target = this.target;
    // target was set to null by the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBreakTitle = null;
    target.rvRecyclerView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
