/*
 * ButterKnife view binding for MyFragment. The constructor looks up six views into the fragment's
 * fields and puts a debouncing click listener on ten views, each forwarding to onViewClicked. Any
 * missing view makes the constructor throw. unbind reverses all of this exactly once. After it the
 * fragment holds no views and the views hold no listener pointing back at it.
 */
package com.ixtavex.app.module.my.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavex.app.R;
import com.ixtavex.app.view.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private MyFragment target;

  /**
   * Each view field holding a clickable view exists only so that unbind can detach its listener
   * later.
   */
  private View view2131231353;

  private View view2131231358;

  private View view2131231357;

  private View view2131231352;

  private View view2131231363;

  private View view2131231340;

  private View view2131231342;

  private View view2131231343;

  private View view2131231362;

  private View view2131230799;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view is of
    // another type. The quoted text is used in that error message.
    target.ivCenterImgHead = Utils.findRequiredViewAsType(source, R.id.iv_center_img_head, "field 'ivCenterImgHead'", CircleImageView.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    target.tvFont = Utils.findRequiredViewAsType(source, R.id.tv_font, "field 'tvFont'", TextView.class);
    target.tvLoginType = Utils.findRequiredViewAsType(source, R.id.tv_login_type, "field 'tvLoginType'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.llAfterLogin = Utils.findRequiredViewAsType(source, R.id.ll_after_login, "field 'llAfterLogin'", LinearLayout.class);
    // The local view variable is reused for each clickable view, while the matching field keeps
    // the reference.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'onViewClicked'");
    view2131231353 = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap cannot open two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_machine_connection, "method 'onViewClicked'");
    view2131231358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_language_management, "method 'onViewClicked'");
    view2131231357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_font_management, "method 'onViewClicked'");
    view2131231352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_teach, "method 'onViewClicked'");
    view2131231363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onViewClicked'");
    view2131231340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_password, "method 'onViewClicked'");
    view2131231342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_phone_number, "method 'onViewClicked'");
    view2131231343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign_out, "method 'onViewClicked'");
    view2131231362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn1 is bound like the rows; in the fragment, its click starts the printer read and write
    // frequency call.
    view = Utils.findRequiredView(source, R.id.btn1, "method 'onViewClicked'");
    view2131230799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reading and nulling target first makes a second call throw instead of acting on cleared
   * fields. Fields are nulled and listeners removed, so neither side keeps the other reachable.
   */
  @Override
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCenterImgHead = null;
    target.tvLanguage = null;
    target.tvFont = null;
    target.tvLoginType = null;
    target.tvPhoneNumber = null;
    target.llAfterLogin = null;

    // Listeners are removed before each view reference is dropped; the other way round would leave
    // nothing to detach them from.
    view2131231353.setOnClickListener(null);
    view2131231353 = null;
    view2131231358.setOnClickListener(null);
    view2131231358 = null;
    view2131231357.setOnClickListener(null);
    view2131231357 = null;
    view2131231352.setOnClickListener(null);
    view2131231352 = null;
    view2131231363.setOnClickListener(null);
    view2131231363 = null;
    view2131231340.setOnClickListener(null);
    view2131231340 = null;
    view2131231342.setOnClickListener(null);
    view2131231342 = null;
    view2131231343.setOnClickListener(null);
    view2131231343 = null;
    view2131231362.setOnClickListener(null);
    view2131231362 = null;
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
  }
}
