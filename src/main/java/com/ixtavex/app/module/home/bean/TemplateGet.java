/*
 * Models a template query response: a status code, a description, a total count and a list of
 * templates, each held in a DataBean. A DataBean stores one label template's size, offsets and
 * print, paper and tail settings as strings. It also holds a preview source (a remote path or an
 * embedded base64 image), a local flag, Excel-related values and RFID settings. Every DataBean
 * string field starts non-null, either empty or "0", so readers can concatenate or test emptiness
 * without null checks unless a setter stores null. No getter or setter here parses, checks or
 * copies a value.
 */
package com.ixtavex.app.module.home.bean;

import java.util.List;

public class TemplateGet {

    /**
     * Status kept as a string; nothing in this class interprets it.
     */
    private String code;
    /**
     * Held separately from data, so nothing here makes it equal data.size().
     */
    private int total;
    private String desc;
    /**
     * Unlike DataBean's fields it has no default, so getData returns null until setData is called.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the stored list itself, so edits through it change this response.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each getter and setter pair returns and stores its value unchanged. Number-like values such
     * as size, offsets and print settings are strings, so any arithmetic needs a parse first, for
     * example Double.valueOf(getWidth()).
     */
    public static class DataBean {

        private String template_id = "";
        private String content = "";
        private String background_image = "";
        /**
         * Width and height default to "0", which is not empty, so a TextUtils.isEmpty test passes
         * for an unset size and the value still reaches any numeric parse.
         */
        private String width = "0";
        private String height = "0";
        private String offset_x = "0";
        private String offset_y = "0";
        /**
         * Defaults to "0" rather than empty, so an unset preview still adds a non-empty segment
         * when appended to a base URL.
         */
        private String preview_image = "0";
        private String print_direction = "0";
        private String print_concentration = "0";
        private String print_speed = "0";
        private String paper_type = "0";
        private String gap_length = "0";
        private String template_name = "";
        private String classification_id = "";
        private String client_type = "";
        private String download_num = "0";

        /**
         * Paper and tail settings, kept as strings that default to "0" like the print settings
         * above.
         */
        private String paperDirection = "0";
        private String tailDirection = "0";
        private String tailLength = "0";

        private String proportion = "0";
        private String adaptationModel = "0";
        private String specificationType = "";
        /**
         * Encoded image for a local template's preview. It is empty by default, in which case
         * there is no image data to decode.
         */
        private String base64 = "";

        /**
         * Returns the stored array, not a copy, so writes into it change this bean.
         */
        public int[] getArrayModel() {
            return arrayModel;
        }

        public void setArrayModel(int[] arrayModel) {
            this.arrayModel = arrayModel;
        }

        /**
         * Starts as an empty array, so getArrayModel returns null only after null is set.
         */
        private int[] arrayModel = new int[]{};//数组型号

        /**
         * Primitive, so it reads 0 until set.
         */
        private int cableLabel;

        public String gettExcelName() {
            return tExcelName;
        }

        public void settExcelName(String tExcelName) {
            this.tExcelName = tExcelName;
        }

        //是否是本地标签 用于区分获取的标签是本地的还是在线的
        private boolean isLocal;
        /**
         * Like cableLabel, these ints read 0 until set.
         */
        private int tExcelState;
        private String tExcelContent = "";//Excel的值组成的字符串
        private int mirrorLabelType;
        private String tExcelName = "";//Excel文件的名称
        /**
         * The RFID fields are public and also have getters and setters, so they can be changed
         * either way. toString leaves all of them out.
         */
        public int rfidMode = 0;
        public int rfidDataMode = 0;
        public long rfidDataStep = 0;           //数据源步长
        public String rfidContent = "";         //固定的 RFID 内容
        public int rfidDataSourceColIndex = -1;//数据源选择的那一列      ,-1 未选择
        public String rfidDataSourceColName = "";//数据源选择的那一列的name

        /**
         * Read by SearchLabelAdapter when isLocal is true and decoded into the row's thumbnail
         * bitmap.
         */
        public String getBase64() {
            return base64;
        }

        public void setBase64(String base64) {
            this.base64 = base64;
        }

        /**
         * Chooses the preview source in SearchLabelAdapter: true decodes base64 and shows the
         * no-cloud icon, false loads preview_image over the network and shows the cloud icon.
         */
        public boolean isLocal() {
            return isLocal;
        }

        public void setLocal(boolean local) {
            isLocal = local;
        }

        public String getTemplate_id() {
            return template_id;
        }

