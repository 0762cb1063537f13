/*
 * Shows template categories as swipeable tabs, one TemplateListFragment per tab, each given its
 * category serialized to JSON. initData requests the classification tree through HttpUtil. On
 * success, the top-level categories go into the A menu dialog. The children of the categories
 * named in the SharePreUtil set (or of every category when that set is empty) become the tabs.
 * Picking categories in the dialog rebuilds the tabs through the same initTabLayout path. Taps
 * arrive through onViewClicked and either open search, open the dialog, or open the scanner once
 * permissions allow. The request is tagged with the class name so that onDestroy can cancel it.
 */
package com.ixtavex.app.module.template.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixtavex.app.R;
import com.ixtavex.app.api.CacheKey;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseFragment;
import com.ixtavex.app.module.home.activity.SearchLabelActivity;
import com.ixtavex.app.module.template.activity.ScanCodeModelingActivity;
import com.ixtavex.app.module.template.adapter.TemplateFragmentAdapter;
import com.ixtavex.app.module.template.bean.TemplateClassificationGet;
import com.ixtavex.app.module.template.dialog.TemplateAMenuDialog;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.view.NoScrollViewPager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 模板界面
 */
public class TemplateFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Set by TemplateFragment_ViewBinding from the layout and set back to null on unbind, which is
     * why the dialog callback checks it before use.
     */
    SlidingTabLayout stTabLayout;
    NoScrollViewPager vpViewPager;
    /**
     * Null until the first tab build, then replaced with a new instance each time initTabLayout
     * runs.
     */
    private TemplateFragmentAdapter templateFragmentAdapter;
    /**
     * The dialog's templateAMenuAdapter.positionSet receives the indexes of the preselected
     * categories in getTemplateClassification.
     */
    private TemplateAMenuDialog templateAMenuDialog; // A 菜单弹框

    @Override
    protected void initViews() {
        // The dialog is built once here, and its callback hands back the second-level categories
        // the user chose. The strip is moved back to tab 0 only when an adapter with pages already
        // exists, before initTabLayout swaps in the new selection.
        templateAMenuDialog = new TemplateAMenuDialog(getActivity(), new TemplateAMenuDialog.TemplateAMenuDialogInterface() {
            @Override
            public void onItemClick(ArrayList<TemplateClassificationGet.DataBean.ChildrenBeanX> templateBeans) {
                if (stTabLayout != null && templateFragmentAdapter != null && templateFragmentAdapter.getCount() > 0) {
                    stTabLayout.setCurrentTab(0);
                }
                initTabLayout(templateBeans);
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_template;
    }

    /**
     * 初始化 tab 分类
     */
    private void initTabLayout(ArrayList<TemplateClassificationGet.DataBean.ChildrenBeanX> templateBeans) {
        // A null list leaves the current tabs as they are. An empty list installs an adapter with
        // zero pages.
        if (templateBeans == null) {
            return;
        }
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        // Titles and fragments are filled in the same order, so index i names page i. For example,
        // three children give three titles and three pages. Each page receives the whole child as
        // JSON under "data", and TemplateListFragment.initViews parses it back.
        for (int i = 0; i < templateBeans.size(); i++) {
            TemplateClassificationGet.DataBean.ChildrenBeanX childrenBeanX = templateBeans.get(i);
            titles.add(childrenBeanX.getClassification_name());
            TemplateListFragment templateListFragment = new TemplateListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data", gson.toJson(childrenBeanX));
            templateListFragment.setArguments(bundle);
            fragmentList.add(templateListFragment);
        }
        // getChildFragmentManager is used because the pages are nested inside this fragment.
        templateFragmentAdapter = new TemplateFragmentAdapter(getActivity(), getChildFragmentManager(), fragmentList, titles);
        vpViewPager.setAdapter(templateFragmentAdapter);
        // A limit of Integer.MAX_VALUE keeps every page alive once it has been created, so
        // switching tabs does not tear down a page's list and force it to load again.
        vpViewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        // The strip takes its titles from the pager's adapter, so it is attached only after
        // setAdapter.
        stTabLayout.setViewPager(vpViewPager);
        vpViewPager.setCurrentItem(0);
    }

    @Override
    protected void initData() {
        getTemplateClassification();
    }

    /**
     * 获取模板分类
     */
    void getTemplateClassification() {
        // The tag passed to HttpUtil.post is the class name, which matches the cancelTag call in
        // onDestroy.
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "template.classification.get");
        HttpUtil.post(getActivity(), TemplateFragment.class.getName(), true, false, CacheKey.TEMPLATE_CLASSIFICATION_GET, params, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String string) {
                Log.i("TAG", string);
                // An empty body or a null parse shows the generic error. A non-"0" code or an
                // empty data list changes nothing and shows no message.
                if (!TextUtils.isEmpty(string)) {
                    TemplateClassificationGet templateClassificationGet = gson.fromJson(string, TemplateClassificationGet.class);
                    if (templateClassificationGet != null) {
                        if ("0".equals(templateClassificationGet.getCode())) {
                            List<TemplateClassificationGet.DataBean> aClassificationList = templateClassificationGet.getData();
                            if (aClassificationList != null && aClassificationList.size() > 0) {
                                templateAMenuDialog.setData(aClassificationList);
                                ArrayList<TemplateClassificationGet.DataBean.ChildrenBeanX> templateBeans = new ArrayList<>();
                                // A non-empty stored set selects only the top-level categories
                                // whose ids it contains. Their children are concatenated in server
                                // order, and only the ids still found on the server are written
                                // back. For example, stored {a,c} with server [a,b,c] gives the
                                // children of a and then c, marks positions 0 and 2, and keeps
                                // {a,c}. If c has disappeared from the server, the stored set
                                // becomes {a}.
                                Set<String> classId = SharePreUtil.getPersonalClassification();
                                if (classId != null && classId.size() > 0) {
                                    HashSet<String> classIds = new HashSet<>();
                                    for (int i = 0; i < aClassificationList.size(); i++) {
                                        if (classId.contains(aClassificationList.get(i).getClassification_id())) {
                                            templateBeans.addAll(aClassificationList.get(i).getChildren());
                                            classIds.add(aClassificationList.get(i).getClassification_id());
                                            templateAMenuDialog.templateAMenuAdapter.positionSet.add(i);
                                        }
                                    }
                                    // When none of the stored ids still exist, an empty set is
                                    // saved and the tabs come out empty. On the next load, the
                                    // else branch then selects every category.
                                    SharePreUtil.setPersonalClassification(classIds);
                                } else {
                                    if (classId == null) {
                                        classId = new HashSet<>();
                                    }
                                    HashSet<String> classIds = new HashSet<>();
                                    for (int i = 0; i < aClassificationList.size(); i++) {
                                        templateBeans.addAll(aClassificationList.get(i).getChildren());
                                        classIds.add(aClassificationList.get(i).getClassification_id());
                                        classId.add(aClassificationList.get(i).getClassification_id());
                                        templateAMenuDialog.templateAMenuAdapter.positionSet.add(i);
                                    }
                                    SharePreUtil.setPersonalClassification(classIds);
                                }
                                // The tabs are built once the selection is known, through the same
                                // method the dialog callback uses.
                                initTabLayout(templateBeans);
                            }
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String error) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any classification request still in flight for this fragment, matched by its
        // class-name tag.
        OkHttpUtils.getInstance().cancelTag(TemplateFragment.class.getName());
    }

    /**
     * ViewBinding wires the search icon, the screening text and the scan text to this method.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search_template:
                Intent intent1 = new Intent(getActivity(), SearchLabelActivity.class);
                // search_label_type 1 is the value this screen passes to SearchLabelActivity.
                intent1.putExtra("search_label_type", 1);
                startActivity(intent1);
                break;
            case R.id.tv_template_screening:
                templateAMenuDialog.showDialog();
                break;
            case R.id.tv_scan_code_modeling:
                getPermissions();
                break;
        }
    }

    /**
     * 获取存储和相机权限
     */
    void getPermissions() {
        // The scanner screen opens only when both storage read and camera are granted. Otherwise
        // both are requested under request code 101, and onPermissionsGranted calls back in here.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            Intent intent = new Intent(getActivity(), ScanCodeModelingActivity.class);
            intent.putExtra("type",0);
            startActivity(intent);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.please_turn_camera_permissions),
                    101, perms);
        }
    }

    /**
     * Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Both permissions are checked again because the granted list can be partial. The scanner
        // is reached through getPermissions only when both are held.
        if (requestCode == 101 && EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            getPermissions();
        }
    }

    /**
     * A denial does nothing, so the user has to tap scan again to be asked again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
