/*
 * Shows the user's own label templates in a two-column staggered grid. Position 0 is a fixed
 * placeholder tile that starts a new template, followed by locally cached templates and then pages
 * of the user's private templates fetched from the server. A page-1 load (first show, pull-down,
 * or an event-driven refresh) resets the list to the placeholder, adds the local templates with
 * the highest template id first, and requests server page 1; load-more requests the next page and
 * appends it. Every path shares page_no and the adapter's list, so a reload must reset both before
 * calling getTemplateData. Event-bus messages either reload at once or set a flag that onResume
 * acts on.
 */
package com.ixtavex.app.module.home.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ixtavex.app.R;
import com.ixtavex.app.api.CacheKey;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseFragment;
import com.ixtavex.app.database.table.LabelModel;
import com.ixtavex.app.module.edit.activity.TemplateAttributeActivity;
import com.ixtavex.app.module.home.activity.TemplateDetailsActivity;
import com.ixtavex.app.module.home.adapter.HomeMyAdapter;
import com.ixtavex.app.module.home.bean.TemplateGet;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.EventMessage;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.StaggeredDividerItemDecoration;
import com.ixtavex.app.uitls.TemplateCache;
import com.ixtavex.app.uitls.ToastUtils;
import com.ixtavex.app.view.MyStaggeredGridLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMyFragment extends BaseFragment {

    @BindView(R.id.rv_recycler_view) RecyclerView rvRecyclerView;

    @BindView(R.id.srl_smart_refresh_layout) SmartRefreshLayout srlSmartRefreshLayout;
    /**
     * 1-based number of the last page requested; the refresh paths reset it to 1 and load-more
     * increments it before fetching.
     */
    int page_no = 1;
    private HomeMyAdapter homeMyAdapter2;
    /**
     * Set by a list-change event while this fragment may be off screen; onResume then reloads once
     * and clears it.
     */
    boolean isRefreshList = false;

    @Override protected int getLayoutResID() {
        return R.layout.fragment_home_my;
    }

    @Override protected void initViews() {
        // Paired with unregister in onDestroy; without this, the onGetResult subscriptions never
        // fire.
        EventBus.getDefault().register(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        final MyStaggeredGridLayoutManager layoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the layout manager won't move items between spans by itself, so
        // the scroll listener below realigns them when scrolling stops near the top.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rvRecyclerView.setLayoutManager(layoutManager);
        rvRecyclerView.addItemDecoration(
                new StaggeredDividerItemDecoration(DpUtil.dip2px(getContext(), 17), DpUtil.dip2px(getContext(), 10),
                        DpUtil.dip2px(getContext(), 11)));
        // Without an item animator, the notifyItemRange calls below update rows without change
        // animations.
        rvRecyclerView.setItemAnimator(null);
        rvRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] firstVisibleItem = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItem);
                // When the grid comes to rest with position 1 fully visible in either column, span
                // assignments are recomputed so the columns realign after rows of different
                // heights were laid out.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (firstVisibleItem[0] == 1 || firstVisibleItem[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });

        homeMyAdapter2 = new HomeMyAdapter(getActivity());
        rvRecyclerView.setAdapter(homeMyAdapter2);

        // The empty DataBean is the placeholder tile. The click handler treats position 0 as "new
        // template", so every reset must put it back first.
        homeMyAdapter2.addDataList(new TemplateGet.DataBean());

        srlSmartRefreshLayout.setEnableAutoLoadMore(true);
        // Load-more stays off until a server reply enables it.
        srlSmartRefreshLayout.setEnableLoadMore(false);
        srlSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);

        srlSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                page_no = 1;
                // Resets the list to just the placeholder before page 1 is fetched, since
                // getTemplateData only appends.
                homeMyAdapter2.getDataList().clear();
                homeMyAdapter2.addDataList(new TemplateGet.DataBean());
                // Stops any running load-more so the two indicators don't run together.
                refreshLayout.finishLoadMore();
                getTemplateData(page_no);
                // Clears an earlier no-more-data state so paging can resume if page 1 reports more
                // rows.
                refreshLayout.resetNoMoreData();
            }
        });
        srlSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载更多数据
                refreshLayout.finishRefresh();
                // The next page is appended after whatever rows the adapter already holds.
                page_no += 1;
                getTemplateData(page_no);
            }
        });
        homeMyAdapter2.setItemClikListener(new HomeMyAdapter.OnItemClikListener() {
            @Override public void onItemClik(View view, int position) {
                // Position 0 is the placeholder tile; it opens TemplateAttributeActivity with no
                // template data, unlike the other rows.
                if (position == 0) {
                    startActivity(new Intent(getContext(), TemplateAttributeActivity.class));
                } else {
                    TemplateGet.DataBean dataBean = homeMyAdapter2.getDataList().get(position);
                    Intent intent = new Intent(getContext(), TemplateDetailsActivity.class);
                    // actionType 0 marks this list as the source; the recommended list passes 1.
                    intent.putExtra("actionType", 0);
                    // The chosen template travels as JSON in a static field on the details
                    // activity rather than as an intent extra, so it must be set before
                    // startActivity.
                    TemplateDetailsActivity.templateData = gson.toJson(dataBean);
                    startActivity(intent);
                }
            }

            @Override public void onItemLongClik(View view, int position) {

            }
        });
    }

    @Override protected void initData() {
        getTemplateData(page_no);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetResult(EventMessage message) {
        // A personal-list change only sets a flag and defers the reload to onResume; a login
        // change or a finished local-template upload reloads immediately.
        if (message.type == EventMessage.REFRESH_PERSONAL_TEMPLATE_LIST) {
            isRefreshList = true;
        } else if (message.type == EventMessage.REFRESH_LOGIN_STATUS) {
            refreshData();
        } else if (message.type == EventMessage.UPLOAD_LOCAL_TEMPLATE_SUCCEEDED) {
            refreshData();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // However many events arrived in the meantime, only one reload runs per resume.
        if (isRefreshList) {
            refreshData();
            isRefreshList = false;
        }
    }

    void refreshData() {
        page_no = 1;
        //刷新模板列表
        ArrayList<TemplateGet.DataBean> datas = new ArrayList<>();
        datas.add(new TemplateGet.DataBean());
        homeMyAdapter2.getDataList().clear();
        homeMyAdapter2.addDataList(datas);
        // Notifies only the placeholder row; getTemplateData then notifies the local rows and the
        // inserted server rows.
        homeMyAdapter2.notifyItemRangeChanged(0, datas.size());
        // Plays the header's refresh animation without calling the onRefresh listener, so the list
        // isn't cleared and fetched twice; finishRefresh in the reply ends the animation.
        srlSmartRefreshLayout.autoRefreshAnimationOnly();
        getTemplateData(page_no);
    }

    void getTemplateData(int page_no) {
        // Page 1 rebuilds the local part of the list; other pages only append server rows.
        if (page_no == 1) {
            // A reload drops the replies still coming for the list it replaces.
            OkHttpUtils.getInstance().cancelTag(CacheKey.TEMPLATE_GET_PRIVATE_LIST);
            // When this is null, nothing local is added and the list keeps only the placeholder.
            ArrayList<String> templateDataList = TemplateCache.getTemplateDataList();
            if (templateDataList != null) {
                Gson gson = new Gson();
                ArrayList<TemplateGet.DataBean> dataBeans = new ArrayList<>();
                for (int i = 0; i < templateDataList.size(); i++) {
                    // Each cached entry is a JSON LabelModel. Its fields are copied onto a
                    // DataBean with numbers turned into strings, offsets fixed at zero and the
                    // local flag set, so local and server templates share one row type in the
                    // adapter.
                    LabelModel labelModel = gson.fromJson(templateDataList.get(i), LabelModel.class);
                    TemplateGet.DataBean dataBean = new TemplateGet.DataBean();
                    dataBean.setTemplate_id(labelModel.getLid());
                    dataBean.setContent(labelModel.getContent());
                    dataBean.setTemplate_name(labelModel.getTemplate_name());
                    dataBean.setBackground_image(labelModel.getBackground_image());
                    dataBean.setWidth(String.valueOf(labelModel.getWidth()));
                    dataBean.setHeight(String.valueOf(labelModel.getHeight()));
                    dataBean.setOffset_x("0");
                    dataBean.setOffset_y("0");
                    dataBean.setPreview_image(labelModel.getPreview_image());
                    dataBean.setPrint_direction(labelModel.getPrint_direction());
                    dataBean.setPrint_speed(String.valueOf(labelModel.getPrintSpeed()));
                    dataBean.setPrint_concentration(String.valueOf(labelModel.getPrintDestiny()));
                    dataBean.setPaper_type(String.valueOf(labelModel.getPaper_type()));
                    dataBean.setTailDirection(String.valueOf(labelModel.getTailDirection()));
                    dataBean.setTailLength(String.valueOf(labelModel.getTailLength()));
                    dataBean.setCableLabel(labelModel.getCableLabel());
                    dataBean.setAdaptationModel(String.valueOf(labelModel.getAdaptation_model()));
                    dataBean.setLocal(true);
                    dataBean.setBase64(labelModel.getBase64());
                    dataBean.setArrayModel(labelModel.getArrayModel());
                    dataBean.setMirrorLabelType(labelModel.getMirrorLabelType());
                    dataBean.setRfidMode(labelModel.getRfidMode());
                    dataBean.setRfidDataMode(labelModel.getRfidDataMode());
                    dataBean.setRfidContent(labelModel.getRfidContent());
                    dataBean.setRfidDataStep(labelModel.getRfidDataStep());
                    dataBean.setRfidDataSourceColName(labelModel.getRfidDataSourceColName());
                    dataBean.settExcelState(labelModel.gettExcelState());
                    dataBean.settExcelName(labelModel.gettExcelName());
                    dataBean.settExcelContent(labelModel.gettExcelContent());
                    dataBean.setRfidDataSourceColIndex(labelModel.getRfidDataSourceColIndex());
                    dataBeans.add(dataBean);
                }
                // Descending order: for template ids a < b, the template with b comes first.
                Collections.sort(dataBeans, new Comparator<TemplateGet.DataBean>() {
                    @Override public int compare(TemplateGet.DataBean t1, TemplateGet.DataBean t2) {
                        return t2.getTemplate_id().compareTo(t1.getTemplate_id());
                    }
                });
                homeMyAdapter2.addDataList(dataBeans);
            }
            // Covers the placeholder and any local rows just added.
            homeMyAdapter2.notifyItemRangeChanged(0, homeMyAdapter2.getDataList().size());
        }

        // Without a stored user id and session id, the server list is treated as finished:
        // load-more is switched on only to show the no-more-data state. The request below is still
        // sent.
        if (TextUtils.isEmpty(SharePreUtil.getUserId()) || TextUtils.isEmpty(SharePreUtil.getSessionId())) {
            srlSmartRefreshLayout.setEnableLoadMore(true);
            srlSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("method", "template.get");
        params.put("page_no", page_no + "");
        // This 20 must match the 20 in the paging check in the success callback.
        params.put("page_size", "20");
        params.put("is_public", "0");
        // The cache key (5th argument) carries the page number, so each page's reply is cached on
        // its own; the tag (1st) is the list's.
        HttpUtil.post(getActivity(), CacheKey.TEMPLATE_GET_PRIVATE_LIST, true, true, CacheKey.TEMPLATE_GET_PRIVATE_LIST + page_no, params, "",
                new HttpUtil.HttpPostCallBack() {
                    @Override public void callBackWhenSuccess(String response) {
                        // The view binding's unbind() sets this field to null. A late reply then
                        // returns before touching views or the adapter.
                        if (srlSmartRefreshLayout == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(response)) {
                            TemplateGet templateGet = gson.fromJson(response, TemplateGet.class);
                            if (templateGet != null) {
                                if ("0".equals(templateGet.getCode())) {
                                    if (templateGet.getData() != null) {
                                        homeMyAdapter2.addDataList(templateGet.getData());
                                        // The start index is the list size minus this page's
                                        // count. With the placeholder, 3 local rows and 20 rows
                                        // from page 1, the 5 rows of page 2 are inserted at 29 - 5
                                        // = 24.
                                        homeMyAdapter2.notifyItemRangeInserted(
                                                homeMyAdapter2.getDataList().size() - templateGet.getData().size(),
                                                templateGet.getData().size());
                                        // Server rows so far: full pages before this one plus
                                        // this page (the placeholder and local rows don't count).
                                        // With total 45 after page 2, 40 < 45, so loading more
                                        // stays on. An empty page always ends paging.
                                        if ((templateGet.getData().size() > 0) && (((page_no - 1) * 20 + templateGet.getData().size()) < templateGet.getTotal())) {
                                            srlSmartRefreshLayout.setEnableLoadMore(true);
                                        } else {
                                            srlSmartRefreshLayout.setEnableLoadMore(true);
                                            srlSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                        }
                                    } else {
                                        srlSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else {
                                    // A non-zero code shows the server's code and message and ends
                                    // paging.
                                    ReturnCodeUtils.show(getActivity(), templateGet.getCode(), templateGet.getDesc());
                                    srlSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                // A reply that parses to nothing shows a generic error but leaves
                                // load-more enabled.
                                ReturnCodeUtils.show(getActivity());
                                srlSmartRefreshLayout.setEnableLoadMore(true);
                            }
                        } else {
                            ReturnCodeUtils.show(getActivity());
                            srlSmartRefreshLayout.setEnableLoadMore(true);
                        }

                        // Ends whichever indicator started this request, since pull-down and
                        // load-more both land here.
                        if (srlSmartRefreshLayout != null) {
                            srlSmartRefreshLayout.finishRefresh();
                            srlSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override public void callBackWhenFail(String failMessage) {
                        // On failure the list is left as it was; only the indicators are stopped.
                        ToastUtils.show(getActivity(), failMessage);
                        if (srlSmartRefreshLayout != null) {
                            srlSmartRefreshLayout.finishRefresh();
                            srlSmartRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Paired with register in initViews, so a destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this);
    }
}
