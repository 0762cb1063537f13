package com.ixtavex.app.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixtavex.app.R;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.uitls.ToastUtils;

/**
 * Dialog-themed screen that asks for a name and returns it to the caller as extra "new_name" with
 * RESULT_OK (NewActivity reads it for request codes 2 and 1234). Cancel returns nothing.
 */
public class NewNameDialog extends BaseActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_new_name_dialog;
    }

    @Override
    protected void initViews() {
        final EditText etNewName = findViewById(R.id.et_new_name);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etNewName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(getActivity(), getString(R.string.template_name_cannot_be_empty));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("new_name", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * A dialog window has no status bar of its own to colour.
     */
    @Override
    protected int getShowStatusBarRootID() {
        return 0;
    }
}
