/*
 * Keeps one shared, mutable default-attribute object for each element kind (label, text, 1D and 2D
 * barcode, image, rectangle) and persists them as JSON in SharePreUtil. Each ATTRS_ constant is
 * both the selector in load and save and the preference key. save writes the current static
 * instance for a key. load reads the stored JSON back as a new object and returns it; it does not
 * assign it to the static fields.
 */
package com.ixtavex.app.uitls;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtavex.app.attributes.Barcode1dAttributes;
import com.ixtavex.app.attributes.Barcode2dAttriutes;
import com.ixtavex.app.attributes.BaseAttributes;
import com.ixtavex.app.attributes.ImageAttributes;
import com.ixtavex.app.attributes.LabelAttributes;
import com.ixtavex.app.attributes.RectAttributes;
import com.ixtavex.app.attributes.TextAttributes;

public class DetaultLabelInfo {
    public static final String ATTRS_IMAGE = "attrs_image";
    public static final String ATTRS_BARCODE1D = "attrs_barcode1d";
    public static final String ATTRS_BARCODE2D = "attrs_barcode2d";
    public static final String ATTRS_TEXT = "attrs_text";
    public static final String ATTRS_LABEL = "attrs_label";
    public static final String ATTRS_RECT = "attrs_rect";

    /**
     * These public instances are what save serialises, in whatever state they hold when it is
     * called.
     */
    public static LabelAttributes labelAttributes = new LabelAttributes();
    public static TextAttributes textAttributes = new TextAttributes();
    public static Barcode1dAttributes barcode1dAttributes = new Barcode1dAttributes();
    public static Barcode2dAttriutes barcode2dAttriutes = new Barcode2dAttriutes();
    public static ImageAttributes imageAttributes = new ImageAttributes();
    public static RectAttributes rectAttributes = new RectAttributes();

    /**
     * 加载默认属性
     *
     * @param context
     * @param key
     */
    public static BaseAttributes load(Context context, String key) {
        String json = SharePreUtil.getString(key, "");
        // Nothing stored yet under this key gives null, so the caller has to supply its own
        // default in that case.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        // The key picks the concrete class, so JSON saved under ATTRS_TEXT comes back as
        // TextAttributes; a key matching no constant also returns null.
        switch (key) {
            case ATTRS_LABEL:
                return gson.fromJson(json, LabelAttributes.class);
            case ATTRS_TEXT:
                return gson.fromJson(json, TextAttributes.class);
            case ATTRS_IMAGE:
                return gson.fromJson(json, ImageAttributes.class);
            case ATTRS_BARCODE1D:
                return gson.fromJson(json, Barcode1dAttributes.class);
            case ATTRS_BARCODE2D:
                return gson.fromJson(json, Barcode2dAttriutes.class);
            case ATTRS_RECT:
                return gson.fromJson(json, RectAttributes.class);
        }
        return null;
    }

    /**
     * 保存默认属性
     *
     * @param context
     * @param key
     */
    public static void save(Context context, String key) {
        Gson gson = new Gson();
        String json = null;
        switch (key) {
            case ATTRS_LABEL:
                json = gson.toJson(labelAttributes);
                break;
            case ATTRS_TEXT:
                json = gson.toJson(textAttributes);
                break;
            case ATTRS_RECT:
                json = gson.toJson(rectAttributes);
                break;
            case ATTRS_IMAGE:
                json = gson.toJson(imageAttributes);
                break;
            case ATTRS_BARCODE1D:
                json = gson.toJson(barcode1dAttributes);
                break;
            case ATTRS_BARCODE2D:
                json = gson.toJson(barcode2dAttriutes);
                break;
        }
        // With an unrecognised key, json stays null and that null is what gets passed to
        // setString.
        SharePreUtil.setString(key, json);
    }

}
