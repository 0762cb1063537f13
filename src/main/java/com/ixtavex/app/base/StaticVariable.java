/*
 * Process-wide static state shared by screens: the connected printer's name, address and link
 * flag, the list of created activities, request code constants, and two lists built on first use.
 * getModelBase looks up a printer model entry by index or by name and falls back to the first
 * entry when nothing matches.
 */
package com.ixtavex.app.base;

import android.app.Activity;
import android.text.TextUtils;

import com.ixtavex.app.R;
import com.ixtavex.app.bean.ModelBase;
import com.ixtavex.app.module.my.bean.Language;

import java.util.ArrayList;
import java.util.List;

public class StaticVariable {

    // 蓝牙名称及mac
    public static String PrintName = "";
    public static String PrintMacAddress = "";
    public static boolean isConnected = false;

    /**
     * BaseActivity adds each screen to this list in onCreate; the field is final, so one list
     * object serves the whole process.
     */
    public static final List<Activity> activitys = new ArrayList<Activity>();
    public static final int REQUEST_BLUETOOTH_CODE = 1;
    public static boolean isReconnect = true;

    // 授权
    public static final int GET_TARGETING_PERMISSIONS = 100;
    public static final int GET_CAMERA_PERMISSIONS = 101;
    public static final int SD_CARD_READ_AND_WRITE_PERMISSIONS = 102;//sd卡读写权限
    public static final int POSITIONING_AND_SD_CARD_READ_AND_WRITE_PERMISSIONS = 103;//定位及sd卡读写权限

    /**
     * 语言   界面罗列扩展用
     */
    private static ArrayList<Language> languageList;

    /**
     * Built on the first call and returned as the same list afterwards, so a caller's changes are
     * seen by later callers; each entry pairs a string resource with a number from 0 to 5.
     */
    public static ArrayList<Language> getLanguageList() {
        if (languageList == null) {
            languageList = new ArrayList<>();
            languageList.add(new Language(R.string.follow_system, 0));
            languageList.add(new Language(R.string.simplified_chinese, 1));
            languageList.add(new Language(R.string.english, 2));
            languageList.add(new Language(R.string.korean, 3));
            languageList.add(new Language(R.string.russian, 4));
            languageList.add(new Language(R.string.arab, 5));
        }
        return languageList;
    }


    private static ArrayList<ModelBase> machineTypeList;

    /**
     * Built once like the language list. The first constructor argument is the index matched by
     * getModelBase(int), the second the name matched by getModelBase(String); index 6 appears
     * twice.
     */
    public static ArrayList<ModelBase> getMachineTypeList() {
        if (machineTypeList == null) {
            machineTypeList = new ArrayList<>();

            machineTypeList.add(new ModelBase(1, "50DC", 10, 999, 10, 999, 0, 15, 0, 5));
            machineTypeList.add(new ModelBase(2, "51DC", 10, 999, 10, 999, 0, 15, 0, 5));
            machineTypeList.add(new ModelBase(3, "55DC", 10, 999, 10, 999, 0, 15, 0, 5));
            machineTypeList.add(new ModelBase(4, "66DC", 10, 999, 10, 999, 0, 15, 0, 5));
            machineTypeList.add(new ModelBase(5, "80DC", 10, 999, 10, 999, 0, 15, 0, 5));
            machineTypeList.add(new ModelBase(6, "82DC", 10, 999, 10, 999, 0, 15, 0, 5));
            machineTypeList.add(new ModelBase(6, "TB001", 10, 999, 10, 999, 0, 15, 0, 5));
            machineTypeList.add(new ModelBase(7, "112DC", 10, 999, 10, 999, 0, 15, 0, 5));

            machineTypeList.add(new ModelBase(8, "T3200", 60, 2000, 60, 2000, 0, 15, 0, 5));
            machineTypeList.add(new ModelBase(9, "T3210", 10, 2000, 10, 2000, 0, 15, 0, 5));
            machineTypeList.add(new ModelBase(10, "T3220", 10, 2000, 10, 2000, 0, 15, 0, 5));


            machineTypeList.add(new ModelBase(11, "60DC", 10, 250, 10, 250, 0, 15, 0, 5));
            machineTypeList.add(new ModelBase(12, "68DC", 10, 250, 10, 250, 0, 15, 0, 5));
            machineTypeList.add(new ModelBase(13, "T3280", 10, 2000, 10, 2000, 0, 15, 0, 5));
            machineTypeList.add(new ModelBase(14, "T6000AC", 60, 2000, 60, 2000, 0, 10, 0, 10));

        }
        return machineTypeList;
    }

    /**
     * Returns the first entry whose index equals position, so 6 yields 82DC and never TB001; any
     * unmatched value, such as 0, falls back to 50DC.
     */
    public static ModelBase getModelBase(int position) {
        for (int i = 0; i < getMachineTypeList().size(); i++) {
            if (position == getMachineTypeList().get(i).getIndex()) {
                return getMachineTypeList().get(i);
            }

        }

        return getMachineTypeList().get(0);
    }


    /**
     * Matches when typeName contains an entry's name, and the first match in list order wins; for
     * example XP-T3220 gives the T3220 entry, while null, empty or unmatched names give 50DC.
     */
    public static ModelBase getModelBase(String typeName) {
        if (!TextUtils.isEmpty(typeName)) {
            for (int i = 0; i < getMachineTypeList().size(); i++) {
                if (typeName.contains(getMachineTypeList().get(i).getName())) {
                    return getMachineTypeList().get(i);
                }

            }
        }
        return getMachineTypeList().get(0);
    }


}
