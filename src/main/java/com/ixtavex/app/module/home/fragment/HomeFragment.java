/*
 * Runs the home screen: two tab pages in a view pager, a poster banner loaded from the server, and
 * a device icon that reflects the Bluetooth printer connection. initViews builds the tabs, and
 * initData fetches the banner and registers printer callbacks; the banner is only set up once
 * poster data arrives. Connection state lives in the shared StaticVariable flags isConnected and
 * isReconnect. A drop of the saved printer starts a polling runnable on handler that retries every
 * 10 seconds until a connection succeeds or the fragment is destroyed.
 */
package com.ixtavex.app.module.home.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixtavex.app.R;
import com.ixtavex.app.api.CacheKey;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseFragment;
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.module.home.activity.SearchLabelActivity;
import com.ixtavex.app.module.home.activity.WebViewActivity;
import com.ixtavex.app.module.home.adapter.HomeFragmentAdapter;
import com.ixtavex.app.module.home.bean.PosterGet;
import com.ixtavex.app.module.my.activity.MyPrinterActivity;
import com.ixtavex.app.uitls.EventMessage;
import com.ixtavex.app.uitls.GlideUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.ToastUtils;
import com.ixtavex.app.view.NoScrollViewPager;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.callback.PutySppCallbacksImp;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment {

    ImageView ivDeviceList;
    Banner bBanner;
    NoScrollViewPager vpViewPager;
    ImageView ivHomeSearch;
    SlidingTabLayout stTabLayout;

    ArrayList<PosterGet.DataBean> bannerImagList = new ArrayList<>();
    /**
     * Title resources in the same order as the fragments list in initTabLayout: R.string.my pairs
     * with HomeMyFragment at position 0, and R.string.recommend pairs with HomeRecommendFragment
     * at position 1.
     */
    int[] titles = {R.string.my, R.string.recommend};

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        initTabLayout();
    }

    private void initTabLayout() {
        HomeMyFragment myFragment = new HomeMyFragment();
        HomeRecommendFragment recommendFragment = new HomeRecommendFragment();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(myFragment);
        fragments.add(recommendFragment);

        HomeFragmentAdapter homeFragmentAdapter = new HomeFragmentAdapter(getActivity(), getChildFragmentManager(), fragments, titles);
        vpViewPager.setAdapter(homeFragmentAdapter);
        stTabLayout.setViewPager(vpViewPager);
        stTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The search icon shows only on tab 0; on other tabs it is GONE, so it takes no
                // space.
                if (position == 0) {
                    ivHomeSearch.setVisibility(View.VISIBLE);
                } else {
                    ivHomeSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        vpViewPager.setCurrentItem(0);
    }

    /**
     * Called only from a successful banner fetch with at least one poster, so the list is never
     * empty when the banner starts.
     */
    void initBanner() {
        bBanner.setBannerStyle(1);
        bBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each image entry is a PosterGet.DataBean, and its poster path is appended to
                // HttpUtil.fileUrl to form the address to load.
                GlideUtils.show(context, HttpUtil.fileUrl + ((PosterGet.DataBean) path).getPoster_image(), imageView);
            }
        });
        bBanner.setImages(bannerImagList);
        bBanner.setBannerAnimation(Transformer.Default);
        bBanner.isAutoPlay(true);
        // Auto-advances every 8000 ms.
        bBanner.setDelayTime(8000);
        bBanner.setIndicatorGravity(6);
        bBanner.start();
        bBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Opens the web page only when the position is inside the list and the poster has
                // a non-empty URL; otherwise the click does nothing.
                if (position < bannerImagList.size() && !TextUtils.isEmpty(bannerImagList.get(position).getPoster_url())) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", bannerImagList.get(position).getPoster_url());
                    intent.putExtra("title", bannerImagList.get(position).getPoster_title());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getBannerData();
        setCallBacks();
    }

    private void setCallBacks() {
        PrinterInstance.getInstance().setPutySppCallbacksImp(new PutySppCallbacksImp() {
            @Override
            public void sppConnected(BluetoothDevice bluetoothDevice) {
                Log.i("连接成功", "11111111111");
                // View and flag updates go through runOnUiThread, so they run on the main thread
                // whatever thread the SDK calls from.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A successful connection ends the reconnect polling started by
                        // automaticReconnection.
                        if (handler != null && runnable != null) {
                            handler.removeCallbacks(runnable);
                        }
                        StaticVariable.isConnected = true;
                        StaticVariable.isReconnect = true;
                        String bluetoothAdress = SharePreUtil.getBluetoothAdress();
                        // The icon and toast change only for the saved printer address; a
                        // connection to another device still sets both flags.
                        if (!TextUtils.isEmpty(bluetoothAdress) && bluetoothAdress.equals(bluetoothDevice.getAddress())) {
                            ivDeviceList.setImageResource(R.mipmap.ic_connect_devices_true);
                            ToastUtils.show(getActivity(), getString(R.string.bluetooth_connection_successful));
                        }
                    }
                });
                // Posted on every connect, whether or not the address matches, so other screens
                // can refresh their Bluetooth status.
                EventBus.getDefault().post(new EventMessage(EventMessage.SUCCESS_CODE,
                        EventMessage.BLUETOOTH_STATUS_CHANGE, "", ""));
            }

            @Override
            public void sppDisconnected(BluetoothDevice bluetoothDevice) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String bluetoothAdress = SharePreUtil.getBluetoothAdress();
                        // Only a drop of the saved printer counts. connectBluetooth clears
                        // isReconnect, so drops during its reconnect do not start another polling
                        // loop until sppConnected sets the flag again.
                        if (!TextUtils.isEmpty(bluetoothAdress) && bluetoothAdress.equals(bluetoothDevice.getAddress())) {
                            StaticVariable.isConnected = false;
                            ivDeviceList.setImageResource(R.mipmap.ic_connect_devices_false);
                            if (StaticVariable.isReconnect) {
                                automaticReconnection(bluetoothAdress);
                            }
                        }
                    }
                });
                EventBus.getDefault().post(new EventMessage(EventMessage.SUCCESS_CODE,
                        EventMessage.BLUETOOTH_STATUS_CHANGE, "", ""));
            }
        });
    }

    void getBannerData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "poster.get");
        // Tagged with the class name so that onDestroy can cancel the request through cancelTag.
        HttpUtil.post(getActivity(), HomeFragment.class.getName(), true, false, CacheKey.POSTER_GET, params, "",
                new HttpUtil.HttpPostCallBack() {
                    @Override
                    public void callBackWhenSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            PosterGet posterGet = gson.fromJson(result, PosterGet.class);
                            // Accepts the response only with code "0" and at least one poster;
                            // failures and empty lists leave the banner unstarted.
                            if (posterGet != null && "0".equals(posterGet.getCode()) && posterGet.getData() != null
                                    && posterGet.getData().size() > 0) {
                                // Appends rather than replaces, so each successful call adds its
                                // posters to those already held.
                                bannerImagList.addAll(posterGet.getData());
                                initBanner();
                            }
                        }
                    }

                    @Override
                    public void callBackWhenFail(String msg) {

                    }
                });
    }

    /**
     * Click target for the two icons wired in HomeFragment_ViewBinding. The device list is opened
     * with request code 222, and its result is read in onActivityResult.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_device_list:
                Intent intent = new Intent(getActivity(), MyPrinterActivity.class);
                intent.putExtra("requestType", 1);
                startActivityForResult(intent, 222);
                break;
            case R.id.iv_home_search:
                Intent intent2 = new Intent(getActivity(), SearchLabelActivity.class);
                intent2.putExtra("search_label_type", 0);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A printer picked in the device list comes back with result code 333 and its address
        // under the "adress" key, which starts reconnect polling.
        if (requestCode == 222 && resultCode == 333) {
            String address = data.getStringExtra("adress");
            if (!TextUtils.isEmpty(address)) {
                automaticReconnection(address);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The connection flag is shared and may change while this screen is hidden, so the icon is
        // refreshed on every resume.
        if (StaticVariable.isConnected) {
            ivDeviceList.setImageResource(R.mipmap.ic_connect_devices_true);
        } else {
            ivDeviceList.setImageResource(R.mipmap.ic_connect_devices_false);
        }
    }

    public void connectBluetooth(final String adress) {
        //重新连接打印机
        if (!TextUtils.isEmpty(adress) && (!adress.equals(SharePreUtil.getBluetoothAdress()) || !StaticVariable.isConnected)) {
            PrinterInstance.getInstance().closeConnection();
            StaticVariable.isConnected = false;
            StaticVariable.isReconnect = false;
            if (ivDeviceList != null) {
                ivDeviceList.setImageResource(R.mipmap.ic_connect_devices_false);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PrinterInstance.getInstance().connect(adress);
                }
            }, 300);
        }
    }

    /**
     * Logs messages whose what is 1 and ignores all others; it also queues the polling runnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Log.e("蓝牙返回数据", "蓝牙返回数据:" + msg.arg1);
            }
        }
    };
    //轮询
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each pass stops once isConnected is set; otherwise it retries the saved address and
            // reschedules itself 10000 ms later.
            if (StaticVariable.isConnected) {
                handler.removeCallbacks(this);
            } else {
                connectBluetooth(SharePreUtil.getBluetoothAdress());
                if (handler != null) {
                    handler.postDelayed(this, 10000);
                }
            }
        }
    };

    /**
     * Shows the disconnected icon and runs the first poll at once; each pass reads the address
     * from SharePreUtil.
     */
    public void automaticReconnection(String adress) {
        ivDeviceList.setImageResource(R.mipmap.ic_connect_devices_false);
        handler.postDelayed(runnable, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling, closes the printer link, detaches the callbacks and clears both flags so
        // no callback reaches this destroyed fragment; the last line cancels pending banner
        // requests by their tag.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        if (PrinterInstance.getInstance() != null) {
            PrinterInstance.getInstance().closeConnection();
            PrinterInstance.getInstance().setPutySppCallbacksImp(null);
            StaticVariable.isConnected = false;
            StaticVariable.isReconnect = false;
        }
        OkHttpUtils.getInstance().cancelTag(HomeFragment.class.getName());
    }
}
