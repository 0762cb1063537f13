/*
 * Persists one label template through LitePal: extending LitePalSupport gives the class LitePal's
 * save and query support, and LitePal maps its fields to table columns. A row records the
 * template's content and images, its size and print settings, a linked spreadsheet and RFID data,
 * each held in a public field that also has a getter and setter. The field initialisers set the
 * defaults for both constructors. The long constructor replaces most of them, but it never touches
 * id, the mirror type, the int array or the RFID fields.
 */
package com.ixtavex.app.database.table;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class LabelModel extends LitePalSupport {
    /**
     * Row id that LitePal fills in when the record is saved, so it is 0 on a new, unsaved
     * instance.
     */
    public long id;
    /**
     * The unique constraint means two stored rows cannot share one lid. The empty string is the
     * column default written into the table definition.
     */
    @Column(unique = true, defaultValue = "")
    public String lid;
    public String content;
    public String template_name;
    public String background_image;
    public int width;
    public int height;
    public String base64;
    public String preview_image;
    /**
     * Print direction and client type are Strings holding digits, while the neighbouring settings
     * are ints, so values must be compared as text.
     */
    public String print_direction = "0";
    public int paper_type = 2;
    public String client_type = "1";
    public int adaptation_model = 1;
    public int cableLabel = 0;
    public int tailDirection = 0;
    /**
     * The float literal widens to the double 0.0, so no precision matters for this default.
     */
    public double tailLength = 0.0f;
    public int printDestiny = 6;
    public int printSpeed = 3;
    public String tExcelContent;
    public int tExcelState = 0;
    public String tExcelName ;
    /**
     * Starts as an empty array rather than null, so getArrayModel returns a usable array unless
     * null is set explicitly.
     */
    public int[] arrayModel = new int[]{};
    public int mirrorLabelType = 0; //镜像类型

    public int rfidMode =0; //rfid解析
    public int rfidDataMode =0; //rfid数据类型
    public long rfidDataStep =0; //rfid步长
    public String rfidContent;
    /**
     * Defaults to -1 like the bean column indexes, keeping an unset index apart from index 0.
     */
    public int rfidDataSourceColIndex=-1; //excel;
    public String rfidDataSourceColName;

    /**
     * Leaves every field at its declared default, for example paper_type 2, printDestiny 6,
     * printSpeed 3 and rfidDataSourceColIndex -1.
     */
    public LabelModel() {
    }

    /**
     * Arguments are positional and mix many Strings and ints: template_name comes before content,
     * and tExcelState before tExcelContent, so swapped arguments still compile. The mirror, array
     * and RFID fields keep their defaults.
     */
    public LabelModel(String lid, String template_name, String content, String background_image, int width, int height, String base64, String preview_image, String print_direction, int paper_type, int adaptation_model, int cableLabel, int tailDirection, double tailLength, int printDestiny, int printSpeed, int tExcelState, String tExcelContent, String tExcelName) {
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
        // client_type is not a parameter. Every object built here gets "1" whatever the caller
        // intends; only setClient_type changes it.
        this.client_type = "1";
        this.adaptation_model = adaptation_model;
        this.cableLabel = cableLabel;
        this.tailDirection = tailDirection;
        this.tailLength = tailLength;
        this.printDestiny = printDestiny;
        this.printSpeed = printSpeed;
        this.tExcelState = tExcelState;
        this.tExcelContent = tExcelContent;
        this.tExcelName = tExcelName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getPreview_image() {
        return preview_image;
    }

    public void setPreview_image(String preview_image) {
        this.preview_image = preview_image;
    }

    public String getPrint_direction() {
        return print_direction;
    }

    public void setPrint_direction(String print_direction) {
        this.print_direction = print_direction;
    }

    public int getPaper_type() {
        return paper_type;
    }

    public void setPaper_type(int paper_type) {
        this.paper_type = paper_type;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public int getAdaptation_model() {
        return adaptation_model;
    }

    public void setAdaptation_model(int adaptation_model) {
        this.adaptation_model = adaptation_model;
    }

    public int getCableLabel() {
        return cableLabel;
    }

    public void setCableLabel(int cableLabel) {
        this.cableLabel = cableLabel;
    }

    public int getTailDirection() {
        return tailDirection;
    }

    public void setTailDirection(int tailDirection) {
        this.tailDirection = tailDirection;
    }

    public double getTailLength() {
        return tailLength;
    }

    public void setTailLength(double tailLength) {
        this.tailLength = tailLength;
    }

    public int getPrintDestiny() {
        return printDestiny;
    }

    public void setPrintDestiny(int printDestiny) {
        this.printDestiny = printDestiny;
    }

    public int getPrintSpeed() {
        return printSpeed;
    }

    public void setPrintSpeed(int printSpeed) {
        this.printSpeed = printSpeed;
    }

    /**
     * Accessor names are the field name with get or set put in front unchanged, which gives
     * gettExcelState rather than getTExcelState.
     */
    public int gettExcelState() {
        return tExcelState;
    }

    public void settExcelState(int tExcelState) {
        this.tExcelState = tExcelState;
    }

    public String gettExcelContent() {
        return tExcelContent;
    }

    public void settExcelContent(String tExcelContent) {
        this.tExcelContent = tExcelContent;
    }

    public String gettExcelName() {
        return tExcelName;
    }

    public void settExcelName(String tExcelName) {
        this.tExcelName = tExcelName;
    }
    /**
     * Returns the stored array itself, so any change the caller makes to its elements shows up in
     * this model.
     */
    public int[] getArrayModel() {
        return arrayModel;
    }

    /**
     * Stores the reference that is passed in, so later changes to that array by the caller also
     * change this model.
     */
    public void setArrayModel(int[] arrayModel) {
        this.arrayModel = arrayModel;
    }

    public int getMirrorLabelType() {
        return mirrorLabelType;
    }

    public void setMirrorLabelType(int mirrorLabelType) {
        this.mirrorLabelType = mirrorLabelType;
    }

    public int getRfidMode() {
        return rfidMode;
    }

    public void setRfidMode(int rfidMode) {
        this.rfidMode = rfidMode;
    }

    public int getRfidDataMode() {
        return rfidDataMode;
    }

    public void setRfidDataMode(int rfidDataMode) {
        this.rfidDataMode = rfidDataMode;
    }

    public long getRfidDataStep() {
        return rfidDataStep;
    }

    public void setRfidDataStep(long rfidDataStep) {
        this.rfidDataStep = rfidDataStep;
    }



    public String getRfidContent() {
        return rfidContent;
    }

    public void setRfidContent(String rfidContent) {
        this.rfidContent = rfidContent;
    }

    public int getRfidDataSourceColIndex() {
        return rfidDataSourceColIndex;
    }

    public void setRfidDataSourceColIndex(int rfidDataSourceColIndex) {
        this.rfidDataSourceColIndex = rfidDataSourceColIndex;
    }

    public String getRfidDataSourceColName() {
        return rfidDataSourceColName;
    }

    public void setRfidDataSourceColName(String rfidDataSourceColName) {
        this.rfidDataSourceColName = rfidDataSourceColName;
    }

    /**
     * Lists only lid through printDestiny. It leaves out id, printSpeed, the spreadsheet, mirror,
     * array and RFID fields, and it prints base64 in full, so the output can be very long.
     */
    @Override
    public String toString() {
        return "LabelModel{" +
                "lid='" + lid + '\'' +
                ", content='" + content + '\'' +
                ", template_name='" + template_name + '\'' +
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
                ", printDestiny=" + printDestiny +
                '}';
    }
}
