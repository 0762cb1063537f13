/*
 * Binds FontActivity's title, select-font image and RecyclerView, and sends clicks on the back
 * button and on the default-font row to its onViewClicked; unbind undoes each step.
 */
package com.ixtavex.app.module.my.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavex.app.R;

public class FontActivity_ViewBinding implements Unbinder {
  private FontActivity target;

  /**
   * Holds the back button so unbind can detach its listener; the next field does the same for the
   * default-font row.
   */
  private View view2131296507;

  private View view2131296955;

  public FontActivity_ViewBinding(FontActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public FontActivity_ViewBinding(final FontActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.tvBreakTitle = Utils.findRequiredViewAsType(source, R.id.tv_break_title, "field 'tvBreakTitle'", TextView.class);
    target.ivSelectFont = Utils.findRequiredViewAsType(source, R.id.iv_select_font, "field 'ivSelectFont'", ImageView.class);
    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'rvRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296507 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_default_font, "method 'onViewClicked'");
    view2131296955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FontActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBreakTitle = null;
    target.ivSelectFont = null;
    target.rvRecyclerView = null;

    // Listeners are removed so the views stop referring to the activity.
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
    view2131296955.setOnClickListener(null);
    view2131296955 = null;
  }
}
