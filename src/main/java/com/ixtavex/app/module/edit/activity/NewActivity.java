/*
 * Runs the label editor screen, where the user places text, barcodes, QR codes, pictures, time
 * stamps, lines, rectangles, logos and tables on a label and then saves it. Template settings
 * arrive through intent extras and the static templateData, backgroundImage and tExcelContent
 * fields. newLabel turns them into the label held by DrawArea.dragView.lb the first time the
 * window gains focus. Saving goes to Util.saveLabel when there is no session or network; otherwise
 * it runs uploadPreview, then uploadBackground when the background is base64, then addTemplate.
 * onActivityResult routes results from the attribute, excel, scan, crop, font and text-recognition
 * screens back into the label. A background thread in refersh rewrites automatic time elements
 * once a second until onDestroy clears whrefersh.
 */
package com.ixtavex.app.module.edit.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtavex.app.R;
import com.ixtavex.app.api.HttpUtil;
import com.ixtavex.app.base.BaseActivity;
import com.ixtavex.app.base.StaticVariable;
import com.ixtavex.app.bean.NoDataBean;
import com.ixtavex.app.dialog.NewProgressDialog;
import com.ixtavex.app.dialog.SaveTemplateDialogUtils;
import com.ixtavex.app.dialog.SelectImageDialog;
import com.ixtavex.app.dialog.TagAttributeInputDialog;
import com.ixtavex.app.dialog.ZxingHintDialog;
import com.ixtavex.app.module.edit.AnalysisExcelCallback;
import com.ixtavex.app.module.edit.adapter.SettingAdapter;
import com.ixtavex.app.module.edit.bean.AnalysisExcel;
import com.ixtavex.app.module.edit.bean.FileUpload;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.module.edit.newlabel.InitView;
import com.ixtavex.app.module.edit.newlabel.NewForm;
import com.ixtavex.app.module.edit.newlabel.Util;
import com.ixtavex.app.module.edit.newlabel.ViewAttributes;
import com.ixtavex.app.module.edit.newlabel.ViewClick;
import com.ixtavex.app.module.home.activity.TemplateDetailsActivity;
import com.ixtavex.app.printer.Print;
import com.ixtavex.app.uitls.AppUtil;
import com.ixtavex.app.uitls.BitmapUtils;
import com.ixtavex.app.uitls.EventMessage;
import com.ixtavex.app.uitls.FileUri2String;
import com.ixtavex.app.uitls.GrideviewList;
import com.ixtavex.app.uitls.ReturnCodeUtils;
import com.ixtavex.app.uitls.SharePreUtil;
import com.ixtavex.app.uitls.TakePhotoUtil;
import com.ixtavex.app.uitls.ToastUtils;
import com.ixtavex.app.view.stv.BaseDrag;
import com.ixtavex.app.view.stv.core.Barcode1dElement;
import com.ixtavex.app.view.stv.core.Barcode2dElement;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.TableElement;
import com.ixtavex.app.view.stv.core.TextElement;
import com.ixtavex.app.view.stv.core.TimeElement;
import com.ixtavex.app.wxapi.WechatShareManager;
import com.telrovex.sdk.PrinterInstance;
import com.yalantis.ucrop.UCrop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jessyan.autosize.internal.CancelAdapt;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Label editor screen.
 */
public class NewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks, CancelAdapt {

    public final String TAG = NewActivity.class.getSimpleName();

    /**
     * Request codes 2, 3 and 1 match the cases in onActivityResult that pass the returned name,
     * width or height string to _newform.setValue together with the same code.
     */
    public final static int NEWACTIVITY_NAME = 2;
    public final static int NEWACTIVITY_WIDTH = 3;
    public final static int NEWACTIVITY_HEIGHT = 1;
    /**
     * Font picker request codes 21 to 23; onActivityResult hands the FONT_STRING and FONT_PATH
     * extras to the text, one-dimensional barcode or time attribute panel that matches the code.
     */
    public final static int ATTR_TEXT_FONT_SELECT = 21;
    public final static int ATTR_B1D_FONT_SELECT = 22;
    public final static int ATTR_TIME_FONT_SELECT = 23;
    /**
     * Helpers built in initViews, each given this activity; most code here reaches the edited
     * label through the static DrawArea.dragView and its lb field.
     */
    public InitView _initView;
    public NewForm _newform;
    public ViewClick _viewClick;
    public ViewAttributes _viewAttributes;
    public DrawArea _drawArea;

    /**
     * Tab flags for the bottom bar: tab_2 is the insert grid, tab_3 the attribute panels and tab_4
     * the alignment grid; each handler sets one of them true and the other two false.
     */
    public boolean tab_2, tab_3, tab_4;
    /**
     * Attribute panel containers; setVisibility shows the one matching the passed view's id and
     * hides the others.
     */
    public LinearLayout lin_2, text_layout, yi_layout, er_layout, form_layout, imag_layout, mBitmaplay, mTextlay, mOneCodelay, mQrlay;
    public FrameLayout fa_tab;
    public ImageView multselect;
    public RadioGroup radioGroup;
    public RadioButton tab2_bt;
    public LinearLayout line_layout;
    public LinearLayout mLinelay, mFromlay;

    public TextView mXText, mXLine, mXRecy, mXTime;
    public TextView mYText, mYLine, mYRecy, mYTime;
    public TextView widthText, heightText;
    public TextView widthLine, heightLine;
    public TextView widthRecy, heightRecy;
    public TextView widthTime, heightTime;
    public LinearLayout rectanger_layout;
    public LinearLayout mRectLay;
    public LinearLayout time_layout;


    /**
     * Adapter behind gv_tab; setList swaps its icons and titles between the insert list (mode 2)
     * and the alignment list (mode 3).
     */
    public SettingAdapter mAdapter;
    public GridView gv_tab;
    public ImageButton ceshi;
    public RelativeLayout jiantou;
    /**
     * CAPTUREACTIVITY 17 and LOGOACTIVITY 18 match the scan and logo cases in onActivityResult;
     * LOGOA_CODE is the extra key sent to LogoActivity with value 1.
     */
    public final static int CAPTUREACTIVITY = 17;
    public final static String LOGOA_CODE = "LOGOACTIVITY";
    public final static int LOGOACTIVITY = 18;
    public View layout;

    /* Element types that can be added to the label */
    public int TEXT = 1, ONECODE = 2, QRCODE = 3, BITMAP = 4, FRAME = 5, LINE = 6, CACENG = 7, LOGO = 8, code = -1, TIME = 9;

    public LinearLayout mlogoLay;
    public LinearLayout logo_layout;

    /**
     * Stays 1 until the first onWindowFocusChanged call, which builds the label and then
     * increments it so later focus changes do not rebuild it.
     */
    private int load = 1;

    /**
     * Element JSON copied from the static templateData in getIntentData; newLabel turns it into
     * elements only when lid is not empty.
     */
    private String content = "[]";
    /**
     * Either a server file name or URL ending in .png or .jpg, or base64 image data; newLabel and
     * uploadPreview choose their path from that suffix.
     */
    private String background_image = "";

    /**
     * Template id from the launch intent; it stays empty when the intent's type extra is 1, and
     * newLabel then keeps the id and elements that setDrawAreaFrame produced.
     */
    private String lid = "";
    /**
     * Cable label settings; they go out to the attribute screen, come back through getIntentData
     * and are saved as cableLabel, tailDirection and tailLength.
     */
    private int isCableLabelInt = 0;
    private double tailLengthDouble = 0.0;
    private int tailDirectionInt = 1;
    /**
     * Static JSON of excel rows (a list of string lists); newLabel and the 2323 result replace
     * lb.excelDataSource with it when it is not empty, and onDestroy empties it.
     */
    public static String tExcelContent;
    private String tExcelName;
    /**
     * Excel row index forwarded to the attribute screen; -1 is the default when the extra is
     * missing and is also set when a new excel file is chosen.
     */
    private int excelSourceRowIndex;
    /**
     * Int array sent to the attribute screen, stored in printInfo.arrayModel and saved as JSON; it
     * is replaced by getIntArrayExtra each time getIntentData runs.
     */
    private int[] arrayModel = new int[0];
    public String templateNameString = "\u7a7a\u767d\u6807\u7b7e";
    /**
     * Label width and height; 70 and 50 match the getIntExtra fallbacks in getIntentData and are
     * passed to each setDrawAreaFrame call.
     */
    public int templateWidthInt = 70;
    public int templateHeightInt = 50;
    /**
     * Print direction and paper type; 0 and 2 match the fallbacks in getIntentData and are copied
     * into lb.printInfo.
     */
    private int printDirectInt = 0;
    private int pageTypeInt = 2;
    /**
     * Mirror label mode: 0 none, 1 joins a mirror image below the preview using the lower half of
     * the background, 2 joins it to the side using the right half; saved as mirrorLabelType.
     */
    private int imageLabelInt;
    /**
     * Density and speed strings from the launch intent; newLabel uses them when isInteger accepts
     * them and falls back to 6 and 3 otherwise.
     */
    private String printDestiny;
    private String printSpeed;
    /**
     * RFID settings read from intent extras and copied into lb by newLabel and the 2323 result;
     * the save path reads the lb copies, apart from rfidDataSourceColIndex, which also picks the
     * column name.
     */
    private String rfidContent;
    private int rfidMode;
    private int rfidDataMode;
    private int rfidDataSourceColIndex;
    private long rfidDataStep;
    /**
     * Recognized text returned by PictureRecognitionActivity under result codes 7631 to 7634.
     */
    private String imageContent;

    /**
     * Timestamp .png name chosen before the camera or gallery opens; startCrop writes its output
     * under this name in the cache directory and case 1000 reads the camera file by it.
     */
    private String destinationFileName;
    /**
     * Picture file that the text recognition cases 7531 to 7534 pass to identifyImageContent.
     */
    public File mTmpFile;

    /**
     * templateData carries element JSON from the opening screen; getIntentData copies it into
     * content and resets it to "[]" so the next editor starts blank. sys holds the last returned
     * scan text.
     */
    static public String templateData = "[]", sys;
    /**
     * picturepath holds the result of cropImageUri from case 10011; backgroundImage is copied into
     * background_image and then cleared in getIntentData.
     */
    static public String picturepath = "", backgroundImage = "";


    // keeps the time-refresh thread running while true
    private boolean whrefersh;
    /**
     * Days added to the current date before refersh formats the automatic time, so 1 shows
     * tomorrow's date and -1 yesterday's.
     */
    public int timedeviation = 0;

    public boolean isKaiGuan = true;

