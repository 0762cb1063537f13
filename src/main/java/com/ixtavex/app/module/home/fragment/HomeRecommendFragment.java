/*
 * Shows the recommended (hot) templates in the same two-column staggered grid as the user's list,
 * loaded by one request with no paging. The first load and each pull-down both call
 * getTemplateData, which appends the reply's rows to the adapter. Pull-down empties the adapter
 * first so rows are not doubled. Tapping a row hands that row's JSON to the details screen.
 */
package com.ixtavex.app.module.home.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ixtavex.app.R;
import com.ixtavex.app.api.CacheKey;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseFragment;
import com.ixtavex.app.module.home.activity.TemplateDetailsActivity;
import com.ixtavex.app.module.home.adapter.HomeRecommendAdapter;
import com.ixtavex.app.module.home.bean.TemplateGet;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.StaggeredDividerItemDecoration;
import com.ixtavex.app.uitls.ToastUtils;
import com.ixtavex.app.view.MyStaggeredGridLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

public class HomeRecommendFragment extends BaseFragment {

    @BindView(R.id.rv_recycler_view) RecyclerView rvRecyclerView;

    @BindView(R.id.srl_smart_refresh_layout) SmartRefreshLayout srlSmartRefreshLayout;
    private HomeRecommendAdapter mAdapter;

    @Override protected int getLayoutResID() {
        return R.layout.fragment_home_recommend;
    }

    @Override protected void initViews() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        final MyStaggeredGridLayoutManager layoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rvRecyclerView.setLayoutManager(layoutManager);
        rvRecyclerView.addItemDecoration(
                new StaggeredDividerItemDecoration(DpUtil.dip2px(getContext(), 17), DpUtil.dip2px(getContext(), 10),
                        DpUtil.dip2px(getContext(), 11)));
        rvRecyclerView.setItemAnimator(null);
        // This is the same realignment as in the user's list: when scrolling stops with position 1
        // fully visible in a column, span assignments are recomputed.
        rvRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] firstVisibleItem = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItem);
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (firstVisibleItem[0] == 1 || firstVisibleItem[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
        mAdapter = new HomeRecommendAdapter(getActivity());
        rvRecyclerView.setAdapter(mAdapter);

        srlSmartRefreshLayout.setEnableAutoLoadMore(true);
        // Nothing here turns load-more on, so the whole list comes from the single hot-template
        // request.
        srlSmartRefreshLayout.setEnableLoadMore(false);

        srlSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                mAdapter.getDataList().clear();
                mAdapter.notifyDataSetChanged();
                getTemplateData();
            }
        });
        mAdapter.setItemClikListener(new HomeRecommendAdapter.OnItemClikListener() {
            @Override public void onItemClik(View view, int position) {
                // There is no placeholder here, so a position indexes the reply's rows directly.
                TemplateGet.DataBean dataBean = mAdapter.getDataList().get(position);
                Intent intent = new Intent(getContext(), TemplateDetailsActivity.class);
                // actionType 1 tells the details screen the template comes from this list; the
                // user's list passes 0.
                intent.putExtra("actionType", 1);
                TemplateDetailsActivity.templateData = gson.toJson(dataBean);
                startActivity(intent);
            }

            @Override public void onItemLongClik(View view, int position) {

            }
        });
    }

    @Override protected void initData() {
        getTemplateData();
    }

    void getTemplateData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("method", "template.hot.get");
        // No page number is sent, and the cache key is fixed because the hot list has no pages.
        HttpUtil.post(getActivity(), true, false, CacheKey.TEMPLATE_HOT_GET, params, "", new HttpUtil.HttpPostCallBack() {
            @Override public void callBackWhenSuccess(String response) {
                // The indicators stop before parsing, so every reply, including an error, ends the
                // spinner.
                if (srlSmartRefreshLayout != null) {
                    srlSmartRefreshLayout.finishRefresh();
                    srlSmartRefreshLayout.finishLoadMore();
                }
                if (!TextUtils.isEmpty(response)) {
                    TemplateGet templateGet = gson.fromJson(response, TemplateGet.class);
                    if (templateGet != null) {
                        if ("0".equals(templateGet.getCode())) {
                            // A success code with no data is reported as a generic error, whereas
                            // the user's list just ends paging.
                            if (templateGet.getData() != null) {
                                mAdapter.addDataList(templateGet.getData());
                                // The list starts empty on first load and after a pull-down, so
                                // the range from 0 to the size covers exactly the new rows.
                                mAdapter.notifyItemRangeChanged(0, mAdapter.getDataList().size());
                            } else {
                                ReturnCodeUtils.show(getActivity());
                            }
                        } else {
                            ReturnCodeUtils.show(getActivity(), templateGet.getCode(), templateGet.getDesc());
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override public void callBackWhenFail(String failMessage) {
                // A failed request keeps the current rows; pulling down runs the request again.
                ToastUtils.show(getActivity(), failMessage);
                if (srlSmartRefreshLayout != null) {
                    srlSmartRefreshLayout.finishRefresh();
                    srlSmartRefreshLayout.finishLoadMore();
                }
            }
        });
    }
}
