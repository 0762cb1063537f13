/*
 * Wires a ForgetPasswordActivity to its layout views using ButterKnife helpers. The constructor
 * looks up each required view in a source view and stores typed references in the activity's
 * fields. It also attaches debounced click listeners that all forward to the activity's single
 * onViewClicked handler. The five clickable views are kept in private fields so unbind can later
 * detach their listeners. unbind may run only once after construction: it nulls the activity
 * fields and the listener views, and throws if the bindings were already cleared.
 */
package com.ixtavex.app.module.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtavex.app.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value is how a second unbind call is detected.
     */
    private ForgetPasswordActivity target;
    /**
     * Views whose click listeners were set in the constructor, held so unbind can clear them; each
     * stays non-null from construction until unbind.
     */
    private View view2131231588;
    private View view2131230988;
    private View view2131230810;
    private View view2131230974;
    private View view2131230812;

    /**
     * Binds against the activity's window decor view, so every looked-up view must already exist
     * in the activity's window content.
     */
    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Utils.findRequiredView throws with the quoted description if a view is absent, and castView
     * throws if the view has the wrong class, so a layout change fails here instead of later as a
     * null field.
     */
    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.tvBreakTitle = Utils.findRequiredViewAsType(source, R.id.tv_break_title, "field 'tvBreakTitle'", TextView.class);
        // The national region label is both a stored field and a click target, so it is found once
        // as a plain View, then cast, and that same instance receives the listener.
        view = Utils.findRequiredView(source, R.id.tv_national_region, "field 'tvNationalRegion' and method 'onViewClicked'");
        target.tvNationalRegion = Utils.castView(view, R.id.tv_national_region, "field 'tvNationalRegion'", TextView.class);
        view2131231588 = view;
        // The debouncing listener drops repeat taps until it re-enables itself on the next
        // main-loop pass; the activity tells sources apart by v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_delete_phone_number, "field 'ivDeletePhoneNumber' and method 'onViewClicked'");
        target.ivDeletePhoneNumber = Utils.castView(view, R.id.iv_delete_phone_number, "field 'ivDeletePhoneNumber'", ImageView.class);
        view2131230988 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
        target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
        view2131230810 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back icon and next-step button are click-only: no activity field is assigned, only
        // the listener field used by unbind.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131230974 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next_step, "method 'onViewClicked'");
        view2131230812 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        // Guards against a double unbind; because target is cleared right after this check, any
        // second call fails here before touching any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBreakTitle = null;
        target.tvNationalRegion = null;
        target.tvAreaCode = null;
        target.etPhoneNumber = null;
        target.ivDeletePhoneNumber = null;
        target.etCode = null;
        target.btnGetCode = null;

        // Removing each listener drops the anonymous class's captured reference to the activity,
        // so the views no longer keep it reachable.
        view2131231588.setOnClickListener(null);
        view2131231588 = null;
        view2131230988.setOnClickListener(null);
        view2131230988 = null;
        view2131230810.setOnClickListener(null);
        view2131230810 = null;
        view2131230974.setOnClickListener(null);
        view2131230974 = null;
        view2131230812.setOnClickListener(null);
        view2131230812 = null;
    }
}
