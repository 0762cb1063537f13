/*
 * ButterKnife view binding for ScanCodeModelingActivity. It stores the scanner view and the
 * flashlight button in the activity's fields. Taps on the flashlight button and the back view are
 * routed to onViewClicked through debouncing listeners. unbind clears the fields and listeners,
 * and throws if called twice.
 */
package com.ixtavex.app.module.template.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ixtavex.app.R;

public class ScanCodeModelingActivity_ViewBinding implements Unbinder {
  private ScanCodeModelingActivity target;

  private View view2131230958;

  private View view2131230974;

  public ScanCodeModelingActivity_ViewBinding(ScanCodeModelingActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ScanCodeModelingActivity_ViewBinding(final ScanCodeModelingActivity target, View source) {
    this.target = target;

    View view;
    target.zxZxingView = Utils.findRequiredViewAsType(source, R.id.zx_zxing_view, "field 'zxZxingView'", ZXingView.class);
    // The flashlight view is both a field and a click target. castView throws if it is not an
    // ImageButton.
    view = Utils.findRequiredView(source, R.id.img_btn_flashlight, "field 'imgBtnFlashlight' and method 'onViewClicked'");
    target.imgBtnFlashlight = Utils.castView(view, R.id.img_btn_flashlight, "field 'imgBtnFlashlight'", ImageButton.class);
    view2131230958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanCodeModelingActivity target = this.target;
    // target is nulled right after this check, so a second unbind fails here instead of touching
    // cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zxZxingView = null;
    target.imgBtnFlashlight = null;

    view2131230958.setOnClickListener(null);
    view2131230958 = null;
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
  }
}
