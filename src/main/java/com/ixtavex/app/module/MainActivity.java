/*
 * Hosts the three-tab main screen and runs the start-up work around it. On creation it uploads
 * locally cached templates when a session exists, migrates labels from the old database once, asks
 * for location and storage permissions, and forwards a file opened through the splash screen to
 * the template attribute screen. Cached templates are uploaded one at a time as a callback chain:
 * preview image, then background image if needed, then the template record, then the next entry.
 * EventBus messages restart the upload after login or return to the home tab, and a second Back
 * press within 1.5 seconds closes every tracked activity.
 */
package com.ixtavex.app.module;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.bean.NoDataBean;
import com.ixtavex.app.global.SqliteHelper;
import com.ixtavex.app.module.edit.activity.TemplateAttributeActivity;
import com.ixtavex.app.module.edit.bean.FileUpload;
import com.ixtavex.app.module.edit.newlabel.Util;
import com.ixtavex.app.module.edit.newlabel.Util2;
import com.ixtavex.app.module.home.adapter.HomeViewPager;
import com.ixtavex.app.module.home.bean.TabEntity;
import com.ixtavex.app.module.home.fragment.HomeFragment;
import com.ixtavex.app.module.my.fragment.MyFragment;
import com.ixtavex.app.module.template.fragment.TemplateFragment;
import com.ixtavex.app.uitls.AppUtil;
import com.ixtavex.app.uitls.BitmapUtils;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.EventMessage;
import com.ixtavex.app.uitls.PackageUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.TemplateCache;
import com.ixtavex.app.uitls.ToastUtils;
import com.ixtavex.app.view.NoScrollViewPager;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.Label;
import com.ixtavex.app.view.stv.core.LabelModel;
import com.ixtavex.app.view.stv.core.TableElement;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, CancelAdapt {

    @BindView(R.id.vp_view_pager)
    NoScrollViewPager vpViewPager;
    @BindView(R.id.tl_tab_layout)
    CommonTabLayout tlTabLayout;
    /**
     * Kept so Bluetooth reconnection can be routed to the home tab's fragment.
     */
    private HomeFragment homeFragment;
    /**
     * Holds the latest upload worker; each call to uploadCacheTag replaces it with a new thread.
     */
    private Thread thread;

    /**
     * The three arrays are read by the same index, so tab i uses title i with selected icon i and
     * unselected icon i; they must stay equal in length.
     */
    private int[] mTitles = {R.string.home, R.string.template, R.string.my};
    private int[] mIconUnselectIds = {
            R.mipmap.ic_home_false, R.mipmap.ic_template_false, R.mipmap.ic_my_false};
    private int[] mIconSelectIds = {
            R.mipmap.ic_home_true, R.mipmap.ic_template_true, R.mipmap.ic_my_true};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_main_activity;
    }

    @Override
    protected void initData() {
        // The upload runs on its own thread and the migration on the io scheduler, so neither
        // holds up screen setup.
        uploadCacheTag();
        dataConversion();
    }

    private void dataConversion() {
        // A stored value above zero means the migration already ran; it is set to 1 after success
        // and also after an exception, so a failed migration is not retried.
        if (SharePreUtil.getDataConversion() > 0) {
            return;
        }
        Observable.just("").map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                try {
                    List<LabelModel> labels = SqliteHelper.GetLabelInfos(1);
                    if (labels != null && labels.size() > 0) {
                        Log.i("Tagxxxxx", labels.toString());
                        long lastStamp = 0L;
                        for (int i = 0; i < labels.size(); i++) {
                            LabelModel labelModel = labels.get(i);

                            // The label width, less 2 when above 2, times 8 is divided into the
                            // screen width less a 20 dp margin to get the drawing scale. For a
                            // width of 50: 48 × 8 = 384, and a 1020-pixel usable width gives a
                            // scale of about 2.66.
                            int labelWith = (int) labelModel.width;
                            if (labelWith > 2) {
                                labelWith = labelWith - 2;
                            }
                            int bits = labelWith * 8;
                            int displayWidth = getWindowManager().getDefaultDisplay().getWidth() - DpUtil.dip2px(MainActivity.this, 20);
                            float scale = (float) displayWidth / bits;
                            Label label = Util2.convertJson2Label(getActivity(), labelModel.content, scale);
                            // 旧版方向值转换为新版
                            switch (label.printInfo.PageType) {
                                // Old values map as 1 to 3, 2 to 1, 3 to 4 and 0 to 2; any other
                                // value is left unchanged.
                                case 1:
                                    label.printInfo.PageType = 3;
                                    break;
                                case 2:
                                    label.printInfo.PageType = 1;
                                    break;
                                case 3:
                                    label.printInfo.PageType = 4;
                                    break;
                                case 0:
                                    label.printInfo.PageType = 2;
                                    break;
                            }
                            // A timestamp suffix gives each migrated label its own id. The stamp is
                            // kept above the previous one, so labels converted in the same
                            // millisecond still differ.
                            long stamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
                            lastStamp = stamp;
                            label.LabelId = "new_puty" + stamp;
                            if (label.Elements != null) {
                                for (int j = 0; j < label.Elements.size(); j++) {
                                    Element element = label.Elements.get(j);
                                    // Each element takes the label's scale so it draws at the size
                                    // computed above.
                                    element.scale = label.scale;
                                    // 字号转换为新版的值
                                    element.fontIndex = 24 - element.fontIndex;
                                    // Table cell sizes use "row,column" keys counted from 1, so a
                                    // 2 × 3 table covers 1,1 through 2,3. An empty entry becomes
                                    // "7" and any other is flipped like the font index, so "10"
                                    // becomes "14".
                                    if (element.type == 5 && ((TableElement)element).textsizemap != null) {
                                        for (int m=1;m<(((TableElement)element).rowcount+1);m++) {
                                            for (int n=1;n<(((TableElement)element).cellcount + 1);n++) {
                                                String key = m+","+n;
                                                if (TextUtils.isEmpty(((TableElement)element).textsizemap.get(key))) {
                                                    ((TableElement)element).textsizemap.put(key,"7");
                                                } else {
                                                    ((TableElement)element).textsizemap.put(key,(24-Integer.valueOf(((TableElement)element).textsizemap.get(key)))+"");
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            // Each converted label is saved through the new storage path, keeping
                            // the old record's base64 image, adaptation model and cable and tail
                            // fields.
                            Util.saveLabel(labelModel.base64, label.LabelName, label, new int[]{labelModel.adaptation_model},
                                    labelModel.cableLabel, labelModel.tailDirection, labelModel.tailLength, 0, 0, 0, 0L, "", 0, "", null);
                        }
                    }
                    SharePreUtil.setDataConversion(1);

                } catch (Exception e) {
                    SharePreUtil.setDataConversion(1);
                    e.printStackTrace();
                }
                return "";
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {

            }
        });
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy, so onGetResult receives messages only while
        // this activity exists.
        EventBus.getDefault().register(this);

        initTabOrViewPage();
        getPermissions();
        getPermissions2();
        // A file opened with the app on a cold start comes with the intent that created this screen.
        getPassingData(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When this activity is brought back with a new intent, a newly opened file is forwarded
        // the same way and the pager returns to the home tab.
        super.onNewIntent(intent);
        getPassingData(intent);
        if (vpViewPager != null) {
            vpViewPager.setCurrentItem(0);
        }
    }

    private void getPassingData(Intent intent) {
        int type_data = intent.getIntExtra("type_data", 0);
        if (type_data == 1 || type_data == 2) {
            // The incoming intent is reused with its extras, so the attribute screen receives
            // from, share and type_data as the splash screen set them.
            intent.setClass(this, TemplateAttributeActivity.class);
            startActivity(intent);
        }
    }

    private void initTabOrViewPage() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(getString(mTitles[i]), mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tlTabLayout.setTabData(mTabEntities);

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        homeFragment = new HomeFragment();
        TemplateFragment templateFragment = new TemplateFragment();
        MyFragment myFragment = new MyFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(templateFragment);
        fragmentList.add(myFragment);

        HomeViewPager vpAdapter = new HomeViewPager(getSupportFragmentManager(), fragmentList);
        vpViewPager.setAdapter(vpAdapter);
        vpViewPager.setNoScroll(true);
        // A limit of Integer.MAX_VALUE keeps every tab's fragment alive instead of recreating it
        // when the user switches away.
        vpViewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        // The tab listener moves the pager and the page listener below moves the tab, keeping the
        // two in step whichever side changes.
        tlTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpViewPager.setCurrentItem(position);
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
                tlTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        vpViewPager.setCurrentItem(0);
    }

    private void getPermissions() {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // Location permission gates Bluetooth setup; a request uses code 100, answered in
        // onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            initBluetooth();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.get_targeting_permissions),
                    100, permissions);
        }
    }

    private void getPermissions2() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Storage read permission gates the version check; its request uses code 102.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            AppUtil.CheckVersion(getActivity(), PackageUtils.packageCode(this), false, null);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.sd_card_read_and_write_permissions),
                    102, permissions);
        }
    }

    private void initBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth, so nothing is set up.
        if (adapter == null) {
            return;
        }
        if (!adapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 1 brings the answer back to onActivityResult, which connects only on
            // RESULT_OK.
            startActivityForResult(intent, 1);
        } else {
            connectBluetooth();
        }
    }

    void connectBluetooth() {
        if (homeFragment != null) {
            String address = SharePreUtil.getBluetoothAdress();
            // An empty saved address means no device has been stored, so no connection is tried.
            if (!TextUtils.isEmpty(address)) {
                homeFragment.connectBluetooth(address);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetResult(EventMessage message) {
        // After a login refresh the cached templates are uploaded only if a session id is now
        // present; a template list refresh returns to the home tab.
        if (message.type == EventMessage.REFRESH_LOGIN_STATUS) {
            if (!TextUtils.isEmpty(SharePreUtil.getSessionId())) {
                uploadCacheTag();
            }
        } else if (message.type == EventMessage.REFRESH_PERSONAL_TEMPLATE_LIST) {
            if (vpViewPager != null) {
                vpViewPager.setCurrentItem(0);
            }
        }
    }

    void uploadCacheTag() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs off the main thread, so the toast is posted back through
                // runOnUiThread; the chain starts at index 0 only when the network is up, a
                // session exists and the cache holds entries.
                if (HttpUtil.isNetworkConnected(getActivity()) && !TextUtils.isEmpty(SharePreUtil.getSessionId())) {
                    ArrayList<String> localDataList = TemplateCache.getTemplateDataList();
                    if (localDataList != null && localDataList.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(MainActivity.this.getActivity(), getString(R.string.uploading_template));
                            }
                        });
                        uploadPreview(0, localDataList);
                    }
                }
            }
        });
        thread.start();
    }

    void uploadPreview(int i, ArrayList<String> localDataList) {
        // From API level R, without all-files access the settings screen is opened with code 1024
        // and the chain ends at this entry until uploadCacheTag runs again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //判断是否已经授予权限
            if (!Environment.isExternalStorageManager()) {
                //如果未授予权限则请求用户授予
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1024);
                return;
            }
        }
        // Each cache entry is a JSON label record; its base64 preview is written to a file named
        // after its lid and posted.
        String json = localDataList.get(i);
        com.ixtavex.app.database.table.LabelModel labelModel = gson.fromJson(json, com.ixtavex.app.database.table.LabelModel.class);
        Bitmap bottomBitmap = BitmapUtils.base64ToBitmap(labelModel.base64);
        File file = BitmapUtils.saveBitmapFile(bottomBitmap, labelModel.lid + ".png");

        HashMap<String, String> map = new HashMap<>();
        HttpUtil.postFile(getActivity(), map, "/fileuploadnochange", labelModel.lid + ".png", file, new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String string) {
                if (!TextUtils.isEmpty(string)) {
                    Log.i("上传模板返回   预览图", string);
                    FileUpload fileUpload = gson.fromJson(string, FileUpload.class);
                    if (fileUpload != null && "0".equals(fileUpload.getCode())) {
                        if (fileUpload.getData() != null) {
                            labelModel.preview_image = fileUpload.getData().getFile_url();
                            // A background that is empty or already a .png or .jpg name is sent as
                            // it is; any other value is treated as base64 image data, uploaded
                            // first and replaced by the returned URL.
                            if (TextUtils.isEmpty(labelModel.background_image) ||
                                    labelModel.background_image.toLowerCase().endsWith(".png") ||
                                    labelModel.background_image.toLowerCase().endsWith(".jpg")) {
                                addTemplate(i, localDataList, labelModel);
                            } else {
                                uploadBackground(i, localDataList, labelModel);
                            }
                            // The temporary PNG is deleted only after the server accepted the
                            // upload.
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            }

            @Override
            public void callBackWhenFail(String error) {

            }
        });

    }

    void uploadBackground(int i, ArrayList<String> localDataList, com.ixtavex.app.database.table.LabelModel labelModel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //判断是否已经授予权限
            if (!Environment.isExternalStorageManager()) {
                //如果未授予权限则请求用户授予
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1024);
                return;
            }
        }
        // The background file is named lid plus "bg.png", so template 42 uploads 42bg.png beside
        // the preview's 42.png.
        String imageName = labelModel.lid + "bg.png";
        Bitmap bottomBitmap = BitmapUtils.base64ToBitmap(labelModel.background_image);
        File file = BitmapUtils.saveBitmapFile(bottomBitmap, imageName);

        HashMap<String, String> map = new HashMap<>();
        HttpUtil.postFile(getActivity(), map, "/fileuploadnochange", imageName, file, new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String string) {
                if (!TextUtils.isEmpty(string)) {
                    FileUpload fileUpload = gson.fromJson(string, FileUpload.class);
                    if (fileUpload != null && "0".equals(fileUpload.getCode())) {
                        if (fileUpload.getData() != null) {
                            labelModel.background_image = fileUpload.getData().getFile_url();
                            addTemplate(i, localDataList, labelModel);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            }

            @Override
            public void callBackWhenFail(String error) {

            }
        });

    }

    void addTemplate(int i, ArrayList<String> localDataList, com.ixtavex.app.database.table.LabelModel labelModel) {
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("method", "template.upload");
        // A missing or empty model list falls back to a one-item list holding adaptation_model.
        if (labelModel.arrayModel == null || labelModel.arrayModel.length <= 0) {
            labelModel.arrayModel = new int[]{labelModel.adaptation_model};
        }
        valueMap.put("arrayModel", gson.toJson(labelModel.arrayModel));
        valueMap.put("content", labelModel.content);
        valueMap.put("template_name", TextUtils.isEmpty(labelModel.template_name) ? getString(R.string.blank_template) : labelModel.template_name);
        valueMap.put("background_image", labelModel.background_image);
        valueMap.put("width", String.valueOf(labelModel.width));
        valueMap.put("height", String.valueOf(labelModel.height));
        valueMap.put("preview_image", labelModel.preview_image);
        Integer direction = Integer.valueOf(labelModel.print_direction);
        // Values above 5 are divided by 90, so 270 is sent as 3 and 180 as 2; values up to 5 are
        // sent unchanged.
        if (direction > 5) {
            valueMap.put("print_direction", String.valueOf(direction / 90));
        } else {
            valueMap.put("print_direction", String.valueOf(direction));
        }
        valueMap.put("paper_type", String.valueOf(labelModel.paper_type));
        valueMap.put("cableLabel", String.valueOf(labelModel.cableLabel));
        valueMap.put("tailDirection", String.valueOf(labelModel.tailDirection));
        valueMap.put("tailLength", String.valueOf(labelModel.tailLength));
        // Concentration and speed are sent as fixed values, not taken from the record.
        valueMap.put("print_concentration", String.valueOf(6));
        valueMap.put("print_speed", String.valueOf(3));
        valueMap.put("mirrorLabelType", String.valueOf(labelModel.mirrorLabelType));

        // A non-empty spreadsheet payload sets tExcelState to 1 with its content and name;
        // otherwise state 0 goes with empty strings.
        if (labelModel.tExcelContent != null && labelModel.tExcelContent.length() > 0) {
            valueMap.put("tExcelState", String.valueOf(1));
            valueMap.put("tExcelContent", labelModel.tExcelContent);
            valueMap.put("tExcelName", labelModel.tExcelName);
        } else {
            valueMap.put("tExcelState", String.valueOf(0));
            valueMap.put("tExcelContent", "");
            valueMap.put("tExcelName", "");
        }
        valueMap.put("client_type", "1");
        HttpUtil.post(getActivity(), valueMap, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String string) {
                if (!TextUtils.isEmpty(string)) {
                    Log.i("上传模板返回   完成上传", string);
                    NoDataBean noDataBean = gson.fromJson(string, NoDataBean.class);
                    if (noDataBean != null && "0".equals(noDataBean.getCode())) {
                        // Only a response code "0" removes the entry from the cache and posts the
                        // success event; the next upload starts only from here, so a failure or
                        // non-zero code ends the chain at that entry.
                        TemplateCache.deleteTemplateData(labelModel.lid);
                        EventBus.getDefault().post(new EventMessage(EventMessage.SUCCESS_CODE, EventMessage.UPLOAD_LOCAL_TEMPLATE_SUCCEEDED, "", ""));

                        // The next index is started only while i is below the last index, so for 3
                        // entries the chain visits 0, 1 and 2 and stops.
                        if (i < localDataList.size() - 1) {
                            uploadPreview(i + 1, localDataList);
                        }
                    }
                }
            }

            @Override
            public void callBackWhenFail(String error) {

            }
        });
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first Back press shows a toast and records the time; a second press within 1500
            // ms finishes every activity in the shared list and then this one. Presses at 0 and
            // 1200 ms exit; at 0 and 1600 ms the second press only shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 1500) {
                Toast.makeText(this, R.string.tuichu, Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                for (int i = 0; i < StaticVariable.activitys.size(); i++) {
                    StaticVariable.activitys.get(i).finish();
                }
                StaticVariable.activitys.clear();
                finish();
            }
            // Returning true consumes Back so the default finish does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls the granted or denied callbacks with
        // the request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, MainActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Code 100 resumes Bluetooth setup and 102 the version check once granted; a denial leaves
        // those steps undone.
        if (requestCode == 100) {
            initBluetooth();
        } else if (requestCode == 102) {
            AppUtil.CheckVersion(this, PackageUtils.packageCode(this), false, null);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the Bluetooth enable request; connecting is attempted only when the user
        // turned it on.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                connectBluetooth();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
