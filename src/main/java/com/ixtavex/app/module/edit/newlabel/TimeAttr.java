/*
 * Runs the attribute panel for a time/date element in the label editor: bindElement attaches the
 * selected element and fills the widgets from it, and the listeners wired once in the constructor
 * write edits back to that element. Most handlers return early unless the bound element is
 * selected, change a TimeElement field, re-run _element.init() and invalidate the shared
 * DrawArea.dragView. The date and time format dialogs and the two pickers also rebuild the
 * datedeviation and timedeviation strings by formatting a Date with the pattern at the current
 * format index. Position and size are shown as element pixels divided by a scale and by 8. The
 * handlers dereference _element, so bindElement must run before any of them fires.
 */
package com.ixtavex.app.module.edit.newlabel;

import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.ixtavex.app.R;
import com.ixtavex.app.dialog.RadioFontSizeUtilDialog;
import com.ixtavex.app.dialog.RadioUtilDialog;
import com.ixtavex.app.dialog.TagAttributeInputDialog;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.bean.EncodingFormat;
import com.ixtavex.app.module.my.bean.Font;
import com.ixtavex.app.uitls.languagelib.MultiLanguageUtils;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.TimeElement;
import com.ixtavex.app.view.stv.tool.Global;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Uses _element, _context and contentView inherited from BaseAttr; the listeners are created once,
 * and each bindElement call only changes which element they act on.
 */
public class TimeAttr extends BaseAttr implements OnClickListener {

    /**
     * 时间
     */
    private final LinearLayout llAutomaticTime;
    /**
     * Rows that open the fixed date and fixed time pickers. A format choice of 0 hides the
     * matching row and any other choice shows it, and both row handlers return at once when their
     * format is 0.
     */
    private final LinearLayout llAutomaticDate;
    /**
     * Mirrors the element's isPrinter flag, which holds 1 when checked and 0 when not.
     */
    CheckBox isprint;
    private TextView date_view;
    private TextView time_view;
    /**
     * Set from the element's automaticDate and automaticTime on every bindElement call.
     */
    public TextView tvAutomaticDate;
    public TextView tvAutomaticTime;
    TextView textViewfont;
    TextView textViewfontSize;

    /**
     * Each child's tag must parse as an int, which becomes textMode, and initAttrs checks the
     * child at index textMode, so child order must follow the textMode values.
     */
    RadioGroup radioGroupH;

    /**
     * Each box flips its own 0/1 flag on the element instead of reading its checked state;
     * bindElement sets them from flag values above 0.
     */
    CheckBox boldCheckBox;
    CheckBox italicCheckBox;
    CheckBox underlineCheckBox;
    CheckBox deleteLineCheckBox;

    /**
     * Plus and minus buttons for size and position, all routed to this class's onClick(View).
     */
    private ImageView jia_w_text;
    private ImageView jian_w_text;
    private ImageView jia_h_text;
    private ImageView jian_h_text;
    private ImageView jia_x_text;
    private ImageView jian_x_text;
    private ImageView jia_y_text;
    private ImageView jian_y_text;
    private LinearLayout ll_attrs;

    /**
     * Found in contentView by the same ids whose views the constructor also stores on the
     * activity; a tap on one opens showDialog through onClick.
     */
    private TextView time_x;
    private TextView time_y;
    private TextView time_width;
    private TextView time_height;

