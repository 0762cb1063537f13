/*
 * Shows logo categories from the server as swipeable tabs, and lets a user with a session upload a
 * new logo. initData loads the categories, builds one LogoListFragment per category (with a
 * leading private tab when a session id exists) and hands them to initTabLayout. Upload runs as a
 * chain: permission check, camera or gallery pick, uCrop crop, file upload to /fileupload, then a
 * logo.upload call with the returned URL, after which the first tab's list is reloaded.
 * destinationFileName links these steps and is kept across instance-state saves, and one progress
 * dialog serves both the loading and the upload steps.
 */
package com.ixtavex.app.module.edit.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixtavex.app.R;
import com.ixtavex.app.api.CacheKey;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.bean.NoDataBean;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.dialog.SelectImageDialog;
import com.ixtavex.app.module.edit.adapter.LogoFragmentAdapter;
import com.ixtavex.app.module.edit.bean.FileUpload;
import com.ixtavex.app.module.edit.bean.LogoClassificationGet;
import com.ixtavex.app.module.edit.fragment.LogoListFragment;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.TakePhotoUtil;
import com.ixtavex.app.uitls.ToastUtils;
import com.ixtavex.app.view.NoScrollViewPager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that a granted storage and camera request reopens
 * the image source dialog.
 */
public class LogoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * These four views are assigned by LogoActivity_ViewBinding, which looks each one up by id.
     */
    RelativeLayout rlUpload;
    TextView tvBreakTitle;
    SlidingTabLayout stTabLayout;
    NoScrollViewPager vpViewPager;
    private int intExtra = -1;

    /**
     * Holds one fragment per tab, in tab order. Index 0 is the private logo tab when a session
     * existed at load time, and addLogo relies on this when it refreshes fragments.get(0).
     */
    ArrayList<LogoListFragment> fragments = new ArrayList<>();
    private LogoFragmentAdapter homeFragmentAdapter;
    public static final String LOGO_IMAG = "LOGO_IMAG";

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_logo_new;
    }

    @Override
    protected void initViews() {
        tvBreakTitle.setText(getResources().getString(R.string.Logo_management));

    }

    /**
     * Created in initData and reused. It is shown while categories load, then relabelled and shown
     * again for the upload chain, where it stays up from uploadImage until addLogo's request
     * finishes.
     */
    NewProgressDialog progressDialog;
    @Override
    protected void initData() {
        progressDialog = new NewProgressDialog(this, getResources().getString(R.string.Tryingtoload));
        intExtra = getIntent().getIntExtra("LOGOACTIVITY", -1);
        getLogoClassification();
    }

    /**
     * Requests the categories with method logo.classification.get through HttpUtil.post under a
     * cache key. A code of "0" builds the fragments and the tab layout, any other code shows the
     * server's code and description, and a transport failure shows a toast. Both callbacks dismiss
     * the dialog first.
     */
    private void getLogoClassification() {
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("method", "logo.classification.get");

        HttpUtil.post(getActivity(), true, false, CacheKey.LOGO_CLASSIFICATION_GET, params, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String result) {
                progressDialog.dismiss();
                if (!TextUtils.isEmpty(result)) {
                    LogoClassificationGet logoClassificationGet = gson.fromJson(result, LogoClassificationGet.class);

                    if (logoClassificationGet != null) {
                        if ("0".equals(logoClassificationGet.getCode())){
                            if (logoClassificationGet != null && logoClassificationGet.getData() != null){

                                // Builds the private "my" category locally with a single child
                                // entry. It is inserted in front of the server list only when a
                                // session id is present, so what tab 0 holds depends on login
                                // state.
                                LogoClassificationGet.DataBean dataBean = new LogoClassificationGet.DataBean();
                                dataBean.setClassification_id(CacheKey.PRIVATE_LOGO_LIST_ID);
                                dataBean.setClassification_name(getString(R.string.my));
                                ArrayList<LogoClassificationGet.DataBean.ChildrenBean> childrenBeans = new ArrayList<>();
                                LogoClassificationGet.DataBean.ChildrenBean bean = new LogoClassificationGet.DataBean.ChildrenBean("1111", "logo");
                                childrenBeans.add(bean);
                                dataBean.setChildren(childrenBeans);


                                if (!TextUtils.isEmpty(SharePreUtil.getSessionId())){
                                    logoClassificationGet.getData().add(0,dataBean);
                                }



                                // Example: three server categories with a session give four tabs,
                                // with logoType 0 at index 0 and 1 at indices 1 to 3. Without a
                                // session, all three tabs get logoType 1. This session test has to
                                // match the insert above, or the private tab would get the wrong
                                // type.
                                for (int i = 0; i < logoClassificationGet.getData().size(); i++) {
                                    LogoListFragment logoListFragment = new LogoListFragment();
                                    Bundle bundle = new Bundle();

                                    if (!TextUtils.isEmpty(SharePreUtil.getSessionId()) && i == 0){
                                        bundle.putInt("logoType", 0);
                                    }else {
                                        bundle.putInt("logoType", 1);
                                    }

                                    // Each fragment receives its category's children as a
                                    // Parcelable list through its arguments, so the children type
                                    // has to be Parcelable for the cast to hold.
                                    bundle.putParcelableArrayList("listData", (ArrayList<? extends Parcelable>) logoClassificationGet.getData().get(i).getChildren());
                                    logoListFragment.setArguments(bundle);
                                    fragments.add(logoListFragment);
                                }


                                // Tab 0 is the one shown first, so with a session the upload bar
                                // is made visible here. The listeners in initTabLayout handle
                                // later tab changes.
                                if (!TextUtils.isEmpty(SharePreUtil.getSessionId())){
                                    rlUpload.setVisibility(View.VISIBLE);
                                }
                                initTabLayout(logoClassificationGet.getData());
                            }
                        }else {
                            ReturnCodeUtils.show(getActivity(), logoClassificationGet.getCode(), logoClassificationGet.getDesc());
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                    }
                }
            }

            @Override
            public void callBackWhenFail(String msg) {
                progressDialog.dismiss();
                ToastUtils.show(getActivity(), msg);
            }
        });
    }

    /**
     * Gives the adapter the fragment list and the category list, which the loop above built in the
     * same order. It then links the tab strip to the pager.
     */
    void initTabLayout(List<LogoClassificationGet.DataBean> tabList) {
        homeFragmentAdapter = new LogoFragmentAdapter(this, getSupportFragmentManager(), fragments, tabList);
        vpViewPager.setAdapter(homeFragmentAdapter);
        // Keeps every page alive once it is created, so switching tabs does not tear down and
        // rebuild fragment views.
        vpViewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        stTabLayout.setViewPager(vpViewPager);

        // This listener and the page-change listener below apply the same rule: show the upload
        // bar at position 0 only when there is a session, and hide it at any other position. Tab
        // taps and swipes each fire their own listener.
        stTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0){
                   if (!TextUtils.isEmpty(SharePreUtil.getSessionId())){
                       rlUpload.setVisibility(View.VISIBLE);
                   }
                }else {
                    rlUpload.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vpViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0){
                    if (!TextUtils.isEmpty(SharePreUtil.getSessionId())){
                        rlUpload.setVisibility(View.VISIBLE);
                    }
                }else {
                    rlUpload.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Receives the clicks routed from LogoActivity_ViewBinding. The upload button starts the
     * permission and image-selection chain.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_upload:
                getPermissions();
                break;
        }
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.home_main;
    }


    /**
     * Needs both storage read and camera permission. With them, a SelectImageDialog opens and each
     * choice sets a fresh timestamp PNG name, such as 123.png, which the camera file, the crop
     * output and the upload name all reuse. Without them, it requests both with code 101, and
     * onPermissionsGranted calls this method again so the dialog opens after the grant.
     */
    void getPermissions(){
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            new SelectImageDialog(this, new SelectImageDialog.OnClickListener() {
                @Override
                public void onTakePhotoClickListener() {
                    destinationFileName = System.currentTimeMillis() + ".png";

                    TakePhotoUtil.startCamera(LogoActivity.this,destinationFileName);
                }

                @Override
                public void onAlbumClickListener() {
                    destinationFileName = System.currentTimeMillis() + ".png";
                    pickFromGallery();
                }
            });
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.please_turn_camera_permissions),
                    101, perms);
        }
    }
    /**
     * Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 101:
                getPermissions();
                break;
        }
    }
    /**
     * A denial leaves the screen unchanged. Tapping upload again repeats the permission check.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * Shared by the camera, gallery, crop and upload steps. It must survive the activity being
     * recreated while another app is in front, which is why it is saved and restored below.
     */
    private String destinationFileName;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("destinationFileName", destinationFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        destinationFileName = savedInstanceState.getString("destinationFileName");
    }

    /** 1000 照相，1001 选择图片*/
    private void pickFromGallery() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits results to content that can be opened
        // as a stream. On KitKat and later, the extra MIME list narrows the picker to JPEG and
        // PNG.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), 1001);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // The camera returns no data here, so the captured file is located again from
                    // the cache directory and destinationFileName. It is then exposed through the
                    // app's FileProvider authority so uCrop can read it.
                    Uri contentUri = FileProvider.getUriForFile(LogoActivity.this, "com.ixtavex.app.fileprovider", new File(TakePhotoUtil.getCacheDirectory(LogoActivity.this,null) + "/" +destinationFileName));
                    startCrop(contentUri);
                    break;
                case 1001:
                    if (data != null && data.getData() != null) {
                        startCrop(data.getData());
                    }else {
                        ToastUtils.show(this,getString(R.string.toast_cannot_retrieve_selected_image));
                    }
                    break;
                // The upload name is the last path segment of the crop output. For example, the
                // path /cache/123.png gives the name 123.png.
                case UCrop.REQUEST_CROP://裁剪后返回
                    Uri resultUri = UCrop.getOutput(data);
                    String path = resultUri.getPath();
                    if (!TextUtils.isEmpty(path)){
                        String[] pathArray = path.split("/");
                        if (pathArray != null && pathArray.length > 1){
                            uploadImage(pathArray[pathArray.length - 1],path);
                        }else {
                            ToastUtils.show(this,getString(R.string.toast_cannot_retrieve_selected_image));
                        }
                    }else {
                        ToastUtils.show(this,getString(R.string.toast_cannot_retrieve_selected_image));
                    }
                    break;
            }
        }
    }

    /**
     * 启动裁剪
     */
    private void startCrop(Uri uri) {
        // Writes the cropped image into the app cache under destinationFileName. The output is
        // capped at 500 by 500 pixels and saved as PNG, with a free-style crop frame and the
        // bottom controls shown.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));

        UCrop.Options options = new UCrop.Options();
        uCrop.withMaxResultSize(500, 500);

        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(40);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);
        uCrop.withOptions(options);
        uCrop.start(LogoActivity.this);
    }

    /**
     * Shows the dialog with the uploading label and posts the file to /fileupload. On success with
     * data, it moves on to addLogo with the returned URL and the same name, leaving the dialog up
     * for that step. Every other outcome dismisses the dialog.
     */
    void uploadImage(String filenName,String path){
        progressDialog.setMessage(getString(R.string.uploading));
        progressDialog.show();

        File file = new File(path);

        HashMap<String, String> params = new HashMap<>();

        HttpUtil.postFile(getActivity(), params, "/fileupload",filenName,file, new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String result) {

                if (!TextUtils.isEmpty(result)) {
                    FileUpload upload = gson.fromJson(result, FileUpload.class);
                    if (upload != null) {
                        if ("0".equals(upload.getCode())) {
                            if (upload.getData() != null) {
                                addLogo(upload.getData().getFile_url(),filenName);

                                // The local crop file is deleted as soon as the logo.upload
                                // request is started, since addLogo only needs the returned URL.
                                if (file.exists()){
                                    file.delete();
                                }
                            } else {
                                progressDialog.dismiss();
                                ToastUtils.show(LogoActivity.this,getString(R.string.image_upload_failed));
                            }
                        } else {
                            progressDialog.dismiss();
                            ReturnCodeUtils.show(getActivity(), upload.getCode(), upload.getDesc());
                        }
                    } else {
                        progressDialog.dismiss();
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    progressDialog.dismiss();
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String msg) {
                progressDialog.dismiss();
                ToastUtils.show(getActivity(), msg);
            }
        });
    }

    /**
     * Registers the uploaded image as a logo through logo.upload with client_type 1. On code "0",
     * it empties the first tab's adapter, redraws it, then asks that fragment to reload through
     * getImaglsit so the new logo can appear.
     */
    void addLogo(String url,String name){


        /**
         * logo.upload
         *
         * logo_name ,logo_image ,client_type
         *
         * */

        HashMap<String, String> params = new HashMap<>();
        params.put("method", "logo.upload");
        params.put("logo_name", name);
        params.put("logo_image", url);
        params.put("client_type", "1");

        HttpUtil.post(getActivity(), params, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String result) {
                progressDialog.dismiss();
                if (!TextUtils.isEmpty(result)) {
                    NoDataBean resultData = gson.fromJson(result, NoDataBean.class);
                    if (resultData != null) {
                        if ("0".equals(resultData.getCode())) {
                            fragments.get(0).logoAdapter.getData().clear();
                            fragments.get(0).logoAdapter.notifyDataSetChanged();
                            fragments.get(0).getImaglsit("",1);


                        } else {
                            ReturnCodeUtils.show(getActivity(), resultData.getCode(), resultData.getDesc());
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String msg) {
                progressDialog.dismiss();
                ToastUtils.show(getActivity(), msg);
            }
        });

    }

}
