/*
 * Wires the views of a template details screen into fields of TemplateDetailsActivity and sends
 * clicks on five views to its single onViewClicked method. The one-argument constructor searches
 * the window's decor view, so the activity's layout must already be set. Every click goes through
 * a DebouncingOnClickListener, and each clickable view is kept in a private field so unbind can
 * detach its listener. unbind clears the activity's fields and all five listeners, and may run
 * only once per binding.
 */
package com.ixtavex.app.module.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavex.app.R;

public class TemplateDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null, which also marks the binding as cleared.
   */
  private TemplateDetailsActivity target;

  /**
   * Kept only so unbind can remove their click listeners; back, share and update have no field in
   * the activity, so these are their only references here.
   */
  private View ivDetailsDeleteView;
  private View btnPrintLabelView;
  private View ivBackView;
  private View ivShareTemplateView;
  private View ivUpdateTemplateView;

  public TemplateDetailsActivity_ViewBinding(TemplateDetailsActivity target) {
    // Uses the whole window as the search root, so every id below must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public TemplateDetailsActivity_ViewBinding(final TemplateDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text is used only in that exception's message.
    target.tvBreakTitle = Utils.findRequiredViewAsType(source, R.id.tv_break_title, "field 'tvBreakTitle'", TextView.class);
    target.ivPreviewImage = Utils.findRequiredViewAsType(source, R.id.iv_preview_image, "field 'ivPreviewImage'", ImageView.class);
    // The delete icon both fills a field and takes a listener, so it is found once as a plain View
    // and then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_details_delete, "field 'ivDetailsDelete' and method 'onViewClicked'");
    target.ivDetailsDelete = Utils.castView(view, R.id.iv_details_delete, "field 'ivDetailsDelete'", ImageView.class);
    ivDetailsDeleteView = view;
    // All five listeners call the same method with the clicked view, so onViewClicked must tell
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTemplateName = Utils.findRequiredViewAsType(source, R.id.tv_template_name, "field 'tvTemplateName'", TextView.class);
    target.tvAdaptationModel = Utils.findRequiredViewAsType(source, R.id.tv_adaptation_model, "field 'tvAdaptationModel'", TextView.class);
    target.tvTemplateWidthHeight = Utils.findRequiredViewAsType(source, R.id.tv_template_width_height, "field 'tvTemplateWidthHeight'", TextView.class);
    target.tvPrintDirection = Utils.findRequiredViewAsType(source, R.id.tv_print_direction, "field 'tvPrintDirection'", TextView.class);
    target.tvPaperType = Utils.findRequiredViewAsType(source, R.id.tv_paper_type, "field 'tvPaperType'", TextView.class);
    target.tvTailDirection = Utils.findRequiredViewAsType(source, R.id.tv_tail_direction, "field 'tvTailDirection'", TextView.class);
    target.tvTailLength = Utils.findRequiredViewAsType(source, R.id.tv_tail_length, "field 'tvTailLength'", TextView.class);
    target.tvSpecificationType = Utils.findRequiredViewAsType(source, R.id.tv_specification_type, "field 'tvSpecificationType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_print_label, "field 'btnPrintLabel' and method 'onViewClicked'");
    target.btnPrintLabel = Utils.castView(view, R.id.btn_print_label, "field 'btnPrintLabel'", Button.class);
    btnPrintLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back, share and update are looked up only to receive clicks; the activity keeps no field for
    // them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_template, "method 'onViewClicked'");
    ivShareTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_update_template, "method 'onViewClicked'");
    ivUpdateTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TemplateDetailsActivity target = this.target;
    // A second unbind fails here instead of reaching the fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first means the binding no longer references the activity, even if a later
    // step throws.
    this.target = null;

    target.tvBreakTitle = null;
    target.ivPreviewImage = null;
    target.ivDetailsDelete = null;
    target.tvTemplateName = null;
    target.tvAdaptationModel = null;
    target.tvTemplateWidthHeight = null;
    target.tvPrintDirection = null;
    target.tvPaperType = null;
    target.tvTailDirection = null;
    target.tvTailLength = null;
    target.tvSpecificationType = null;
    target.btnPrintLabel = null;

    // Setting the listener to null drops the anonymous listener, which captures the activity.
    ivDetailsDeleteView.setOnClickListener(null);
    ivDetailsDeleteView = null;
    btnPrintLabelView.setOnClickListener(null);
    btnPrintLabelView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareTemplateView.setOnClickListener(null);
    ivShareTemplateView = null;
    ivUpdateTemplateView.setOnClickListener(null);
    ivUpdateTemplateView = null;
  }
}