    public TimeAttr(NewActivity context) {
        // contentView, used from here on, is available once this super call returns.
        super(context, R.id.time_layout, false);

        // Looked up on the activity rather than in contentView; updateListener clears its click
        // listener on each bind.
        ll_attrs = (LinearLayout) _context.findViewById(R.id.ll_attrs);

        // bindElement writes the formatted coordinates into these activity fields.
        _context.mXTime = (TextView) _context.findViewById(R.id.text_x_time);
        _context.mYTime = (TextView) _context.findViewById(R.id.text_y_time);
        _context.widthTime = (TextView) _context.findViewById(R.id.text_w_time);
        _context.heightTime = (TextView) _context.findViewById(R.id.text_h_time);

        llAutomaticTime = contentView.findViewById(R.id.ll_automatic_time);
        llAutomaticDate = contentView.findViewById(R.id.ll_automatic_date);
        isprint = (CheckBox) contentView.findViewById(R.id.isprint);
        // Ignores clicks unless the bound element is selected; otherwise isPrinter becomes 1 when
        // the box is checked and 0 when it is not.
        isprint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_element.isselected==false)return;
                _element.isPrinter = isprint.isChecked()?1:0;
            }
        });
        date_view = (TextView) contentView.findViewById(R.id.time_date);
        contentView.findViewById(R.id.rl_time_date).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element.isselected==false)return;
                TimeElement timeElement = (TimeElement) _element;
                String[] date_choice;
                // Chinese locales use date_choice and all others date_choiceTW; every place below
                // that formats a pattern picks its arrays the same way.
                if (MultiLanguageUtils.isChinese(_context)) {
                    date_choice = timeElement.date_choice;
                } else {
                    date_choice = timeElement.date_choiceTW;
                }

                // Each option is built with its array index, so a dialog position maps straight to
                // a date_format value.
                final ArrayList<EncodingFormat> list = new ArrayList<>();
                for (int i = 0; i < date_choice.length; i++) {
                    list.add(new EncodingFormat(i,date_choice[i]));
                }
                // Opens with the current date_format preselected; the selection callback below
                // applies the choice.
                timeFormat(list, ((TimeElement) _element).date_format, _context.getString(R.string.rqgs), new RadioFontSizeUtilDialog.OnOptionsSelect() {
                    @Override
                    public void onOptionsSelect(int position) {
                        date_view.setText(list.get(position).getName());
                        ((TimeElement) _element).date_format = position;

                        // Position 0 means no date: the fixed-date row is hidden, and further
                        // below datedeviation is cleared.
                        if (position == 0) {
                            llAutomaticDate.setVisibility(View.GONE);
                        } else {
                            llAutomaticDate.setVisibility(View.VISIBLE);
                        }

                        // Deviations are rebuilt only when one of them already holds more than
                        // three characters; otherwise both keep their strings. Example:
                        // datedeviation of ten characters and position 2 sets datedeviation to the
                        // current moment formatted with date_choice[2].
                        if (!TextUtils.isEmpty(_element.timedeviation) && _element.timedeviation.length()>3 || !TextUtils.isEmpty(_element.datedeviation) && _element.datedeviation.length()>3){
                            String[] date_choice;
                            String[] time_choice;
                            if (MultiLanguageUtils.isChinese(_context)) {
                                date_choice = ((TimeElement) _element).date_choice;
                                time_choice = ((TimeElement) _element).time_choice;
                            } else {
                                date_choice = ((TimeElement) _element).date_choiceTW;
                                time_choice = ((TimeElement) _element).time_choiceTW;
                            }

                            if (position!=0) {
                                _element.datedeviation = getTime(new Date(), date_choice[position]);
                            }else {
                                _element.datedeviation = "";
                            }
                            // timedeviation is rebuilt here only when it is empty or shorter than
                            // three characters, from the current moment and the current
                            // time_format; format 0 empties it, and a longer existing value is
                            // kept.
                            if (TextUtils.isEmpty(_element.timedeviation) || _element.timedeviation.length()<3){
                                if (((TimeElement) _element).time_format != 0) {
                                    _element.timedeviation = getTime(new Date(), time_choice[((TimeElement) _element).time_format]);
                                } else {
                                    _element.timedeviation = "";
                                }
                            }
                        }


                        // init runs after the fields change, then the shared drag view is
                        // invalidated; most handlers below end with the same pair.
                        _element.init();
                        DrawArea.dragView.invalidate();
                    }

                    @Override
                    public void onOptionsSelectChanged(int options1) {

                    }
                });
            }
        });
        time_view = (TextView) contentView.findViewById(R.id.time_time);
        contentView.findViewById(R.id.rl_time_time).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Time-format counterpart of the date handler above, acting on time_format,
                // time_choice and the fixed-time row.
                if (_element.isselected==false)return;
                TimeElement timeElement = (TimeElement) _element;
                String[] time_choice;
                if (MultiLanguageUtils.isChinese(_context)) {
                    time_choice = timeElement.time_choice;
                } else {
                    time_choice = timeElement.time_choiceTW;
                }
                final ArrayList<EncodingFormat> list = new ArrayList<>();
                for (int i = 0; i < time_choice.length; i++) {
                    list.add(new EncodingFormat(i,time_choice[i]));
                }
                timeFormat(list, ((TimeElement) _element).time_format, _context.getString(R.string.sjgs), new RadioFontSizeUtilDialog.OnOptionsSelect() {
                    @Override
                    public void onOptionsSelect(int position) {
                        time_view.setText(list.get(position).getName());
                        ((TimeElement) _element).time_format = position;

                        // Position 0 hides the fixed-time row and, below, empties timedeviation.
                        if (position == 0) {
                            llAutomaticTime.setVisibility(View.GONE);
                        } else {
                            llAutomaticTime.setVisibility(View.VISIBLE);
                        }

                        // Same gate as the date dialog. When it passes, timedeviation is always
                        // rebuilt from the current moment, while datedeviation is rebuilt only if
                        // timedeviation is empty or shorter than three characters at that point.
                        if (!TextUtils.isEmpty(_element.timedeviation) && _element.timedeviation.length()>3 || !TextUtils.isEmpty(_element.datedeviation) && _element.datedeviation.length()>3){
                            String[] date_choice;
                            String[] time_choice;
                            if (MultiLanguageUtils.isChinese(_context)) {
                                date_choice = ((TimeElement) _element).date_choice;
                                time_choice = ((TimeElement) _element).time_choice;
                            } else {
                                date_choice = ((TimeElement) _element).date_choiceTW;
                                time_choice = ((TimeElement) _element).time_choiceTW;
                            }
                            if (TextUtils.isEmpty(_element.timedeviation) || _element.timedeviation.length()<3){
                                if (((TimeElement) _element).date_format!=0) {
                                    _element.datedeviation = getTime(new Date(), date_choice[((TimeElement) _element).date_format]);
                                }else {
                                    _element.datedeviation = "";
                                }
                            }

                            if (((TimeElement) _element).time_format!=0) {
                                _element.timedeviation = getTime(new Date(), time_choice[((TimeElement) _element).time_format]);
                            }else {
                                _element.timedeviation = "";
                            }
                        }

                        _element.init();
                        DrawArea.dragView.invalidate();
                    }

                    @Override
                    public void onOptionsSelectChanged(int options1) {

                    }
                });
            }
        });

        // Opens a month picker whose year and day columns depend on date_format; nothing happens
        // for format 0.
        llAutomaticDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeElement timeElement = (TimeElement) _element;
                int dateFormat = timeElement.date_format;
                if (dateFormat == 0){
                    return;
                }
                // Month is always shown; year and day only for the listed indices. Example:
                // date_format 3 gives chooseYear false and chooseDay true, so the picker shows
                // month and day, while date_format 2 gives year and month.
                boolean chooseYear = dateFormat == 1 || dateFormat == 2 || dateFormat == 4 || dateFormat == 5 || dateFormat == 7 || dateFormat == 8;
                boolean chooseDay = dateFormat == 1 || dateFormat == 3 || dateFormat == 4 || dateFormat == 6 || dateFormat == 7 || dateFormat == 9;
                // On confirm, datedeviation is rebuilt from the picked date with the current date
                // pattern; timedeviation is filled from the same date only when empty or shorter
                // than three characters, so an existing longer time stays.
                TimePickerBuilder timePickerBuilder = new TimePickerBuilder(_context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String[] date_choice;
                        String[] time_choice;
                        if (MultiLanguageUtils.isChinese(_context)) {
                            date_choice = ((TimeElement) _element).date_choice;
                            time_choice = ((TimeElement) _element).time_choice;
                        } else {
                            date_choice = ((TimeElement) _element).date_choiceTW;
                            time_choice = ((TimeElement) _element).time_choiceTW;
                        }
                        if (((TimeElement) _element).date_format != 0) {
                            _element.datedeviation = getTime(date, date_choice[((TimeElement) _element).date_format]);
                        } else {
                            _element.datedeviation = "";
                        }
                        if (TextUtils.isEmpty(_element.timedeviation) || _element.timedeviation.length()<3){
                            if (((TimeElement) _element).time_format != 0) {
                                _element.timedeviation = getTime(date, time_choice[((TimeElement) _element).time_format]);
                            } else {
                                _element.timedeviation = "";
                            }
                        }

                        _element.init();
                        DrawArea.dragView.invalidate();
                    }
                });

                // setType takes six flags in year, month, day, hour, minute, second order,
                // matching the six labels; the hour, minute and second columns are off here.
                timePickerBuilder.setLabel("Y","M","D","H","M","S")
                        .setCancelText(_context.getString(R.string.cancel))
                        .setSubmitText(_context.getString(R.string.sure))
                        .setType(new boolean[]{chooseYear, true, chooseDay, false, false, false})
                        .build().show();
            }
        });

        llAutomaticTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeElement timeElement = (TimeElement) _element;
                int time_format = timeElement.time_format;
                if (time_format == 0){
                    return;
                }
                // Minute is always shown; hour for time_format 1 or 2 and second for 1 or 3.
                // Example: time_format 3 shows minute and second, time_format 2 hour and minute.
                boolean chooseHour = time_format == 1 || time_format == 2;
                boolean chooseSecond = time_format == 1 || time_format == 3;

                // On confirm, timedeviation is always rebuilt from the picked time; datedeviation
                // is rebuilt from it only when timedeviation was empty or shorter than three
                // characters before this pick, since that check runs first.
                new TimePickerBuilder(_context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String[] date_choice;
                        String[] time_choice;
                        if (MultiLanguageUtils.isChinese(_context)) {
                            date_choice = ((TimeElement) _element).date_choice;
                            time_choice = ((TimeElement) _element).time_choice;
                        } else {
                            date_choice = ((TimeElement) _element).date_choiceTW;
                            time_choice = ((TimeElement) _element).time_choiceTW;
                        }
                        if (TextUtils.isEmpty(_element.timedeviation) || _element.timedeviation.length()<3){
                            if (((TimeElement) _element).date_format != 0) {
                                _element.datedeviation = getTime(date, date_choice[((TimeElement) _element).date_format]);
                            } else {
                                _element.datedeviation = "";
                            }
                        }

                        if (((TimeElement) _element).time_format != 0) {
                            _element.timedeviation = getTime(date, time_choice[((TimeElement) _element).time_format]);
                        } else {
                            _element.timedeviation = "";
                        }

                        _element.init();
                        DrawArea.dragView.invalidate();
                    }
                }).setLabel("y","M","d","H","m","s")
                        .setCancelText(_context.getString(R.string.cancel))
                        .setSubmitText(_context.getString(R.string.sure))
                        .setType(new boolean[]{false, false, false, chooseHour, true, chooseSecond})
                        .build().show();
            }
        });
        tvAutomaticDate = contentView.findViewById(R.id.tv_automatic_date);
        tvAutomaticTime = contentView.findViewById(R.id.tv_automatic_time);

        // fontArrayList and fonts are parallel lists: index 0 is the default font, and each file
        // in dfonts adds one entry at the same index in both, so a position chosen in the dialog
        // indexes fontArrayList directly.
        final ArrayList<Font> fontArrayList = new ArrayList<>();

        fontArrayList.add(new Font(_context.getString(R.string.default_font),true,""));
        final ArrayList<String> fonts = new ArrayList<>();
        fonts.add(_context.getString(R.string.default_font));
        // Font files are read from dfonts under the app's files directory; when that folder does
        // not exist only the default entry is offered.
        String CachePath = _context.getFilesDir() + "/dfonts/";
        File fonDir = new File(CachePath);
        if (fonDir.exists()) {
            File[] files = fonDir.listFiles();           //如果不空，读取文件夹子目录
            for (File file2 : files) {
                String name = file2.getName();
                // The display name is the text before the last dot, so a file Sample.ttf lists as
                // Sample, while the full file name is kept for building the path.
                int end = name.lastIndexOf(".");//末后位置
                fontArrayList.add(new Font(name.substring(0,end),true,name));
                fonts.add(name.substring(0,end));
            }
        }
        // Built once with position 0 preselected, so the list shows the dfonts contents as they
        // were when the panel was created.
        final RadioUtilDialog radioUtilDialog = new RadioUtilDialog(_context, _context.getString(R.string.Font), 0, fonts, new RadioUtilDialog.OnOptionsSelect() {

            @Override
            public void onOptionsSelect(int options1) {
                // Option 0 passes an empty path; any other option passes the full path of its file
                // under dfonts.
                refreshFonts(fontArrayList.get(options1).getName(),options1==0?"":_context.getFilesDir().getPath()+"/dfonts/"+fontArrayList.get(options1).getLpath());
            }
        });

        textViewfont = (TextView) contentView.findViewById(R.id.tv_font);
        textViewfont.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                radioUtilDialog.show();

            }
        });

        textViewfontSize = (TextView) contentView.findViewById(R.id.text_s);

        ((RelativeLayout) contentView.findViewById(R.id.rl_text_s)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new font-size dialog is built on each tap, preselected from the element's
                // fontIndex.
                initFontSize();
            }
        });

        radioGroupH = (RadioGroup) contentView.findViewById(R.id.radio2);

        // Every child gets the same handler, which reads the tapped child's own tag.
        int count = radioGroupH.getChildCount();
        for (int i = 0; i < count; i++) {
            final View o = radioGroupH.getChildAt(i);
            o.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (_element.isselected==false)return;
                    ((TimeElement) _element).textMode = Integer.parseInt(v.getTag().toString());
                    _element.init();
                    DrawArea.dragView.invalidate();
                }
            });
        }
        boldCheckBox = (CheckBox) contentView.findViewById(R.id.iv_bloder);
        italicCheckBox = (CheckBox) contentView.findViewById(R.id.iv_italics);
        underlineCheckBox = (CheckBox) contentView.findViewById(R.id.iv_underline);
        deleteLineCheckBox = (CheckBox) contentView.findViewById(R.id.iv_delet_line);
        // Each style handler toggles its flag from 1 to 0 or from 0 to 1, then re-inits and
        // redraws.
        boldCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_element.isselected==false)return;
                ((TimeElement) _element).fontBlod = ((TimeElement) _element).fontBlod == 1 ? 0 : 1;
                _element.init();
                DrawArea.dragView.invalidate();
            }
        });
        italicCheckBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element.isselected==false)return;
                ((TimeElement) _element).fontItalic = ((TimeElement) _element).fontItalic == 1 ? 0 : 1;
                _element.init();
                DrawArea.dragView.invalidate();
            }
        });
        underlineCheckBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element.isselected==false)return;
                ((TimeElement) _element).fontUnderline = ((TimeElement) _element).fontUnderline == 1 ? 0 : 1;
                _element.init();
                DrawArea.dragView.invalidate();
            }
        });
        deleteLineCheckBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_element.isselected==false)return;
                ((TimeElement) _element).fontDelete = ((TimeElement) _element).fontDelete == 1 ? 0 : 1;
                _element.init();
                DrawArea.dragView.invalidate();
            }
        });

        // All eight buttons and the four position and size fields below share this class's
        // onClick(View).
        jia_w_text = (ImageView) contentView.findViewById(R.id.jia_w_text);
        jian_w_text = (ImageView) contentView.findViewById(R.id.jian_w_text);
        jia_h_text = (ImageView) contentView.findViewById(R.id.jia_h_text);
        jian_h_text = (ImageView) contentView.findViewById(R.id.jian_h_text);
        jia_x_text = (ImageView) contentView.findViewById(R.id.jia_x_text);
        jian_x_text = (ImageView) contentView.findViewById(R.id.jian_x_text);
        jia_y_text = (ImageView) contentView.findViewById(R.id.jia_y_text);
        jian_y_text = (ImageView) contentView.findViewById(R.id.jian_y_text);
        jia_w_text.setOnClickListener(this);
        jian_w_text.setOnClickListener(this);
        jia_h_text.setOnClickListener(this);
        jian_h_text.setOnClickListener(this);
        jia_x_text.setOnClickListener(this);
        jian_x_text.setOnClickListener(this);
        jia_y_text.setOnClickListener(this);
        jian_y_text.setOnClickListener(this);

        time_x = (TextView) contentView.findViewById(R.id.text_x_time);
        time_y = (TextView) contentView.findViewById(R.id.text_y_time);
        time_width = (TextView) contentView.findViewById(R.id.text_w_time);
        time_height = (TextView) contentView.findViewById(R.id.text_h_time);

        time_x.setOnClickListener(this);
        time_y.setOnClickListener(this);
        time_width.setOnClickListener(this);
        time_height.setOnClickListener(this);
    }

    /**
     * Formats date with format as a SimpleDateFormat pattern in the default locale; the logged
     * millis value is used only by the debug log. A pattern that SimpleDateFormat rejects throws
     * IllegalArgumentException.
     */
    private String getTime(Date date, String format) {
        long now = date.getTime();

        Log.d("getTime()", "choice date millis: " + now);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     * Shows a single-choice dialog titled name with selectted preselected; the caller's
     * OnOptionsSelect receives the chosen position.
     */
    public void timeFormat(final ArrayList<EncodingFormat> list, int selectted, String name, RadioFontSizeUtilDialog.OnOptionsSelect optionSelect) {
        RadioFontSizeUtilDialog dialog = new RadioFontSizeUtilDialog(_context, name, selectted, list, optionSelect);
        dialog.show();
    }

    /**
     * Chooses the size labels by the locale's country code: CN or ZH use fontTip, TW uses
     * fontTipTw and every other country fontTipUs. The option count follows Global.fontTip.length.
     */
    public void initFontSize() {

        final ArrayList<EncodingFormat> list = new ArrayList<>();
        String[] fTip;
        if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("CN")) {
            fTip = Global.fontTip;
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("ZH")) {
            fTip = Global.fontTip;
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("TW")) {
            fTip = Global.fontTipTw;
        } else {
            fTip = Global.fontTipUs;
        }
        for (int i = 0; i < Global.fontTip.length; i++) {
            list.add(new EncodingFormat(i,fTip[i]));
        }
        // Both the select and the select-changed callbacks call setFontSize, so each change is
        // applied to the element as it is reported.
        RadioFontSizeUtilDialog dialog = new RadioFontSizeUtilDialog(_context, _context.getString(R.string.text_set1), ((TimeElement) _element).fontIndex, list, new RadioFontSizeUtilDialog.OnOptionsSelect() {
            @Override
            public void onOptionsSelect(int position) {
                setFontSize(position, list);
            }

            @Override
            public void onOptionsSelectChanged(int options1) {
                setFontSize(options1, list);
            }
        });
        dialog.show();

    }

    /**
     * Stores the chosen entry's tag as fontIndex, has the element recompute its size, re-inits and
     * redraws, then shows the size name from the array chosen by the same country rules as
     * initFontSize.
     */
    void setFontSize(int position, ArrayList<EncodingFormat> list) {
        if (_element.isselected==false)return;
        ((TimeElement) _element).fontIndex = list.get(position).getTag();
        ((TimeElement) _element).setFontSize();
        ((TimeElement) _element).init();
        DrawArea.dragView.invalidate();
        if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("CN")) {
            textViewfontSize.setText(Global.fontTip[((TimeElement) _element).fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("ZH")) {
            textViewfontSize.setText(Global.fontTip[((TimeElement) _element).fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("TW")) {
            textViewfontSize.setText(Global.fontTipTw[((TimeElement) _element).fontIndex]);
        } else {
            textViewfontSize.setText(Global.fontTipUs[((TimeElement) _element).fontIndex]);
        }
    }

    @Override
    public void bindElement(Element e) {
        // The panel widgets are refilled only when nothing was bound or the entity id differs;
        // rebinding the same element leaves them as they are, while the coordinates, checkboxes
        // and automatic texts below are refreshed on every call.
        if (_element == null || !_element.entityId.equals(e.entityId)) {
            super.bindElement(e);
            initAttrs((TimeElement) e);
            isprint.setChecked(e.isPrinter==1);
            textViewfont.setText(e.familyName);
        }
        // Assigned after super.bindElement and initAttrs, so from here on every handler acts on e.
        _element = e;
        _context.setVisibility(_context.time_layout);

        // Marks this element as last selected and clears the flag on every other element of the
        // drag view's label, so only this entity id keeps it.
        _element.isLastSelected = true;

        for (Element ele : DrawArea.dragView.lb.Elements) {
            if (!ele.entityId.equals(_element.entityId)) {
                ele.isLastSelected = false;
            }
        }

        // Each value is the element's pixel value divided by the label scale and by 8, shown with
        // one decimal. Example: left 160 with scale 2 shows 160 / 2 / 8 = 10.0.
        DecimalFormat dcmFmt = new DecimalFormat("0.0");

        _context.mXTime.setText(dcmFmt.format(e.left / DrawArea.dragView.lb.scale / 8));
        _context.mYTime.setText(dcmFmt.format(e.top / DrawArea.dragView.lb.scale / 8));
        _context.widthTime.setText(dcmFmt.format(e.width / DrawArea.dragView.lb.scale / 8));
        _context.heightTime.setText(dcmFmt.format(e.height / DrawArea.dragView.lb.scale / 8));

        // Runs on each bind, so the panel's controls are clickable whenever an element is bound.
        updateListener();

        boldCheckBox.setChecked(e.fontBlod > 0);
        italicCheckBox.setChecked(e.fontItalic > 0);
        underlineCheckBox.setChecked(e.fontUnderline > 0);
        deleteLineCheckBox.setChecked(e.fontDelete > 0);
        tvAutomaticDate.setText(((TimeElement) _element).automaticDate);
        tvAutomaticTime.setText(((TimeElement) _element).automaticTime);
    }

    /**
     * Sets familyName and loads a typeface from path when a file exists there, else sets the
     * typeface to null; the label shows n either way.
     */
    public void refreshFonts(String n,String path) {
        if (_element.isselected==false)return;
        _element.familyName = n;
        if (new File(path).exists()){
            _element.typeface = Typeface.createFromFile(path);
        }else {
            _element.typeface = null;
        }
        textViewfont.setText(n);
        _element.init();
        DrawArea.dragView.invalidate();
    }

    /**
     * Fills the font, format, size and alignment widgets; date_format, time_format, fontIndex and
     * textMode must be valid indices into their arrays and the radio group. The date label follows
     * the locale, while the time label always reads time_choice.
     */
    private void initAttrs(TimeElement e) {
        textViewfont.setText(e.familyName);

        if (MultiLanguageUtils.isChinese(_context)) {
            date_view.setText(e.date_choice[e.date_format].trim());
        } else {
            date_view.setText(e.date_choiceTW[e.date_format].trim());
        }

        time_view.setText(e.time_choice[e.time_format].trim());
        if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("CN")) {
            textViewfontSize.setText(Global.fontTip[e.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("ZH")) {
            textViewfontSize.setText(Global.fontTip[e.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("TW")) {
            textViewfontSize.setText(Global.fontTipTw[e.fontIndex]);
        } else {
            textViewfontSize.setText(Global.fontTipUs[e.fontIndex]);
        }
        // Checks the radio child at position textMode, so textMode must be below the child count.
        radioGroupH.check(radioGroupH.getChildAt(e.textMode).getId());
        if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("CN")) {
            textViewfontSize.setText(Global.fontTip[e.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("ZH")) {
            textViewfontSize.setText(Global.fontTip[e.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().toUpperCase().contains("TW")) {
            textViewfontSize.setText(Global.fontTipTw[e.fontIndex]);
        } else {
            textViewfontSize.setText(Global.fontTipUs[e.fontIndex]);
        }
        textViewfont.setText(e.familyName);
    }

    /**
     * Ignores clicks while the element is not selected. Size buttons change width and height
     * together by the element's scale; move buttons change left or top by it and do nothing when
     * isLock is 1, while size changes ignore the lock.
     */
    @Override
    public void onClick(View v) {
        if (_element.isselected==false)return;
        switch (v.getId()) {
            case R.id.jia_h_text:
            case R.id.jia_w_text:


                // Example: scale 2 grows a 100 by 40 element to 102 by 42. init is re-run after a
                // size change, whereas the moves below only invalidate.
                _element.width += _element.scale * 1.0f;
                _element.height += _element.scale * 1.0f;
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);

                break;
            case R.id.jia_x_text:
                if (_element.isLock == 1) {
                    return;
                }
                _element.left += _element.scale * 1.0f;

                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);

                break;
            case R.id.jia_y_text:
                if (_element.isLock == 1) {
                    return;
                }
                _element.top += _element.scale * 1.0f;

                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_h_text:
            case R.id.jian_w_text:



                _element.width -= _element.scale * 1.0f;
                _element.height -= _element.scale * 1.0f;
                _element.init();
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);

                break;
            case R.id.jian_x_text:
                if (_element.isLock == 1) {
                    return;
                }
                _element.left -= _element.scale * 1.0f;

                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;
            case R.id.jian_y_text:
                if (_element.isLock == 1) {
                    return;
                }
                _element.top -= _element.scale * 1.0f;

                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
                break;


            // A position field opens the numeric input only for unlocked elements; the width field
            // opens it regardless of the lock.
            case R.id.text_x_time:
                if (_element.isLock == 1) {
                    return;
                }
                showDialog(time_x, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasex));
                break;
            case R.id.text_y_time:
                if (_element.isLock == 1) {
                    return;
                }
                showDialog(time_y, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasey));
                break;
            case R.id.text_w_time:
                showDialog(time_width, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasew));
                break;

            default:
                break;
        }
    }

    @Override
    public void updateListener() {
        // Returns early when nothing is bound yet.
        if (_element == null)return;
        ll_attrs.setOnClickListener(null);
        isprint.setClickable(true);
        textViewfont.setClickable(true);

        int count = radioGroupH.getChildCount();
        for (int i = 0; i < count; i++) {
            final View o = radioGroupH.getChildAt(i);
            o.setClickable(true);
        }

        boldCheckBox.setClickable(true);
        italicCheckBox.setClickable(true);
        underlineCheckBox.setClickable(true);
        deleteLineCheckBox.setClickable(true);
        jia_w_text.setClickable(true);
        jian_w_text.setClickable(true);
        jia_h_text.setClickable(true);
        jian_h_text.setClickable(true);
        jia_x_text.setClickable(true);
        jian_x_text.setClickable(true);
        jia_y_text.setClickable(true);
        jian_y_text.setClickable(true);
    }



    /**
     * Opens a decimal-number input prefilled with the field's current text (5 passed as in the
     * call). The confirmed value is clamped so the element stays within the drag view, then
     * written to the field and back to the element in pixels.
     */
    private void showDialog(final TextView textView, String title, String msg) {
        new TagAttributeInputDialog(_context, title, msg, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, textView.getText().toString(), 5, new TagAttributeInputDialog.OnInputDialogComfirm() {

            @Override
            public void onInputDialogComfirm(String input) {

                // Empty input leaves both the field and the element unchanged.
                if (TextUtils.isEmpty(input)) {
                    return;
                }
                // US symbols make the formatted text use a dot separator in every locale, so
                // Float.parseFloat can read it back below.
                DecimalFormat dcmFmt = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                String text = dcmFmt.format(Float.parseFloat(input));
                switch (textView.getId()) {
                    case R.id.text_w_time:
                        // Width limit is (view width - left - 8) / 8 / scale. Example: view 800,
                        // left 160, scale 2 gives (800 - 160 - 8) / 8 / 2 = 39.5, so an input of
                        // 50 becomes 39.5 and is stored as 39.5 * 8 * 2 = 632 pixels. A clamped
                        // value is written unrounded through String.valueOf.
                        float width = (DrawArea.dragView.getWidth() - _element.left - 8) / 8 / _element.scale;
                        if (Float.parseFloat(input) > width) {
                            text = String.valueOf(width);
                        }
                        time_width.setText(text);
                        _element.width = Float.parseFloat(text) * 8 * _element.scale;
                        break;
                    case R.id.text_x_time:
                        // The X limit subtracts the element's width so its right side stays within
                        // the view width; left is then set from the possibly clamped text.
                        float height1 = (DrawArea.dragView.getWidth() - _element.width - 8) / 8 / _element.scale;
                        if (Float.parseFloat(input) > height1) {
                            text = String.valueOf(height1);
                        }
                        time_x.setText(text);
                        _element.left = Float.parseFloat(text) * 8 * _element.scale;
                        break;
                    case R.id.text_y_time:
                        // The Y limit works the same way with the view height and the element's
                        // height.
                        float height = (DrawArea.dragView.getHeight() - _element.height - 8) / 8 / _element.scale;
                        if (Float.parseFloat(input) > height) {
                            text = String.valueOf(height);
                        }
                        time_y.setText(text);
                        _element.top = Float.parseFloat(text) * 8 * _element.scale;
                        break;
                    default:
                        break;
                }

                // Runs after every non-empty input, including one from a field whose id matched no
                // case, invalidating the view and passing the element to sendNoitcs.
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendNoitcs(_element);
            }
        });
    }
}
