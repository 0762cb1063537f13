/*
 * Plain record of a saved label template, with name, size, content, images, print, paper and cable
 * settings, loaded and stored through SqliteHelper. find looks a row up by lid. save writes only
 * lid, name, width, height, content and base64, plus a fixed 0, so the other fields do not reach
 * that call.
 */
package com.ixtavex.app.view.stv.core;

import com.ixtavex.app.global.SqliteHelper;

public class LabelModel {
    public String lid;
    public String template_name;
    public String content;
    public String background_image;
    public float width;
    public float height;
    public String base64;
    public String preview_image;
    public String print_direction;
    public int paper_type;
    public String client_type;
    public int adaptation_model;
    public int cableLabel;      //是否线缆标签，默认否，0：否，1：是
    public int tailDirection;   //尾纸方向
    public double tailLength;
    /**
     * The no-argument form fills print and paper settings with defaults: direction "0", paper type
     * 2, client type "1", and zeros for the adaptation, cable and tail fields; strings such as lid
     * and content stay null.
     */
    public LabelModel(){
        this.print_direction = "0";
        this.paper_type = 2;
        this.client_type = "1";
        this.adaptation_model = 0;
        this.cableLabel = 0;
        this.tailDirection = 0;
        this.tailLength = 0;
    }

    /**
     * client_type is not a parameter; it is always set to "1".
     */
    public LabelModel(String lid, String template_name, String content, String background_image,
                      float width, float height, String base64, String preview_image, String print_direction,
                      int paper_type,
                      int adaptation_model, int cableLabel, int tailDirection, double tailLength) {
        this.lid = lid;
        this.template_name = template_name;
        this.content = content;
        this.background_image = background_image;
        this.width = width;
        this.height = height;
        this.base64 = base64;
        this.preview_image = preview_image;
        this.print_direction = print_direction;
        this.paper_type = paper_type;
        this.client_type = "1";
        this.adaptation_model = adaptation_model;
        this.cableLabel = cableLabel;
        this.tailDirection = tailDirection;
        this.tailLength = tailLength;
    }

    public static LabelModel find(String lid) {
        // Whatever SqliteHelper.GetLabelInfo returns for lid is passed back unchanged.
        return SqliteHelper.GetLabelInfo(lid);
    }

    public static void save(LabelModel lm) {
        // The fifth argument is a constant 0 rather than a field of the model.
        SqliteHelper.Save(lm.lid, lm.template_name, lm.width, lm.height, 0, lm.content, lm.base64);
    }

    @Override
    public String toString() {
        return "LabelModel{" +
                "lid='" + lid + '\'' +
                ", template_name='" + template_name + '\'' +
                ", content='" + content + '\'' +
                ", background_image='" + background_image + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", base64='" + base64 + '\'' +
                ", preview_image='" + preview_image + '\'' +
                ", print_direction='" + print_direction + '\'' +
                ", paper_type=" + paper_type +
                ", client_type='" + client_type + '\'' +
                ", adaptation_model=" + adaptation_model +
                ", cableLabel=" + cableLabel +
                ", tailDirection=" + tailDirection +
                ", tailLength=" + tailLength +
                '}';
    }
}
