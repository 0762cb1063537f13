/*
 * Connects PictureRecognitionActivity to its layout. It binds the title and the text field by id,
 * failing if either is missing or of the wrong type, and sends back and save clicks to
 * onViewClicked. unbind clears the fields and listeners and throws if called a second time.
 */
package com.ixtavex.app.module.edit.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavex.app.R;

public class PictureRecognitionActivity_ViewBinding implements Unbinder {
  private PictureRecognitionActivity target;

  private View view2131296394;

  private View view2131297164;

  @UiThread
  public PictureRecognitionActivity_ViewBinding(PictureRecognitionActivity target) {
    // Searches from the window's decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureRecognitionActivity_ViewBinding(final PictureRecognitionActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvBreakTitle = Utils.findRequiredViewAsType(source, R.id.tv_break_title, "field 'tvBreakTitle'", TextView.class);
    target.etImageContent = Utils.findRequiredViewAsType(source, R.id.et_image_content, "field 'etImageContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296394 = view;
    // Debouncing drops quick repeat taps, so a double tap on save does not run save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    view2131297164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PictureRecognitionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBreakTitle = null;
    target.etImageContent = null;

    // Removing the listeners means the views no longer reference the activity after unbinding.
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131297164.setOnClickListener(null);
    view2131297164 = null;
  }
}
