/*
 * Connects TemplateAttributeActivity to its layout. The constructor finds each view by id in a
 * fixed order, assigning the activity's fields and attaching debounced click listeners that
 * forward the tapped view; unbind later nulls those fields and removes the listeners. The binder
 * holds the target and every clicked view between the two calls. Construction must follow
 * setContentView, and unbind may run only once.
 */
package com.ixtavex.app.module.edit.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavex.app.R;

/**
 * Binds TemplateAttributeActivity's @BindView fields and sends every @OnClick view to onViewClicked,
 * which tells them apart by view id.
 */
public class TemplateAttributeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind clears it first and throws if it is already
   * null.
   */
  private TemplateAttributeActivity target;

  /**
   * References exist only for views given a click listener, so unbind can remove each listener;
   * field-only views are not tracked.
   */
  private View tvMachineTypeView;
  private View btnSureView;
  private View tvNowView;
  private View tvDibianView;
  private View tvFileNameView;
  private View ivBackView;
  private View ivJiaDibianView;
  private View ivJianDibianView;
  private View ivScanGetContentView;
  private View rlDataListingNameView;
  private View previousView;
  private View nextView;
  private View ivBeginView;
  private View ivShadoweView;

  public TemplateAttributeActivity_ViewBinding(TemplateAttributeActivity target) {
    // The decor view is the search root, so every id must already be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public TemplateAttributeActivity_ViewBinding(final TemplateAttributeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view is
    // not the requested class, naming the field in the message.
    target.tvBreakTitle = Utils.findRequiredViewAsType(source, R.id.tv_break_title, "field 'tvBreakTitle'", TextView.class);
    // The name, width and height inputs are bound as EditText; the layout widgets must be EditText
    // or a subclass.
    target.etTemplateName = Utils.findRequiredViewAsType(source, R.id.et_template_name, "field 'etTemplateName'", EditText.class);
    target.etTemplateWidth = Utils.findRequiredViewAsType(source, R.id.et_template_width, "field 'etTemplateWidth'", EditText.class);
    target.etTemplateHeight = Utils.findRequiredViewAsType(source, R.id.et_template_height, "field 'etTemplateHeight'", EditText.class);
    // tvMachineType is both field and click target: the view is found once, cast for the field and
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_machine_type, "field 'tvMachineType' and method 'onViewClicked'");
    target.tvMachineType = Utils.castView(view, R.id.tv_machine_type, "field 'tvMachineType'", TextView.class);
    tvMachineTypeView = view;
    // The debouncing listener ignores a click that comes before the previous debounced click has
    // been released on the main thread, shared across all such listeners, so a fast double tap
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // RadioGroups are bound as fields only; this binder adds no checked-change listeners to them.
    target.rgPrintingDirection = Utils.findRequiredViewAsType(source, R.id.rg_printing_direction, "field 'rgPrintingDirection'", RadioGroup.class);
    target.rgPaperType = Utils.findRequiredViewAsType(source, R.id.rg_paper_type, "field 'rgPaperType'", RadioGroup.class);
    target.rgCableLabel = Utils.findRequiredViewAsType(source, R.id.rg_cable_label, "field 'rgCableLabel'", RadioGroup.class);
    // The tail-direction and tail-length rows are bound as LinearLayout fields only, with no
    // listeners.
    target.llTailDirection = Utils.findRequiredViewAsType(source, R.id.ll_tail_direction, "field 'llTailDirection'", LinearLayout.class);
    target.rgTailDirection = Utils.findRequiredViewAsType(source, R.id.rg_tail_direction, "field 'rgTailDirection'", RadioGroup.class);
    target.llTailLength = Utils.findRequiredViewAsType(source, R.id.ll_tail_length, "field 'llTailLength'", LinearLayout.class);
    target.etTailLength = Utils.findRequiredViewAsType(source, R.id.et_tail_length, "field 'etTailLength'", EditText.class);
    target.rgImageLabel = Utils.findRequiredViewAsType(source, R.id.rg_image_label, "field 'rgImageLabel'", RadioGroup.class);
    target.rgRfidLabel60 = Utils.findRequiredViewAsType(source, R.id.rg_rfid_label60, "field 'rgRfidLabel60'", RadioGroup.class);
    target.rgRfidLabel68 = Utils.findRequiredViewAsType(source, R.id.rg_rfid_label68, "field 'rgRfidLabel68'", RadioGroup.class);
    // btnSure must be a Button in the layout; castView throws IllegalStateException otherwise.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llIsRfid60 = Utils.findRequiredViewAsType(source, R.id.ll_is_rfid60, "field 'llIsRfid60'", LinearLayout.class);
    target.llIsRfid68 = Utils.findRequiredViewAsType(source, R.id.ll_is_rfid68, "field 'llIsRfid68'", LinearLayout.class);
    target.rgDataSourceSelect = Utils.findRequiredViewAsType(source, R.id.rg_data_source_select, "field 'rgDataSourceSelect'", RadioGroup.class);
    target.llDataSourceSelect = Utils.findRequiredViewAsType(source, R.id.ll_data_source_select, "field 'llDataSourceSelect'", LinearLayout.class);
    target.llInputContent = Utils.findRequiredViewAsType(source, R.id.ll_input_content, "field 'llInputContent'", LinearLayout.class);
    // tvNow is another field-plus-click view, handled like tvMachineType.
    view = Utils.findRequiredView(source, R.id.tv_now, "field 'tvNow' and method 'onViewClicked'");
    target.tvNow = Utils.castView(view, R.id.tv_now, "field 'tvNow'", TextView.class);
    tvNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_dibian is bound as LinearLayout; the layout widget must be one.
    target.rlDibian = Utils.findRequiredViewAsType(source, R.id.rl_dibian, "field 'rlDibian'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_dibian, "field 'tvDibian' and method 'onViewClicked'");
    target.tvDibian = Utils.castView(view, R.id.tv_dibian, "field 'tvDibian'", TextView.class);
    tvDibianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llFileName = Utils.findRequiredViewAsType(source, R.id.ll_file_name, "field 'llFileName'", LinearLayout.class);
    // tvFileName is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.tv_file_name, "field 'tvFileName' and method 'onViewClicked'");
    target.tvFileName = Utils.castView(view, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    tvFileNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvDataListingName is a field only; taps are bound on rl_data_listing_name further down.
    target.tvDataListingName = Utils.findRequiredViewAsType(source, R.id.tv_data_listing_name, "field 'tvDataListingName'", TextView.class);
    target.llDataListing = Utils.findRequiredViewAsType(source, R.id.ll_data_listing, "field 'llDataListing'", LinearLayout.class);
    target.llDataPreview = Utils.findRequiredViewAsType(source, R.id.ll_data_preview, "field 'llDataPreview'", LinearLayout.class);
    target.tvDataPreview = Utils.findRequiredViewAsType(source, R.id.tv_data_preview, "field 'tvDataPreview'", TextView.class);
    target.llJumpPage = Utils.findRequiredViewAsType(source, R.id.ll_jump_page, "field 'llJumpPage'", LinearLayout.class);
    target.tvDataPages = Utils.findRequiredViewAsType(source, R.id.tv_data_pages, "field 'tvDataPages'", TextView.class);
    // From here on the views are click-only: no activity field is set.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_jia_dibian, "method 'onViewClicked'");
    ivJiaDibianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_jian_dibian, "method 'onViewClicked'");
    ivJianDibianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan_get_content, "method 'onViewClicked'");
    ivScanGetContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_data_listing_name, "method 'onViewClicked'");
    rlDataListingNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // previous and next share onViewClicked with every other view, so the handler must branch on
    // the view id.
    view = Utils.findRequiredView(source, R.id.previous, "method 'onViewClicked'");
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onViewClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_begin, "method 'onViewClicked'");
    ivBeginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last lookup; if iv_shadowe is missing the constructor throws with all earlier
    // fields and listeners already set.
    view = Utils.findRequiredView(source, R.id.iv_shadowe, "method 'onViewClicked'");
    ivShadoweView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TemplateAttributeActivity target = this.target;
    // A second unbind throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds the view tree; reading them after
    // unbind gives null.
    target.tvBreakTitle = null;
    target.etTemplateName = null;
    target.etTemplateWidth = null;
    target.etTemplateHeight = null;
    target.tvMachineType = null;
    target.rgPrintingDirection = null;
    target.rgPaperType = null;
    target.rgCableLabel = null;
    target.llTailDirection = null;
    target.rgTailDirection = null;
    target.llTailLength = null;
    target.etTailLength = null;
    target.rgImageLabel = null;
    target.rgRfidLabel60 = null;
    target.rgRfidLabel68 = null;
    target.btnSure = null;
    target.llIsRfid60 = null;
    target.llIsRfid68 = null;
    target.rgDataSourceSelect = null;
    target.llDataSourceSelect = null;
    target.llInputContent = null;
    target.tvNow = null;
    target.rlDibian = null;
    target.tvDibian = null;
    target.llFileName = null;
    target.tvFileName = null;
    target.tvDataListingName = null;
    target.llDataListing = null;
    target.llDataPreview = null;
    target.tvDataPreview = null;
    target.llJumpPage = null;
    target.tvDataPages = null;

    // Removes each listener, which captures target, from its view, then drops the view reference.
    tvMachineTypeView.setOnClickListener(null);
    tvMachineTypeView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    tvNowView.setOnClickListener(null);
    tvNowView = null;
    tvDibianView.setOnClickListener(null);
    tvDibianView = null;
    tvFileNameView.setOnClickListener(null);
    tvFileNameView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivJiaDibianView.setOnClickListener(null);
    ivJiaDibianView = null;
    ivJianDibianView.setOnClickListener(null);
    ivJianDibianView = null;
    ivScanGetContentView.setOnClickListener(null);
    ivScanGetContentView = null;
    rlDataListingNameView.setOnClickListener(null);
    rlDataListingNameView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    ivBeginView.setOnClickListener(null);
    ivBeginView = null;
    ivShadoweView.setOnClickListener(null);
    ivShadoweView = null;
  }
}
