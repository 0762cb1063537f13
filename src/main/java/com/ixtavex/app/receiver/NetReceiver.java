/*
 * Reacts to connectivity-change broadcasts. Each one logs the overall, Wi-Fi and mobile status and
 * the connection type. On a connected network it then posts a login-refresh event on the default
 * EventBus and calls the listener's connect method; otherwise it calls the disconnect method. The
 * listener is one optional field set from outside.
 */
package com.ixtavex.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixtavex.app.uitls.EventMessage;
import com.ixtavex.app.uitls.NetUtils;

import org.greenrobot.eventbus.EventBus;

public class NetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean networkConnected = NetUtils.isNetworkConnected(context);

            System.out.println("网络状态：" + networkConnected);
            System.out.println("wifi状态：" + NetUtils.isWifiConnected(context));
            System.out.println("移动网络状态：" + NetUtils.isMobileConnected(context));
            System.out.println("网络连接类型：" + NetUtils.getConnectedType(context));
            if (networkConnected) {
                //连接上网络需要刷新登录状态
                EventBus.getDefault().post(new EventMessage(EventMessage.SUCCESS_CODE, EventMessage.REFRESH_LOGIN_STATUS, "", ""));
                // The listener is optional; with none set, only the event is posted.
                if (onNetConnect!=null){
                    onNetConnect.onNetConnect();
                }
            }else{
                if (onNetConnect!=null){
                    onNetConnect.onNetDisConnect();
                }
            }

        }
    }

    private OnNetConnect onNetConnect;

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnNetConnect(OnNetConnect onNetConnect) {
        this.onNetConnect = onNetConnect;
    }

    public interface OnNetConnect{
        void onNetConnect();
        void onNetDisConnect();
    }
}
