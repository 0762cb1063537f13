/*
 * Lists the regions from country.json and returns the tapped entry's index to the caller. The JSON
 * is parsed into nationalRegions and shown by NationalRegionAdapter in a vertical RecyclerView. An
 * item tap finishes with result code 333 and a "position" extra, which LoginActivity matches. Back
 * finishes without setting a result.
 */
package com.ixtavex.app.module.login.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtavex.app.R;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.module.login.adapter.NationalRegionAdapter;
import com.ixtavex.app.module.login.bean.NationalRegion;
import com.ixtavex.app.uitls.AssetsReader;
import com.ixtavex.app.uitls.RecycleViewDivider;

import java.util.ArrayList;

public class NationalRegionActivity extends BaseActivity {
    TextView tvBreakTitle;
    RecyclerView rvRecyclerView;

    /**
     * Filled once in initRecyclerView and handed to the adapter; stays empty if country.json is
     * empty.
     */
    ArrayList<NationalRegion> nationalRegions = new ArrayList<>();

    @Override
    protected void initViews() {
        tvBreakTitle.setText(getString(R.string.national_region));

        initRecyclerView();
    }

    private void initRecyclerView() {
        String json = AssetsReader.getFromAssets(getActivity(), "country.json");
        // An empty asset skips parsing, leaving the list empty so the adapter has no rows.
        if (!TextUtils.isEmpty(json)) {
            ArrayList<NationalRegion> list = gson.fromJson(json, new TypeToken<ArrayList<NationalRegion>>() {
            }.getType());

            nationalRegions.addAll(list);
        }

        NationalRegionAdapter nationalRegionAdapter = new NationalRegionAdapter(this, nationalRegions);

        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rvRecyclerView.setAdapter(nationalRegionAdapter);
        rvRecyclerView.addItemDecoration(new RecycleViewDivider(this, 0, getResources().getDimensionPixelSize(R.dimen._0_5dp), 0xFFEFEFEF));

        nationalRegionAdapter.setItemClikListener(new NationalRegionAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View item, int position) {
                // position is the index into nationalRegions, parsed from the same country.json
                // that LoginActivity reads, so the index selects the same entry there.
                Intent intent = new Intent();
                intent.putExtra("position", position);
                // 333 is the result code LoginActivity checks for; it ignores any other code.
                setResult(333, intent);
                finish();
            }

            @Override
            public void onItemLongClik(View item, int position) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    public void onViewClicked(View view) {
        // The back icon is the only click this handler acts on.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_national_region;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_national_region;
    }
}
