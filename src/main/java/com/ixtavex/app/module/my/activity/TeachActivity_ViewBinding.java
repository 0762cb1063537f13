/*
 * Binds TeachActivity's title and WebView by id and routes the back icon's clicks to
 * onViewClicked, then clears both in unbind. The one-argument constructor searches the window's
 * decor view, and the two-argument one searches any given root. A lookup throws if the id is not
 * found or the view has the wrong type.
 */
package com.ixtavex.app.module.my.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavex.app.R;

public class TeachActivity_ViewBinding implements Unbinder {
  private TeachActivity target;

  /**
   * Kept so unbind can detach the click listener from the back icon.
   */
  private View view7f0800fe;

  public TeachActivity_ViewBinding(TeachActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeachActivity_ViewBinding(final TeachActivity target, View source) {
    this.target = target;

    View view;
    target.tvBreakTitle = Utils.findRequiredViewAsType(source, R.id.tv_break_title, "field 'tvBreakTitle'", TextView.class);
    target.wvWebView = Utils.findRequiredViewAsType(source, R.id.wv_WebView, "field 'wvWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0800fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TeachActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBreakTitle = null;
    target.wvWebView = null;

    view7f0800fe.setOnClickListener(null);
    view7f0800fe = null;
  }
}
