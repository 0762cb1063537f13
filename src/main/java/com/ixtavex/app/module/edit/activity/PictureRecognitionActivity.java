/*
 * Lets the user review and edit the text passed in under imageContent. On save, it returns the
 * trimmed text to the caller under the same key with RESULT_OK.
 */
package com.ixtavex.app.module.edit.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.uitls.ToastUtils;

/**
 * 识图
 */
public class PictureRecognitionActivity extends BaseActivity {

    TextView tvBreakTitle;
    EditText etImageContent;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_picture_recognition;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_picture_recognition;
    }

    @Override
    protected void initViews() {
        tvBreakTitle.setText(getString(R.string.picture_recognition));
        String imageContent = getIntent().getStringExtra("imageContent");
        etImageContent.setText(imageContent);
    }

    @Override
    protected void initData() {

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    /**
     * Input that is only whitespace counts as empty: "  abc " returns "abc", while "   " shows a
     * toast and keeps the screen open. Leaving through back finishes without setting a result.
     */
    void save() {
        String content = etImageContent.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            Intent intent = new Intent();
            intent.putExtra("imageContent", content);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.show(getActivity(), getString(R.string.srnfbnwk));
        }
    }
}
