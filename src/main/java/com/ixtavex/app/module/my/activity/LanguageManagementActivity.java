/*
 * Lists the languages from StaticVariable.getLanguageList. A tap saves the position, switches the
 * app locale through MultiLanguageUtils and clears the personal classification set when the
 * language actually changes. It then deletes the downloaded fonts and the saved font choice, and
 * after 500 ms finishes the other tracked activities and restarts from SplashActivity so the new
 * locale takes effect.
 */
package com.ixtavex.app.module.my.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.home.SplashActivity;
import com.ixtavex.app.module.my.adapter.LanguageManagementAdapter;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.RecycleViewDivider;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.languagelib.MultiLanguageUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LanguageManagementActivity extends BaseActivity {

    TextView tvBreakTitle;
    RecyclerView rvRecyclerView;
    private LanguageManagementAdapter languageManagementAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_language_management;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_language_management;
    }

    @Override
    protected void initViews() {
        tvBreakTitle.setText(getString(R.string.language_management));
        initRecyclerView();
    }

    @Override
    protected void initData() {

    }

    private void initRecyclerView() {
        languageManagementAdapter = new LanguageManagementAdapter(getActivity(), StaticVariable.getLanguageList());
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rvRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, DpUtil.dip2px(this, 1), 0xffe5e5e5));
        rvRecyclerView.setAdapter(languageManagementAdapter);
        languageManagementAdapter.setItemClikListener(new LanguageManagementAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, final int position) {
                final NewProgressDialog newProgressDialog = new NewProgressDialog(LanguageManagementActivity.this, getString(R.string.in_settings));
                // The position is stored before the switch; position 0 means follow the system
                // language.
                SharePreUtil.setInt("SP_MultiLanguage", position);
                // The saved language and country decide whether a tap really changes anything, so
                // picking the current language keeps the classification set, though fonts are
                // still cleared and the app still restarts.
                String sp_language = SharePreUtil.getString("SP_LANGUAGE", "");
                String sp_country = SharePreUtil.getString("SP_COUNTRY", "");
                Set<String> emptyString = new HashSet<String>();
                switch (position) {
                    case 0:
                        // Position 0 applies the first system locale, then calls changeLanguage
                        // with null language and country, and always clears the classification
                        // set.
                        List<Locale> locales = MultiLanguageUtils.getSystemLanguage();
                        Locale locale = locales.get(0);
                        String language = locale.getLanguage();
                        String country = locale.getCountry();
                        MultiLanguageUtils.changeLanguage(getActivity(), language, country);
                        MultiLanguageUtils.changeLanguage(getActivity(), null, null);
                        SharePreUtil.setPersonalClassification(emptyString);
                        break;
                    case 1:
                        // Chinese counts as current with country "ZH" or "CN", so a saved zh/CN
                        // skips the reset.
                        if (!"zh".equals(sp_language) || (!"ZH".equals(sp_country) && !"CN".equals(sp_country))) {
                            SharePreUtil.setPersonalClassification(emptyString);
                            MultiLanguageUtils.changeLanguage(getActivity(), "zh", "CN");
                        }
                        break;
                    case 2:
                        if (!"en".equals(sp_language) || !"US".equals(sp_country)) {
                            SharePreUtil.setPersonalClassification(emptyString);
                            MultiLanguageUtils.changeLanguage(getActivity(), "en", "US");
                        }
                        break;
                    case 3:
                        if (!"ko".equals(sp_language) || !"KR".equals(sp_country)) {
                            SharePreUtil.setPersonalClassification(emptyString);
                            MultiLanguageUtils.changeLanguage(getActivity(), "ko", "KR");
                        }
                        break;
                    case 4:
                        if (!"ru".equals(sp_language) || !"RU".equals(sp_country)) {
                            SharePreUtil.setPersonalClassification(emptyString);
                            MultiLanguageUtils.changeLanguage(getActivity(), "ru", "RU");
                        }
                        break;
                    case 5:
                        if (!"ar".equals(sp_language) || !"SA".equals(sp_country)) {
                            SharePreUtil.setPersonalClassification(emptyString);
                            MultiLanguageUtils.changeLanguage(getActivity(), "ar", "SA");
                        }
                        break;
                    default:
                        // Positions above 5 fall back to zh/CN; this check accepts only "ZH" as
                        // the country, so a saved zh/CN still goes through the reset.
                        if (!"zh".equals(sp_language) || !"ZH".equals(sp_country)) {
                            SharePreUtil.setPersonalClassification(emptyString);
                            MultiLanguageUtils.changeLanguage(getActivity(), "zh", "CN");
                        }
                        break;
                }
                //清除字体数据
                File file = new File(getFilesDir().getPath() + "/dfonts/");
                // Downloaded fonts are removed on every language tap, and the saved font name and
                // path are cleared so they don't point at deleted files.
                if (file.exists()) {
                    File[] files = file.listFiles();
                    for (File file1 : files) file1.delete();
                }

                SharePreUtil.setFontUsedPuth("");
                SharePreUtil.setFontUsedName("");
                // The restart waits 500 ms; the dialog is dismissed inside the delayed runnable.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        newProgressDialog.dismiss();
                        // Other activities are finished first, then SplashActivity starts fresh,
                        // and this one closes last.
                        exit();
                        startActivity(new Intent(LanguageManagementActivity.this, SplashActivity.class));
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onItemLongClik(View view, int position) {

            }
        });
    }

    private void exit() {
        // The size is read once before the loop. Every tracked activity except instances of this
        // class is finished, and then the shared list is emptied.
        int size = StaticVariable.activitys.size();
        for (int i = 0; i < size; i++) {
            if (!(StaticVariable.activitys.get(i) instanceof LanguageManagementActivity)) {
                StaticVariable.activitys.get(i).finish();
            }
        }
        StaticVariable.activitys.clear();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
