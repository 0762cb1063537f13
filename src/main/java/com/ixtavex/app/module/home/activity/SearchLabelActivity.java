/*
 * Searches label templates by name as the user types and shows the matches in a two-column
 * staggered grid; tapping an item opens TemplateDetailsActivity. The intent extra
 * search_label_type picks the source. For 0, templates from TemplateCache are parsed once in
 * initViews and filtered locally; for both types, a template.get request is also posted with the
 * text. Each edit resets to page 1, empties the adapter and starts a new search, and the reply
 * callback drops results for text that is no longer current. The chosen item reaches the details
 * screen as a JSON string in a static field.
 */
package com.ixtavex.app.module.home.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.database.table.LabelModel;
import com.ixtavex.app.module.home.adapter.SearchLabelAdapter;
import com.ixtavex.app.module.home.bean.TemplateGet;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.StaggeredDividerItemDecoration;
import com.ixtavex.app.uitls.TemplateCache;
import com.ixtavex.app.uitls.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLabelActivity extends BaseActivity {

    @BindView(R.id.tv_break_title)
    TextView tvBreakTitle;
    @BindView(R.id.et_search_content)
    EditText etSearchContent;
    @BindView(R.id.ll_search_hint)
    LinearLayout llSearchHint;
    @BindView(R.id.rv_recycler_view)
    RecyclerView rvRecyclerView;
    @BindView(R.id.srl_smart_refresh_layout)
    SmartRefreshLayout srlSmartRefreshLayout;
    private int search_label_type;//0 个人 1 公有
    private SearchLabelAdapter mAdapter;
    /**
     * Only ever set to 1, on each edit, so every request in this class asks for the first page.
     */
    int page_no = 1;
    /**
     * Latest search text. The network callback compares its own query with this value to detect
     * replies that are out of date.
     */
    String searchData = "";
    /**
     * Filled only when the type is 0. It stays empty for type 1, which never reaches the local
     * filter anyway.
     */
    private List<LabelModel> labelModels=new ArrayList<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_search_label;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_search_label;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, which selects the local-cache mode.
        search_label_type = intent.getIntExtra("search_label_type", 0);

        if(search_label_type==0){
            ArrayList<String> list=TemplateCache.getTemplateDataList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Blank cache entries are skipped before parsing, so only non-empty JSON
                    // strings become LabelModel objects.
                    if(!TextUtils.isEmpty(list.get(i))){
                        LabelModel labelModel = gson.fromJson(list.get(i),LabelModel.class);
                        labelModels.add(labelModel);
                    }
                }
            }
        }

        tvBreakTitle.setText(search_label_type == 0 ? R.string.my_template : R.string.template);
        // initSearchEditText runs before mAdapter exists. Its watcher reads mAdapter only when the
        // text changes, and by then initRecyclerView has set it.
        initSearchEditText();
        initRecyclerView();
    }

    @Override
    protected void initData() {

    }

    private void initSearchEditText() {

        etSearchContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus always hides the hint. Losing focus brings it back only when the
                // field is empty.
                if (hasFocus) {
                    llSearchHint.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(etSearchContent.getText().toString())) {
                        llSearchHint.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each edit restarts the search: page 1, an empty list, and load-more disabled
                // until a reply or failure turns it back on. Clearing the text leaves the list
                // empty and sends no request.
                page_no = 1;
                searchData = etSearchContent.getText().toString();
                mAdapter.getDataList().clear();
                mAdapter.notifyDataSetChanged();
                srlSmartRefreshLayout.setEnableLoadMore(false);

                if (!TextUtils.isEmpty(searchData)) {
                    getTemplateData(page_no, searchData);
                }
            }
        });
    }

    private void initRecyclerView() {
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //防止item切换
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rvRecyclerView.setLayoutManager(layoutManager);

        rvRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(DpUtil.dip2px(this, 17), DpUtil.dip2px(this, 10), DpUtil.dip2px(this, 11)));
        rvRecyclerView.setItemAnimator(null);

        rvRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The layout manager writes one position per span, so the array length matches the
                // span count of 2 set above.
                int[] first = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(first);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (first[0] == 1 || first[1] == 1) {//防止第一行到顶部有空白区域
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }

        });

        // The adapter receives the search type, so it is created only after search_label_type has
        // been read in initViews.
        mAdapter = new SearchLabelAdapter(this,search_label_type);
        rvRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh stays off. Load-more starts disabled and is re-enabled by each reply
        // callback, whether it succeeds or fails.
        srlSmartRefreshLayout.setEnableAutoLoadMore(true);
        srlSmartRefreshLayout.setEnableLoadMore(false);
        srlSmartRefreshLayout.setEnableRefresh(false);

        mAdapter.setItemClikListener(new SearchLabelAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                // The position indexes the adapter's current list, which for type 0 holds local
                // matches followed by server results. The bean goes to the details screen as JSON
                // in the static templateData field, and actionType carries the search type.
                TemplateGet.DataBean dataBean = mAdapter.getDataList().get(position);
                Intent intent = new Intent(SearchLabelActivity.this, TemplateDetailsActivity.class);
                intent.putExtra("actionType", search_label_type);
                TemplateDetailsActivity.templateData = gson.toJson(dataBean);
                startActivity(intent);
            }

            @Override
            public void onItemLongClik(View view, int position) {

            }
        });
    }

    /**
     * Wired to iv_back by SearchLabelActivity_ViewBinding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    void getTemplateData(int pageNo, String str) {
        // For type 0, local matches are added synchronously before the request is sent. The match
        // is a case-sensitive substring test on the template name, and templates with no name are
        // skipped. For example, "ab" matches "cab" but not "AB".
        if(search_label_type==0){
            if(labelModels!=null){
                for (int i = 0; i < labelModels.size(); i++) {
                    LabelModel labelModel = labelModels.get(i);
                    TemplateGet.DataBean dataBean = new TemplateGet.DataBean();
                    if(labelModel.getTemplate_name()==null||!labelModel.getTemplate_name().contains(str)){
                        continue;
                    }

                    dataBean.setTemplate_id(labelModel.getLid());
                    dataBean.setContent(labelModel.getContent());
                    dataBean.setTemplate_name(labelModel.getTemplate_name());
                    dataBean.setBackground_image(labelModel.getBackground_image());
                    dataBean.setWidth(String.valueOf(labelModel.getWidth()));
                    dataBean.setHeight(String.valueOf(labelModel.getHeight()));
                    // Local templates get fixed offsets of "0". Numeric fields are stored in the
                    // bean as strings through String.valueOf.
                    dataBean.setOffset_x("0");
                    dataBean.setOffset_y("0");
                    dataBean.setPreview_image(labelModel.getPreview_image());
                    dataBean.setPrint_direction(labelModel.getPrint_direction());
                    dataBean.setPrint_concentration(String.valueOf(labelModel.getPrintDestiny()));
                    dataBean.setPrint_speed(String.valueOf(labelModel.getPrintSpeed()));
                    dataBean.setPaper_type(String.valueOf(labelModel.getPaper_type()));
                    dataBean.setTailDirection(String.valueOf(labelModel.getTailDirection()));
                    dataBean.setTailLength(String.valueOf(labelModel.getTailLength()));
                    dataBean.setCableLabel(labelModel.getCableLabel());
                    dataBean.setAdaptationModel(String.valueOf(labelModel.getAdaptation_model()));
                    // Beans built from the cache are flagged with setLocal(true); server beans are
                    // added without this call.
                    dataBean.setLocal(true);
                    dataBean.setBase64(labelModel.getBase64());
                    dataBean.settExcelState(labelModel.gettExcelState());
                    dataBean.settExcelContent(labelModel.gettExcelContent());
                    dataBean.settExcelName(labelModel.gettExcelName());
                    dataBean.setArrayModel(labelModel.getArrayModel());
                    dataBean.setMirrorLabelType(labelModel.getMirrorLabelType());
                    dataBean.setRfidMode(labelModel.getRfidMode());
                    dataBean.setRfidDataMode(labelModel.getRfidDataMode());
                    dataBean.setRfidContent(labelModel.getRfidContent());
                    dataBean.setRfidDataStep(labelModel.getRfidDataStep());
                    dataBean.setRfidDataSourceColName(labelModel.getRfidDataSourceColName());
                    dataBean.setRfidDataSourceColIndex(labelModel.getRfidDataSourceColIndex());
                    mAdapter.addDataList(dataBean);
                }
            }
            mAdapter.notifyItemRangeChanged(0, mAdapter.getDataList().size());
        }

        // The request is sent for both types. is_public carries the type, 0 or 1, and the page
        // size is 20.
        Map<String, String> params = new HashMap<>();
        params.put("method", "template.get");
        params.put("page_no", pageNo + "");
        params.put("page_size", 20 + "");
        params.put("template_name", str);
        params.put("is_public", search_label_type + "");
        // The callback runs after the reply arrives, so the search text may have changed in the
        // meantime: a reply to an older text is dropped.
        HttpUtil.post(getActivity(), "searchFor", params, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String response) {
                // For example, typing "a" and then "ab" sends two requests. If the "a" reply
                // arrives after searchData has become "ab", it is ignored and does not enable
                // load-more.
                if (!str.equals(searchData)) {
                    return;
                }

                srlSmartRefreshLayout.setEnableLoadMore(true);

                if (!TextUtils.isEmpty(response)) {
                    TemplateGet templateGet = gson.fromJson(response, TemplateGet.class);
                    if (templateGet != null) {
                        // A code of "0" counts as success. Any other code takes the error branch
                        // further down.
                        if ("0".equals(templateGet.getCode())) {
                            if (templateGet.getData() != null) {
                                // Results are added only while the trimmed field is non-blank. A
                                // whitespace-only query still sends a request, but its results are
                                // discarded.
                                if (!TextUtils.isEmpty(etSearchContent.getText().toString().trim())) {
                                    mAdapter.addDataList(templateGet.getData());
                                    mAdapter.notifyItemRangeChanged(0, mAdapter.getDataList().size());
                                }
                                if (mAdapter.getDataList().size() > 0 && mAdapter.getDataList().size() < templateGet.getTotal()) {
                                    srlSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    srlSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                ReturnCodeUtils.show(getActivity());
                                srlSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // A failure code shows the server's code and message only for type 1.
                            // For type 0 the error passes silently, and any local matches stay in
                            // the list.
                            if (search_label_type == 1) {
                                ReturnCodeUtils.show(getActivity(), templateGet.getCode(), templateGet.getDesc());
                            }
                            srlSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                        srlSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                    srlSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                }

                // This runs after every reply that passed the staleness check. For type 0 the
                // local matches count toward the size, so the toast appears only when neither
                // source found anything.
                if (mAdapter != null && mAdapter.getDataList().size() <= 0) {
                    ToastUtils.show(getActivity(), getString(R.string.no_more_data_yet));
                }
            }

            @Override
            public void callBackWhenFail(String error) {
                // A network failure shows no message. It only re-enables load-more and then closes
                // it with no more data.
                srlSmartRefreshLayout.setEnableLoadMore(true);
                srlSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

}
