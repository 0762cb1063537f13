/*
 * Lists fonts to choose from. It first adds each file already in the internal "dfonts" directory
 * as present, then adds fonts from the server's "fontface.get" reply whose names aren't listed
 * yet, as not present. Tapping a present font returns its name and full file path through
 * setResult and finishes; the default-font row returns empty strings. When the screen is opened
 * with a non-empty "from" extra, the choice is also saved through SharePreUtil. On destroy, the
 * files whose paths are held in the adapter's fontNameMap are deleted.
 */
package com.ixtavex.app.module.my.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.module.my.adapter.FontsAdapter;
import com.ixtavex.app.module.my.bean.Font;
import com.ixtavex.app.module.my.bean.FontfaceGet;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.RecycleViewDivider;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FontActivity extends BaseActivity {
    TextView tvBreakTitle;
    ImageView ivSelectFont;
    RecyclerView rvRecyclerView;

    /**
     * Result extra key for the chosen font's name; its path goes under "FONT_PATH".
     */
    public static final String FONT_STRING = "FONT_STRING";
    FontsAdapter adapter;
    NewProgressDialog newProgressDialog;

    /**
     * True when opened with a non-empty "from" extra; only then are selections saved as the font
     * in use.
     */
    public boolean isfromSetting = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_font;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.fontactivitylist;
    }

    @Override
    protected void initViews() {
        tvBreakTitle.setText(getString(R.string.Font_Admin));

        String commandsContent = getIntent().getStringExtra("from");
        if (commandsContent != null && commandsContent.length() > 0) {
            isfromSetting = true;
        }

        String path = SharePreUtil.getFontUsedPuth();
        // An empty saved path means the default font is in use, and the default row's image is
        // chosen from that.
        if (TextUtils.isEmpty(path)) {
            ivSelectFont.setImageResource(R.mipmap.ic_select_font);
        } else {
            ivSelectFont.setImageResource(R.mipmap.ic_select_input_content_false);
        }
        adapter = new FontsAdapter(getActivity());
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rvRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, DpUtil.dip2px(this, 1), 0xffe6e6e6));
        rvRecyclerView.setAdapter(adapter);
        adapter.setItemClikListener(new FontsAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                Font font = adapter.getDataList().get(position);
                // Taps on rows whose font is not present do nothing here.
                if (font.isExists()) {
                    if (isfromSetting) {
                        SharePreUtil.setFontUsedName(font.getName());
                        SharePreUtil.setFontUsedPuth(font.getLpath());
                    }
                    Intent intent = new Intent();
                    intent.putExtra(FONT_STRING, font.getName());
                    // The saved preference keeps lpath alone, while the result gets it prefixed
                    // with the dfonts directory.
                    intent.putExtra("FONT_PATH", getFilesDir().getPath() + "/dfonts/" + font.getLpath());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onItemLongClik(View view, int position) {
            }
        });
        newProgressDialog = new NewProgressDialog(this);
    }

    @Override
    protected void initData() {
        // Shown before the local scan and dismissed in both HTTP callbacks.
        newProgressDialog.show();
        String FilePath = getFilesDir() + "/dfonts/";
        File file = new File(FilePath);
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            for (File file1 : listFiles) {
                String fontname = file1.getName();
                // Strips the extension for display and matching, e.g. "Foo.ttf" gives the name
                // "Foo".
                int indexOf = fontname.lastIndexOf(".");
                String name = fontname.substring(0, indexOf);
                adapter.getDataList().add(new Font(name, true, fontname));
            }
        }

        Map<String, String> listparams = new HashMap<String, String>();
        listparams.put("method", "fontface.get");
        // The request carries only the method parameter.
        HttpUtil.post(getActivity(), listparams, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String contents) {
                newProgressDialog.dismiss();
                if (!TextUtils.isEmpty(contents)) {
                    FontfaceGet fontfaceGet = gson.fromJson(contents, FontfaceGet.class);
                    if (fontfaceGet != null) {
                        if ("0".equals(fontfaceGet.getCode())) {
                            if (fontfaceGet.getData() != null && fontfaceGet.getData().size() > 0) {
                                for (int i = 0; i < fontfaceGet.getData().size(); i++) {
                                    FontfaceGet.DataBean bean = fontfaceGet.getData().get(i);
                                    boolean isexist = false;
                                    for (int j = 0; j < adapter.getDataList().size(); j++) {
                                        // Matching is by name. A server font whose name equals a
                                        // local file's name (without extension) is skipped, and so
                                        // are later server entries that repeat a name added
                                        // earlier in this loop.
                                        isexist = adapter.getDataList().get(j).getName().equals(bean.getFontface_name());
                                        if (isexist) {
                                            break;
                                        }
                                    }
                                    if (!isexist) {
                                        adapter.getDataList().add(new Font(bean.getFontface_name(), false, bean.getFontface_url()));
                                    }
                                }
                                // One refresh after all additions; the local entries added during
                                // the scan are shown by this same call.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A code other than "0" shows the server's code and description.
                            ReturnCodeUtils.show(getActivity(), fontfaceGet.getCode(), fontfaceGet.getDesc());
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String errorCode) {
                newProgressDialog.dismiss();
                ToastUtils.show(getActivity(), errorCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // Each value in fontNameMap is treated as a file path; any that still exist are
            // deleted when the screen is destroyed.
            if (adapter.fontNameMap != null) {
                Map<Integer, String> map = adapter.fontNameMap;
                for (Map.Entry<Integer, String> integerStringEntry : map.entrySet()) {
                    Object value = integerStringEntry.getValue();
                    File file = new File((String) value);
                    if (file.exists()) file.delete();
                }
            }
        }
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_default_font:
                // Picking the default clears the saved font name and path, but only when opened
                // from settings.
                if (isfromSetting) {
                    SharePreUtil.setFontUsedName("");
                    SharePreUtil.setFontUsedPuth("");
                }
                Intent intent = new Intent();
                intent.putExtra(FONT_STRING, "");
                intent.putExtra("FONT_PATH", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
