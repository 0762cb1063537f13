/*
 * Stores app settings and login data in one SharedPreferences file as static getters and setters.
 * Each named getter supplies its own default for a missing key: "" for strings, 0 for area code,
 * -1 for data conversion and an empty set for the classification set. The two reset methods clear
 * different groups of keys, and neither one removes a key; each writes the empty value instead.
 */
package com.ixtavex.app.uitls;

import android.content.SharedPreferences;

import com.ixtavex.app.base.PrintApplication;

import java.util.HashSet;
import java.util.Set;

public class SharePreUtil {
    /**
     * Opened once by the static block below and shared by every method; nothing reassigns it
     * afterwards.
     */
    private static SharedPreferences sp;
    private static final String FILE_NAME = "defaultprinterinfo";

    static {
        // Runs when the class is first used, so PrintApplication.getInstance() must already return
        // the application by then; mode 0 is Context.MODE_PRIVATE.
        sp = PrintApplication.getInstance().getSharedPreferences(FILE_NAME, 0);
    }

    public static void setString(String key, String value) {
        final SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after this set already sees the new value.
        edit.apply();
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void setInt(String key, int value) {
        final SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * 设置语言
     *
     * @param language
     */
    public static void setLanguage(String language) {
        setString("language", language);
    }

    /**
     * 获取语言
     *
     * @return
     */
    public static String getLanguage() {
        return getString("language", "");
    }

    public static void setAreaCode(int AreaCode) {
        setInt("area_code", AreaCode);
    }

    public static int getAreaCode() {
        // 0 is both the default here and the value clear() writes, so after clear() a stored code
        // reads the same as one never set.
        return getInt("area_code", 0);
    }


    public static void setExcelpath(String path) {
        setString("excelpath", path);
    }

    public static String getExcelpath() {
        return getString("excelpath", "");
    }

    public static void setBluetoothName(String bluetoothName) {
        setString("name", bluetoothName);
    }

    public static String getBluetoothName() {
        return getString("name", "");
    }

    public static void setBluetoothAdress(String adress) {
        setString("adress", adress);
    }

    public static String getBluetoothAdress() {
        return getString("adress", "");
    }

    public static void setFontUsedPuth(String path) {
        setString("font_used_puth", path);
    }

    public static String getFontUsedPuth() {
        return getString("font_used_puth", "");
    }

    public static void setFontUsedName(String name) {
        setString("font_used_name", name);
    }

    public static String getFontUsedName() {
        return getString("font_used_name", "");
    }

    public static void setSessionId(String id) {
        setString("session_id", id);
    }

    public static String getSessionId() {
        return getString("session_id", "");
    }

    public static void setUserId(String userId) {
        setString("user_id", userId);
    }

    public static String getUserId() {
        return getString("user_id", "");
    }


    public static void setUserName(String userName) {
        setString("user_name", userName);
    }

    public static String getUserName() {
        return getString("user_name", "");
    }

    //数据转换设置
    public static void setDataConversion(int dataConversion) {
        setInt("data_conversion", dataConversion);
    }

    //数据转换设置
    public static int getDataConversion() {
        // -1 when nothing has been stored, which lets callers tell "never chosen" apart from any
        // stored setting of 0 or above.
        return getInt("data_conversion", -1);
    }

    // 我的分类
    public static void setPersonalClassification(Set<String> PersonalClassification) {
        final SharedPreferences.Editor edit = sp.edit();
        edit.putStringSet("PersonalClassification", PersonalClassification);
        edit.apply();
    }

    // 我的分类
    public static Set<String> getPersonalClassification() {
        // Returns a fresh empty HashSet when the key is absent, so callers never get null back.
        return sp.getStringSet("PersonalClassification", new HashSet<String>());
    }

    //清除设置与登录信息
    public static void clear() {
        // Resets the area code, Bluetooth device, font and login keys; language, Excel path, data
        // conversion and the personal classification set are left as they are.
        setAreaCode(0);
        setBluetoothName("");
        setBluetoothAdress("");
        setFontUsedPuth("");
        setFontUsedName("");
        setSessionId("");
        setUserId("");
        setUserName("");
    }

    /**
     * 清除登录信息
     */
    public static void clearLoginStatus() {
        // Touches only the session, user and classification keys, so device and font settings
        // survive a forced logout from ReturnCodeUtils.
        setSessionId("");
        setUserId("");
        setUserName("");
        setPersonalClassification(new HashSet<String>());
    }
}
