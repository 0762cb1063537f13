/*
 * Connects a LoginActivity to its views using ButterKnife helpers. The constructor finds each
 * required view in a source view, assigns typed references to the activity's fields, and attaches
 * debounced listeners that forward clicks to onViewClicked. The seven clickable views are retained
 * so unbind can remove their listeners. unbind clears everything and may run only once; a second
 * call throws.
 */
package com.ixtavex.app.module.login.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavex.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and null marks the binding as already released.
     */
    private LoginActivity target;
    /**
     * Clickable views retained only for unbind; each is non-null between construction and unbind.
     */
    private View view2131230988;
    private View view2131230986;
    private View view2131231588;
    private View view2131230974;
    private View view2131230811;
    private View view2131231607;
    private View view2131231575;

    /**
     * Uses the window's decor view as the search root, so the activity's content must already be
     * set or the lookups throw.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every view is required: findRequiredView throws IllegalStateException naming the field or
     * method if the view is absent. castView also fails if the view is not the expected type, e.g.
     * an et_password that is not an EditText.
     */
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.tvBreakTitle = Utils.findRequiredViewAsType(source, R.id.tv_break_title, "field 'tvBreakTitle'", TextView.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        // The delete icons and the region label are both fields and click targets, so one lookup
        // supplies the view for both the cast and the listener.
        view = Utils.findRequiredView(source, R.id.iv_delete_phone_number, "field 'ivDeletePhoneNumber' and method 'onViewClicked'");
        target.ivDeletePhoneNumber = Utils.castView(view, R.id.iv_delete_phone_number, "field 'ivDeletePhoneNumber'", ImageView.class);
        view2131230988 = view;
        // All listeners call the same onViewClicked, which separates them by view id; the
        // debouncing base class drops repeat taps until its next main-loop pass.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_delete_password, "field 'ivDeletePassword' and method 'onViewClicked'");
        target.ivDeletePassword = Utils.castView(view, R.id.iv_delete_password, "field 'ivDeletePassword'", ImageView.class);
        view2131230986 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // No click listener is bound to the checkbox here; LoginActivity attaches its own
        // checked-change listener in initCheckBox.
        target.cbShowPassword = Utils.findRequiredViewAsType(source, R.id.cb_show_password, "field 'cbShowPassword'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_national_region, "field 'tvNationalRegion' and method 'onViewClicked'");
        target.tvNationalRegion = Utils.castView(view, R.id.tv_national_region, "field 'tvNationalRegion'", TextView.class);
        view2131231588 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
        // The back, login, register and forget-password views are click-only and are not stored on
        // the activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131230974 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
        view2131230811 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_registered_account, "method 'onViewClicked'");
        view2131231607 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
        view2131231575 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // The target is read and cleared before anything else, so a repeated call fails at this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBreakTitle = null;
        target.etPhoneNumber = null;
        target.ivDeletePhoneNumber = null;
        target.etPassword = null;
        target.ivDeletePassword = null;
        target.cbShowPassword = null;
        target.tvNationalRegion = null;
        target.tvAreaCode = null;

        // Detaching each listener releases its captured reference to the activity.
        view2131230988.setOnClickListener(null);
        view2131230988 = null;
        view2131230986.setOnClickListener(null);
        view2131230986 = null;
        view2131231588.setOnClickListener(null);
        view2131231588 = null;
        view2131230974.setOnClickListener(null);
        view2131230974 = null;
        view2131230811.setOnClickListener(null);
        view2131230811 = null;
        view2131231607.setOnClickListener(null);
        view2131231607 = null;
        view2131231575.setOnClickListener(null);
        view2131231575 = null;
    }
}
