/*
 * Shows one label template's settings and lets the user print it, edit it, copy it into their own
 * templates, send it to a phone number, or delete it. The template arrives as JSON in the static
 * templateData string, which callers must set before starting the activity. initViews parses it
 * into dataBean, and every action reads that one object. Data reaches the print and edit screens
 * through static fields on PrintActivity and NewActivity plus intent extras, so those fields must
 * be filled before the matching start call. The static string is cleared when this screen is
 * destroyed.
 */
package com.ixtavex.app.module.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.bean.NoDataBean;
import com.ixtavex.app.database.table.LabelModel;
import com.ixtavex.app.dialog.DialogUtils3;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.activity.PrintActivity;
import com.ixtavex.app.module.edit.newlabel.Util;
import com.ixtavex.app.module.home.bean.TemplateGet;
import com.ixtavex.app.module.home.dialog.TemplateShareDialog;
import com.ixtavex.app.module.login.bean.NationalRegion;
import com.ixtavex.app.uitls.AssetsReader;
import com.ixtavex.app.uitls.BitmapUtils;
import com.ixtavex.app.uitls.DpUtil;
import com.ixtavex.app.uitls.EventMessage;
import com.ixtavex.app.uitls.GlideUtils;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.TemplateCache;
import com.ixtavex.app.uitls.ToastUtils;
import com.ixtavex.app.view.stv.core.Label;
import com.ixtavex.app.wxapi.Shareuitls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import butterknife.BindView;
import butterknife.OnClick;
import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementing the AndroidAutoSize CancelAdapt marker opts this screen out of that library's
 * density adaptation, so dp sizes here use the device's own density.
 */
