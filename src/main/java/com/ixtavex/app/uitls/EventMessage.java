/*
 * Carries an event over EventBus. type names the event with one of the string constants below, and
 * NetReceiver sends SUCCESS_CODE (1) as code. msg, result and the optional object hold any
 * payload.
 */
package com.ixtavex.app.uitls;

public class EventMessage {
    public int code;//保留的参数，正常传1
    public String type;
    public String msg;
    public String result;
    public Object object;

    public static String REFRESH_LOGIN_STATUS = "REFRESH_LOGIN_STATUS"; //刷新登录状态

    public static String BLUETOOTH_STATUS_CHANGE="BLUETOOTH_STATUS_CHANGE";    //蓝牙状态发生变化
    public static String UPLOAD_LOCAL_TEMPLATE_SUCCEEDED="UPLOAD_LOCAL_TEMPLATE_SUCCEEDED";//刷新上传本地标签成功
    public static String REFRESH_PERSONAL_TEMPLATE_LIST="REFRESH_PERSONAL_TEMPLATE_LIST";//刷新个人模板列表
    public static int SUCCESS_CODE=1;

    public EventMessage(int code, String type, String msg,String result) {
        this.result = result;
        this.type = type;
        this.code = code;
        this.msg = msg;
    }

    /**
     * Same as the four-argument form plus an arbitrary object; the other constructor leaves object
     * null.
     */
    public EventMessage(int code, String type, String msg,String result,Object object) {
        this.code = code;
        this.msg = msg;
        this.type = type;
        this.result = result;
        this.object=object;
    }
}
