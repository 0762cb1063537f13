/*
 * Lets the user set a label template's attributes (name, size in mm, applicable models, print
 * direction, paper type, cable tail, image label and RFID options) and either hands them back to
 * the caller as Intent extras when editing (type 1) or opens NewActivity with them for a new
 * template. initForm fills the form from the launching Intent, initApplicableModels builds the
 * model picker, and rfidShowControl recomputes which RFID and data rows are visible whenever the
 * model, an RFID option, the data source, or the chosen Excel row or column changes. Excel rows
 * live in the static excelDataSource, with row 0 as column headers; setexcel fills it after an
 * upload, initForm may load it from the Intent, and onDestroy empties it. Scan, speech and photo
 * text recognition are offered to fill the RFID content field, and the scan and photo results come
 * back through onActivityResult.
 */
package com.ixtavex.app.module.edit.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.bean.ModelBase;
import com.ixtavex.app.database.table.LabelModel;
import com.ixtavex.app.dialog.DialogUtils4;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.dialog.RadioUtilDialog;
import com.ixtavex.app.dialog.TagAttributeInputDialog;
import com.ixtavex.app.module.edit.AnalysisExcelCallback;
import com.ixtavex.app.module.edit.bean.AnalysisExcel;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.uitls.FileUri2String;
import com.ixtavex.app.uitls.InputUtil;
import com.ixtavex.app.uitls.Ocr;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.Speech;
import com.ixtavex.app.uitls.Sweep;
import com.ixtavex.app.uitls.ToastUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 建立模板--模板属性设置界面
 */
public class TemplateAttributeActivity extends BaseActivity {

    @BindView(R.id.tv_break_title)//标题
            TextView tvBreakTitle;
    @BindView(R.id.et_template_name)//模板名称
            EditText etTemplateName;
    @BindView(R.id.et_template_width)//模板宽度
            EditText etTemplateWidth;
    @BindView(R.id.et_template_height)//模板高度
            EditText etTemplateHeight;
    @BindView(R.id.tv_machine_type)//机型名称
            TextView tvMachineType;
    @BindView(R.id.rg_printing_direction)//打印方向
            RadioGroup rgPrintingDirection;
    @BindView(R.id.rg_paper_type)//纸张类型
            RadioGroup rgPaperType;
    @BindView(R.id.rg_cable_label)//线材标签
            RadioGroup rgCableLabel;
    @BindView(R.id.ll_tail_direction)//尾巴方向
            LinearLayout llTailDirection;
    @BindView(R.id.rg_tail_direction)//尾巴方向----单选按钮
            RadioGroup rgTailDirection;
    @BindView(R.id.ll_tail_length)//尾巴长度
            LinearLayout llTailLength;
    @BindView(R.id.et_tail_length)//尾巴长度----编辑框
            EditText etTailLength;
    @BindView(R.id.rg_image_label)//高清标签
            RadioGroup rgImageLabel;
    @BindView(R.id.rg_rfid_label60)//RFID标签----60类
            RadioGroup rgRfidLabel60;
    @BindView(R.id.rg_rfid_label68)//RFID标签----68类
            RadioGroup rgRfidLabel68;
    @BindView(R.id.btn_sure)//确定
            Button btnSure;
    @BindView(R.id.ll_is_rfid60)//是否是RFID--60类
            LinearLayout llIsRfid60;
    @BindView(R.id.ll_is_rfid68)//是否是RFID--68类
            LinearLayout llIsRfid68;
    @BindView(R.id.rg_data_source_select)//选择数据源----按钮组
            RadioGroup rgDataSourceSelect;
    @BindView(R.id.ll_data_source_select)//选择数据源----布局
            LinearLayout llDataSourceSelect;
    @BindView(R.id.ll_input_content)//输入内容
            LinearLayout llInputContent;
    @BindView(R.id.tv_now)//输入的内容
            TextView tvNow;
    /**
     * Row around the increment counter; rfidShowControl shows it only together with the
     * typed-content input row.
     */
    @BindView(R.id.rl_dibian)
    LinearLayout rlDibian;
    @BindView(R.id.tv_dibian)//递编
            TextView tvDibian;
    @BindView(R.id.ll_file_name)//文件名称
            LinearLayout llFileName;
    @BindView(R.id.tv_file_name)//文件名称
            TextView tvFileName;
    @BindView(R.id.tv_data_listing_name)//Excel文件数据列表名称
            TextView tvDataListingName;
    @BindView(R.id.ll_data_listing)//Excel文件数据列表
            LinearLayout llDataListing;
    @BindView(R.id.ll_data_preview)//Excel文件数据预览
            LinearLayout llDataPreview;
    @BindView(R.id.tv_data_preview)//Excel文件数据预览
            TextView tvDataPreview;
    @BindView(R.id.ll_jump_page)//跳转页面
            LinearLayout llJumpPage;
    @BindView(R.id.tv_data_pages)//Excel文件数据总页数
            TextView tvDataPages;
    /**
     * Model picker built once in initApplicableModels; a click on the machine type text shows it
     * only when it exists.
     */
    private RadioUtilDialog radioUtilDialog;
    /**
     * Indexes of the models the template applies to. It starts empty, so getModelBase falls back
     * to model 0 until initForm or the picker sets it. Only element 0 drives the size limits and
     * the RFID layout.
     */
    private int[] arrayModel = new int[0];