public class TemplateDetailsActivity extends BaseActivity implements CancelAdapt {
    @BindView(R.id.tv_break_title)
    TextView tvBreakTitle;
    @BindView(R.id.iv_preview_image)
    ImageView ivPreviewImage;
    @BindView(R.id.tv_template_name)
    TextView tvTemplateName;
    @BindView(R.id.tv_adaptation_model)
    TextView tvAdaptationModel;
    @BindView(R.id.tv_template_width_height)
    TextView tvTemplateWidthHeight;
    @BindView(R.id.tv_print_direction)
    TextView tvPrintDirection;
    @BindView(R.id.tv_paper_type)
    TextView tvPaperType;
    @BindView(R.id.tv_specification_type)
    TextView tvSpecificationType;
    @BindView(R.id.tv_tail_direction)
    TextView tvTailDirection;
    @BindView(R.id.tv_tail_length)
    TextView tvTailLength;
    @BindView(R.id.btn_print_label)
    Button btnPrintLabel;
    @BindView(R.id.iv_details_delete)
    ImageView ivDetailsDelete;
    /**
     * Read from the "actionType" intent extra and defaulting to 0; showData and the print button
     * use the value 1, while updateTemplate keeps the existing id only for 0.
     */
    private int actionType;//actionType=1 添加到我的模板
    /**
     * Stays null when templateData is empty, because Gson returns null for empty input; this is
     * why every action first returns early on a null dataBean.
     */
    private TemplateGet.DataBean dataBean;
    /**
     * The caller writes the template JSON here before starting the activity; onDestroy resets it
     * to "" so a later launch does not show a stale template.
     */
    public static String templateData = "";
    /**
     * Regions parsed from the bundled country.json; the share dialog and onActivityResult both use
     * a position in this list as the area code.
     */
    private ArrayList<NationalRegion> list;
    /**
     * Created once in initViews; it is shown for downloads and deletes and dismissed in every
     * request callback.
     */
    private NewProgressDialog newProgressDialog;
    /**
     * Built lazily on the first share tap and reused afterwards, so its listener keeps referring
     * to the dataBean loaded at startup.
     */
    private TemplateShareDialog templateShareDialog;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_template_details;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.ll_template_details;
    }

    /**
     * actionType and dataBean must be set before showData runs, because showData reads both to
     * pick the buttons and fill the fields.
     */
    @Override
    protected void initViews() {
        actionType = getIntent().getIntExtra("actionType", 0);
        // gson here is the field inherited from BaseActivity; the local gson declared below
        // shadows it only for the region parse.
        dataBean = gson.fromJson(templateData, TemplateGet.DataBean.class);
        tvBreakTitle.setText(R.string.template_details);
        showData();
        newProgressDialog = new NewProgressDialog(this);
        // The region list is loaded after showData because only the share path and
        // onActivityResult need it.
        String aa = AssetsReader.getFromAssets(this, "country.json");//读取json文件
        Gson gson = new Gson();
        list = gson.fromJson(aa, new TypeToken<ArrayList<NationalRegion>>() {
        }.getType());
    }

    /**
     * Sets the button mode from actionType first, so it applies even when dataBean is null, and
     * then fills each text view from dataBean.
     */
    void showData() {
        if (actionType == 1) {
            ivDetailsDelete.setVisibility(View.INVISIBLE);
            ivDetailsDelete.setClickable(false);
            btnPrintLabel.setText(R.string.add_my_template);
        } else {
            ivDetailsDelete.setVisibility(View.VISIBLE);
            ivDetailsDelete.setClickable(true);
            btnPrintLabel.setText(R.string.Bottom2);
        }
        if (dataBean != null) {
            // Local templates carry their preview inline as base64; others load the preview from
            // the server path prefixed with HttpUtil.fileUrl.
            if (dataBean.isLocal()) {
                ivPreviewImage.setImageBitmap(BitmapUtils.base64ToBitmap(dataBean.getBase64()));
            } else {
                GlideUtils.show(TemplateDetailsActivity.this, HttpUtil.fileUrl + dataBean.getPreview_image(), ivPreviewImage);
            }
            tvTemplateName.setText(dataBean.getTemplate_name());
            // Joins the name of each model index with commas and no trailing comma, so an
            // arrayModel of {2,5} becomes the name for 2, a comma, then the name for 5.
            if (dataBean.getArrayModel() != null && dataBean.getArrayModel().length > 0) {
                String m = "";
                for (int i = 0; i < dataBean.getArrayModel().length; i++) {
                    if (i == dataBean.getArrayModel().length - 1) {
                        m += StaticVariable.getModelBase(dataBean.getArrayModel()[i]).getName();
                    } else {
                        m += StaticVariable.getModelBase(dataBean.getArrayModel()[i]).getName() + ",";
                    }
                }
                tvAdaptationModel.setText(m);
            } else {
                // Falls back to the single adaptationModel string when there is no array; empty or
                // non-numeric text becomes "0", and "3.0" becomes index 3 after truncation.
                String array = dataBean.getAdaptationModel();
                if (TextUtils.isEmpty(array) || !isInteger(array)) {
                    array = "0";
                }
                int index = Double.valueOf(array).intValue();
                tvAdaptationModel.setText(StaticVariable.getModelBase(index).getName());
            }
            tvTemplateWidthHeight.setText(dataBean.getWidth() + "*" + dataBean.getHeight());
            int pd = 0;
            // The stored direction counts quarter turns, so "1" shows 90° and "2.0" shows 180°;
            // anything isInteger rejects shows 0°.
            if (isInteger(dataBean.getPrint_direction())) {
                pd = Double.valueOf(dataBean.getPrint_direction()).intValue() * 90;
            }
            tvPrintDirection.setText(pd + "°");
            // Compares exact strings: "1", "2" and "3" pick their own labels, and anything else,
            // including "1.0" or null, falls through to LabelPageGap4.
            tvPaperType.setText("1".equals(dataBean.getPaper_type()) ? R.string.LabelPageGap2 : "2".equals(dataBean.getPaper_type()) ? R.string.LabelPageGap : "3".equals(dataBean.getPaper_type()) ? R.string.LabelPageGap3 : R.string.LabelPageGap4);
            tvSpecificationType.setText(dataBean.getSpecificationType());
            // A cableLabel of 0 means no tail, so both tail fields show the same "none" text and
            // the raw tail values are ignored.
            if (dataBean.getCableLabel() == 0) {
                tvTailDirection.setText(getString(R.string.no2));
                tvTailLength.setText(getString(R.string.no2));
            } else {
                if (isInteger(dataBean.getTailDirection())) {
                    // Values 0 to 3 map to none, top, bottom and left; every other integer, such
                    // as 4 or -1, shows right.
                    switch (Double.valueOf(dataBean.getTailDirection()).intValue()) {
                        case 0:
                            tvTailDirection.setText(R.string.no);
                            break;
                        case 1:
                            tvTailDirection.setText(R.string.on);
                            break;
                        case 2:
                            tvTailDirection.setText(R.string.under);
                            break;
                        case 3:
                            tvTailDirection.setText(R.string.left);
                            break;
                        default:
                            tvTailDirection.setText(R.string.right);
                            break;
                    }
                } else {
                    // Non-numeric or empty tail directions show the same text as direction 0.
                    tvTailDirection.setText(R.string.no);
                }
                tvTailLength.setText(dataBean.getTailLength());
            }
        }
    }

    /**
     * Despite its name, this also accepts decimals: "12", "-3" and "2.5" match, while "1.", ".5",
     * "1e3" and " 1" do not. Callers then use Double.valueOf(...).intValue(), which truncates
     * toward zero, so "2.9" gives 2 and "-1.5" gives -1.
     */
    boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        return pattern.matcher(str).matches();
    }

    /**
     * Clearing the static string here keeps the JSON from outliving this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        templateData = "";
    }

    /**
     * Handles all five tappable views; the delete icon is made non-clickable in add mode, so its
     * case only runs in normal mode.
     */
    @OnClick({R.id.iv_back, R.id.iv_share_template, R.id.btn_print_label, R.id.iv_update_template, R.id.iv_details_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share_template://分享模板
                // Sharing needs both a loaded template and a session id; local templates have no
                // server copy, so they are refused with a prompt to upload first.
                if (dataBean != null && !TextUtils.isEmpty(SharePreUtil.getSessionId())) {
                    if (!dataBean.isLocal()) {
                        //分享私有模板
                        sharePrivateTemplate();
                    } else {
                        ToastUtils.show(getActivity(), getString(R.string.please_upload_the_template_first));
                    }
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.user_not_logged_in));
                }
                break;
            case R.id.iv_update_template://修改模板
                updateTemplate();
                break;
            case R.id.btn_print_label:
                // In add mode the button is disabled before the request to block repeat taps;
                // addMyTemplate re-enables it when the user is not logged in, when the request
                // fails, or when the server returns a non-zero code.
                if (actionType == 1) {
                    btnPrintLabel.setClickable(false);
                    addMyTemplate(btnPrintLabel);
                } else {
                    printLabel();
                }
                break;
            case R.id.iv_details_delete:
                // Deletion runs only from the confirm callback of this dialog, never directly from
                // the tap.
                new DialogUtils3(this, "", "", getString(R.string.determine_delete), new DialogUtils3.OnClickListener() {
                    @Override
                    public void onClickListener() {
                        deleteTemplate();
                    }
                });
                break;
        }
    }

    //分享模板
    private void sharePrivateTemplate() {
        // The dialog and its listener are built only once; later taps just show the same instance
        // again.
        if (templateShareDialog == null) {
            templateShareDialog = new TemplateShareDialog(this, "", new TemplateShareDialog.OnClickListener() {
                @Override
                public void onClickListener(int areaCode, String phoneNumber) {
                    // Stops at an empty number with a toast and leaves the dialog open, so the
                    // user can correct the input.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        ToastUtils.show(getActivity(), getString(R.string.phone_number_can_not_be_blank));
                        return;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("method", "template.share");
                    map.put("template_id", dataBean.getTemplate_id());
                    // areaCode is a position in the region list; that region's code gets a leading
                    // "+", so a code of "44" is sent as "+44".
                    map.put("regions", "+" + list.get(areaCode).getCode());
                    map.put("mobile", phoneNumber);
                    HttpUtil.post(getActivity(), map, "", new HttpUtil.HttpPostCallBack() {
                        @Override
                        public void callBackWhenSuccess(String s) {
                            // A response counts as success only when it parses and its code is
                            // exactly "0"; other codes show the server's code and desc, and an
                            // empty or unparsable body shows the generic error.
                            if (!TextUtils.isEmpty(s)) {
                                NoDataBean noDataBean = gson.fromJson(s, NoDataBean.class);
                                if (noDataBean != null) {
                                    if ("0".equals(noDataBean.getCode())) {
                                        ToastUtils.show(getActivity(), getString(R.string.share_success));
                                    } else {
                                        ReturnCodeUtils.show(getActivity(), noDataBean.getCode(), noDataBean.getDesc());
                                    }
                                } else {
                                    ReturnCodeUtils.show(getActivity());
                                }
                            } else {
                                ReturnCodeUtils.show(getActivity());
                            }
                        }

                        @Override
                        public void callBackWhenFail(String msg) {
                            ToastUtils.show(getActivity(), msg);
                        }
                    });
                    // The dialog closes as soon as the request is sent, without waiting for the
                    // result, which arrives later as a toast.
                    if (templateShareDialog != null) {
                        templateShareDialog.dismiss();
                    }
                }
            });
        }
        templateShareDialog.show();
    }

    //添加到自己的模板
    void addMyTemplate(Button button) {
        // Checks the session before dataBean so the button is re-enabled on the logged-out path.
        if (TextUtils.isEmpty(SharePreUtil.getSessionId())) {
            ToastUtils.show(this, getString(R.string.user_not_logged_in));
            button.setClickable(true);
            return;
        }
        if (dataBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "template.copyPublicTemplateData");
        map.put("template_id", dataBean.getTemplate_id());
        map.put("userId",SharePreUtil.getUserId());
        HttpUtil.post(getActivity(), map, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String result) {
                if (newProgressDialog != null) {
                    newProgressDialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    NoDataBean noDataBean = gson.fromJson(result, NoDataBean.class);
                    if (noDataBean != null) {
                        if ("0".equals(noDataBean.getCode())) {
                            ToastUtils.show(TemplateDetailsActivity.this, getString(R.string.save_succ));
                            // Subscribers to REFRESH_PERSONAL_TEMPLATE_LIST reload the personal
                            // list so the new copy shows up after this screen finishes.
                            EventBus.getDefault().post(new EventMessage(EventMessage.SUCCESS_CODE, EventMessage.REFRESH_PERSONAL_TEMPLATE_LIST, "", ""));
                            finish();
                        } else {
                            ReturnCodeUtils.show(getActivity(), noDataBean.getCode(), noDataBean.getDesc());
                            button.setClickable(true);
                        }
                    } else {
                    	ReturnCodeUtils.show(getActivity());
                        button.setClickable(true);
                    }
                } else {
                	ReturnCodeUtils.show(getActivity());
                    button.setClickable(true);
                }
            }

            @Override
            public void callBackWhenFail(String msg) {
                // Re-enables the button before closing the progress dialog, so a network failure
                // lets the user retry.
                button.setClickable(true);
                if (newProgressDialog != null) {
                    newProgressDialog.dismiss();
                }
                ToastUtils.show(getActivity(), msg);
            }
        });
    }

    //使用模板打印标签
    void printLabel() {
        // Builds a fresh Label in the static PrintActivity.printLabelInfo from dataBean, then
        // starts PrintActivity, which reads that static field.
        if (dataBean == null) {
            return;
        }
        int width1 = 0;
        // Width and height become 0 when empty, and otherwise are truncated, so "40.5" gives 40.
        if (!TextUtils.isEmpty(dataBean.getWidth())) {
            width1 = Double.valueOf(dataBean.getWidth()).intValue();
        }
        int height1 = 0;
        if (!TextUtils.isEmpty(dataBean.getHeight())) {
            height1 = Double.valueOf(dataBean.getHeight()).intValue();
        }

        // The scale is the screen width minus 39dp, divided by width1 * 8. For example, on a 1080
        // px screen where 39dp is 117 px, with a width of 40, this gives 963 / 320, or about 3.01.
        float scale = (float) (getWindowManager().getDefaultDisplay().getWidth() - DpUtil.dip2px(this, 39)) / (width1 * 8);
        // The label is created before its printInfo fields are set, because those fields live on
        // the new object.
        PrintActivity.printLabelInfo = new Label(dataBean.getTemplate_name(), width1, height1);
        PrintActivity.printLabelInfo.LabelId=dataBean.getTemplate_id();
        // Empty or non-numeric values fall back to defaults: page type 1, direction 0, and 6 for
        // both PrintDestiny and PrintSpeed.
        int outputPrintPageTypeInt = 1;
        if (!TextUtils.isEmpty(dataBean.getPaper_type()) && isInteger(dataBean.getPaper_type())) {
            outputPrintPageTypeInt = Double.valueOf(dataBean.getPaper_type()).intValue();
        }
        int outputPrintDirectInt = 0;
        if (!TextUtils.isEmpty(dataBean.getPrint_direction()) && isInteger(dataBean.getPrint_direction())) {
            outputPrintDirectInt = Double.valueOf(dataBean.getPrint_direction()).intValue();
        }
        int printDestiny = 6;
        if (!TextUtils.isEmpty(dataBean.getPrint_concentration()) && isInteger(dataBean.getPrint_concentration())) {
            printDestiny = Double.valueOf(dataBean.getPrint_concentration()).intValue();
        }
        int printSpeed = 6;
        if (!TextUtils.isEmpty(dataBean.getPrint_speed()) && isInteger(dataBean.getPrint_speed())) {
            printSpeed = Double.valueOf(dataBean.getPrint_speed()).intValue();
        }
        PrintActivity.printLabelInfo.printInfo.PageType = outputPrintPageTypeInt;
        PrintActivity.printLabelInfo.printInfo.PrintDirect = outputPrintDirectInt;
        PrintActivity.printLabelInfo.printInfo.PrintDestiny = printDestiny;
        PrintActivity.printLabelInfo.printInfo.PrintSpeed = printSpeed;
        PrintActivity.printLabelInfo.printInfo.arrayModel = dataBean.getArrayModel();
        PrintActivity.printLabelInfo.scale = scale;
        PrintActivity.printLabelInfo.mirrorLabelType = dataBean.getMirrorLabelType();
        // The element conversion is called after the size, print settings, scale and mirror type
        // are on the label, and it receives that label.
        PrintActivity.printLabelInfo.Elements = Util.convertJson2Elements(this, PrintActivity.printLabelInfo, dataBean.getContent());

        PrintActivity.printLabelInfo.rfidMode = dataBean.getRfidMode();
        PrintActivity.printLabelInfo.rfidDataMode = dataBean.getRfidDataMode();
        PrintActivity.printLabelInfo.rfidContent = dataBean.getRfidContent();
        PrintActivity.printLabelInfo.rfidDataStep = dataBean.getRfidDataStep();
        PrintActivity.printLabelInfo.rfidDataSourceColIndex = dataBean.getRfidDataSourceColIndex();
        // The stored table content is JSON for a list of rows of strings; Gson yields null for a
        // null or empty string, so excelDataSource may be null.
        PrintActivity.printLabelInfo.excelDataSource = gson.fromJson(dataBean.gettExcelContent(),new TypeToken<List<List<String>>>(){}.getType());
        Intent intent = new Intent(TemplateDetailsActivity.this, PrintActivity.class);
        // Request code 9876 is not handled in onActivityResult here, which only reacts to 222.
        startActivityForResult(intent, 9876);
    }

    //修改模板
    void updateTemplate() {
        if (dataBean == null) {
            return;
        }
        Intent intent = new Intent(TemplateDetailsActivity.this, NewActivity.class);
        // With actionType 0 the editor gets the existing template id. Otherwise it gets a fresh id
        // built from a fixed prefix and the current millisecond time, so the source template stays
        // untouched.
        if (actionType == 0) {
            intent.putExtra("lid", dataBean.getTemplate_id());
        } else {
            //创建新模板
            intent.putExtra("lid", "new_puty" + System.currentTimeMillis());
        }
        intent.putExtra("templateNameString", dataBean.getTemplate_name());
        NewActivity.templateData=dataBean.getContent();
        NewActivity.backgroundImage=dataBean.getBackground_image();
        String templateWidth = dataBean.getWidth();
        // Each numeric field follows the same rule: empty or non-numeric text becomes "0", and the
        // value is then truncated to an int.
        if (TextUtils.isEmpty(templateWidth)||!isInteger(templateWidth)) {
            templateWidth = "0";
        }
        intent.putExtra("templateWidthInt", Double.valueOf(templateWidth).intValue());
        String templateHeight = dataBean.getHeight();
        if (TextUtils.isEmpty(templateHeight)||!isInteger(templateHeight)) {
            templateHeight = "0";
        }
        intent.putExtra("templateHeightInt", Double.valueOf(templateHeight).intValue());
        String outputPrintDirectInt = dataBean.getPrint_direction();
        if (TextUtils.isEmpty(outputPrintDirectInt)||!isInteger(outputPrintDirectInt)) {
            outputPrintDirectInt = "0";
        }
        intent.putExtra("printDirectInt", Double.valueOf(outputPrintDirectInt).intValue());
        String pageTypeInt = dataBean.getPaper_type();
        if (TextUtils.isEmpty(pageTypeInt)||!isInteger(pageTypeInt)) {
            pageTypeInt = "0";
        }
        intent.putExtra("pageTypeInt", Double.valueOf(pageTypeInt).intValue());
        String array = dataBean.getAdaptationModel();
        if (TextUtils.isEmpty(array)||!isInteger(array)) {
            array = "0";
        }
        // When there is no model array, a one-element array is built from adaptationModel and
        // written back into dataBean, so "3" becomes {3} for this and any later call.
        if (dataBean.getArrayModel() == null || dataBean.getArrayModel().length <= 0) {
            int a[] = {Double.valueOf(array).intValue()};
            dataBean.setArrayModel(a);
        }
        intent.putExtra("arrayModel", dataBean.getArrayModel());
        intent.putExtra("isCableLabelInt", dataBean.getCableLabel());
        String tailDirectionInt = dataBean.getTailDirection();
        if (TextUtils.isEmpty(tailDirectionInt)||!isInteger(tailDirectionInt)) {
            tailDirectionInt = "0";
        }
        intent.putExtra("tailDirectionInt", Double.valueOf(tailDirectionInt).intValue());
        String tailLengthDouble = dataBean.getTailLength();
        if (TextUtils.isEmpty(tailLengthDouble)||!isInteger(tailLengthDouble)) {
            tailLengthDouble = "0";
        }
        // The tail length keeps its fraction because it is passed as a Double, so "2.5" stays 2.5.
        intent.putExtra("tailLengthDouble", Double.valueOf(tailLengthDouble));
        // Unlike printLabel, concentration and speed are passed as the raw strings, with no
        // defaulting or parsing.
        intent.putExtra("printDestiny", dataBean.getPrint_concentration());
        intent.putExtra("printSpeed", dataBean.getPrint_speed());
        intent.putExtra("tExcelState", dataBean.gettExcelState());
        intent.putExtra("tExcelName", dataBean.gettExcelName());
        intent.putExtra("imageLabelInt", dataBean.getMirrorLabelType());//镜像标签打印字段
        intent.putExtra("isRFID", dataBean.getRfidMode());
        intent.putExtra("dataSource", dataBean.getRfidDataMode());
        intent.putExtra("rfidContent", dataBean.getRfidContent());
        intent.putExtra("diBian", dataBean.getRfidDataStep());
        NewActivity.tExcelContent=dataBean.gettExcelContent();
        intent.putExtra("excelSourceColIndex", dataBean.getRfidDataSourceColIndex());
        startActivity(intent);
    }

    //分享模板文件
    void shareTemplate() {
        if (dataBean == null) {
            return;
        }
        final LabelModel labelModel = new LabelModel();
        // Each export gets a new id from the same prefix plus time pattern used for new templates
        // in updateTemplate.
        labelModel.lid = "new_puty" + System.currentTimeMillis();
        labelModel.template_name = dataBean.getTemplate_name();
        labelModel.content = dataBean.getContent();
        labelModel.background_image = dataBean.getBackground_image();
        // Prefixing "0" lets an empty string parse as 0, and numbers keep their value, so "40"
        // becomes "040" and then 40.
        labelModel.width = Double.valueOf("0" + dataBean.getWidth()).intValue();
        labelModel.height = Double.valueOf("0" + dataBean.getHeight()).intValue();
        labelModel.preview_image = dataBean.getPreview_image();
        labelModel.print_direction = dataBean.getPrint_direction();
        labelModel.paper_type = Double.valueOf("0" + dataBean.getPaper_type()).intValue();
        labelModel.adaptation_model = Double.valueOf("0" + dataBean.getAdaptationModel()).intValue();

        labelModel.cableLabel = dataBean.getCableLabel();
        labelModel.tailLength = Double.valueOf("0" + dataBean.getTailLength());
        labelModel.tailDirection = Double.valueOf("0" + dataBean.getTailDirection()).intValue();
        labelModel.printDestiny = Double.valueOf("0" + dataBean.getPrint_concentration()).intValue();
        labelModel.printSpeed = Double.valueOf("0" + dataBean.getPrint_speed()).intValue();
        labelModel.client_type = dataBean.getClient_type();
        labelModel.tExcelState = dataBean.gettExcelState();
        labelModel.tExcelContent = dataBean.gettExcelContent();
        // The file is written only after the preview download succeeds; on failure the progress
        // dialog closes and no file is sent.
        if (TextUtils.isEmpty(dataBean.getBase64())) {
            newProgressDialog.show();
            HttpUtil.downloadBitmap2Base64(getActivity(), HttpUtil.fileUrl + dataBean.getPreview_image(), new HttpUtil.HttpPostCallBack() {
                @Override
                public void callBackWhenSuccess(String result) {
                    newProgressDialog.dismiss();
                    labelModel.base64 = result;
                    // The file name is a fixed prefix, then the template name, then the .puty
                    // extension.
                    String f = Shareuitls.savelabel(TemplateDetailsActivity.this, gson.toJson(labelModel), "Tagwell" + labelModel.template_name + ".puty");
                    Shareuitls.sendfile(mContext, f);
                }

                @Override
                public void callBackWhenFail(String msg) {
                    newProgressDialog.dismiss();
                    ToastUtils.show(getActivity(), msg);
                }
            });
        } else {
            labelModel.base64 = dataBean.getBase64();
            String f = Shareuitls.savelabel(TemplateDetailsActivity.this, gson.toJson(labelModel), "Tagwell" + labelModel.template_name + ".puty");
            Shareuitls.sendfile(mContext, f);
        }
    }

    //删除模板
    void deleteTemplate() {
        // Local templates are removed through TemplateCache by id, and their boolean result
        // decides between finishing and a failure toast. Server templates are removed with a
        // template.delete request.
        if (dataBean == null) {
            return;
        }
        if (dataBean.isLocal()) {
            //删除本地模板
            if (TemplateCache.deleteTemplateData(dataBean.getTemplate_id())) {
                // The same refresh event as in addMyTemplate tells the personal list to drop the
                // deleted template before this screen closes.
                EventBus.getDefault().post(new EventMessage(EventMessage.SUCCESS_CODE, EventMessage.REFRESH_PERSONAL_TEMPLATE_LIST, "", ""));
                finish();
            } else {
                ToastUtils.show(this, getString(R.string.failed_to_delete));
            }
        } else {
            //删除服务器模板
            newProgressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("method", "template.delete");
            map.put("template_id", dataBean == null ? "" : dataBean.getTemplate_id());
            HttpUtil.post(getActivity(), map, "", new HttpUtil.HttpPostCallBack() {
                @Override
                public void callBackWhenSuccess(String result) {
                    newProgressDialog.dismiss();
                    if (!TextUtils.isEmpty(result)) {
                        NoDataBean noDataBean = gson.fromJson(result, NoDataBean.class);
                        if (noDataBean != null) {
                            if ("0".equals(noDataBean.getCode())) {
                                EventBus.getDefault().post(new EventMessage(EventMessage.SUCCESS_CODE, EventMessage.REFRESH_PERSONAL_TEMPLATE_LIST, "", ""));
                                finish();
                            } else {
                            	ReturnCodeUtils.show(getActivity(), noDataBean.getCode(), noDataBean.getDesc());
                            }
                        } else {
                        	ReturnCodeUtils.show(getActivity());
                        }
                    } else {
                    	ReturnCodeUtils.show(getActivity());
                    }
                }

                @Override
                public void callBackWhenFail(String msg) {
                    newProgressDialog.dismiss();
                    ToastUtils.show(getActivity(), msg);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 222 with result code 333 is handled. The returned position is stored as the
        // saved area code and, once the share dialog and region list exist, passed to the dialog
        // along with that region's code.
        if (requestCode == 222 && resultCode == 333) {
            int j = data.getIntExtra("position", 0);
            SharePreUtil.setAreaCode(j);
            if (templateShareDialog != null && list != null) {
                templateShareDialog.setAreaCode(j, list.get(j).getCode());
            }
        }
    }
}
