/*
 * Shows one tab's page: a navigation list of subcategories and a paged, pull-to-refresh list of
 * public templates for the chosen subcategory. initViews parses the "data" argument. When the
 * category has children, it builds both lists and loads page 1 of the first child. Tapping another
 * subcategory or pulling to refresh resets page_no to 1 and clears the list, and load-more raises
 * page_no by one. Every request raises request_serial, and a response from an older request is
 * ignored. A failed load-more lowers page_no again through rollBackPage.
 */
package com.ixtavex.app.module.template.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtavex.app.R;
import com.ixtavex.app.api.CacheKey;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseFragment;
import com.ixtavex.app.module.home.activity.TemplateDetailsActivity;
import com.ixtavex.app.module.home.bean.TemplateGet;
import com.ixtavex.app.module.template.adapter.TemplateAdapter;
import com.ixtavex.app.module.template.adapter.TemplateListNavigationAdapter;
import com.ixtavex.app.module.template.bean.TemplateClassificationGet;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.RecycleViewDivider;
import com.ixtavex.app.uitls.ReturnCodeUtils;

import java.util.HashMap;

/**
 * 模板 分类 列表
 */
public class TemplateListFragment extends BaseFragment {

    /**
     * These three views are set by TemplateListFragment_ViewBinding and cleared on unbind.
     */
    RecyclerView rvNavigationRecyclerView;
    SwipeRefreshLayout srlRefreshLayout;
    RecyclerView rvTemplateRecyclerView;
    private TemplateClassificationGet.DataBean.ChildrenBeanX childrenBeanX;
    /**
     * The 1-based page most recently asked for in the current category.
     */
    int page_no = 1;
    /**
     * Empty until initViews picks the first child. It is replaced when another navigation item is
     * tapped.
     */
    private String classification_id = "";
    /**
     * Stays null when the category has no children, because the list setup is skipped.
     */
    private TemplateAdapter templateAdapter;
    /**
     * Raised by every list request. A response whose own number no longer matches is dropped.
     */
    private int request_serial;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_template_list;
    }

    @Override
    protected void initViews() {
        // The argument comes from TemplateFragment.initTabLayout. An empty value gives a default
        // bean, and the page then stays blank unless that bean has children.
        String data = getArguments().getString("data");
        if (TextUtils.isEmpty(data)) {
            childrenBeanX = new TemplateClassificationGet.DataBean.ChildrenBeanX();
        } else {
            childrenBeanX = gson.fromJson(data, TemplateClassificationGet.DataBean.ChildrenBeanX.class);
        }
        // Without children, no adapter, listener or request is set up.
        if (childrenBeanX.getChildren() != null && childrenBeanX.getChildren().size() > 0) {
            initNavigationRecyclerView(childrenBeanX);
            initTemplateRecyclerView();
            classification_id=childrenBeanX.getChildren().get(0).getClassification_id();
            getPublicTemplateList(classification_id,page_no);
        }
    }

    /**
     * 初始化 列表导航
     *
     * @param childrenBeanX
     */
    private void initNavigationRecyclerView(TemplateClassificationGet.DataBean.ChildrenBeanX childrenBeanX) {
        rvNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNavigationRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, DpUtil.dip2px(getActivity(), 1), 0xfff0f0f0));

        TemplateListNavigationAdapter templateListNavigationAdapter = new TemplateListNavigationAdapter(childrenBeanX.getChildren());
        rvNavigationRecyclerView.setAdapter(templateListNavigationAdapter);
        templateListNavigationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the subcategory already shown does nothing. Any other item moves the
                // highlight, empties the template list and loads page 1 of the new id. Clearing
                // first keeps the two categories' templates from mixing, and request_serial drops
                // any in-flight reply for the old id.
                if (TextUtils.isEmpty(classification_id) || !classification_id.equals(templateListNavigationAdapter.getItem(position).getClassification_id())) {
                    templateListNavigationAdapter.position = position;
                    templateListNavigationAdapter.notifyDataSetChanged();
                    templateAdapter.getData().clear();
                    templateAdapter.notifyDataSetChanged();
                    page_no = 1;
                    classification_id = templateListNavigationAdapter.getItem(position).getClassification_id();
                    getPublicTemplateList(classification_id, page_no);
                }
            }
        });
    }

    /**
     * 初始化 模板列表
     */
    private void initTemplateRecyclerView() {
        // The list adapter is created below, so a refresh can only start after both run.
        srlRefreshLayout.setColorSchemeColors(Color.parseColor("#FF18C35E"), Color.parseColor("#ffe1e1e1"));
        srlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page_no = 1;
                templateAdapter.getData().clear();
                templateAdapter.notifyDataSetChanged();
                // Load-more is switched off while a refresh is running so that both cannot request
                // pages at once. Every branch of the response switches it back on.
                templateAdapter.setEnableLoadMore(false);
                getPublicTemplateList(classification_id, page_no);
            }
        });

        rvTemplateRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTemplateRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, DpUtil.dip2px(getActivity(), 1), 0xfff0f0f0));
        templateAdapter = new TemplateAdapter(getActivity());
        rvTemplateRecyclerView.setAdapter(templateAdapter);
        templateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TemplateGet.DataBean dataBean = templateAdapter.getItem(position);
                Intent intent = new Intent(getContext(), TemplateDetailsActivity.class);
                intent.putExtra("actionType",1);
                // The chosen template reaches the details screen as JSON in the static
                // TemplateDetailsActivity.templateData rather than as an intent extra.
                TemplateDetailsActivity.templateData = gson.toJson(dataBean);
                startActivity(intent);
            }
        });

        templateAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When offline, the list is marked as ended and page_no is left unchanged.
                srlRefreshLayout.setRefreshing(false);
                if (!HttpUtil.isNetworkConnected(getActivity())) {
                    templateAdapter.loadMoreEnd();
                    return;
                }
                // page_no is raised before the request is sent, and rollBackPage lowers it if that
                // page fails.
                page_no++;
                getPublicTemplateList(classification_id, page_no);
            }
        }, rvTemplateRecyclerView);
    }

    @Override
    protected void initData() {

    }

    /**
     * Lowers page_no again when the load-more page it was raised for did not load.
     */
    private void rollBackPage(int failedPage) {
        if (failedPage > 1 && page_no == failedPage) {
            page_no = failedPage - 1;
        }
    }

    /**
     * The parameters shadow the fields, so the request uses exactly the values it is given. Pages
     * hold 20 items, and the request tag is "publicTemplate" plus the id.
     */
    void getPublicTemplateList(String classification_id, int page_no) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "template.get");
        params.put("is_public", "1");
        params.put("classification_id", classification_id);
        params.put("page_no", page_no + "");
        params.put("page_size", "20");
        // The serial and the page are captured at send time so that the callbacks can tell whether
        // they are stale and which page to roll back.
        final int serial = ++request_serial;
        final int requested_page = page_no;
        HttpUtil.post(getActivity(), "publicTemplate" + classification_id, true, false, CacheKey.TEMPLATE_GET_PUBLIC_LIST + classification_id, params, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String string) {
                // A stale reply changes nothing, not even the refresh spinner.
                if (serial != request_serial) {
                    return;
                }
                Log.i("TAG", "" + string);
                // Being offline when the reply arrives ends load-more, but the body is still
                // processed.
                if (!HttpUtil.isNetworkConnected(getActivity())) {
                    templateAdapter.loadMoreEnd();
                }
                if (srlRefreshLayout != null) {
                    srlRefreshLayout.setRefreshing(false);
                }
                if (!TextUtils.isEmpty(string)) {
                    TemplateGet templateGet = gson.fromJson(string, TemplateGet.class);
                    if (templateGet != null) {
                        if ("0".equals(templateGet.getCode())) {
                            if (templateGet.getData() != null) {
                                templateAdapter.addData(templateGet.getData());
                                // More pages remain while the loaded count is below total. With
                                // total 45, pages 1 and 2 leave 20 and 40 items loaded and
                                // load-more stays open. Page 3 brings the count to 45 and ends it.
                                // An empty first page also ends it.
                                if (templateAdapter.getData().size() > 0 && templateAdapter.getData().size() < templateGet.getTotal()) {
                                    templateAdapter.loadMoreComplete();
                                    templateAdapter.setEnableLoadMore(true);
                                } else {
                                    templateAdapter.loadMoreEnd();
                                    // Load-more is re-enabled even at the end, which undoes the
                                    // switch-off from onRefresh.
                                    templateAdapter.setEnableLoadMore(true);
                                }
                            } else {
                                // Code "0" with no data is treated as a failure: the page rolls
                                // back and load-more stays open for a retry.
                                ReturnCodeUtils.show(getActivity());
                                rollBackPage(requested_page);
                                templateAdapter.loadMoreComplete();
                                templateAdapter.setEnableLoadMore(true);
                            }
                        } else {
                            ReturnCodeUtils.show(getActivity(), templateGet.getCode(), templateGet.getDesc());
                            rollBackPage(requested_page);
                            templateAdapter.loadMoreComplete();
                            templateAdapter.setEnableLoadMore(true);
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                        rollBackPage(requested_page);
                        templateAdapter.loadMoreComplete();
                        templateAdapter.setEnableLoadMore(true);
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                    rollBackPage(requested_page);
                    templateAdapter.loadMoreComplete();
                    templateAdapter.setEnableLoadMore(true);
                }
            }

            @Override
            public void callBackWhenFail(String error) {
                if (serial != request_serial) {
                    return;
                }
                if (srlRefreshLayout != null) {
                    srlRefreshLayout.setRefreshing(false);
                }
                rollBackPage(requested_page);
                templateAdapter.loadMoreComplete();
                templateAdapter.setEnableLoadMore(true);
            }
        });
    }
}