    /**
     * 1 when editing an existing template's attributes, where the result goes back to the caller;
     * any other value means a new template, and NewActivity is opened.
     */
    private int type;
    /**
     * Name of the chosen Excel file, shown in tvFileName and sent on as the tExcelName extra.
     */
    public String excelFileName;
    /**
     * Selected Excel column; -1 means none yet, and rfidShowControl raises it to 0 before reading
     * any data.
     */
    public int excelSourceColIndex = -1;
    /**
     * Selected data row. Row 0 holds the headers, so rfidShowControl raises any value below 1 to
     * 1, and the paging buttons keep it between 1 and size-1.
     */
    public int excelSourceRowIndex = -1;
    /**
     * Static, so it outlives this activity. setexcel refills it in place, initForm can replace the
     * reference with rows parsed from the Intent, and onDestroy empties it.
     */
    public static List<List<String>> excelDataSource = new ArrayList<>();
    /** The template of a file opened with the app, or null. */
    private LabelModel sharedLabel;

    @Override
    protected int getLayoutResID() {
        // Layout resource of this screen, supplied to BaseActivity through this override.
        return R.layout.activity_template_attribute;
    }

    @Override
    protected void initViews() {
        // The tail direction and length rows only matter for cable labels: the first option hides
        // them and the second shows them.
        rgCableLabel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_cable_label1:
                        llTailDirection.setVisibility(View.GONE);
                        llTailLength.setVisibility(View.GONE);
                        break;
                    case R.id.rb_cable_label2:
                        llTailDirection.setVisibility(View.VISIBLE);
                        llTailLength.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        rgRfidLabel60.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Re-runs the layout for the current first model so the data source rows follow
                // this RFID choice.
                rfidShowControl(getModelBase().getIndex());
            }
        });
        rgRfidLabel68.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                rfidShowControl(getModelBase().getIndex());
            }
        });
        rgDataSourceSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching between typed content and Excel swaps which rows rfidShowControl
                // shows.
                rfidShowControl(getModelBase().getIndex());
            }
        });
    }

    @Override
    protected void initData() {
        // initForm runs first because it loads arrayModel, which the setEditTextLimit call inside
        // initApplicableModels reads for the size hints.
        initForm();
        initApplicableModels();
        // A template file opened with the app (SplashActivity's "share": the JSON of a LabelModel) fills the
        // form, and newLabel opens the editor on its content.
        String share = getIntent().getStringExtra("share");
        // A read or parse failure only prints the trace. sharedLabel then stays null, and newLabel
        // opens the editor without template content. A null parse result, such as from an empty
        // file, leaves the form as initForm set it.
        if (share != null) {
            try (Reader reader = new FileReader(share)) {
                sharedLabel = gson.fromJson(reader, LabelModel.class);
                if (sharedLabel != null) {
                    etTemplateName.setText(sharedLabel.template_name);
                    etTemplateWidth.setText(sharedLabel.width + "");
                    etTemplateHeight.setText(sharedLabel.height + "");
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置模板适用的机型
     */
    private void initApplicableModels() {
        // Picker labels come from the static machine type list in list order, so option n maps
        // back to a model through its name.
        final List<String> list = new ArrayList<>();
        for (int i = 0; i < StaticVariable.getMachineTypeList().size(); i++) {
            list.add(StaticVariable.getMachineTypeList().get(i).getName());
        }
        radioUtilDialog = new RadioUtilDialog(this, getString(R.string.applicable_model), 0,
                list, new RadioUtilDialog.OnOptionsSelect() {
            @Override
            public void onOptionsSelect(int options) {
                // Looks the model up by name and keeps its index as the only entry, so a
                // multi-model list from the Intent, e.g. {11, 12}, collapses to the one picked.
                int index = StaticVariable.getModelBase(list.get(options)).getIndex();
                arrayModel = new int[]{index};
                tvMachineType.setText(list.get(options));
                // Size hints and RFID rows follow the newly picked model at once.
                setEditTextLimit();
                rfidShowControl(index);
            }
        });
        // Sets the hints for the model held at startup, before anything is picked.
        setEditTextLimit();
    }

    /**
     * RFID标签选项及数据源的可见控制
     */
    void rfidShowControl(int typeIndex) {
        // Index 11 is the class-60 RFID model. Its RFID row shows, and the data source rows show
        // only when the second RFID option is checked.
        if (typeIndex == 11) {
            llIsRfid60.setVisibility(View.VISIBLE);
            llIsRfid68.setVisibility(View.GONE);
            if (rgRfidLabel60.getCheckedRadioButtonId() == R.id.rb_rfid_label602) {
                llDataSourceSelect.setVisibility(View.VISIBLE);
                // Typed content: the content and increment rows show, and every Excel row hides.
                if (rgDataSourceSelect.getCheckedRadioButtonId() == R.id.rb_data_source_select1) {//rfidContent
                    llInputContent.setVisibility(View.VISIBLE);
                    rlDibian.setVisibility(View.VISIBLE);
                    llFileName.setVisibility(View.GONE);
                    llDataListing.setVisibility(View.GONE);
                    llDataPreview.setVisibility(View.GONE);
                    llJumpPage.setVisibility(View.GONE);
                } else {//excel
                    llInputContent.setVisibility(View.GONE);
                    rlDibian.setVisibility(View.GONE);
                    llFileName.setVisibility(View.VISIBLE);
                    tvFileName.setText(excelFileName);
                    // With no data rows only the file name row is shown, and the column,
                    // preview and paging rows stay hidden.
                    if (excelDataSource.size() > 1) {
                        llDataListing.setVisibility(View.VISIBLE);
                        llDataPreview.setVisibility(View.VISIBLE);
                        // Defaults to the first column and the first data row when no choice was
                        // made, or after a new file has reset both to -1.
                        if (excelSourceColIndex < 0) {
                            excelSourceColIndex = 0;
                        }
                        if (excelSourceRowIndex < 1) {
                            excelSourceRowIndex = 1;
                        }
                        // A row shorter than the chosen column previews as empty text instead of
                        // failing the lookup.
                        if (excelSourceColIndex < excelDataSource.get(excelSourceRowIndex).size()) {
                            tvDataPreview.setText(excelDataSource.get(excelSourceRowIndex).get(excelSourceColIndex));
                        } else {
                            tvDataPreview.setText("");
                        }
                        tvDataListingName.setText(excelDataSource.get(0).get(excelSourceColIndex));
                        llJumpPage.setVisibility(View.VISIBLE);
                        // The pager shows the current row over the number of data rows; with a
                        // header and three data rows, row 2 shows 2/3.
                        tvDataPages.setText(excelSourceRowIndex + "/" + (excelDataSource.size() - 1));
                    } else {
                        llDataListing.setVisibility(View.GONE);
                        llDataPreview.setVisibility(View.GONE);
                        llJumpPage.setVisibility(View.GONE);
                    }
                }
            } else {
                // RFID option off: every data source row hides.
                llDataSourceSelect.setVisibility(View.GONE);
                llInputContent.setVisibility(View.GONE);
                rlDibian.setVisibility(View.GONE);
                llFileName.setVisibility(View.GONE);
                llDataListing.setVisibility(View.GONE);
                llDataPreview.setVisibility(View.GONE);
                llJumpPage.setVisibility(View.GONE);
            }
        } else if (typeIndex == 12) {
            // Class-68 RFID model: the same rules as class 60, except that either the second or
            // the third RFID option turns on the data source rows.
            llIsRfid68.setVisibility(View.VISIBLE);
            llIsRfid60.setVisibility(View.GONE);
            if (rgRfidLabel68.getCheckedRadioButtonId() == R.id.rb_rfid_label682 || rgRfidLabel68.getCheckedRadioButtonId() == R.id.rb_rfid_label683) {
                llDataSourceSelect.setVisibility(View.VISIBLE);
                if (rgDataSourceSelect.getCheckedRadioButtonId() == R.id.rb_data_source_select1) {//rfidContent
                    llInputContent.setVisibility(View.VISIBLE);
                    rlDibian.setVisibility(View.VISIBLE);
                    llFileName.setVisibility(View.GONE);
                    llDataListing.setVisibility(View.GONE);
                    llDataPreview.setVisibility(View.GONE);
                    llJumpPage.setVisibility(View.GONE);
                } else {//excel
                    llInputContent.setVisibility(View.GONE);
                    rlDibian.setVisibility(View.GONE);
                    llFileName.setVisibility(View.VISIBLE);
                    tvFileName.setText(excelFileName);
                    if (excelDataSource.size() > 1) {
                        llDataListing.setVisibility(View.VISIBLE);
                        llDataPreview.setVisibility(View.VISIBLE);
                        if (excelSourceColIndex < 0) {
                            excelSourceColIndex = 0;
                        }
                        if (excelSourceRowIndex < 1) {
                            excelSourceRowIndex = 1;
                        }
                        if (excelSourceColIndex < excelDataSource.get(excelSourceRowIndex).size()) {
                            tvDataPreview.setText(excelDataSource.get(excelSourceRowIndex).get(excelSourceColIndex));
                        } else {
                            tvDataPreview.setText("");
                        }
                        tvDataListingName.setText(excelDataSource.get(0).get(excelSourceColIndex));
                        llJumpPage.setVisibility(View.VISIBLE);
                        tvDataPages.setText(excelSourceRowIndex + "/" + (excelDataSource.size() - 1));
                    } else {
                        llDataListing.setVisibility(View.GONE);
                        llDataPreview.setVisibility(View.GONE);
                        llJumpPage.setVisibility(View.GONE);
                    }
                }
            } else {
                llDataSourceSelect.setVisibility(View.GONE);
                llInputContent.setVisibility(View.GONE);
                rlDibian.setVisibility(View.GONE);
                llFileName.setVisibility(View.GONE);
                llDataListing.setVisibility(View.GONE);
                llDataPreview.setVisibility(View.GONE);
                llJumpPage.setVisibility(View.GONE);
            }
        } else {
            // Any other model has no RFID settings, so all RFID and data rows hide.
            llIsRfid60.setVisibility(View.GONE);
            llIsRfid68.setVisibility(View.GONE);
            llDataSourceSelect.setVisibility(View.GONE);
            llInputContent.setVisibility(View.GONE);
            rlDibian.setVisibility(View.GONE);
            llFileName.setVisibility(View.GONE);
            llDataListing.setVisibility(View.GONE);
            llDataPreview.setVisibility(View.GONE);
            llJumpPage.setVisibility(View.GONE);
        }
    }

    /**
     * 根据所选机型设置模板宽高的输入提示
     */
    void setEditTextLimit() {
        // Hints pair the defaults that newLabel uses for empty fields (50 by 30) with the model's
        // allowed range, e.g. 50(20-100mm).
        ModelBase modelBase = getModelBase();
        etTemplateWidth.setHint("50(" + modelBase.getMinWidth() + "-" + modelBase.getMaxWidth() + "mm)");//模板宽度----编辑框提示
        etTemplateHeight.setHint("30(" + modelBase.getMinHeight() + "-" + modelBase.getMaxHeight() + "mm)");//模板高度----编辑框提示
    }

    ModelBase getModelBase() {
        // The first entry of arrayModel picks the model; a null or empty array falls back to model
        // 0.
        return StaticVariable.getModelBase(arrayModel != null && arrayModel.length > 0 ? arrayModel[0] : 0);
    }

    /**
     * 初始化表单
     */
    void initForm() {
        Intent intent = getIntent();
        // Only type 1 reads template values from the Intent. Other types keep the layout defaults
        // and set just the title and the button text.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {//修改已有模板的属性
            tvBreakTitle.setText(getString(R.string.template_attribute));//设置标题
            btnSure.setText(R.string.sure);//设置'确定'按钮名称
            arrayModel = intent.getIntArrayExtra("arrayModel");//机型列表
            // A missing or empty model list falls back to the index of model 0, so later lookups
            // always have an entry.
            if (arrayModel == null || arrayModel.length <= 0) {
                arrayModel = new int[]{StaticVariable.getModelBase(0).getIndex()};//获得机型列表
            }
            // Every listed model is checked, so a list holding both 11 and 12 shows both RFID rows
            // here. rfidShowControl, called at the end, then keeps only the row that matches the
            // first model.
            for (int i = 0; i < arrayModel.length; i++) {
                if (arrayModel[i] - 1 == 10) {//身份ID值为11,即60类RFID
                    llIsRfid60.setVisibility(View.VISIBLE);//设置可见
                } else if (arrayModel[i] - 1 == 11) {//身份ID值为12,即68类RFID
                    llIsRfid68.setVisibility(View.VISIBLE);//设置可见
                }
            }
            // Builds a comma-separated list of model names with no comma after the last, e.g. two
            // models give A,B.
            String machineTypeHint = "";
            for (int i = 0; i < arrayModel.length; i++) {
                if (i == arrayModel.length - 1)
                    machineTypeHint += StaticVariable.getModelBase(arrayModel[i]).getName();
                else
                    machineTypeHint += StaticVariable.getModelBase(arrayModel[i]).getName() + ",";
            }
            tvMachineType.setText(machineTypeHint);//机型名称: 本模板适用的已选的机型
            String templateNameString = intent.getStringExtra("templateNameString");//模板名称
            etTemplateName.setText(templateNameString);
            int templateWidthInt = intent.getIntExtra("templateWidthInt", 0);//模板宽度
            etTemplateWidth.setText(templateWidthInt + "");
            int templateHeightInt = intent.getIntExtra("templateHeightInt", 0);//模板高度
            etTemplateHeight.setText(templateHeightInt + "");
            int printDirectInt = intent.getIntExtra("printDirectInt", 0);//打印方向
            // Codes 0 to 3 map to 0, 90, 180 and 270 degrees, and any other value checks 270.
            // newLabel writes the same codes back.
            rgPrintingDirection.check(printDirectInt == 0 ? R.id.rb_printing_direction0 :
                    printDirectInt == 1 ? R.id.rb_printing_direction90 :
                            printDirectInt == 2 ? R.id.rb_printing_direction180 : R.id.rb_printing_direction270);
            int pageTypeInt = intent.getIntExtra("pageTypeInt", 0);//纸张类型
            // Paper codes do not follow button order: 2, 3 and 1 check the first three buttons,
            // and anything else checks the fourth. newLabel maps back the same way, with the
            // fourth button as 4.
            rgPaperType.check(pageTypeInt == 2 ? R.id.rb_paper_type1 :
                    pageTypeInt == 3 ? R.id.rb_paper_type2 :
                            pageTypeInt == 1 ? R.id.rb_paper_type3 : R.id.rb_paper_type4);
            int isCableLabelInt = intent.getIntExtra("isCableLabelInt", 0);//线材标签
            rgCableLabel.check(isCableLabelInt == 0 ? R.id.rb_cable_label1 : R.id.rb_cable_label2);
            // Tail direction defaults to 1 when absent, matching the default in newLabel.
            int tailDirectionInt = intent.getIntExtra("tailDirectionInt", 1);//尾巴方向
            rgTailDirection.check(tailDirectionInt == 1 ? R.id.rb_tail_direction1 :
                    tailDirectionInt == 2 ? R.id.rb_tail_direction2 :
                            tailDirectionInt == 3 ? R.id.rb_tail_direction3 : R.id.rb_tail_direction4);
            double tailLengthDouble = intent.getDoubleExtra("tailLengthDouble", 0);//尾巴长度
            etTailLength.setText(tailLengthDouble + "");
            int imageLabelInt = intent.getIntExtra("imageLabelInt", 0);//高清标签
            rgImageLabel.check(imageLabelInt == 0 ? R.id.rb_image_label0 : imageLabelInt == 1 ? R.id.rb_image_label1 : R.id.rb_image_label2);
            // 1 checks the class-60 RFID option, and 2 and 3 check the two class-68 options; 0
            // leaves both groups as laid out.
            int isRFID = intent.getIntExtra("isRFID", 0);//标签类型
            if (isRFID == 1) {
                rgRfidLabel60.check(R.id.rb_rfid_label602);
            } else if (isRFID == 2) {
                rgRfidLabel68.check(R.id.rb_rfid_label682);
            } else if (isRFID == 3) {
                rgRfidLabel68.check(R.id.rb_rfid_label683);
            }
            int dataSource = intent.getIntExtra("dataSource", 0);
            // Any positive code selects the Excel source; newLabel only ever writes 0 or 1.
            if (dataSource > 0) {//excel数据源
                rgDataSourceSelect.check(R.id.rb_data_source_select2);
            }
            tvNow.setText(intent.getStringExtra("rfidContent"));
            tvDibian.setText(intent.getLongExtra("diBian", 0) + "");
            excelFileName = intent.getStringExtra("tExcelName");
            tvFileName.setText(excelFileName);
            String tExcelContent = intent.getStringExtra("tExcelContent");
            // Excel rows arrive as a JSON list of lists. When present they replace the static
            // list's reference; otherwise any rows already in it stay.
            if (!TextUtils.isEmpty(tExcelContent)) {
                excelDataSource = gson.fromJson(tExcelContent, new TypeToken<List<List<String>>>() {
                }.getType());
            }
            // Both default to -1 when absent, which rfidShowControl turns into column 0 and row 1.
            excelSourceColIndex = intent.getIntExtra("excelSourceColIndex", -1);
            excelSourceRowIndex = intent.getIntExtra("excelSourceRowIndex", -1);
            // Runs after every group has been checked, so visibility reflects the restored
            // choices.
            rfidShowControl(getModelBase().getIndex());
        } else {//新建模板
            btnSure.setText(R.string.tabelTile1);
            tvBreakTitle.setText(getString(R.string.new_template));//设置标题: 新建模板
        }
    }

    /**
     * 导入excel数据
     */
    void importExcel() {
        // The first entry opens ExcelListActivity with type 1, and its reply arrives in
        // onActivityResult as request 4444.
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.my_import_excel));
        new DialogUtils4(getActivity(), list, new DialogUtils4.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), ExcelListActivity.class);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 4444);
                        break;
                    case 1:
                        try {
                            Intent resolveIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                            startActivity(resolveIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(getActivity(), getString(R.string.whether_to_install_qq));
                        }
                        break;
                    case 2:
                        try {
                            Intent intent1 = new Intent();
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent1.setAction(Intent.ACTION_MAIN);
                            intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.setComponent(cmp);
                            startActivity(intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(getActivity(), getString(R.string.whether_to_install_wechat));
                        }
                        break;
                }
            }
        });
    }

    /**
     * 扫描获取内容
     */
    void scanGetContent() {
        // Options by position: 0 scan, 1 speech, 2 photo text recognition. The switch below
        // follows the same order.
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.scan_it));
        list.add(getString(R.string.speech_recognition));
        list.add(getString(R.string.picture_recognition));
        new DialogUtils4(this, list, new DialogUtils4.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        // The permission request does not wait for an answer, and the scan below
                        // starts in the same click; Sweep then waits for the camera answer.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                // 请求权限
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                            }
                        }

                        // Sweep gets request code 1111, which onActivityResult handles by writing
                        // the result extra into tvNow.
                        new Sweep();
                        Sweep.initSweep(getActivity(), tvNow, 1111);
                        break;
                    case 1:
                        // Speech needs the microphone. As with the scan, recognition starts
                        // without waiting for the permission answer.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                // 请求权限
                                getActivity().requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                            }
                        }
                        // Speech receives tvNow and an empty success callback, so nothing else on
                        // this screen reacts to its result.
                        new Speech().initSpeech(getActivity(), tvNow, new Speech.OnSuccessfulRecognition() {
                            @Override
                            public void onSuccessfulRecognition(String strContent) {
                            }
                        });
                        break;
                    case 2:
                        // Photos go to an img folder on external storage, which is created if it
                        // is missing.
                        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/img";
                        File file = new File(savePath);
                        if (!file.exists()) {
                            //按照指定的路径创建文件夹
                            file.mkdirs();
                        }
                        // The name is the current date and time to the second plus .jpg. It is
                        // kept in the mTmpFile field because onActivityResult needs the file for
                        // request 2222.
                        mTmpFile = new File(savePath, new SimpleDateFormat("yyyyMMdd_HHmmss")
                                .format(new Date()) + ".jpg");
                        //调用系统相机拍照
                        Ocr ocr = new Ocr();
                        ocr.takePhoto(getActivity(), 2222, mTmpFile);
                        break;
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an Intent whose data resolves to a file path starts an import. The path is saved
        // first because setexcel reads it from preferences, not from an argument.
        String excelPath = FileUri2String.getFilePath(getActivity(), intent.getData());
        if (!TextUtils.isEmpty(excelPath)) {
            SharePreUtil.setExcelpath(excelPath);
            setexcel(excelDataSource, new AnalysisExcelCallback() {
                @Override
                public void analysisSuccess(String excelFileName) {
                    // A new file resets the column and row, so rfidShowControl picks column 0 and
                    // row 1 of the new data.
                    excelSourceColIndex = -1;
                    excelSourceRowIndex = -1;
                    TemplateAttributeActivity.this.excelFileName = excelFileName;
                    rfidShowControl(getModelBase().getIndex());
                }

                @Override
                public void analysisFailure() {

                }
            });
        }
    }

    /**
     * Uploads the Excel file at the saved path and, on a parsable reply with data, replaces the
     * rows of the given list with the parsed ones. With no saved path it returns without calling
     * the callback.
     */
    public void setexcel(List<List<String>> excelDataSource, AnalysisExcelCallback excelCallback) {
        String path = SharePreUtil.getExcelpath();//获取导入Excel的路径
        if (TextUtils.isEmpty(path))
            return;
        NewProgressDialog progressDialog = new NewProgressDialog(this, getString(R.string.parsing_data));
        progressDialog.show();
        // The upload name is the last path segment, e.g. /storage/in/list.xlsx gives list.xlsx.
        String[] pathOSArray = path.split("/");//路径按/切分
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharePreUtil.getUserId());
        HttpUtil.postFile(getActivity(),
                map,
                "/excel",
                pathOSArray[pathOSArray.length - 1],
                new File(path),
                new HttpUtil.HttpPostCallBack() {
                    @Override
                    public void callBackWhenSuccess(String msg) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // A reply that is not valid JSON leaves analysisExcel null and is reported
                        // below as a failure.
                        AnalysisExcel analysisExcel = null;
                        try {
                            analysisExcel = gson.fromJson(msg, AnalysisExcel.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        if (analysisExcel != null && analysisExcel.getData() != null) {
                            // Clears and refills the same list object instead of assigning a new
                            // one, so every holder of the reference, including the static field
                            // passed in by onNewIntent, sees the new rows.
                            excelDataSource.clear();
                            excelDataSource.addAll(analysisExcel.getData());
                            // The file name is also set on DrawArea's static dragView, and that
                            // same value goes to the callback.
                            DrawArea.dragView.excelFileName = pathOSArray[pathOSArray.length - 1];
                            if (excelCallback != null)
                                excelCallback.analysisSuccess(DrawArea.dragView.excelFileName);
                        } else {
                            if (excelCallback != null)
                                excelCallback.analysisFailure();
                        }
                        Log.i("xxxxxx", msg);
                    }

                    @Override
                    public void callBackWhenFail(String msg) {
                        // A failed request dismisses the progress dialog and reports failure; the
                        // list keeps its previous rows.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        Log.i("xxxxxx", msg);
                        if (excelCallback != null)
                            excelCallback.analysisFailure();
                    }
                });
    }

    /**
     * 接收从其他Activity返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case is chosen by request code alone; cases 1111, 3333 and 4444 stop early when no
        // data Intent came back.
        switch (requestCode) {
            case 1111://接收到sweep发送的消息
                if (data == null) {
                    return;
                }
                // Scan text returned by Sweep.
                tvNow.setText(data.getExtras().getString("result"));
                break;
            case 3333:
                if (data == null) {
                    return;
                }
                // Text confirmed on PictureRecognitionActivity, which was started by case 2222.
                tvNow.setText(data.getExtras().getString("imageContent"));
                break;
            case 2222:
                // The camera has returned. The photo saved in mTmpFile goes to OCR, and the
                // recognized text opens PictureRecognitionActivity, whose reply comes back as
                // 3333.
                identifyImageContent(mTmpFile, new MyOnResultListener() {
                    @Override
                    public void onResult(String strContent) {
                        Intent intent3333 = new Intent(getActivity(), PictureRecognitionActivity.class);
                        intent3333.putExtra("imageContent", strContent);
                        startActivityForResult(intent3333, 3333);
                    }

                    @Override
                    public void onError(OCRError error) {
                        ToastUtils.show(getActivity(), getString(R.string.image_parsing_failed));
                    }
                });
                break;
            case 4444:
                if (data == null) {
                    return;
                }
                // A file picked in ExcelListActivity: only its name is read from the reply, and
                // the reset selection makes rfidShowControl show row 1, column 0.
                excelSourceColIndex = -1;
                excelSourceRowIndex = -1;
                excelFileName = data.getStringExtra("name");
                rfidShowControl(getModelBase().getIndex());
                break;
        }
    }

    /**
     * Photo file for the current photo recognition, set in scanGetContent before the camera
     * starts.
     */
    public File mTmpFile;//照片文件路径

    /**
     * Callback of identifyImageContent: it receives either the joined recognized text or the OCR
     * error.
     */
    interface MyOnResultListener {
        void onResult(String strContent);

        void onError(OCRError error);
    }

    /**
     * 用拍照识别出来的图片获取内容
     */
    void identifyImageContent(File file, MyOnResultListener onResultListener) {
        // 定义请求对象
        GeneralBasicParams param = new GeneralBasicParams();
        // 设置识别图片朝向
        param.setDetectDirection(true);
        param.setImageFile(new File(String.valueOf(file)));
        //正在识别的进度条
        NewProgressDialog progressDialog = new NewProgressDialog(getActivity());
        // The progress dialog is dismissed in both the result callback and the error callback.
        progressDialog.show();
        //调用接口开始解析
        OCR.getInstance(getActivity()).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                progressDialog.dismiss();
                // Each recognized line is followed by a newline, e.g. lines A and B give A,
                // newline, B, newline.
                StringBuffer sb = new StringBuffer();
                List<WordSimple> wordSimples = result.getWordList();
                for (WordSimple wordSimple : wordSimples) {
                    WordSimple word = wordSimple;
                    sb.append(word.getWords());
                    sb.append("\n");
                }
                if (onResultListener != null)
                    onResultListener.onResult(sb.toString());
            }

            @Override
            public void onError(OCRError error) {
                progressDialog.dismiss();
                onResultListener.onError(error);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views; until then
        // those fields are null.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.btn_sure, R.id.tv_machine_type, R.id.tv_now, R.id.iv_jia_dibian, R.id.iv_jian_dibian,
            R.id.iv_scan_get_content, R.id.tv_dibian, R.id.tv_file_name, R.id.rl_data_listing_name, R.id.previous,
            R.id.next, R.id.iv_begin, R.id.iv_shadowe})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();//返回
                break;
            case R.id.btn_sure:
                newLabel();//确认
                break;
            case R.id.tv_machine_type://适用机型
                InputUtil.hideKeyboard(view);
                if (null != radioUtilDialog) {
                    radioUtilDialog.show();
                }
                break;
            case R.id.tv_now:
                // Opens an input dialog prefilled with the current content and writes the
                // confirmed text back.
                new TagAttributeInputDialog(this, "", "", -1, tvNow.getText().toString(), -1, new TagAttributeInputDialog.OnInputDialogComfirm() {
                    @Override
                    public void onInputDialogComfirm(String content) {
                        tvNow.setText(content);
                    }
                });
                break;
            case R.id.iv_scan_get_content:
                scanGetContent();
                break;
            case R.id.tv_dibian:
                new TagAttributeInputDialog(getActivity(), getString(R.string.recursive_variable),
                        getString(R.string.please_enter_variable), 2,
                        tvDibian.getText().toString(), 9, new TagAttributeInputDialog.OnInputDialogComfirm() {
                    @Override
                    public void onInputDialogComfirm(String inputContent) {
                        // An empty entry resets the increment to 0.
                        if (!TextUtils.isEmpty(inputContent)) {
                            tvDibian.setText(inputContent);
                        } else {
                            tvDibian.setText("0");
                        }
                    }
                });
                break;
            case R.id.tv_file_name:
                importExcel();
                break;
            case R.id.rl_data_listing_name:
                // The column picker lists the header row, and with no choice yet it preselects
                // column 0. Picking a column restarts paging at data row 1.
                int selectId = excelSourceColIndex < 0 ? 0 : excelSourceColIndex;
                RadioUtilDialog dialog = new RadioUtilDialog(getActivity(), getString(R.string.Data_listing2),
                        selectId, excelDataSource.get(0), new RadioUtilDialog.OnOptionsSelect() {
                    @Override
                    public void onOptionsSelect(int options) {
                        excelSourceRowIndex = 1;
                        excelSourceColIndex = options;
                        rfidShowControl(getModelBase().getIndex());
                    }
                });
                dialog.show();
                break;
            case R.id.iv_jian_dibian:
                // Decrement stops at 0, and an empty field is reset to 0; e.g. 3 gives 2, and 0
                // stays 0.
                String jdTDibian = tvDibian.getText().toString();
                if (!TextUtils.isEmpty(jdTDibian)) {
                    Long tDiBian = Long.valueOf(jdTDibian);
                    if (tDiBian > 0) {
                        tDiBian = tDiBian - 1;
                    } else {
                        tDiBian = Long.valueOf(0);
                    }
                    tvDibian.setText(tDiBian + "");
                } else {
                    tvDibian.setText(0 + "");
                }
                break;
            case R.id.iv_jia_dibian:
                // Increment adds 1, e.g. 5 gives 6; an empty field becomes 0, not 1.
                String jtDibian = tvDibian.getText().toString();
                if (!TextUtils.isEmpty(jtDibian)) {
                    Long tdb = Long.valueOf(jtDibian) + 1;
                    tvDibian.setText(tdb + "");
                } else {
                    tvDibian.setText(0 + "");
                }
                break;
            case R.id.previous:
                // Previous stops at data row 1, so the header row is never previewed.
                int nowIndexP = excelSourceRowIndex;
                if (nowIndexP > 1) {
                    excelSourceRowIndex = nowIndexP - 1;
                    rfidShowControl(getModelBase().getIndex());
                }
                break;
            case R.id.next:
                int nowIndexN = excelSourceRowIndex;
                // Next stops at the last row, index size-1.
                if (nowIndexN < excelDataSource.size() - 1) {
                    excelSourceRowIndex = nowIndexN + 1;
                    rfidShowControl(getModelBase().getIndex());
                }
                break;
            case R.id.iv_begin:
                // First and last jump straight to row 1 and to row size-1.
                excelSourceRowIndex = 1;
                rfidShowControl(getModelBase().getIndex());
                break;
            case R.id.iv_shadowe:
                excelSourceRowIndex = excelDataSource.size() - 1;
                rfidShowControl(getModelBase().getIndex());
                break;
        }
    }

    /**
     * 点击--确认按钮响应
     */
    void newLabel() {
        // Empty fields fall back to a blank-template name and to 50 by 30 mm, the defaults the
        // hints show.
        String templateName = etTemplateName.getText().toString();
        String templateWidth = etTemplateWidth.getText().toString();
        String templateHeight = etTemplateHeight.getText().toString();
        if (TextUtils.isEmpty(templateName)) {
            templateName = getString(R.string.blank_template);
        }
        if (TextUtils.isEmpty(templateWidth)) {
            templateWidth = String.valueOf(50);
        }
        if (TextUtils.isEmpty(templateHeight)) {
            templateHeight = String.valueOf(30);
        }
        int templateWidthInt = Integer.valueOf(templateWidth);
        int templateHeightInt = Integer.valueOf(templateHeight);
        ModelBase modelBase = getModelBase();
        // A size outside the first model's range stops with a toast; e.g. width 120 fails against
        // a 20-100 range. The 10 and 999 in the message are replaced with the real limits.
        if (templateWidthInt < modelBase.getMinWidth() || templateWidthInt > modelBase.getMaxWidth()) {
            ToastUtils.show(this, getString(R.string.new_width_tv)
                    .replace("10", modelBase.getMinWidth() + "")
                    .replace("999", modelBase.getMaxWidth() + ""));
            return;
        }
        if (templateHeightInt < modelBase.getMinHeight() || templateHeightInt > modelBase.getMaxHeight()) {
            ToastUtils.show(this, getString(R.string.new_height_tv)
                    .replace("10", modelBase.getMinHeight() + "")
                    .replace("999", modelBase.getMaxHeight() + ""));
            return;
        }
        // The starting values below apply when no button in a group is checked.
        int printDirectInt = 0;//打印方向
        switch (rgPrintingDirection.getCheckedRadioButtonId()) {//判断哪个打印方向被选中:
            case R.id.rb_printing_direction0://正常打印
                printDirectInt = 0;
                break;
            case R.id.rb_printing_direction90
                    :
                printDirectInt = 1;
                break;
            case R.id.rb_printing_direction180
                    :
                printDirectInt = 2;
                break;
            case R.id.rb_printing_direction270
                    :
                printDirectInt = 3;
                break;
        }
        // Paper buttons map to codes 2, 3, 1 and 4 in button order, the reverse of the mapping in
        // initForm; with nothing checked the code stays 1.
        int pageTypeInt = 1;//纸张类型
        switch (rgPaperType.getCheckedRadioButtonId()) {//判断哪个纸张类型被选中
            case R.id.rb_paper_type1:
                pageTypeInt = 2;
                break;
            case R.id.rb_paper_type2:
                pageTypeInt = 3;
                break;
            case R.id.rb_paper_type3:
                pageTypeInt = 1;
                break;
            case R.id.rb_paper_type4:
                pageTypeInt = 4;
                break;
        }
        int imageLabelInt = 0;//高清标签
        switch (rgImageLabel.getCheckedRadioButtonId()) {
            case R.id.rb_image_label0://无
                imageLabelInt = 0;
                break;
            case R.id.rb_image_label1:
                imageLabelInt = 1;
                break;
            case R.id.rb_image_label2:
                imageLabelInt = 2;
                break;
        }
        int isCableLabelInt = 0;//是否为线材标签
        switch (rgCableLabel.getCheckedRadioButtonId()) {
            case R.id.rb_cable_label1://否
                isCableLabelInt = 0;
                break;
            case R.id.rb_cable_label2://是
                isCableLabelInt = 1;
                break;
        }
        // Tail length is only checked and kept for cable labels; otherwise 0 is sent. It must lie
        // from 1 to 99, so 0.5 or 120 stops with a toast.
        String tailLength = etTailLength.getText().toString();//尾巴长度
        double tailLengthDouble = 0;
        if (isCableLabelInt == 1) {//是线材标签
            if (TextUtils.isEmpty(tailLength)) {
                ToastUtils.show(this, getString(R.string.Tail_length_cannot_empty));
                return;
            }
            tailLengthDouble = Double.valueOf(tailLength);
            if (tailLengthDouble < 1 || tailLengthDouble > 99) {
                ToastUtils.show(this, getString(R.string.please_enter_a_value_of));
                return;
            }
        }
        int tailDirectionInt = 1;//尾巴方向
        switch (rgTailDirection.getCheckedRadioButtonId()) {
            case R.id.rb_tail_direction1:
                tailDirectionInt = 1;
                break;
            case R.id.rb_tail_direction2:
                tailDirectionInt = 2;
                break;
            case R.id.rb_tail_direction3:
                tailDirectionInt = 3;
                break;
            case R.id.rb_tail_direction4:
                tailDirectionInt = 4;
                break;
        }
        // isRFID codes: 0 none, 1 the class-60 option, 2 and 3 the two class-68 options. initForm
        // reads the same codes.
        int isRFID = 0;
        //仅60类或68类RFID机型才设置isRFID值
        if (arrayModel != null) {//适用机型列表不为空
            ModelBase mb = getModelBase();
            if (mb.getIndex() == 11) {//60类RFID
                if (rgRfidLabel60.getCheckedRadioButtonId() == R.id.rb_rfid_label602) {
                    isRFID = 1;
                } else {
                    isRFID = 0;
                }
            } else if (mb.getIndex() == 12) {//68类RFID
                if (rgRfidLabel68.getCheckedRadioButtonId() == R.id.rb_rfid_label682) {
                    isRFID = 2;
                } else if (rgRfidLabel68.getCheckedRadioButtonId() == R.id.rb_rfid_label683) {
                    isRFID = 3;
                }
            }
        }
        int dataSource = 0;
        switch (rgDataSourceSelect.getCheckedRadioButtonId()) {
            case R.id.rb_data_source_select1:
                dataSource = 0;
                break;
            case R.id.rb_data_source_select2:
                dataSource = 1;
                break;
        }
        // Content and increment are sent whatever the data source is; an empty increment is sent
        // as 0.
        String rfidContent = tvNow.getText().toString();
        String diBianString = tvDibian.getText().toString();
        long diBian = 0;
        if (!TextUtils.isEmpty(diBianString)) {
            diBian = Long.valueOf(diBianString);
        }
        // Reuses the launching Intent, so any extras it already carried stay in it alongside those
        // written here.
        Intent intent = getIntent();
        intent.putExtra("arrayModel", arrayModel);
        intent.putExtra("templateNameString", templateName);
        intent.putExtra("templateWidthInt", templateWidthInt);
        intent.putExtra("templateHeightInt", templateHeightInt);
        intent.putExtra("printDirectInt", printDirectInt);
        intent.putExtra("pageTypeInt", pageTypeInt);
        intent.putExtra("isCableLabelInt", isCableLabelInt);
        intent.putExtra("tailDirectionInt", tailDirectionInt);
        intent.putExtra("tailLengthDouble", tailLengthDouble);
        intent.putExtra("imageLabelInt", imageLabelInt);
        intent.putExtra("isRFID", isRFID);
        intent.putExtra("dataSource", dataSource);
        intent.putExtra("rfidContent", rfidContent);
        intent.putExtra("diBian", diBian);
        intent.putExtra("tExcelName", excelFileName);
        // Excel rows reach NewActivity as JSON through a static field, not as an extra.
        NewActivity.tExcelContent = gson.toJson(excelDataSource);
        intent.putExtra("excelSourceColIndex", excelSourceColIndex);
        intent.putExtra("excelSourceRowIndex", excelSourceRowIndex);
        // Editing: returns the Intent with result code -1 (RESULT_OK) and closes.
        if (type == 1) {//修改属性: 返回结果
            intent.putExtra("type", 1);
            setResult(-1, intent);
            finish();
        } else {//新建: 打开编辑界面
            // New template: the same Intent is retargeted at NewActivity. A shared template also
            // passes its lid and hands its content and background image over through the static
            // fields of NewActivity.
            intent.setClass(this, NewActivity.class);
            if (sharedLabel != null) {
                intent.putExtra("lid", sharedLabel.lid);
                NewActivity.templateData = sharedLabel.content;
                NewActivity.backgroundImage = sharedLabel.background_image;
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // excelDataSource is static, so it is emptied here to keep its rows from reaching the next
        // instance.
        excelDataSource.clear();
    }

    @Override
    protected int getShowStatusBarRootID() {
        // Root view id of this screen's layout, supplied to BaseActivity through this override.
        return R.id.ll_template_attribute;
    }
}