    /**
     * Passed to requestPermissions in MainActivitymethod; onPermissionsGranted acts only on code
     * 101, so results for this code trigger nothing further here.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_new;
    }

    @Override
    protected int getShowStatusBarRootID() {
        return R.id.home_new;
    }

    /**
     * Reads the extras before the helpers exist so that the template fields are set; the label
     * itself is built later, in onWindowFocusChanged.
     */
    @Override
    protected void initViews() {
        getIntentData(getIntent());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // newLabel and resetUndoHistory leave exactly one record in revokeList, so a size
                // above 1 means the label changed since it was loaded or saved. In the dialog,
                // choice 1 saves as an update and closes, choice 2 leaves without saving, and
                // other choices stay.
                if (DrawArea.revokeList != null && DrawArea.revokeList.size() > 1) {
                    SaveTemplateDialogUtils saveTemplateDialogUtils = new SaveTemplateDialogUtils(NewActivity.this, getString(R.string.attention), getString(R.string.is_logged_out_after_saving), getString(R.string.tabelTile3), getString(R.string.not_save), getString(R.string.cancel), new SaveTemplateDialogUtils.OnClickListener() {
                        @Override
                        public void onClickListener(int which) {
                            if (which == 1) {
                                saveTemplate(true, true);
                            } else if (which == 2) {
                                finish();
                            }
                        }
                    });
                } else {
                    finish();
                }
            }
        });

        final ImageView iv_zoom_out = findViewById(R.id.iv_zoom_out);
        final ImageView iv_amplification = findViewById(R.id.iv_amplification);
        final TextView tv_proportion = findViewById(R.id.tv_proportion);
        // Pattern "0" prints whole percentages, so 0.8f times 100 shows as "80%" and 2.0f as
        // "200%".
        final DecimalFormat df = new DecimalFormat("0");

        iv_zoom_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is 0.2, the smallest level; each step stores the new ratio in _drawArea
                // and rebuilds the frame at the same label size.
                if (scalingRatioIndex <= 0) {
                    ToastUtils.show(getActivity(), getString(R.string.scaled_to_minimum));
                    return;
                }
                scalingRatioIndex--;
                String proport = df.format(scalingRatio[scalingRatioIndex] * 100) + "%";
                tv_proportion.setText(proport);
                _drawArea.scalingRatio = scalingRatio[scalingRatioIndex];
                _drawArea.setDrawAreaFrame(false, templateWidthInt, templateHeightInt);
            }
        });

        iv_amplification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 5 is the last entry of scalingRatio, 4.0, shown as "400%".
                if (scalingRatioIndex >= 5) {
                    ToastUtils.show(getActivity(), getString(R.string.scaled_to_maximum));
                    return;
                }
                scalingRatioIndex++;
                String proport = df.format(scalingRatio[scalingRatioIndex] * 100) + "%";
                tv_proportion.setText(proport);
                _drawArea.scalingRatio = scalingRatio[scalingRatioIndex];
                _drawArea.setDrawAreaFrame(false, templateWidthInt, templateHeightInt);
            }
        });

        ((TextView) findViewById(R.id.tv_rotate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only selected elements with isLock 0 turn, by 90 degrees modulo 360, so 270
                // becomes 0; init rebuilds each one before the view redraws once.
                if (DrawArea.dragView != null && DrawArea.dragView.lb != null && DrawArea.dragView.lb.Elements != null) {
                    for (Element quadrate : DrawArea.dragView.lb.Elements) {
                        if (quadrate.isselected && quadrate.isLock == 0) {
                            quadrate.rate((quadrate.rate + 90) % 360);
                            quadrate.init();
                        }
                    }
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                }
            }
        });

        ((TextView) findViewById(R.id.tv_copy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CloneNotSupportedException from copyView is printed and the label is left as
                // it was.
                try {
                    if (_drawArea != null) {
                        _drawArea.copyView();
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.iv_label_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTagAttribute();
            }
        });

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection before any zoom change or dialog, and saveTemplate clears
                // it again before capturing the preview.
                DrawArea.dragView.setUnSelected();

                // reset the zoom to 100% before saving
                if (scalingRatioIndex != 3) {
                    // Index 3 is 1.0 in scalingRatio, so the preview captured in saveTemplate
                    // comes from the frame at 100%.
                    scalingRatioIndex = 3;
                    String proport = df.format(scalingRatio[scalingRatioIndex] * 100) + "%";
                    tv_proportion.setText(proport);
                    _drawArea.scalingRatio = scalingRatio[scalingRatioIndex];
                    _drawArea.setDrawAreaFrame(false, templateWidthInt, templateHeightInt);
                }

                // Choice 1 overwrites the current template; choice 2 asks for a new name and saves
                // as a new template, and an empty name only shows a toast.
                SaveTemplateDialogUtils saveTemplateDialogUtils = new SaveTemplateDialogUtils(NewActivity.this, getString(R.string.attention), getString(R.string.the_current_label_has_been_modified), getString(R.string.tabelTile3), getString(R.string.save_as), getString(R.string.cancel), new SaveTemplateDialogUtils.OnClickListener() {
                    @Override
                    public void onClickListener(final int which) {
                        if (which == 1) {
                            saveTemplate(true, false);
                        } else if (which == 2) {
                            // saveTemplate with false and false gives a fresh local id, or sends
                            // no template_id, and keeps the screen open.
                            new TagAttributeInputDialog(getActivity(), getString(R.string.attention), getString(R.string.please_enter_template_name), -1, DrawArea.dragView.lb.LabelName, 20, new TagAttributeInputDialog.OnInputDialogComfirm() {
                                @Override
                                public void onInputDialogComfirm(String title) {
                                    if (!TextUtils.isEmpty(title)) {
                                        saveTemplate(false, false, title);
                                    } else {
                                        ToastUtils.show(getActivity(), getString(R.string.template_name_cannot_be_empty));
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });

        final RadioButton tab2_bt = findViewById(R.id.tab_2);
        final RadioButton tab3_bt = findViewById(R.id.tab_3);
        final RadioButton tab4_bt = findViewById(R.id.tab_4);

        tab2_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showElementSelect();
            }
        });

        tab3_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the attribute tab falls back to the insert grid and opens
                // the label settings screen; for a table whose callarray is empty it shows the
                // whole-table panel instead of the cell panel.
                tab_3 = true;
                tab_2 = false;
                tab_4 = false;
                fa_tab.setVisibility(View.GONE);
                if (DrawArea.dragView != null) {
                    if (DrawArea.dragView.getSelectedElementSize() <= 0) {
                        showElementSelect();
                        setTagAttribute();
                    } else if (DrawArea.dragView.currentElement != null && DrawArea.dragView.currentElement.type == 5 && TextUtils.isEmpty(((TableElement) DrawArea.dragView.currentElement).callarray)) {
                        _viewAttributes.tableAttr.llFormAttributes.setVisibility(View.VISIBLE);
                        _viewAttributes.tableAttr.llLatticeAttribute.setVisibility(View.GONE);
                    }
                }
            }
        });

        tab4_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alignment tab: the grid switches to mode 3, and onItemClick then passes the
                // tapped position to alignViews.
                tab_4 = true;
                tab_2 = false;
                tab_3 = false;
                fa_tab.setVisibility(View.VISIBLE);
                mAdapter.setList(GrideviewList.getTabAlignedlImgs(), GrideviewList.getTabAlignedTitels(), 3);
            }
        });

        // Built before setInitControl, because the toolbar clicks it registers are forwarded to
        // _viewClick.
        _newform = new NewForm(this);
        _viewClick = new ViewClick(this);
        _initView = new InitView(this);
        _drawArea = new DrawArea(this);
        _viewAttributes = new ViewAttributes(this);
        setInitControl();

        // The flag is set inside the new thread just before the loop starts; onDestroy sets it
        // false, which ends the loop after its current pass.
        new Thread(new Runnable() {
            @Override
            public void run() {
                whrefersh = true;
                refersh();
            }
        }).start();

    }

    /**
     * Six zoom levels; index 3 (1.0) is the starting level and the one the save button returns to.
     */
    float[] scalingRatio = new float[]{(float) 0.2, (float) 0.5, (float) 0.8, (float) 1.0, (float) 2.0, (float) 4.0};
    int scalingRatioIndex = 3;

    /**
     * Gives the back key the same unsaved-changes check as the back button and returns true so the
     * key does not also close the screen; other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (DrawArea.revokeList != null && DrawArea.revokeList.size() > 1) {
                SaveTemplateDialogUtils saveTemplateDialogUtils = new SaveTemplateDialogUtils(NewActivity.this, getString(R.string.attention), getString(R.string.is_logged_out_after_saving), getString(R.string.tabelTile3), getString(R.string.not_save), getString(R.string.cancel), new SaveTemplateDialogUtils.OnClickListener() {
                    @Override
                    public void onClickListener(int which) {
                        if (which == 1) {
                            saveTemplate(true, true);
                        } else if (which == 2) {
                            finish();
                        }
                    }
                });
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves under the label's current name.
     */
    void saveTemplate(boolean whetherToUpdate, boolean whetherToReturn) {
        saveTemplate(whetherToUpdate, whetherToReturn, DrawArea.dragView.lb.LabelName);
    }

    // The undo history restarts from the saved state, as newLabel leaves it: one baseline record,
    // so the back key and back button ask again only after a further edit.
    private void resetUndoHistory() {
        // Clears redo as well as undo, so nothing from before the save can be redone.
        DrawArea.redoList.clear();
        DrawArea.revokeList.clear();
        DrawArea.dragView.addRecord();
    }


    /**
     * Saves the current label. It resets table cell selection, captures the preview and, once the
     * save succeeds, clears undo and redo. With no session or no network it stores the label locally through
     * Util.saveLabel. Otherwise it uploads the preview, uploads a base64 background if there is
     * one, and then calls addTemplate. whetherToUpdate false gives a fresh local id, or leaves out
     * template_id on the server. whetherToReturn closes the screen after a successful save.
     */
    void saveTemplate(final boolean whetherToUpdate, final boolean whetherToReturn, final String whetherLabelName) {
        // Reads session and network state first; they decide between the local save and the upload
        // chain below.
        final String sessionId = SharePreUtil.getSessionId();
        boolean isNetworkConnected = HttpUtil.isNetworkConnected(this);

        // Unselects and clears callarray on each table (type 5) so the captured preview shows no
        // selection handles or selected cells.
        DrawArea.dragView.setUnSelected();
        for (Element quadrate : DrawArea.dragView.lb.Elements) {
            if (quadrate.type == 5) {
                ((TableElement) quadrate).callarray = "";
                quadrate.init();
            }
        }
        DrawArea.dragView.invalidate();
        DrawArea.dragView.refreshImage();
        // Preview taken from the drawing view; for mirror labels it is extended below.
        Bitmap labelPreviewBitmap = BitmapUtils.getBitmapFromView(DrawArea.dragView);
        // mirrored labels: append the rotated print image to the preview
        if (imageLabelInt != 0) {
            Bitmap mirrorLabelPreviewBitmap = Print.CreatePrintBitmap(DrawArea.dragView.lb, false);
            mirrorLabelPreviewBitmap = BitmapUtils.rotatingPicture(mirrorLabelPreviewBitmap, 180);

            // The overlap image matches the mirror print bitmap's size, starts white, gets the
            // chosen half of the background scaled to fit, and then the mirror print bitmap on
            // top.
            Bitmap bitmapOverlap = Bitmap.createBitmap(mirrorLabelPreviewBitmap.getWidth(), mirrorLabelPreviewBitmap.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmapOverlap);
            canvas.drawColor(Color.WHITE);
            if (DrawArea.dragView.currentLabelImage != null) {
                // Mode 2 crops the right half and mode 1 the lower half; a background of 800 by
                // 400 in mode 2 gives the source rectangle 400,0,800,400.
                int left = 0, top = 0, right = 0, bottom = 0;
                if (imageLabelInt == 2) {
                    left = DrawArea.dragView.currentLabelImage.getWidth() / 2;
                }
                if (imageLabelInt == 1) {
                    top = DrawArea.dragView.currentLabelImage.getHeight() / 2;
                }

                right = DrawArea.dragView.currentLabelImage.getWidth();
                bottom = DrawArea.dragView.currentLabelImage.getHeight();

                Rect src = new Rect(left, top, right, bottom);
                RectF dst = new RectF(0, 0, mirrorLabelPreviewBitmap.getWidth(), mirrorLabelPreviewBitmap.getHeight());
                canvas.drawBitmap(DrawArea.dragView.currentLabelImage, src, dst, null);
            }
            canvas.drawBitmap(mirrorLabelPreviewBitmap, 0, 0, null);

            // Mode 1 joins the overlap below the preview and mode 2 beside it; other non-zero
            // modes keep the plain preview.
            if (imageLabelInt == 1) {
                labelPreviewBitmap = BitmapUtils.verticalMosaicPictures(labelPreviewBitmap, bitmapOverlap);
            } else if (imageLabelInt == 2) {
                labelPreviewBitmap = BitmapUtils.levelMosaicPictures(labelPreviewBitmap, bitmapOverlap);
            }
        }

        // Dismissed by the save callbacks when they finish.
        final NewProgressDialog progressDialog = new NewProgressDialog(this, getString(R.string.saving));
        progressDialog.show();

        if (TextUtils.isEmpty(sessionId) || !isNetworkConnected) {
            // not logged in or offline: save locally
            if (!whetherToUpdate) {
                // A save-as or offline new label gets an id of "new_puty" plus the current
                // milliseconds; addTemplate later treats that prefix as a label that has no server
                // id.
                DrawArea.dragView.lb.LabelId = "new_puty" + System.currentTimeMillis();
            }

            // Header cell of the RFID source column, or empty; with row 0 ["Name","Code"] and
            // index 1 the value is "Code", and an empty source or an out-of-range index leaves it
            // empty.
            String value = "";
            if (DrawArea.dragView.lb.excelDataSource.size() > 0 && DrawArea.dragView.lb.excelDataSource.get(0).size() > rfidDataSourceColIndex && rfidDataSourceColIndex >= 0) {
                value = DrawArea.dragView.lb.excelDataSource.get(0).get(rfidDataSourceColIndex);
            }

            // new Handler() binds to the calling thread's looper, the UI thread when the save
            // starts from a click, so handleMessage can touch views.
            Util.saveLabel(BitmapUtils.bitmapToBase64(labelPreviewBitmap), whetherLabelName, DrawArea.dragView.lb, arrayModel, isCableLabelInt, tailDirectionInt, tailLengthDouble, imageLabelInt, DrawArea.dragView.lb.rfidMode, DrawArea.dragView.lb.rfidDataMode, DrawArea.dragView.lb.rfidDataStep, DrawArea.dragView.lb.rfidContent, DrawArea.dragView.lb.rfidDataSourceColIndex, value, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    progressDialog.dismiss();
                    // Success means what 1 and arg1 above 0; any other reply shows the failure
                    // toast and leaves the undo history as it was.
                    if (msg.what == 1 && msg.arg1 > 0) {
                        resetUndoHistory();
                        ToastUtils.show(NewActivity.this, getString(R.string.save_succ));

                        EventBus.getDefault().post(new EventMessage(EventMessage.SUCCESS_CODE, EventMessage.REFRESH_PERSONAL_TEMPLATE_LIST, "", ""));

                        // Closes open attribute and template detail screens registered in
                        // StaticVariable.activitys after a successful save.
                        for (int i = 0; i < StaticVariable.activitys.size(); i++) {
                            if (StaticVariable.activitys.get(i) instanceof TemplateAttributeActivity || StaticVariable.activitys.get(i) instanceof TemplateDetailsActivity) {
                                StaticVariable.activitys.get(i).finish();
                            }
                        }

                        if (whetherToReturn) {
                            finish();
                        }
                    } else {
                        ToastUtils.show(NewActivity.this, getString(R.string.save_failed));
                    }
                }
            });
        } else {
            // Online path: the preview is uploaded under the label id plus ".jpg", and the later
            // steps run from its callback.
            uploadPreview(whetherLabelName, labelPreviewBitmap, DrawArea.dragView.lb.LabelId + ".jpg", progressDialog, whetherToUpdate, whetherToReturn);
        }
    }


    /**
     * First step of the online save: it uploads the preview and starts the next step with the
     * returned file URL.
     */
    void uploadPreview(final String whetherLabelName, Bitmap labelPreviewBitmap, String fileName, final NewProgressDialog progressDialog, final boolean whetherToUpdate, final boolean whetherToReturn) {
        // Android 11+: all-files access is needed to write the preview file
        if (Build.VERSION.SDK_INT >= 30) {
            // Without all-files access it opens the system setting under code 1024 and stops this
            // save; onActivityResult has no case for 1024, so the user saves again afterwards.
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 1024);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return;
            }
        }

        // Writes the bitmap to a file named fileName and posts it to /fileuploadnochange with no
        // extra parameters.
        final File previewFile = BitmapUtils.saveBitmapFile(labelPreviewBitmap, fileName);

        HashMap<String, String> paramMap = new HashMap<>();
        HttpUtil.postFile(getActivity(), paramMap, "/fileuploadnochange", fileName, previewFile, new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String result) {

                // Parses a FileUpload reply; code "0" with data moves on, a non-zero code shows
                // its code and description, and an empty or unparsable reply shows the generic
                // message.
                if (!TextUtils.isEmpty(result)) {
                    FileUpload fileUpload = gson.fromJson(result, FileUpload.class);
                    if (fileUpload != null) {
                        if ("0".equals(fileUpload.getCode())) {
                            if (fileUpload.getData() != null) {
                                // A background that is not empty and has no .png or .jpg suffix is
                                // base64 data, so it is uploaded before the template is saved.
                                if (!TextUtils.isEmpty(background_image) && !background_image.toLowerCase().endsWith(".png") && !background_image.toLowerCase().endsWith(".jpg")) {
                                    // base64 background: upload it before saving the template
                                    uploadBackground(whetherLabelName, fileUpload.getData().getFile_url(), progressDialog, whetherToUpdate, whetherToReturn);
                                } else {
                                    // A file background already lives on the server, so its name
                                    // goes straight into addTemplate.
                                    addTemplate(whetherLabelName, fileUpload.getData().getFile_url(), progressDialog, whetherToUpdate, whetherToReturn);
                                }
                                // The local preview copy is removed once the upload has answered
                                // and the next step has started.
                                if (previewFile.exists()) {
                                    previewFile.delete();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                ToastUtils.show(NewActivity.this, getString(R.string.image_upload_failed));
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ReturnCodeUtils.show(getActivity(), fileUpload.getCode(), fileUpload.getDesc());
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.show(getActivity(), error);
            }
        });
    }

    /**
     * Second step for base64 backgrounds: it decodes background_image, writes it as the label id
     * plus "bg.jpg", uploads it and then calls addTemplate.
     */
    void uploadBackground(final String whetherLabelName, final String previeUrl, final NewProgressDialog progressDialog, final boolean whetherToUpdate, final boolean whetherToReturn) {
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 1024);
                return;
            }
        }

        // The file name follows the label id, so each label writes its own background file.
        final File previewFile = BitmapUtils.saveBitmapFile(BitmapUtils.base64ToBitmap(background_image), DrawArea.dragView.lb.LabelId + "bg.jpg");

        HashMap<String, String> paramMap = new HashMap<>();
        HttpUtil.postFile(getActivity(), paramMap, "/fileuploadnochange", DrawArea.dragView.lb.LabelId + "bg.jpg", previewFile, new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    FileUpload fileUpload = gson.fromJson(result, FileUpload.class);
                    if (fileUpload != null) {
                        if ("0".equals(fileUpload.getCode())) {
                            if (fileUpload.getData() != null) {
                                // Replaces lb.backGroundImageUrl with the server URL, so
                                // addTemplate sends the URL in background_image rather than the
                                // base64 data.
                                DrawArea.dragView.lb.backGroundImageUrl = fileUpload.getData().getFile_url();
                                addTemplate(whetherLabelName, previeUrl, progressDialog, whetherToUpdate, whetherToReturn);
                                if (previewFile.exists()) {
                                    previewFile.delete();
                                }
                                // Returns so the success path does not fall through to the failure
                                // toast below.
                                return;
                            }
                        }
                    }
                }
                // Reached for an empty reply, an unparsable one, a non-zero code or missing data.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.show(NewActivity.this, getString(R.string.image_upload_failed));
            }

            @Override
            public void callBackWhenFail(String error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.show(getActivity(), error);
            }
        });
    }

    /**
     * Final step of the online save: it posts the label as method template.upload and, on success,
     * resets undo, refreshes template lists and closes other screens as the local path does.
     */
    void addTemplate(final String whetherLabelName, String previeUrl, final NewProgressDialog progressDialog, final boolean whetherToUpdate, final boolean whetherToReturn) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("method", "template.upload");
        // template_id is sent only for a server id (not empty and not a local "new_puty" id) and
        // only when updating; without it the upload is a new template.
        if (!TextUtils.isEmpty(DrawArea.dragView.lb.LabelId) && !DrawArea.dragView.lb.LabelId.startsWith("new_puty")) {
            // an existing server template is updated, otherwise a new one is created
            if (whetherToUpdate) {
                paramMap.put("template_id", DrawArea.dragView.lb.LabelId);
            }
        }
        // The Gson-encoded arrayModel, the elements converted to JSON by Util and lb's name, size
        // and print settings form the body.
        paramMap.put("arrayModel", gson.toJson(arrayModel));
        paramMap.put("content", Util.convertElements2Json(DrawArea.dragView.lb.Elements));
        paramMap.put("template_name", whetherLabelName);
        paramMap.put("background_image", DrawArea.dragView.lb.backGroundImageUrl);
        paramMap.put("width", String.valueOf(DrawArea.dragView.lb.Width));
        paramMap.put("height", String.valueOf(DrawArea.dragView.lb.Height));
        paramMap.put("preview_image", previeUrl);
        paramMap.put("print_direction", String.valueOf(DrawArea.dragView.lb.printInfo.PrintDirect));
        paramMap.put("paper_type", String.valueOf(DrawArea.dragView.lb.printInfo.PageType));
        paramMap.put("cableLabel", String.valueOf(isCableLabelInt));
        paramMap.put("tailDirection", String.valueOf(tailDirectionInt));
        paramMap.put("tailLength", String.valueOf(tailLengthDouble));
        // Density and speed are sent as fixed values 6 and 3, not from lb.printInfo.
        paramMap.put("print_concentration", String.valueOf(6));
        paramMap.put("mirrorLabelType", String.valueOf(imageLabelInt));
        paramMap.put("print_speed", String.valueOf(3));
        paramMap.put("rfidMode", DrawArea.dragView.lb.rfidMode + "");
        paramMap.put("rfidDataMode", DrawArea.dragView.lb.rfidDataMode + "");
        paramMap.put("rfidDataStep", DrawArea.dragView.lb.rfidDataStep + "");
        paramMap.put("rfidContent", DrawArea.dragView.lb.rfidContent);
        paramMap.put("rfidDataSourceColIndex", DrawArea.dragView.lb.rfidDataSourceColIndex + "");
        // Column name taken from the header row for the RFID column index, empty when there are no
        // rows or the index is out of range.
        if (DrawArea.dragView.lb.excelDataSource.size() > 0 && DrawArea.dragView.lb.excelDataSource.get(0).size() > rfidDataSourceColIndex && rfidDataSourceColIndex >= 0) {
            paramMap.put("rfidDataSourceColName", DrawArea.dragView.lb.excelDataSource.get(0).get(rfidDataSourceColIndex));
        } else {
            paramMap.put("rfidDataSourceColName", "");
        }

        // tExcelState 1 with the rows as JSON and the file name when excel data is loaded;
        // otherwise 0 with empty strings.
        if (DrawArea.dragView.lb.excelDataSource != null && DrawArea.dragView.lb.excelDataSource.size() > 0) {
            paramMap.put("tExcelState", String.valueOf(1));
            paramMap.put("tExcelContent", new Gson().toJson(DrawArea.dragView.lb.excelDataSource));
            paramMap.put("tExcelName", DrawArea.dragView.excelFileName);
        } else {
            paramMap.put("tExcelState", String.valueOf(0));
            paramMap.put("tExcelContent", "");
            paramMap.put("tExcelName", "");
        }

        paramMap.put("client_type", "1");

        // An empty path string posts to HttpUtil's base address; the method parameter selects the
        // operation.
        HttpUtil.post(getActivity(), paramMap, "", new HttpUtil.HttpPostCallBack() {
            @Override
            public void callBackWhenSuccess(String result) {
                // The dialog closes before the reply is read, so it is gone in every outcome
                // below.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (!TextUtils.isEmpty(result)) {
                    NoDataBean noDataBean = gson.fromJson(result, NoDataBean.class);
                    if (noDataBean != null) {
                        // Code "0" is success; any other code shows its code and description.
                        if ("0".equals(noDataBean.getCode())) {
                            resetUndoHistory();
                            ToastUtils.show(NewActivity.this, getString(R.string.save_succ));

                            EventBus.getDefault().post(new EventMessage(EventMessage.SUCCESS_CODE, EventMessage.REFRESH_PERSONAL_TEMPLATE_LIST, "", ""));

                            for (int i = 0; i < StaticVariable.activitys.size(); i++) {
                                if (StaticVariable.activitys.get(i) instanceof TemplateAttributeActivity || StaticVariable.activitys.get(i) instanceof TemplateDetailsActivity) {
                                    StaticVariable.activitys.get(i).finish();
                                }
                            }

                            if (whetherToReturn) {
                                finish();
                            }
                        } else {
                            ReturnCodeUtils.show(getActivity(), noDataBean.getCode(), noDataBean.getDesc());
                            // Code "-6" shows its message and then reruns the whole save as an
                            // update that keeps the screen open.
                            if ("-6".equals(noDataBean.getCode())) {
                                saveTemplate(true, false);
                            }
                        }
                    } else {
                        ReturnCodeUtils.show(getActivity());
                    }
                } else {
                    ReturnCodeUtils.show(getActivity());
                }
            }

            @Override
            public void callBackWhenFail(String error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.show(getActivity(), error);
            }
        });
    }


    // opens the label attribute screen
    void setTagAttribute() {
        // Sends the current settings under the keys getIntentData reads back when request 2323
        // returns; type 1 goes out with them.
        Intent intent = new Intent(NewActivity.this, TemplateAttributeActivity.class);
        intent.putExtra("arrayModel", arrayModel);
        intent.putExtra("type", 1);
        intent.putExtra("templateNameString", templateNameString);
        intent.putExtra("templateWidthInt", templateWidthInt);
        intent.putExtra("templateHeightInt", templateHeightInt);
        intent.putExtra("printDirectInt", printDirectInt);
        intent.putExtra("pageTypeInt", pageTypeInt);
        intent.putExtra("isCableLabelInt", isCableLabelInt);
        intent.putExtra("tailDirectionInt", tailDirectionInt);
        intent.putExtra("tailLengthDouble", tailLengthDouble);
        intent.putExtra("imageLabelInt", imageLabelInt);

        intent.putExtra("isRFID", DrawArea.dragView.lb.rfidMode);
        intent.putExtra("dataSource", DrawArea.dragView.lb.rfidDataMode);
        intent.putExtra("rfidContent", DrawArea.dragView.lb.rfidContent);
        intent.putExtra("diBian", DrawArea.dragView.lb.rfidDataStep);

        intent.putExtra("tExcelName", DrawArea.dragView.excelFileName);
        // Excel rows go through the static TemplateAttributeActivity.excelDataSource rather than
        // extras; it is emptied and then filled with lb's rows.
        TemplateAttributeActivity.excelDataSource.clear();
        TemplateAttributeActivity.excelDataSource.addAll(DrawArea.dragView.lb.excelDataSource);
        intent.putExtra("excelSourceColIndex", DrawArea.dragView.lb.rfidDataSourceColIndex);

        intent.putExtra("excelSourceRowIndex", excelSourceRowIndex);
        startActivityForResult(intent, 2323);
    }


    /**
     * Reads the launch intent and the 2323 result intent alike, so both use the same keys and
     * defaults.
     */
    private void getIntentData(Intent data) {
        int i = data.getIntExtra("type", 0);
        // Template id, element JSON and print density and speed are read only when type is not 1;
        // type 1 leaves the current values.
        if (i != 1) {
            lid = data.getStringExtra("lid");
            content = NewActivity.templateData;
            templateData = "[]";
            printDestiny = data.getStringExtra("printDestiny");
            printSpeed = data.getStringExtra("printSpeed");
        }
        // getStringExtra gives null for a missing name, which becomes the label name in newLabel
        // or in the 2323 result.
        templateNameString = data.getStringExtra("templateNameString");
        templateWidthInt = data.getIntExtra("templateWidthInt", 70);
        templateHeightInt = data.getIntExtra("templateHeightInt", 50);
        arrayModel = data.getIntArrayExtra("arrayModel");
        printDirectInt = data.getIntExtra("printDirectInt", 0);
        pageTypeInt = data.getIntExtra("pageTypeInt", 2);
        isCableLabelInt = data.getIntExtra("isCableLabelInt", 0);
        tailDirectionInt = data.getIntExtra("tailDirectionInt", 1);
        tailLengthDouble = data.getDoubleExtra("tailLengthDouble", 0);
        imageLabelInt = data.getIntExtra("imageLabelInt", 0);
        // The static backgroundImage is consumed here and cleared, so a later editor without a new
        // value opens with no background.
        background_image = NewActivity.backgroundImage;
        if (TextUtils.isEmpty(NewActivity.backgroundImage)) {
            background_image = "";
        }
        NewActivity.backgroundImage = "";

        // RFID extras use the keys isRFID, dataSource and diBian, with 0 as the default for each
        // number.
        rfidMode = data.getIntExtra("isRFID", 0);
        rfidDataMode = data.getIntExtra("dataSource", 0);
        rfidContent = data.getStringExtra("rfidContent");
        rfidDataStep = data.getLongExtra("diBian", 0);
        tExcelName = data.getStringExtra("tExcelName");
        // -1 for either index means no excel row or column was chosen.
        excelSourceRowIndex = data.getIntExtra("excelSourceRowIndex", -1);
        rfidDataSourceColIndex = data.getIntExtra("excelSourceColIndex", -1);
    }


    /**
     * Shows the insert grid in mode 2 and checks tab 2; used by the tab 2 button, by tab 3 when
     * nothing is selected, and as the unselect callback given to dragView in newLabel.
     */
    public void showElementSelect() {
        tab_2 = true;
        tab_3 = false;
        tab_4 = false;
        fa_tab.setVisibility(View.VISIBLE);
        mAdapter.setList(GrideviewList.getTabInsertlImgs(), GrideviewList.getTabInsertTitels(), 2);

        RadioButton tab2_bt = findViewById(R.id.tab_2);
        tab2_bt.setChecked(true);
    }


    /**
     * Builds the label once the window has focus; it sets up the frame, loads elements and the
     * background, copies settings into lb and leaves one undo record.
     */
    private void newLabel(boolean is_new) {

        // rfidMode above 0 marks an RFID label, and imageLabelInt picks the mirror layout; the
        // callback shows the insert grid when the selection is cleared.
        _drawArea.setDrawAreaFrame(is_new, templateWidthInt, templateHeightInt, rfidMode > 0, imageLabelInt, new BaseDrag.OnUnSelected() {
            @Override
            public void onUnSelected() {
                showElementSelect();
            }
        });
        // Elements come from the content JSON only for a template with an id; without one, the
        // label keeps what setDrawAreaFrame set up.
        if (!TextUtils.isEmpty(lid)) {
            DrawArea.dragView.lb.LabelId = lid;
            DrawArea.dragView.lb.Elements = Util.convertJson2Elements(this, DrawArea.dragView.lb, content);
        }
        // lb keeps the raw background value, file name or base64, and uploadPreview later uses the
        // same suffix test to decide on uploadBackground.
        DrawArea.dragView.lb.backGroundImageUrl = background_image;
        if (!TextUtils.isEmpty(background_image)) {
            // A .png or .jpg suffix means a server file that arrives later through
            // downloadBackground; any other value is decoded on the spot.
            if (background_image.toLowerCase().endsWith(".png") || background_image.toLowerCase().endsWith(".jpg")) {
                // background is a file on the server
                downloadBackground();
            } else {
                // background is a base64 image
                DrawArea.dragView.currentLabelImage = BitmapUtils.base64ToBitmap(background_image);
            }
        }

        DrawArea.dragView.lb.LabelName = templateNameString;
        DrawArea.dragView.lb.Width = templateWidthInt;
        DrawArea.dragView.lb.Height = templateHeightInt;
        DrawArea.dragView.lb.printInfo.PrintDirect = printDirectInt;
        DrawArea.dragView.lb.printInfo.PageType = pageTypeInt;
        // A value that isInteger accepts is truncated, so "8.0" gives 8 and "6.9" gives 6; null or
        // non-numeric text falls back to density 6 and speed 3.
        DrawArea.dragView.lb.printInfo.PrintDestiny = !isInteger(printDestiny) ? 6 : Double.valueOf(printDestiny).intValue();
        DrawArea.dragView.lb.printInfo.PrintSpeed = !isInteger(printSpeed) ? 3 : Double.valueOf(printSpeed).intValue();
        DrawArea.dragView.lb.printInfo.arrayModel = arrayModel;


        DrawArea.dragView.lb.rfidMode = rfidMode;
        DrawArea.dragView.lb.rfidDataMode = rfidDataMode;
        DrawArea.dragView.lb.rfidContent = rfidContent;
        DrawArea.dragView.lb.rfidDataStep = rfidDataStep;

        DrawArea.dragView.lb.rfidDataSourceColIndex = rfidDataSourceColIndex;
        // Rows from the static tExcelContent replace lb's rows when present; otherwise lb keeps
        // its own.
        if (!TextUtils.isEmpty(tExcelContent)) {
            List<List<String>> list = gson.fromJson(tExcelContent, new TypeToken<List<List<String>>>() {
            }.getType());
            DrawArea.dragView.lb.excelDataSource.clear();
            DrawArea.dragView.lb.excelDataSource.addAll(list);

            DrawArea.dragView.lb.excelDataSource.clear();
            DrawArea.dragView.lb.excelDataSource.addAll(list);
        }
        DrawArea.dragView.excelFileName = tExcelName;
        // Empties redo and undo and then records the loaded state as the single baseline the back
        // checks compare against.
        if (DrawArea.redoList != null) {
            DrawArea.redoList.clear();
        }
        if (DrawArea.revokeList != null) {
            DrawArea.revokeList.clear();
        }
        DrawArea.dragView.addRecord();
    }

    /**
     * Loads a server background into dragView.currentLabelImage and redraws; a failed request
     * leaves the label without a background.
     */
    void downloadBackground() {

        if (!TextUtils.isEmpty(background_image)) {
            String imageUrl = HttpUtil.fileUrl + background_image;
            if (!TextUtils.isEmpty(background_image) && (background_image.startsWith("http://") || background_image.startsWith("https://"))) {
                imageUrl = background_image;
            }
            // OkHttpUtils decodes the response into a Bitmap; the view is checked for null because
            // the editor may have closed before the reply.
            OkHttpUtils.get().url(imageUrl).build().execute(new BitmapCallback() {
                                                                @Override
                                                                public void onError(Call call, Exception e, int id) {

                                                                }

                                                                @Override
                                                                public void onResponse(Bitmap response, int id) {
                                                                    if (DrawArea.dragView != null) {
                                                                        DrawArea.dragView.currentLabelImage = response;
                                                                        DrawArea.dragView.invalidate();
                                                                        DrawArea.dragView.refreshImage();
                                                                    }
                                                                }
                                                            }
            );
        }
    }


    /**
     * Accepts an optional minus sign, digits and an optional fraction, so "12", "-3" and "6.0"
     * pass, while "6.", ".5", " 6" and null fail.
     */
    boolean isInteger(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
            return pattern.matcher(str).matches();
        }
    }


    // an excel file was opened with this activity
    @Override
    protected void onNewIntent(Intent intent) {
        // Reached when an excel file is opened while the editor is running.
        super.onNewIntent(intent);
        String excelPath = FileUri2String.getFilePath(getActivity(), intent.getData());
        // The path goes into preferences because setexcel reads it from there; parse failures are
        // ignored here.
        if (!TextUtils.isEmpty(excelPath)) {
            SharePreUtil.setExcelpath(excelPath);
            // Without a label the path is stored but not parsed.
            if (DrawArea.dragView != null) {
                setexcel(DrawArea.dragView.lb.excelDataSource, new AnalysisExcelCallback() {
                    @Override
                    public void analysisSuccess(String excelName) {
                        addExcelUpdateUI(excelName);
                    }

                    @Override
                    public void analysisFailure() {

                    }
                });
            }
        }
    }

    /**
     * Runs the first-time setup once, on first focus: permissions and font, then the label, then
     * any excel file opened together with the editor.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // load guards the block, so later focus changes do not rebuild the label or reload the
        // excel data.
        if (load == 1) {
            MainActivitymethod();
            newLabel(true);
            load++;

            // The excel file is read only after newLabel has created the label whose
            // excelDataSource it fills.
            if (DrawArea.dragView != null) {
                Intent intent = getIntent();
                // This covers an excel file opened directly into a new instance, or opened with the app
                // (type_data 2: SplashActivity stored its path). Later files arrive through onNewIntent.
                String excelPath = intent.getIntExtra("type_data", 0) == 2 ? SharePreUtil.getExcelpath()
                        : FileUri2String.getFilePath(getActivity(), intent.getData());
                // setexcel is called without a callback, so the attribute panels are not updated
                // for this first file.
                if (excelPath != null) {
                    SharePreUtil.setExcelpath(excelPath);
                    setexcel(DrawArea.dragView.lb.excelDataSource);
                }
            }
        }
    }

    /**
     * Routes the multi-select, print, redo and undo buttons to onClick, which passes every click
     * to _viewClick.
     */
    public void setInitControl() {

        multselect = findViewById(R.id.topiv_multselect);
        TextView topiv_rotate_right = (TextView) findViewById(R.id.topiv_print);
        ImageView topiv_redo = (ImageView) findViewById(R.id.topiv_redo);
        ImageView topiv_revoke = (ImageView) findViewById(R.id.topiv_revoke);
        multselect.setOnClickListener(this);
        topiv_rotate_right.setOnClickListener(this);
        topiv_redo.setOnClickListener(this);
        topiv_revoke.setOnClickListener(this);
    }

    /**
     * The grid starts with the insert list in mode 2, and the saved printer is loaded before any
     * print action.
     */
    @Override
    protected void initData() {
        fa_tab = (FrameLayout) findViewById(R.id.fa_tab);
        mAdapter = new SettingAdapter(this);
        gv_tab = (GridView) findViewById(R.id.gv_tab);
        // The adapter is given fa_tab as well as the list it shows.
        mAdapter.setList(GrideviewList.getTabInsertlImgs(), GrideviewList.getTabInsertTitels(), 2);
        mAdapter.getFramlayout(fa_tab);
        gv_tab.setAdapter(mAdapter);
        gv_tab.setOnItemClickListener(this);
        lin_2 = (LinearLayout) findViewById(R.id.lin_2);
        ceshi = (ImageButton) findViewById(R.id.ceshi);
        jiantou = (RelativeLayout) findViewById(R.id.jiantou);
        ceshi.setOnClickListener(this);
        lin_2.setVisibility(View.VISIBLE);
        loadprint();
        WechatShareManager.registerWeChat(mContext);
    }

    /**
     * Forwards every click whose listener is this activity to _viewClick.click.
     */
    @Override
    public void onClick(View v) {
        _viewClick.click(v);
    }

    /**
     * Codes 9876 and 3333 are handled whatever the result code; the switch below runs only for
     * RESULT_OK, and super is called last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Selects the current element again and reloads the saved printer.
        if (requestCode == 9876) {
            if (DrawArea.dragView != null) {
                DrawArea.dragView.selected();
                loadprint();
            }
        }

        // back from printer selection: reload the printer and drop the old connection
        if (requestCode == 3333) {
            // Closing the old connection and clearing both flags makes the next print connect to
            // the printer just chosen.
            loadprint();
            if (PrinterInstance.getInstance() != null) {
                PrinterInstance.getInstance().closeConnection();
                StaticVariable.isReconnect = false;
                StaticVariable.isConnected = false;
            }
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Codes 2, 1234, 1, 3, 2345 and 3456 pass their returned string and the request
                // code to _newform.setValue.
                case 2:
                    String new_name = data.getStringExtra("new_name");
                    _newform.setValue(requestCode, new_name);
                    break;
                case 1234:
                    String templateName = data.getStringExtra("new_name");
                    _newform.setValue(requestCode, templateName);
                    break;
                // Logo: the returned name under LOGO_IMAG is appended to HttpUtil.fileUrl and
                // loaded; offline, the result is dropped.
                case 18:
                    String stringExtra = data.getStringExtra("LOGO_IMAG");
                    if (!HttpUtil.isNetworkConnected(getActivity()))
                        return;
                    // The map runs on an IO thread and the subscriber on the main thread, so the
                    // element is added on the UI thread.
                    Observable.just(HttpUtil.fileUrl + stringExtra).map(new Func1<String, Bitmap>() {
                        @Override
                        public Bitmap call(String url) {
                            try {
                                // get() blocks until Glide has the bitmap; Integer.MIN_VALUE for
                                // both sizes asks for the original size, and a failed load returns
                                // null.
                                return Glide.with(mContext)
                                        .load(url)
                                        .asBitmap()
                                        .centerCrop()
                                        .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap pic) {
                            // A null or zero-sized bitmap is skipped, so a failed load adds
                            // nothing.
                            if (pic != null && pic.getWidth() > 0 && pic.getHeight() > 0) {
                                _drawArea.addSingleView(LOGO, pic);
                                setVisibility(mlogoLay);
                            }
                        }
                    });
                    break;
                case 1:
                    String new_height = data.getStringExtra("new_height");
                    _newform.setValue(requestCode, new_height);
                    break;
                case 3:
                    String new_wuidth = data.getStringExtra("NEW_WIDTH");
                    _newform.setValue(3, new_wuidth);
                    break;
                // The scan text is kept in scanResult; the barcode branch reads the dialog's
                // content instead.
                case 17:
                    // scan result: let the user pick which element to create from it
                    final String scanResult = data.getExtras().getString("result");
                    final ZxingHintDialog zxingHintDialog = new ZxingHintDialog();
                    zxingHintDialog.setContent(scanResult);
                    zxingHintDialog.setOnHintDialogListener(new ZxingHintDialog.OnHintDialogListener() {
                        @Override
                        public void generate(int type) {
                            // A locked label (isLock 1) ignores the choice and keeps the dialog
                            // open.
                            if (DrawArea.dragView.lb.isLock == 1) {
                                return;
                            }
                            // Unselects all elements and records the state before the new element
                            // is added; a second record is made once it is on the label.
                            _drawArea.unselectedAllView();
                            if (DrawArea.dragView != null) {
                                DrawArea.dragView.addRecord();
                            }

                            Element quadrate = null;
                            switch (type) {
                                // Choice 1 makes a text element of 200 by 50 and binds it to the
                                // text panel.
                                case 1:
                                    quadrate = new TextElement(NewActivity.this, scanResult, 200.0f, 50.0f, DrawArea.dragView.lb);
                                    _viewAttributes.textAttributes.bindElement(quadrate);
                                    zxingHintDialog.dismiss();
                                    break;
                                case 2:
                                    // Digits only pick barcode mode 3; otherwise letters, digits,
                                    // space and + - / % $ . pick mode 0, so "12345" gives 3,
                                    // "AB-12" gives 0, and "a_b" only shows a toast with the
                                    // dialog left open.
                                    Pattern pNum = Pattern.compile("^[0-9]+$");
                                    Pattern pString = Pattern.compile("^[A-Za-z0-9\\+\\-/\\%\\$\\. ]+$");
                                    Matcher mNum = pNum.matcher(zxingHintDialog.getContent());
                                    Matcher mString = pString.matcher(zxingHintDialog.getContent());
                                    boolean matchesNum = mNum.matches();
                                    boolean matchesString = mString.matches();
                                    if (matchesNum) {
                                        Log.d("TAG", "---matches" + zxingHintDialog.getContent());
                                        quadrate = new Barcode1dElement(NewActivity.this, zxingHintDialog.getContent(), 400.0f, 200.0f, 3, DrawArea.dragView.lb);
                                        quadrate.setFontSize();
                                        _viewAttributes.b1DAttr.bindElement(quadrate);
                                        zxingHintDialog.dismiss();
                                    } else if (matchesString) {
                                        Log.d("TAG", "---matches" + zxingHintDialog.getContent());
                                        // Same size as the digit case, only the mode differs.
                                        quadrate = new Barcode1dElement(NewActivity.this, zxingHintDialog.getContent(), 400.0f, 200.0f, 0, DrawArea.dragView.lb);
                                        quadrate.setFontSize();
                                        _viewAttributes.b1DAttr.bindElement(quadrate);
                                        zxingHintDialog.dismiss();
                                    } else {
                                        ToastUtils.show(getApplicationContext(), getString(R.string.cannot_generate_one_dimensional_code));
                                    }


                                    break;
                                // Choice 3 makes a QR element at 100,100 with a size of 200 by
                                // 200.
                                case 3:
                                    quadrate = new Barcode2dElement(NewActivity.this, scanResult,
                                            100.0f, 100.0f, 200.0f, 200.0f, DrawArea.dragView.lb);
                                    _viewAttributes.qrCodeAttr.bindElement(quadrate);

                                    zxingHintDialog.dismiss();
                                    break;
                            }


                            // Places the element in the middle of the page frame: a page 600 wide
                            // with an element 400 wide gives left 100.
                            if (quadrate != null) {
                                int width = _drawArea.mPageFa.getWidth();
                                int height = _drawArea.mPageFa.getHeight();

                                quadrate.left = (width - quadrate.width) / 2.0f;
                                quadrate.top = (height - quadrate.height) / 2.0f;
                                quadrate.scale = DrawArea.dragView.lb.scale;
                                quadrate.init();
                                quadrate.isselected = false;
                                // Added unselected, with the label's scale, and then recorded and
                                // redrawn.
                                DrawArea.dragView.lb.AddElement("",
                                        quadrate);

                                DrawArea.dragView.addRecord();
                                DrawArea.dragView.invalidate();
                                DrawArea.dragView.refreshImage();

                            }
                        }
                    });
                    // The dialog is shown after its listener is set; it closes itself in each
                    // branch that creates an element.
                    zxingHintDialog.show(getFragmentManager(), "ZxingHintDialog");
                    break;
                // Applies the returned label settings to lb; unlike newLabel it does not reset
                // density, speed, elements or the undo history.
                case 2323:
                    // getIntentData reads this result with the launch keys, so a returned type of
                    // 1 keeps the current id and elements.
                    getIntentData(data);
                    DrawArea.dragView.lb.LabelName = templateNameString;
                    DrawArea.dragView.lb.Width = templateWidthInt;
                    DrawArea.dragView.lb.Height = templateHeightInt;
                    DrawArea.dragView.lb.printInfo.PrintDirect = printDirectInt;
                    DrawArea.dragView.lb.printInfo.PageType = pageTypeInt;

                    DrawArea.dragView.lb.rfidMode = rfidMode;
                    DrawArea.dragView.lb.rfidDataMode = rfidDataMode;
                    DrawArea.dragView.lb.rfidContent = rfidContent;
                    DrawArea.dragView.lb.rfidDataStep = rfidDataStep;
                    DrawArea.dragView.lb.rfidDataSourceColIndex = rfidDataSourceColIndex;
                    // Excel rows are replaced only when the static tExcelContent is not empty.
                    if (!TextUtils.isEmpty(tExcelContent)) {
                        List<List<String>> list = gson.fromJson(tExcelContent, new TypeToken<List<List<String>>>() {
                        }.getType());
                        DrawArea.dragView.lb.excelDataSource.clear();
                        DrawArea.dragView.lb.excelDataSource.addAll(list);
                    }
                    DrawArea.dragView.excelFileName = tExcelName;

                    // Rebuilds the frame after 100 ms with the new size and mirror mode.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            _drawArea.setDrawAreaFrame(false, templateWidthInt, templateHeightInt, imageLabelInt);
                        }
                    }, 100);

                    break;
                // A new excel file resets the RFID column and row indexes to -1 before the panels
                // show its name.
                case 2424:
                    rfidDataSourceColIndex = -1;
                    excelSourceRowIndex = -1;
                    String name = data.getStringExtra("name");
                    DrawArea.dragView.excelFileName = name;
                    addExcelUpdateUI(name);
                    break;
                case 2345:
                    String width2 = data.getStringExtra("NEW_WIDTH");
                    _newform.setValue(requestCode, width2);
                    break;
                case 3456:
                    String height2 = data.getStringExtra("new_height");
                    _newform.setValue(requestCode, height2);
                    break;
                // Codes 21 to 23 refresh the fonts of the text, barcode or time panel from the
                // returned name and path.
                case ATTR_TEXT_FONT_SELECT:
                    _viewAttributes.textAttributes.refreshFonts(
                            data.getStringExtra("FONT_STRING"),
                            data.getStringExtra("FONT_PATH")
                    );
                    break;
                case ATTR_B1D_FONT_SELECT:
                    _viewAttributes.b1DAttr.refreshFonts(
                            data.getStringExtra("FONT_STRING"),
                            data.getStringExtra("FONT_PATH")
                    );
                    break;
                case ATTR_TIME_FONT_SELECT:
                    _viewAttributes.timeAttr.refreshFonts(
                            data.getStringExtra("FONT_STRING"),
                            data.getStringExtra("FONT_PATH")
                    );
                    break;
                // Scan into text: the result goes into sys and into the content of the element
                // bound to the text panel, which is rebuilt and redrawn.
                case 9633:
                    sys = data.getExtras().getString("result");
                    _viewAttributes.textAttributes.setTxt();
                    _viewAttributes.textAttributes._element._content = sys;
                    _viewAttributes.textAttributes._element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                    break;
                case 9999:
                    // background image picked
                    Uri resultUri = data.getData();
                    String path = TakePhotoUtil.getPath(this, resultUri);
                    _viewAttributes.labelAttr.changeBKImage(path);
                    break;
                case 1001:
                    // picture picked from the gallery
                    if (data != null && data.getData() != null) {
                        startCrop(data.getData());
                    } else {
                        ToastUtils.show(this, getString(R.string.toast_cannot_retrieve_selected_image));
                    }
                    break;
                // The camera wrote to destinationFileName in TakePhotoUtil's cache directory; the
                // file is wrapped with the app's FileProvider authority before cropping.
                case 1000:
                    // picture taken with the camera
                    Uri imageUrl = FileProvider.getUriForFile(this, "com.ixtavex.app.fileprovider", new File(TakePhotoUtil.getCacheDirectory(this, null) + "/" + destinationFileName));
                    // Both this and the gallery case pass their picture to startCrop, whose output
                    // comes back under UCrop.REQUEST_CROP.
                    if (imageUrl != null) {
                        startCrop(imageUrl);
                    } else {
                        ToastUtils.show(this, getString(R.string.toast_cannot_retrieve_selected_image));
                    }
                    break;
                // The picked picture's path goes through cropImageUri, and the result is kept in
                // the static picturepath.
                case 10011:
                    String path1 = TakePhotoUtil.getPath(this, data.getData());
                    picturepath = TakePhotoUtil.cropImageUri(FileProvider.getUriForFile(this, "com.ixtavex.app.fileprovider", path1 != null ? new File(path1) : null), this);
                    break;
                // The cropped file becomes a picture element in uploadImage, which deletes the
                // file afterwards.
                case UCrop.REQUEST_CROP:
                    String crop = UCrop.getOutput(data).getPath();
                    uploadImage(crop);
                    break;
                // Codes 7531 to 7534 run text recognition on mTmpFile and open
                // PictureRecognitionActivity with the text; its results under 7631 to 7634 go to
                // the QR, barcode, text and table panels.
                case 7531:
                    // recognize text in the picture for the QR code
                    identifyImageContent(mTmpFile, new NewActivity.MyOnResultListener() {
                        // Recognized text goes to the review screen, whose result comes back under
                        // 7631.
                        @Override
                        public void onResult(String result) {
                            Intent intent = new Intent(getActivity(), PictureRecognitionActivity.class);
                            intent.putExtra("imageContent", result);
                            startActivityForResult(intent, 7631);
                        }

                        // The failure toast is posted to the UI thread with runOnUiThread.
                        @Override
                        public void onError(OCRError error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(getActivity(), getString(R.string.image_parsing_failed));
                                }
                            });
                        }
                    });
                    break;
                // Empty text is ignored; otherwise the QR panel receives it through Currency.
                case 7631:
                    imageContent = data.getExtras().getString("imageContent");
                    if (!TextUtils.isEmpty(imageContent)) {
                        _viewAttributes.qrCodeAttr.Currency(imageContent);
                    }
                    break;
                // Same flow as 7531, with results under 7632 for the barcode panel.
                case 7532:
                    // recognize text in the picture for the barcode
                    identifyImageContent(mTmpFile, new NewActivity.MyOnResultListener() {
                        @Override
                        public void onResult(String result) {
                            Intent intent = new Intent(getActivity(), PictureRecognitionActivity.class);
                            intent.putExtra("imageContent", result);
                            startActivityForResult(intent, 7632);
                        }

                        @Override
                        public void onError(OCRError error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(getActivity(), getString(R.string.image_parsing_failed));
                                }
                            });
                        }
                    });
                    break;
                case 7632:
                    imageContent = data.getExtras().getString("imageContent");
                    if (!TextUtils.isEmpty(imageContent)) {
                        _viewAttributes.b1DAttr.Currency(imageContent);
                    }
                    break;
                case 7533:
                    // recognize text in the picture for the text element
                    identifyImageContent(mTmpFile, new NewActivity.MyOnResultListener() {
                        @Override
                        public void onResult(String result) {
                            Intent intent = new Intent(getActivity(), PictureRecognitionActivity.class);
                            intent.putExtra("imageContent", result);
                            startActivityForResult(intent, 7633);
                        }

                        @Override
                        public void onError(OCRError error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(getActivity(), getString(R.string.image_parsing_failed));
                                }
                            });
                        }
                    });
                    break;
                case 7633:
                    imageContent = data.getExtras().getString("imageContent");
                    if (!TextUtils.isEmpty(imageContent)) {
                        _viewAttributes.textAttributes.Currency(imageContent);
                    }
                    break;
                // Same flow as 7531, with results under 7634 for the table panel.
                case 7534:
                    // recognize text in the picture for the table
                    identifyImageContent(mTmpFile, new NewActivity.MyOnResultListener() {
                        @Override
                        public void onResult(String result) {
                            Intent intent = new Intent(getActivity(), PictureRecognitionActivity.class);
                            intent.putExtra("imageContent", result);
                            startActivityForResult(intent, 7634);
                        }

                        @Override
                        public void onError(OCRError error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(getActivity(), getString(R.string.image_parsing_failed));
                                }
                            });
                        }
                    });
                    break;
                case 7634:
                    imageContent = data.getExtras().getString("imageContent");
                    if (!TextUtils.isEmpty(imageContent)) {
                        _viewAttributes.tableAttr.Currency(imageContent);
                    }
                    break;
                // Codes 9961 and 9962 do for the QR and barcode panels what 9633 does for the text
                // panel.
                case 9961:
                    sys = data.getExtras().getString("result");
                    _viewAttributes.qrCodeAttr.setTxt();
                    _viewAttributes.qrCodeAttr._element._content = sys;
                    _viewAttributes.qrCodeAttr._element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                    break;
                case 9962:
                    sys = data.getExtras().getString("result");
                    _viewAttributes.b1DAttr.setTxt();
                    _viewAttributes.b1DAttr._element._content = sys;
                    _viewAttributes.b1DAttr._element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                    break;
                // Scan into a table: the text is stored in contentmap under the selected cell
                // position as well as in the element's content.
                case 9963:
                    sys = data.getExtras().getString("result");
                    _viewAttributes.tableAttr.setTxt();
                    TableElement tableElement = (TableElement) _viewAttributes.tableAttr._element;
                    if (tableElement != null) {
                        // The cell key comes from the table panel's selected position.
                        String spinnerSelectedPosition = _viewAttributes.tableAttr.getSelectedPosition();
                        tableElement.contentmap.put(spinnerSelectedPosition, sys);
                        _viewAttributes.tableAttr._element._content = sys;
                        _viewAttributes.tableAttr._element.init();
                    }

                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                    break;
            }
        }


        // super runs after the switch, so fragments and libraries still receive these results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* Recognizes the text in a picture with the OCR service */
    void identifyImageContent(File filePath, MyOnResultListener result) {
        // Direction detection is on, so rotated pictures can still be read.
        GeneralBasicParams generalBasicParams = new GeneralBasicParams();
        generalBasicParams.setDetectDirection(true);
        generalBasicParams.setImageFile(new File(String.valueOf(filePath)));
        final NewProgressDialog progressDialog = new NewProgressDialog(getActivity());
        progressDialog.show();
        // A progress dialog stays up until the service answers either way.
        OCR.getInstance(getActivity()).recognizeGeneralBasic(generalBasicParams, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult generalResult) {
                progressDialog.dismiss();
                // Each recognized word is added with a newline, so words "A" and "B" give
                // "A\nB\n".
                List<WordSimple> list = generalResult.getWordList();
                StringBuffer stringBuffer = new StringBuffer();
                for (WordSimple str : list) {
                    stringBuffer.append(str.getWords()).append("\n");
                }


                // A null listener drops the text.
                if (result != null) {
                    result.onResult(stringBuffer.toString());
                }

            }

            @Override
            public void onError(OCRError ocrError) {
                // The dialog closes before the listener hears of the error.
                progressDialog.dismiss();
                result.onError(ocrError);

            }
        });
    }


    /* Adds the cropped picture to the label and deletes the file */
    void uploadImage(String filePath) {
        // An empty path adds nothing.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        String[] split = filePath.split("/");
        if (split.length < 1) {
            return;
        }
        // Decodes the cropped file, adds it as a picture element and switches to the picture
        // panel.
        Bitmap bitmap = TakePhotoUtil.getBitmaoFromSd(filePath);
        _drawArea.addSingleView(BITMAP, bitmap);
        setVisibility(mBitmaplay);

        // The file is deleted once decoded, since the element holds the bitmap.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Shows the loaded excel file on the attribute panel of the selected element.
     */
    void addExcelUpdateUI(String excelName) {
        // Does nothing when no element is selected; types other than text 1, barcode 2, QR 3 and
        // table 5 are ignored.
        if (DrawArea.dragView.currentElement != null) {
            switch (DrawArea.dragView.currentElement.type) {
                case 1:
                    _viewAttributes.textAttributes.tvFileName.setText(excelName);
                    _viewAttributes.textAttributes.llDataListing.setVisibility(View.VISIBLE);
                    _viewAttributes.textAttributes.llJumpPage.setVisibility(View.VISIBLE);
                    // Row 1 and column 0 bind the element to the first data row of the first
                    // column, row 0 being the header.
                    DrawArea.dragView.currentElement.dataSourceRowIndex = 1;
                    DrawArea.dragView.currentElement.dataSourceColIndex = 0;
                    _viewAttributes.textAttributes.changeData();
                    refreshData();
                    break;
                case 2:
                    _viewAttributes.b1DAttr.tvFileName.setText(excelName);
                    _viewAttributes.b1DAttr.llDataListing.setVisibility(View.VISIBLE);
                    _viewAttributes.b1DAttr.llJumpPage.setVisibility(View.VISIBLE);
                    DrawArea.dragView.currentElement.dataSourceRowIndex = 1;
                    DrawArea.dragView.currentElement.dataSourceColIndex = 0;
                    _viewAttributes.b1DAttr.changeData();
                    refreshData();
                    break;
                case 3:
                    _viewAttributes.qrCodeAttr.tvFileName.setText(excelName);
                    _viewAttributes.qrCodeAttr.llDataListing.setVisibility(View.VISIBLE);
                    _viewAttributes.qrCodeAttr.llJumpPage.setVisibility(View.VISIBLE);
                    DrawArea.dragView.currentElement.dataSourceRowIndex = 1;
                    DrawArea.dragView.currentElement.dataSourceColIndex = 0;
                    _viewAttributes.qrCodeAttr.changeData();
                    refreshData();
                    break;
                // Tables bind per cell: the cell chosen in the panel's selector gets its own row
                // and column.
                case 5:
                    _viewAttributes.tableAttr.tvFileName.setText(excelName);
                    _viewAttributes.tableAttr.llDataListing.setVisibility(View.VISIBLE);
                    _viewAttributes.tableAttr.llJumpPage.setVisibility(View.VISIBLE);
                    String spinnerSelectedPosition = _viewAttributes.tableAttr.getSelectedPosition();
                    String s = ((TableElement) DrawArea.dragView.currentElement).textExcelColIndex.get(spinnerSelectedPosition);
                    // A missing or negative column index is reset to column 0 and row 1; a valid
                    // one is kept.
                    if (TextUtils.isEmpty(s) || Integer.valueOf(s) < 0) {
                        ((TableElement) DrawArea.dragView.currentElement).textExcelColIndex.put(spinnerSelectedPosition, "0");
                        ((TableElement) DrawArea.dragView.currentElement).textExcelRowIndex.put(spinnerSelectedPosition, "1");
                    }
                    _viewAttributes.tableAttr.changeDataExecl();
                    refreshData();
                    break;
            }
        }
    }

    /**
     * Binds every excel-fed element to the first data row of the new excel file.
     */
    void refreshData() {
        // Runs 100 ms later on the calling thread, then rebinds every element that takes data
        // (inputMode 1 or above) to the first data row and redraws.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DrawArea.dragView.lb.Elements != null) {
                    for (int i = 0; i < DrawArea.dragView.lb.Elements.size(); i++) {
                        Element element = DrawArea.dragView.lb.Elements.get(i);
                        // Elements with inputMode below 1 keep their content but still get
                        // sendNoitcs and init below.
                        if (element.inputMode >= 1) {
                            String value;
                            if (element.type == 5) {
                                TableElement tableElement = (TableElement) element;
                                for (String spinnerSelectedPosition : tableElement.textInputMode.keySet()) {
                                    // Only cells whose input mode is "1" or "2" are rebound; other
                                    // cells keep their content.
                                    if (!TextUtils.isEmpty(spinnerSelectedPosition) && ("1".equals(tableElement.textInputMode.get(spinnerSelectedPosition)) || "2".equals(tableElement.textInputMode.get(spinnerSelectedPosition)))) {
                                        tableElement.textExcelRowIndex.put(spinnerSelectedPosition, "1");
                                        tableElement.textExcelColIndex.put(spinnerSelectedPosition, "0");
                                        // The cell gets row 1, column 0, so rows
                                        // [["Name"],["Ann"]] give the text "Ann"; with fewer than
                                        // two rows the cell is emptied.
                                        if (DrawArea.dragView.lb.excelDataSource.size() > 1 && DrawArea.dragView.lb.excelDataSource.get(1).size() > 0) {
                                            value = DrawArea.dragView.lb.excelDataSource.get(1).get(0);
                                            tableElement.contentmap.put(spinnerSelectedPosition, TextUtils.isEmpty(value) ? "" : value);
                                        } else {
                                            tableElement.contentmap.put(spinnerSelectedPosition, "");
                                        }
                                        // The column name comes from header row 0, so the same
                                        // rows give "Name".
                                        if (DrawArea.dragView.lb.excelDataSource.size() > 0 && DrawArea.dragView.lb.excelDataSource.get(0).size() > 0) {
                                            value = DrawArea.dragView.lb.excelDataSource.get(0).get(0);
                                            tableElement.textExcelSourceColName.put(spinnerSelectedPosition, TextUtils.isEmpty(value) ? "" : value);
                                        } else {
                                            tableElement.textExcelSourceColName.put(spinnerSelectedPosition, "");
                                        }
                                    }
                                }
                            } else {
                                // The same binding for other elements: content from row 1 and
                                // column name from row 0, each empty when the row is missing.
                                element.dataSourceRowIndex = 1;
                                element.dataSourceColIndex = 0;
                                if (DrawArea.dragView.lb.excelDataSource.size() > 1 && DrawArea.dragView.lb.excelDataSource.get(1).size() > 0) {
                                    value = DrawArea.dragView.lb.excelDataSource.get(1).get(0);
                                    element._content = TextUtils.isEmpty(value) ? "" : value;
                                } else {
                                    element._content = "";
                                }
                                if (DrawArea.dragView.lb.excelDataSource.size() > 0 && DrawArea.dragView.lb.excelDataSource.get(0).size() > 0) {
                                    value = DrawArea.dragView.lb.excelDataSource.get(0).get(0);
                                    element.dataSourceColName = TextUtils.isEmpty(value) ? "" : value;
                                } else {
                                    element.dataSourceColName = "";
                                }
                            }
                        }
                        // Each element is passed to sendNoitcs and rebuilt with init, whether or
                        // not it was rebound.
                        DrawArea.dragView.sendNoitcs(element);
                        element.init();
                    }
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.refreshImage();
                }
            }
        }, 100);
    }

    /**
     * The checked tab decides the meaning of a grid tap: insert on tab 2, nothing but a log on tab
     * 3, align on tab 4.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // Insert positions 0 to 8: text, barcode, QR, picture, time, line, rectangle (CACENG),
        // logo and table (FRAME, type 5); most add the element at once and open its panel.
        if (radioGroup.getCheckedRadioButtonId() == R.id.tab_2) {
            switch (position) {
                case 0:
                    mTextlay.setVisibility(View.VISIBLE);
                    _drawArea.addSingleView(TEXT, null);

                    setVisibility(mTextlay);
                    break;
                case 1:
                    mOneCodelay.setVisibility(View.VISIBLE);
                    _drawArea.addSingleView(ONECODE, null);
                    setVisibility(mOneCodelay);
                    break;
                case 2:
                    mQrlay.setVisibility(View.VISIBLE);
                    _drawArea.addSingleView(QRCODE, null);
                    setVisibility(mQrlay);
                    break;
                // Pictures are added later: this asks for permissions and opens the picker, and
                // the element appears after cropping.
                case 3:

                    mBitmaplay.setVisibility(View.VISIBLE);
                    getPermissions();
                    break;
                case 4:
                    time_layout.setVisibility(View.VISIBLE);
                    _drawArea.addSingleView(TIME, null);
                    setVisibility(time_layout);
                    break;
                case 5:
                    mLinelay.setVisibility(View.VISIBLE);
                    _drawArea.addSingleView(LINE, null);
                    setVisibility(mLinelay);
                    break;
                case 6:
                    mRectLay.setVisibility(View.VISIBLE);
                    _drawArea.addSingleView(CACENG, null);
                    setVisibility(mRectLay);
                    break;
                // Logos are added when LogoActivity returns under LOGOACTIVITY.
                case 7:
                    mlogoLay.setVisibility(View.VISIBLE);
                    Intent intent5 = new Intent(this, LogoActivity.class);
                    intent5.putExtra(LOGOA_CODE, 1);
                    startActivityForResult(intent5, LOGOACTIVITY);
                    break;
                // FRAME adds a table element, whose settings are shown in mFromlay.
                case 8:

                    mFromlay.setVisibility(View.VISIBLE);
                    _drawArea.addSingleView(FRAME, null);
                    setVisibility(mFromlay);
                    break;

                default:
                    break;
            }
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.tab_3) {
            Log.d(TAG, "------onItemClick:\u7b2c3\u4e2a  " + position);


        } else if (radioGroup.getCheckedRadioButtonId() == R.id.tab_4) {
            // The tapped position is the alignment mode passed to alignViews; the view then
            // redraws.
            DrawArea.dragView.alignViews(position);
            DrawArea.dragView.invalidate();
            DrawArea.dragView.refreshImage();
        }
    }

    /**
     * Needs storage read and camera access; with both granted it shows the picture source dialog.
     */
    void getPermissions() {
        String[] perms = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };
        // Both choices in the dialog set a fresh timestamp name in destinationFileName, so
        // startCrop writes a new file each time.
        if (EasyPermissions.hasPermissions(this, perms)) {
            new SelectImageDialog(this, new SelectImageDialog.OnClickListener() {
                @Override
                public void onTakePhotoClickListener() {
                    destinationFileName = System.currentTimeMillis() + ".png";
                    TakePhotoUtil.startCamera(NewActivity.this, destinationFileName);
                }

                @Override
                public void onAlbumClickListener() {
                    destinationFileName = System.currentTimeMillis() + ".png";
                    pickFromGallery();
                }
            });
        } else {
            // Request 101 comes back through EasyPermissions to onPermissionsGranted, which calls
            // this method again.
            EasyPermissions.requestPermissions(this, getString(R.string.please_turn_camera_permissions), 101, perms);
        }
    }

    /**
     * Passes results to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only 101, the picture permission request, reopens the picker; denial does nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 101) {
            getPermissions();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }


    /**
     * Opens the system picker for a JPEG or PNG picture.
     */
    private void pickFromGallery() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a picture that can be opened as a
        // stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);

        // On KitKat and later EXTRA_MIME_TYPES limits the choice to JPEG and PNG; older versions
        // accept any image type.
        String[] mimeTypes = {"image/jpeg", "image/png"};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        // The result comes back under 1001, which starts cropping.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), 1001);
    }


    /**
     * Starts cropping; the result arrives in onActivityResult.
     */
    private void startCrop(Uri imageUrl) {
        // Output goes to the cache directory under destinationFileName, which getPermissions set
        // before the picker or camera opened.
        UCrop uCrop = UCrop.of(imageUrl, Uri.fromFile(new File(NewActivity.this.getCacheDir(), destinationFileName)));
        UCrop.Options options = new UCrop.Options();
        // Results are at most 500 by 500, PNG, with free-style cropping and the bottom controls
        // shown.
        uCrop.withMaxResultSize(500, 500);
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(20);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);
        uCrop.withOptions(options);
        uCrop.start(NewActivity.this);
    }


    /**
     * Opens the attribute tab on the panel whose id matches the given view and hides the others.
     */
    public void setVisibility(View view) {
        tab_4 = true;
        tab_2 = false;
        tab_3 = false;
        fa_tab.setVisibility(View.VISIBLE);
        radioGroup.check(R.id.tab_3);
        // Unknown ids change no panel but still switch tabs.
        switch (view.getId()) {
            case R.id.text_layout:
                // For a text element bound to loaded excel data, the panel shows the file name and
                // data rows and checks the excel input option; the barcode and QR cases do the
                // same for types 2 and 3.
                if (DrawArea.dragView.lb.excelDataSource != null && DrawArea.dragView.lb.excelDataSource.size() > 0 && DrawArea.dragView.currentElement != null && DrawArea.dragView.currentElement.inputMode >= 1 && DrawArea.dragView.currentElement.type == 1) {
                    _viewAttributes.textAttributes.tvFileName.setText(DrawArea.dragView.excelFileName);
                    _viewAttributes.textAttributes.llDataListing.setVisibility(View.VISIBLE);
                    _viewAttributes.textAttributes.llJumpPage.setVisibility(View.VISIBLE);
                    _viewAttributes.textAttributes.radioGroupInputMode.check(R.id.radio3_btn3);
                }
                mTextlay.setVisibility(View.VISIBLE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                break;
            case R.id.yi_layout:
                if (DrawArea.dragView.lb.excelDataSource != null && DrawArea.dragView.lb.excelDataSource.size() > 0 && DrawArea.dragView.currentElement != null && DrawArea.dragView.currentElement.inputMode >= 1 && DrawArea.dragView.currentElement.type == 2) {
                    _viewAttributes.b1DAttr.tvFileName.setText(DrawArea.dragView.excelFileName);
                    _viewAttributes.b1DAttr.llDataListing.setVisibility(View.VISIBLE);
                    _viewAttributes.b1DAttr.llJumpPage.setVisibility(View.VISIBLE);
                    _viewAttributes.b1DAttr.radioGroupInputMode.check(R.id.radio3_btn3);
                }
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.VISIBLE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                break;
            case R.id.er_layout:
                if (DrawArea.dragView.lb.excelDataSource != null && DrawArea.dragView.lb.excelDataSource.size() > 0 && DrawArea.dragView.currentElement != null && DrawArea.dragView.currentElement.inputMode >= 1 && DrawArea.dragView.currentElement.type == 3) {
                    _viewAttributes.qrCodeAttr.tvFileName.setText(DrawArea.dragView.excelFileName);
                    _viewAttributes.qrCodeAttr.llDataListing.setVisibility(View.VISIBLE);
                    _viewAttributes.qrCodeAttr.llJumpPage.setVisibility(View.VISIBLE);
                    _viewAttributes.qrCodeAttr.radioGroupInputMode.check(R.id.radio3_btn3);
                }
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.VISIBLE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                break;

            case R.id.imag_layout:

                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.VISIBLE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                break;
            case R.id.form_layout:

                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.VISIBLE);
                // For a table, selected cells (a non-empty callarray) show the cell panel;
                // otherwise the whole-table panel shows.
                if (DrawArea.dragView.currentElement != null && DrawArea.dragView.currentElement.type == 5) {
                    if (TextUtils.isEmpty(((TableElement) DrawArea.dragView.currentElement).callarray)) {
                        _viewAttributes.tableAttr.llFormAttributes.setVisibility(View.VISIBLE);
                        _viewAttributes.tableAttr.llLatticeAttribute.setVisibility(View.GONE);
                    } else {
                        _viewAttributes.tableAttr.llFormAttributes.setVisibility(View.GONE);
                        _viewAttributes.tableAttr.llLatticeAttribute.setVisibility(View.VISIBLE);
                    }
                }
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                break;
            case R.id.line_layout:

                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.VISIBLE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                break;
            case R.id.rectanger_layout:
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.VISIBLE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                break;
            case R.id.logo_layout:
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.VISIBLE);
                time_layout.setVisibility(View.GONE);
                break;
            case R.id.time_layout:
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                time_layout.setVisibility(View.VISIBLE);
                break;
        }


        // Whatever was set at the top, it ends on the attribute tab with the grid hidden.
        tab_3 = true;
        tab_2 = false;
        tab_4 = false;
        fa_tab.setVisibility(View.GONE);
        ((RadioButton) findViewById(R.id.tab_3)).setChecked(true);
    }


    /**
     * Parses the saved excel file into the given data source.
     */
    public void setexcel(List<List<String>> singleViewExcelDataSousrce) {
        // Parses without a callback, so the attribute panels are not updated.
        setexcel(singleViewExcelDataSousrce, null);
    }

    /**
     * Uploads the saved excel file to the server for parsing and fills the given data source.
     */
    public void setexcel(final List<List<String>> singleViewExcelDataSousrce, final AnalysisExcelCallback analysisExcelCallback) {
        // The path comes from preferences, so callers store it first; an empty path returns before
        // any dialog is shown.
        String excelpath = SharePreUtil.getExcelpath();
        if (TextUtils.isEmpty(excelpath)) {
            return;
        }
        final NewProgressDialog progressDialog = new NewProgressDialog(this, getString(R.string.parsing_data));
        progressDialog.show();
        // The last path segment is the file name, so "/sdcard/Download/list.xlsx" uploads and
        // shows as "list.xlsx".
        final String[] excelPathSplits = excelpath.split("/");
        HashMap<String, String> myHashMap = new HashMap<>();
        myHashMap.put("userId", SharePreUtil.getUserId());
        // Posts the file to /excel with the user id; the server returns the rows.
        HttpUtil.postFile(getActivity(), myHashMap, "/excel", excelPathSplits[excelPathSplits.length - 1], new File(excelpath), new HttpUtil.HttpPostCallBack() {

            @Override
            public void callBackWhenSuccess(String result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                AnalysisExcel analysisExcel = gson.fromJson(result, AnalysisExcel.class);
                // The rows replace the list's contents in place, so references to
                // lb.excelDataSource stay valid.
                if (analysisExcel != null && analysisExcel.getData() != null) {
                    singleViewExcelDataSousrce.clear();
                    singleViewExcelDataSousrce.addAll(analysisExcel.getData());
                    DrawArea.dragView.excelFileName = excelPathSplits[excelPathSplits.length - 1];
                    if (analysisExcelCallback != null) {
                        analysisExcelCallback.analysisSuccess(DrawArea.dragView.excelFileName);
                    }
                } else {
                    // A reply with no data counts as a failure for the callback.
                    if (analysisExcelCallback != null) {
                        analysisExcelCallback.analysisFailure();
                    }
                }
                Log.i("xxxxxx", result);
            }

            // Network failures also close the dialog and report a failure.
            @Override
            public void callBackWhenFail(String error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Log.i("xxxxxx", error);
                if (analysisExcelCallback != null) {
                    analysisExcelCallback.analysisFailure();
                }
            }
        });
    }

    // refreshes automatic time elements once a second while whrefersh is set
    public void refersh() {
        // Runs on the thread started in initViews; the view work is posted to the UI thread with
        // runOnUiThread.
        while (whrefersh) {
            if (DrawArea.dragView != null) {
                try {
                    // The pattern has two spaces between date and time, and the text is built off
                    // the UI thread and handed over in the final dd.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                    Calendar cal = new GregorianCalendar();
                    // The day offset goes into the calendar before formatting, so a date near the
                    // month's end rolls into the next month.
                    cal.add(Calendar.DATE, timedeviation);
                    final String dd = df.format(cal.getTime());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            boolean refreshed = false;
                            for (Element el : DrawArea.dragView.lb.Elements) {
                                // Only time elements (type 9) with a non-zero time_format receive
                                // the new time; others keep their text.
                                if (el.type == 9) {
                                    if (((TimeElement) el).time_format != 0) {
                                        refreshed = true;
                                        ((TimeElement) el).time = dd;
                                        el.init();
                                        // For a selected element the panel's date and time fields
                                        // show the values that init produced.
                                        if (el.isselected) {
                                            _viewAttributes.timeAttr.tvAutomaticDate.setText(((TimeElement) el).automaticDate);
                                            _viewAttributes.timeAttr.tvAutomaticTime.setText(((TimeElement) el).automaticTime);
                                            break;
                                        }
                                    }
                                }
                            }
                            // Redraws only when some time element changed.
                            if (refreshed) {
                                DrawArea.dragView.invalidate();
                                DrawArea.dragView.refreshImage();
                            }
                        }
                    });
                    // One second between passes, so the seconds shown move once per second.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops the time thread and resets shared state so the next editor starts without this label's
     * data.
     */
    @Override
    protected void onDestroy() {
        whrefersh = false;
        // The static template and excel content return to their empty values.
        templateData = "[]";
        tExcelContent = "";
        if (DrawArea.redoList != null) {
            DrawArea.redoList.clear();
        }

        if (DrawArea.redoList != null) {
            DrawArea.redoList.clear();
        }
        // Clears the stored excel path, so a new editor does not load this file again.
        SharePreUtil.setExcelpath("");
        System.gc();
        super.onDestroy();
    }

    /**
     * Requests runtime permissions and loads the font chosen by the user.
     */
    public void MainActivitymethod() {

        // Runtime checks exist from API 23; location and audio are requested together only when at
        // least one is missing.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> missingPermissions = new ArrayList<>();
            int checkCallPhonePermission1 = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (checkCallPhonePermission1 != PackageManager.PERMISSION_GRANTED) {
                // Missing permissions are requested together under request code 1.
                missingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            int checkCallPhonePermission = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (!missingPermissions.isEmpty()) {
                requestPermissions(missingPermissions.toArray(new String[0]), PERMISSION_REQUEST_COARSE_LOCATION);
            }


        }
        // The chosen font file lives under dfonts in the app's files directory; a missing file
        // gives the default font name.
        String pathstring = SharePreUtil.getFontUsedPuth();
        String path = this.getFilesDir() + "/dfonts/" + pathstring;
        File file = new File(path);

        if (file.exists()) {
            // The name without its extension becomes fontName, so "Song.ttf" gives "Song"; a name
            // with no dot makes substring throw, and the catch sets the default name after
            // globalFont was already set.
            int util = pathstring.lastIndexOf(".");
            try {
                AppUtil.globalFont = Typeface.createFromFile(path);
                AppUtil.fontName = pathstring.substring(0, util);
            } catch (Exception e) {
                AppUtil.fontName = getString(R.string.default_font);
            }
        } else {
            AppUtil.fontName = getString(R.string.default_font);
        }
    }


    /* Loads the saved printer name and address */
    private void loadprint() {
        // Copies the saved printer name and address into StaticVariable; it runs in initData and
        // again after the printer screens return.
        StaticVariable.PrintName = SharePreUtil.getBluetoothName();
        StaticVariable.PrintMacAddress = SharePreUtil.getBluetoothAdress();

    }

    /**
     * Callbacks for identifyImageContent: onResult gets the joined text, onError the service's
     * error.
     */
    interface MyOnResultListener {

        void onResult(String result);

        void onError(OCRError error);
    }

}
