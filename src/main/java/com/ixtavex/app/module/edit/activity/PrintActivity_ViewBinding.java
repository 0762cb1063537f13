/*
 * Connects PrintActivity to its layout. The constructor looks each view up by id, stores it in the
 * activity's fields and attaches debounced click listeners; unbind undoes both. The binder keeps
 * the target and each clicked view so unbind can clear them. unbind may be called once, after
 * which the activity's view fields are null.
 */
package com.ixtavex.app.module.edit.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavex.app.R;

/**
 * Binds PrintActivity's @BindView fields and sends every @OnClick view to onViewClicked, which
 * tells them apart by view id.
 */
public class PrintActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null state to detect a second call.
   */
  private PrintActivity target;

  /**
   * Kept only for views that get a click listener, so unbind can remove each one; views bound only
   * as fields need no entry here.
   */
  private View tvCancelView;
  private View rlNameView;
  private View jiaNView;
  private View jianNView;
  private View jianDView;
  private View jiaDView;
  private View jiaSView;
  private View jianSView;
  private View jianXView;
  private View jiaXView;
  private View printLabelView;
  private View llTidFileView;

  public PrintActivity_ViewBinding(PrintActivity target) {
    // Uses the window's decor view as root, so every id must already be in the activity's content;
    // call it after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PrintActivity_ViewBinding(final PrintActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is
    // another class; the string names the field in that message.
    target.tvPrint = Utils.findRequiredViewAsType(source, R.id.tv_print, "field 'tvPrint'", TextView.class);
    target.homePrint = Utils.findRequiredViewAsType(source, R.id.home_print, "field 'homePrint'", LinearLayout.class);
    target.textN = Utils.findRequiredViewAsType(source, R.id.textN, "field 'textN'", TextView.class);
    // textD and textX are bound as EditText while textN and textS are TextView; the layout's
    // widgets must be these classes.
    target.textD = Utils.findRequiredViewAsType(source, R.id.textD, "field 'textD'", EditText.class);
    target.textS = Utils.findRequiredViewAsType(source, R.id.textS, "field 'textS'", TextView.class);
    target.textX = Utils.findRequiredViewAsType(source, R.id.textX, "field 'textX'", EditText.class);
    target.rgPrintingDirection = Utils.findRequiredViewAsType(source, R.id.rg_printing_direction, "field 'rgPrintingDirection'", RadioGroup.class);
    target.rgSaveTid = Utils.findRequiredViewAsType(source, R.id.rg_save_tid, "field 'rgSaveTid'", RadioGroup.class);
    target.etSelectPaging = Utils.findRequiredViewAsType(source, R.id.et_select_paging, "field 'etSelectPaging'", EditText.class);
    target.tvNTag = Utils.findRequiredViewAsType(source, R.id.tv_n_tag, "field 'tvNTag'", TextView.class);
    target.tvSTag = Utils.findRequiredViewAsType(source, R.id.tv_s_tag, "field 'tvSTag'", TextView.class);
    // tvCancel is both a field and a click target, so the view is found once, cast for the field,
    // then kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been let through on the main thread, so a double tap does not run onViewClicked twice; this
    // gate is shared with every other debounced listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSelectPaging = Utils.findRequiredViewAsType(source, R.id.ll_selectPaging, "field 'llSelectPaging'", LinearLayout.class);
    target.llNumberOfCopies = Utils.findRequiredViewAsType(source, R.id.ll_NumberOfCopies, "field 'llNumberOfCopies'", LinearLayout.class);
    target.llSaveTid = Utils.findRequiredViewAsType(source, R.id.ll_saveTid, "field 'llSaveTid'", LinearLayout.class);
    // Click-only views from here on: no activity field is set, only the listener and the saved
    // reference.
    view = Utils.findRequiredView(source, R.id.rl_name, "method 'onViewClicked'");
    rlNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jia_n, "method 'onViewClicked'");
    jiaNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jian_n, "method 'onViewClicked'");
    jianNView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jian_d, "method 'onViewClicked'");
    jianDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jia_d, "method 'onViewClicked'");
    jiaDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jia_s, "method 'onViewClicked'");
    jiaSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jian_s, "method 'onViewClicked'");
    jianSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jian_x, "method 'onViewClicked'");
    jianXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jia_x, "method 'onViewClicked'");
    jiaXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // printLabel reaches the same onViewClicked as the rest, so the handler must branch on the
    // view's id.
    view = Utils.findRequiredView(source, R.id.printLabel, "method 'onViewClicked'");
    printLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last lookup; a missing id at any step throws after the earlier fields were
    // already assigned.
    view = Utils.findRequiredView(source, R.id.ll_tid_file, "method 'onViewClicked'");
    llTidFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrintActivity target = this.target;
    // A second unbind throws, because target is cleared here first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it no longer holds the view tree; code reading them
    // after unbind sees null.
    target.tvPrint = null;
    target.homePrint = null;
    target.textN = null;
    target.textD = null;
    target.textS = null;
    target.textX = null;
    target.rgPrintingDirection = null;
    target.rgSaveTid = null;
    target.etSelectPaging = null;
    target.tvNTag = null;
    target.tvSTag = null;
    target.tvCancel = null;
    target.llSelectPaging = null;
    target.llNumberOfCopies = null;
    target.llSaveTid = null;

    // Removing each listener drops the anonymous listeners, which capture target, from views that
    // may outlive this binder.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    rlNameView.setOnClickListener(null);
    rlNameView = null;
    jiaNView.setOnClickListener(null);
    jiaNView = null;
    jianNView.setOnClickListener(null);
    jianNView = null;
    jianDView.setOnClickListener(null);
    jianDView = null;
    jiaDView.setOnClickListener(null);
    jiaDView = null;
    jiaSView.setOnClickListener(null);
    jiaSView = null;
    jianSView.setOnClickListener(null);
    jianSView = null;
    jianXView.setOnClickListener(null);
    jianXView = null;
    jiaXView.setOnClickListener(null);
    jiaXView = null;
    printLabelView.setOnClickListener(null);
    printLabelView = null;
    llTidFileView.setOnClickListener(null);
    llTidFileView = null;
  }
}