        public void setTemplate_id(String template_id) {
            this.template_id = template_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Shown as the row caption together with width and height, as name(width*height).
         */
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

        /**
         * SearchLabelAdapter passes this string to Double.valueOf when scaling thumbnails, so it
         * must hold a number there or the parse throws NumberFormatException.
         */
        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getOffset_x() {
            return offset_x;
        }

        public void setOffset_x(String offset_x) {
            this.offset_x = offset_x;
        }

        public String getOffset_y() {
            return offset_y;
        }

        public void setOffset_y(String offset_y) {
            this.offset_y = offset_y;
        }

        /**
         * When isLocal is false, SearchLabelAdapter appends this to HttpUtil.fileUrl to build the
         * image address.
         */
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

        public String getPrint_concentration() {
            return print_concentration;
        }

        public void setPrint_concentration(String print_concentration) {
            this.print_concentration = print_concentration;
        }

        public String getPrint_speed() {
            return print_speed;
        }

        public void setPrint_speed(String print_speed) {
            this.print_speed = print_speed;
        }

        public String getPaper_type() {
            return paper_type;
        }

        public void setPaper_type(String paper_type) {
            this.paper_type = paper_type;
        }

        public String getGap_length() {
            return gap_length;
        }

        public void setGap_length(String gap_length) {
            this.gap_length = gap_length;
        }

        public String getClassification_id() {
            return classification_id;
        }

        public void setClassification_id(String classification_id) {
            this.classification_id = classification_id;
        }

        public String getClient_type() {
            return client_type;
        }

        public void setClient_type(String client_type) {
            this.client_type = client_type;
        }

        public String getDownload_num() {
            return download_num;
        }

        public void setDownload_num(String download_num) {
            this.download_num = download_num;
        }

        public String getPaperDirection() {
            return paperDirection;
        }

        public void setPaperDirection(String paperDirection) {
            this.paperDirection = paperDirection;
        }

        public String getTailDirection() {
            return tailDirection;
        }

        public void setTailDirection(String tailDirection) {
            this.tailDirection = tailDirection;
        }

        public String getTailLength() {
            return tailLength;
        }

        public void setTailLength(String tailLength) {
            this.tailLength = tailLength;
        }

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        public String getAdaptationModel() {
            return adaptationModel;
        }

        public void setAdaptationModel(String adaptationModel) {
            this.adaptationModel = adaptationModel;
        }

        public String getSpecificationType() {
            return specificationType;
        }

        public void setSpecificationType(String specificationType) {
            this.specificationType = specificationType;
        }

        public int getCableLabel() {
            return cableLabel;
        }

        public void setCableLabel(int cableLabel) {
            this.cableLabel = cableLabel;
        }

        /**
         * Primitive int, so it reads 0 when never set.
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

        /**
         * Returns -1 until a column is chosen, because that is the field's initial value.
         */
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
         * Builds a readable dump for logging that includes the whole base64 string, so output can
         * be long for local templates. It omits arrayModel, mirrorLabelType and every RFID field.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "template_id='" + template_id + '\'' +
                    ", content='" + content + '\'' +
                    ", template_name='" + template_name + '\'' +
                    ", background_image='" + background_image + '\'' +
                    ", width='" + width + '\'' +
                    ", height='" + height + '\'' +
                    ", offset_x='" + offset_x + '\'' +
                    ", offset_y='" + offset_y + '\'' +
                    ", preview_image='" + preview_image + '\'' +
                    ", print_direction='" + print_direction + '\'' +
                    ", print_concentration='" + print_concentration + '\'' +
                    ", print_speed='" + print_speed + '\'' +
                    ", paper_type='" + paper_type + '\'' +
                    ", gap_length='" + gap_length + '\'' +
                    ", classification_id='" + classification_id + '\'' +
                    ", client_type='" + client_type + '\'' +
                    ", download_num='" + download_num + '\'' +
                    ", paperDirection='" + paperDirection + '\'' +
                    ", tailDirection='" + tailDirection + '\'' +
                    ", tailLength='" + tailLength + '\'' +
                    ", proportion='" + proportion + '\'' +
                    ", adaptationModel='" + adaptationModel + '\'' +
                    ", specificationType='" + specificationType + '\'' +
                    ", base64='" + base64 + '\'' +
                    ", cableLabel=" + cableLabel +
                    ", isLocal=" + isLocal +
                    ", tExcelState=" + tExcelState +
                    ", tExcelContent='" + tExcelContent + '\'' +
                    ", tExcelName='" + tExcelName + '\'' +
                    '}';
        }
    }
}
