/*
 * Connects UpdatePhoneNumberActivity to its layout by looking up each view by id in the given
 * root, or in the window's decor view. It assigns the activity's view fields and sends clicks on
 * five views through debounced listeners to onViewClicked. Those five views are kept so that
 * unbind can detach their listeners and clear every reference. Unbind works once and throws on a
 * second call.
 */
package com.ixtavex.app.module.my.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavex.app.R;

public class UpdatePhoneNumberActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null marks the bindings as already
   * cleared.
   */
  private UpdatePhoneNumberActivity target;

  /**
   * Clickable views are held only so unbind can remove their listeners.
   */
  private View viewNationalRegion;

  private View viewDeletePhoneNumber;

  private View viewCarryOut;

  private View viewGetCode;

  private View viewBack;

  /**
   * Binds against the activity's whole window, so the content layout must already be set when this
   * runs.
   */
  public UpdatePhoneNumberActivity_ViewBinding(UpdatePhoneNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePhoneNumberActivity_ViewBinding(final UpdatePhoneNumberActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time, with the quoted description, if the id is missing or
    // the view has another type, rather than leaving the field null.
    target.tvBreakTitle = Utils.findRequiredViewAsType(source, R.id.tv_break_title, "field 'tvBreakTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_national_region, "field 'tvNationalRegion' and method 'onViewClicked'");
    target.tvNationalRegion = Utils.castView(view, R.id.tv_national_region, "field 'tvNationalRegion'", TextView.class);
    viewNationalRegion = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has
    // cleared, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_phone_number, "field 'ivDeletePhoneNumber' and method 'onViewClicked'");
    target.ivDeletePhoneNumber = Utils.castView(view, R.id.iv_delete_phone_number, "field 'ivDeletePhoneNumber'", ImageView.class);
    viewDeletePhoneNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_carry_out, "field 'btnCarryOut' and method 'onViewClicked'");
    target.btnCarryOut = Utils.castView(view, R.id.btn_carry_out, "field 'btnCarryOut'", Button.class);
    viewCarryOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // iv_back has no field on the activity. It is bound only for its click, which onViewClicked
    // turns into finish.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePhoneNumberActivity target = this.target;
    // A second call finds target null and throws instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBreakTitle = null;
    target.tvNationalRegion = null;
    target.etPhoneNumber = null;
    target.ivDeletePhoneNumber = null;
    target.tvAreaCode = null;
    target.btnCarryOut = null;
    target.btnGetCode = null;
    target.etCode = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // listeners that point back to the activity.
    viewNationalRegion.setOnClickListener(null);
    viewNationalRegion = null;
    viewDeletePhoneNumber.setOnClickListener(null);
    viewDeletePhoneNumber = null;
    viewCarryOut.setOnClickListener(null);
    viewCarryOut = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
