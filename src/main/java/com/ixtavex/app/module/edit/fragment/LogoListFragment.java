/*
 * Shows a logo picker with two lists: logo categories from the fragment arguments on the left and
 * a paged list of logos for the selected category on the right. Tapping a logo returns its image
 * to the host activity and closes it. Deleting a logo posts a delete request and removes the row
 * on success. The fields page and classification_id are shared between category clicks, load-more
 * requests and the network callbacks, so they always describe the last page and category
 * requested.
 */
package com.ixtavex.app.module.edit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtavex.app.R;
import com.ixtavex.app.api.CacheKey;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseFragment;
import com.ixtavex.app.bean.NoDataBean;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.module.edit.adapter.LogoAdapter;
import com.ixtavex.app.module.edit.adapter.NavigationAdapter;
import com.ixtavex.app.module.edit.bean.LogoClassificationGet;
import com.ixtavex.app.module.edit.bean.LogoGet;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.RecycleViewDivider;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import butterknife.BindView;

public class LogoListFragment extends BaseFragment {

    @BindView(R.id.rv_navigation_recycler_view)
    RecyclerView rvNavigationRecyclerView;
    @BindView(R.id.rv_logo_recycler_view)
    RecyclerView rvLogoRecyclerView;
    private NavigationAdapter navigationAdapter;
    public LogoAdapter logoAdapter;
    //数据源
    private ArrayList<LogoClassificationGet.DataBean.ChildrenBean> listBeans = new ArrayList<>();
    /**
     * Raw argument list; each element is cast to the category child type when copied into
     * listBeans.
     */
    private ArrayList<Parcelable> listData;
    /**
     * Passed to LogoAdapter as its backing data, so clearing it here empties the adapter's list.
     */
    ArrayList<LogoGet.DataBean> logoIamgbean = new ArrayList<>();
    /**
     * Next page to request; load-more increments it first and a failed request rolls it back.
     */
    private int page = 1;
    private int logoType;//判断公共的还是私有的logo
    /**
     * Category of the last request, reused by load-more so later pages stay in the same category.
     */
    private String classification_id = "";
    private NewProgressDialog newProgressDialog;
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_logo_list;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        //获取上一个页面传递过来的数据
        listData = bundle.getParcelableArrayList("listData");
        // logoType must be read before initRecyclerView, because the adapter is constructed with
        // it.
        logoType = bundle.getInt("logoType",0);
        initRecyclerView();
        newProgressDialog = new NewProgressDialog(getActivity());
    }

    @Override
    protected void initData() {
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {

        // The adapter reports the tapped row position, which deleleLogo uses to find and later
        // remove the item.
        logoAdapter = new LogoAdapter(logoIamgbean ,logoType,new LogoAdapter.OnDeleleLogoClickListener() {
            @Override
            public void onDeleleLogoClickListener(int position) {
                deleleLogo(position);
            }
        });


        rvLogoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvLogoRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, DpUtil.dip2px(getActivity(),1), 0xfff0f0f0));
        rvLogoRecyclerView.setAdapter(logoAdapter);

        //设置条目的点击事件
        logoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends the logo image string back under "LOGO_IMAG" with RESULT_OK, then finishes
                // the hosting activity.
                LogoGet.DataBean listBean = logoAdapter.getItem(position);
                String  imag = listBean.getLogo_image();
                Intent intent = new Intent();
                // 把返回数据存入Intent
                intent.putExtra("LOGO_IMAG", imag);
                // 设置返回数据
                getActivity().setResult(Activity.RESULT_OK, intent);
                // 关闭Activity
                getActivity().finish();
            }
        });
        //初始化上拉加载更多
        logoAdapter.isFirstOnly(false);
        logoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When offline, loadMoreComplete resets the adapter's loading state so a later
                // scroll can retry, and page stays unchanged.
                if(!HttpUtil.isNetworkConnected(getActivity())){
                    logoAdapter.loadMoreComplete();
                    return;
                }
                page++;
                getImaglsit(classification_id ,page);
            }
        }, rvLogoRecyclerView);

        //获取logo分类左侧
        listBeans.clear();
        // With no argument list there are no categories and no initial request, so both lists stay
        // empty.
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                listBeans.add((LogoClassificationGet.DataBean.ChildrenBean) listData.get(i));
            }
            //获取第一个分类logo的图片
            if(listBeans.size()>0){
                // The first category loads automatically at page 1, the field's initial value.
                getImaglsit(listBeans.get(0).getClassification_id(),page);
            }
        }

        navigationAdapter = new NavigationAdapter(listBeans);

        rvNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNavigationRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, DpUtil.dip2px(getActivity(),1), 0xfff0f0f0));
        rvNavigationRecyclerView.setAdapter(navigationAdapter);

        //左侧logo分类点击事件
        navigationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switching category clears the old logos, moves the highlight and restarts paging
                // from page 1.
                logoIamgbean.clear();
                //设置当前选中的下标
                navigationAdapter.position = position;
                //刷新适配器
                navigationAdapter.notifyDataSetChanged();
                page = 1;
                //获取点击的左侧logo的分类
                LogoClassificationGet.DataBean.ChildrenBean listBean = navigationAdapter.getItem(position);
                //获取选中的logo分类的图片
                getImaglsit(listBean.getClassification_id(),page);
            }
        });
    }

    /**
     * 删除logo
     * @param position
     */
    void deleleLogo(int position){
        // The dialog is dismissed in both the success and the failure callback.
        newProgressDialog.show();
        LogoGet.DataBean getBean = logoAdapter.getItem(position);
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "logo.delete");
        map.put("logo_id", getBean.getLogo_id());
        HttpUtil.post(getActivity(), map, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String response) {
                newProgressDialog.dismiss();
                if (!TextUtils.isEmpty(response)) {
                    NoDataBean data = gson.fromJson(response, NoDataBean.class);
                    if (data != null) {
                        // Code "0" means success; the row removed is the position captured when
                        // the delete was requested.
                        if ("0".equals(data.getCode())) {
                            logoAdapter.remove(position);
                            logoAdapter.notifyDataSetChanged();
                        } else {
                            ReturnCodeUtils.show(getActivity(), data.getCode(), data.getDesc());
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String message) {
                newProgressDialog.dismiss();
                ToastUtils.show(getActivity(), message);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        logoAdapter.notifyDataSetChanged();
    }

    /*
      获取logo图片
     */
    public void getImaglsit(final String classification_id ,final int page){
        // Recorded before posting so onLoadMoreRequested asks for more of this same category.
        this.classification_id = classification_id;
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "logo.get");
        map.put("is_public", logoType + "");
        map.put("page_no", page + "");
        // Pages hold 20 items. is_public carries logoType as a number, and the category id is sent
        // only when logoType is 1.
        map.put("page_size", "20");
        if (logoType == 1) {
            //公共的传参
            map.put("classification_id", classification_id);
        }
        // Cache key and tag include the category id, so each category's response is stored
        // separately.
        HttpUtil.post(getActivity() , CacheKey.LOGO_GET_LIST+classification_id, true, false, CacheKey.LOGO_GET_LIST+classification_id, map, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String response) {

                if (!TextUtils.isEmpty(response)) {
                    LogoGet listBean = gson.fromJson(response, LogoGet.class);
                    if (listBean != null) {
                        if ("0".equals(listBean.getCode())) {
                            if (listBean.getData() != null) {
                                // The parameter page, not the field, is checked here: page 1
                                // replaces whatever is shown, and later pages append.
                                if (page == 1) {
                                    logoAdapter.getData().clear();
                                    logoAdapter.notifyDataSetChanged();
                                }
                                logoAdapter.addData(listBean.getData());
                                // Paging ends when the server total equals the item count. For
                                // example, with a total of 45, pages 1 and 2 give 20 and 40 items
                                // (load more stays open), and page 3 gives 45, so loadMoreEnd
                                // stops further requests.
                                if (listBean.getTotal() == logoAdapter.getData().size()) {
                                    logoAdapter.loadMoreEnd();
                                } else {
                                    logoAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            //只有公共logo才提示错误信息
                            if(logoType==1){
                                ReturnCodeUtils.show(getActivity(), listBean.getCode() , listBean.getDesc());
                            }
                            logoAdapter.loadMoreComplete();
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                        logoAdapter.loadMoreComplete();
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                    logoAdapter.loadMoreComplete();
                }
            }

            @Override
            public void callBackWhenFail(String message) {
                // Restores the field to the previous page number so the next load-more asks for
                // the failed page again; for example, if page 3 fails, the field becomes 2 and the
                // retry increments it back to 3. Page 1 is left as is.
                if (page > 1) {
                    LogoListFragment.this.page = page - 1;
                }
                logoAdapter.loadMoreComplete();
            }
        });
    }
}
