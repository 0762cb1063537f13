/*
 * Drives the attribute panel for a 2D barcode element in the label editor: it copies a selected
 * Barcode2dElement into the panel's views, and turns clicks, input dialogs and scan, speech or
 * photo capture back into changes on that element. bindElement fills the views and builds the
 * encoding picker. The listeners set up in the constructor then read and write the shared _element
 * and redraw DrawArea.dragView, and content, logo, encoding and error-level changes first call
 * init() to rebuild the element. Position and size are shown divided by a scale and by 8, and
 * typed values are multiplied back the same way. Most edits are ignored unless the element is
 * selected, and position edits also when it is locked.
 */
package com.ixtavex.app.module.edit.newlabel;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtavex.app.R;
import com.ixtavex.app.dialog.DialogUtils4;
import com.ixtavex.app.dialog.RadioFontSizeUtilDialog;
import com.ixtavex.app.dialog.TagAttributeInputDialog;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.bean.EncodingFormat;
import com.ixtavex.app.uitls.Ocr;
import com.ixtavex.app.uitls.Speech;
import com.ixtavex.app.uitls.Sweep;
import com.ixtavex.app.view.stv.core.Barcode2dElement;
import com.ixtavex.app.view.stv.core.Element;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class QRCodeAttr extends BaseAttr implements OnClickListener {

	CheckBox isprint;
	/**
	 * The position in this array is the value kept in Barcode2dElement.encoding: initAttrs reads
	 * encodingFormat[element.encoding] and the picker's tags are these indexes, so reordering it
	 * changes what stored values mean.
	 */
	String[] encodingFormat = {"AUTO", "UTF-8", "GBK", "ISO-8859-1"};
	private final TextView tvEncodingFormat;
	private RadioFontSizeUtilDialog radioFontSizeUtilDialog;

	/**
	 * These initializers run after BaseAttr's constructor returns and before the constructor body,
	 * so they depend on contentView having been set by the super call.
	 */
	LinearLayout ll_attrs = (LinearLayout) contentView.findViewById(R.id.ll_attrs);
	TextView mXQr = (TextView) contentView.findViewById(R.id.text_x_qr);
	TextView mYQr = (TextView) contentView.findViewById(R.id.text_y_qr);
	TextView widthQr = (TextView) contentView.findViewById(R.id.text_w_qr);
	TextView heightQr = (TextView) contentView.findViewById(R.id.text_h_qr);

	private final CheckBox cbShowQrCodeLogo = (CheckBox) contentView.findViewById(R.id.cb_show_qr_code_logo);


	RadioGroup erroRadioGroup;


	/**
	 * Step buttons for width, height, x and y; onClick moves the matching value by one element
	 * scale unit per click.
	 */
	private  final ImageView jia_w_qr,jian_w_qr,jia_h_qr,jian_h_qr,jia_x_qr,jian_x_qr,jia_y_qr,jian_y_qr;
	private TextView tv_x,tv_y,tv_width,tv_height;



	QRCodeAttr(NewActivity c) {
		super(c, R.id.er_layout, true);
		isprint = (CheckBox) contentView.findViewById(R.id.isprint);
		isprint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the element is not selected or is locked, the click's own toggle is undone
				// by resetting the box from isPrinter, so the box keeps matching the element.
				if (!_element.isselected) {
					isprint.setChecked(_element.isPrinter == 1);
					return;
				}
				if (_element.isLock == 1) {
					isprint.setChecked(_element.isPrinter == 1);
					return;
				}
				_element.isPrinter = isprint.isChecked() ? 1 : 0;
			}
		});
		cbShowQrCodeLogo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// bindElement sets _element before calling setChecked on this box, so a change
				// fired from binding writes the element's own value back and rebuilds it.
				if(_element == null) {
					return;
				}
				Barcode2dElement qrCodeElement = (Barcode2dElement)_element;
				qrCodeElement.isShowLogo = b;
				qrCodeElement.init();
				DrawArea.dragView.invalidate();
				DrawArea.dragView.refreshImage();
			}
		});
		erroRadioGroup = (RadioGroup) contentView.findViewById(R.id.radio1);
		int childCount = erroRadioGroup.getChildCount();
		// Each child carries its level as a tag, e.g. a tag of "2" sets errorCorrectionLevel to 2;
		// initAttrs checks the child at that index, so child order must match the tag values.
		for (int i = 0; i < childCount; i++) {

			erroRadioGroup.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!_element.isselected) {
						return;
					}
					int li = Integer.parseInt(v.getTag()
							.toString());
					Barcode2dElement e = (Barcode2dElement) _element;
					e.errorCorrectionLevel = li;
					_element.init();
					DrawArea.dragView.invalidate();
					DrawArea.dragView.refreshImage();

				}
			});
		}
		tvEncodingFormat = (TextView) contentView.findViewById(R.id.tv_encoding_format);
		contentView.findViewById(R.id.rl_encoding_format).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is created by initEncodingFormat during bindElement, so before any
				// element is bound this click does nothing.
				if (radioFontSizeUtilDialog != null) {
					radioFontSizeUtilDialog.show();
				}
			}
		});

		scanGetContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Positions 0, 1 and 2 of this list select the cases in onItemClick below, so the
				// order of the strings and the switch must stay in step.
				ArrayList<String> list = new ArrayList<>();
				list.add(_context.getString(R.string.scan_it));
				list.add(_context.getString(R.string.speech_recognition));
				list.add(_context.getString(R.string.picture_recognition));
				DialogUtils4 mDialogUtils4= new DialogUtils4(_context, list, new DialogUtils4.OnItemClick() {
					@Override
					public void onItemClick(View view, int position) {
						switch (position) {
							case 0:
								//扫码
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									if (ContextCompat.checkSelfPermission(_context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
											ContextCompat.checkSelfPermission(_context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
											ContextCompat.checkSelfPermission(_context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
										//若为安卓6.0，动态请求权限
										String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
										// The request returns at once; the scan below starts in
										// the same call without waiting for the user's answer.
										ActivityCompat.requestPermissions(_context, permissions, 1);
									}
								}
								Sweep sweep = new Sweep();
								Sweep.initSweep(_context, textContent, 9961);
								break;
							case 1:
								//语音识别
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									if (_context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
										String[] permissions = {Manifest.permission.RECORD_AUDIO};
										_context.requestPermissions(permissions, 1);
									}
								}
								Speech speech = new Speech();
								// The recognized text replaces the element's content, then the
								// barcode is rebuilt and redrawn.
								speech.initSpeech(_context, textContent, new Speech.OnSuccessfulRecognition() {
									@Override
									public void onSuccessfulRecognition(String content) {
										_element._content = content;
										_element.init();
										DrawArea.dragView.invalidate();
										DrawArea.dragView.refreshImage();
									}
								});
								break;
							case 2:
								//图像识别
								String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/img";
								File dir = new File(path);
								if (!dir.exists()) {
									dir.mkdirs();
								}
								// The file name carries the time down to the second, and the File
								// is kept in the activity's mTmpFile field rather than a local, so
								// it outlives this callback.
								_context.mTmpFile = new File(path, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
								Ocr ocr = new Ocr();
								ocr.takePhoto(_context, 7531, _context.mTmpFile);
								break;
						}
					}
				});

			}

		});
		// The scan listener above refers to textContent only when clicked, so assigning it here,
		// after that listener is created, is enough.
		textContent = (TextView) contentView.findViewById(R.id.tv_now);
		textContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(_element==null){
					return;
				}
				if (!_element.isselected) {
					return;
				}
				TagAttributeInputDialog v1=new TagAttributeInputDialog(_context, "", "",
						-1,_element._content, -1, new TagAttributeInputDialog.OnInputDialogComfirm() {
					@Override
					public void onInputDialogComfirm(String content) {
						// An empty confirmation leaves the content unchanged, so content cannot be
						// cleared through this dialog.
						if (TextUtils.isEmpty(content)) {
							return;
						}
						// With inputMode 0 and a positive ddStep, the tv_datapages view is updated
						// to the new content as well.
						if (_element.inputMode == 0 && _element.ddStep > 0) {
							tv_datapages.setText(content);
						}
						textContent.setText(content);
						_element._content = content;
						_element.init();
						DrawArea.dragView.invalidate();
						DrawArea.dragView.refreshImage();
					}
				});

			}
		});
		jia_w_qr=(ImageView) contentView.findViewById(R.id.jia_w_qr);
		jian_w_qr=(ImageView) contentView.findViewById(R.id.jian_w_qr);
		jia_h_qr=(ImageView) contentView.findViewById(R.id.jia_h_qr);
		jian_h_qr=(ImageView) contentView.findViewById(R.id.jian_h_qr);
		jia_x_qr=(ImageView) contentView.findViewById(R.id.jia_x_qr);
		jian_x_qr=(ImageView) contentView.findViewById(R.id.jian_x_qr);
		jia_y_qr=(ImageView) contentView.findViewById(R.id.jia_y_qr);
		jian_y_qr=(ImageView) contentView.findViewById(R.id.jian_y_qr);

		jia_w_qr.setOnClickListener(this);
		jian_w_qr.setOnClickListener(this);
		jia_h_qr.setOnClickListener(this);
		jian_h_qr.setOnClickListener(this);
		jia_x_qr.setOnClickListener(this);
		jian_x_qr.setOnClickListener(this);
		jia_y_qr.setOnClickListener(this);
		jian_y_qr.setOnClickListener(this);

		tv_x=(TextView) contentView.findViewById(R.id.text_x_qr);
		tv_y=(TextView) contentView.findViewById(R.id.text_y_qr);
		tv_width=(TextView) contentView.findViewById(R.id.text_w_qr);
		tv_height=(TextView) contentView.findViewById(R.id.text_h_qr);

		tv_x.setOnClickListener(this);
		tv_y.setOnClickListener(this);
		tv_width.setOnClickListener(this);
		tv_height.setOnClickListener(this);

	}

	/**
	 * Copies NewActivity.sys into the content view only; the element itself is not changed.
	 */
	public void setTxt(){
		textContent.setText(NewActivity.sys);
	}

	@Override
	public void bindElement(Element e) {
		super.bindElement(e);
		Barcode2dElement element = (Barcode2dElement) e;
		textContent.setText(e._content);
		initAttrs(element);
		isprint.setChecked(e.isPrinter == 1);
		_element = element;
		_context.setVisibility(_context.mQrlay);
		_element.isLastSelected = true;
		// Marks the bound element as last selected and clears the flag on every other element of
		// the label, matching by entityId.
		for(Element ele : DrawArea.dragView.lb.Elements){
			if(!ele.entityId.equals(_element.entityId)){
				ele.isLastSelected = false;
			}
		}
		cbShowQrCodeLogo.setChecked(((Barcode2dElement)_element).isShowLogo);
		DecimalFormat df = new DecimalFormat("0.0");

		// Shown values are pixels divided by the label scale and by 8, one decimal: left 240 at
		// scale 3 gives 240/3/8 = 10.0.
		mXQr.setText(df.format(e.left/ DrawArea.dragView.lb.scale/8));
		mYQr.setText(df.format(e.top/ DrawArea.dragView.lb.scale/8));
		widthQr.setText(df.format(e.width/ DrawArea.dragView.lb.scale/8));
		heightQr.setText(df.format(e.height/ DrawArea.dragView.lb.scale/8));

		updateListener();
		// Rebuilt on every bind so the picker opens on the newly bound element's encoding.
		initEncodingFormat();
	}

	private void initAttrs(Barcode2dElement element) {
		radio(element);
		// The level is used as a child index, so a level outside 0 to childCount-1 makes
		// getChildAt return null here.
		erroRadioGroup.check(erroRadioGroup.getChildAt(element.errorCorrectionLevel).getId());
		tvEncodingFormat.setText(encodingFormat[element.encoding]);
	}

	/**
	 * 编码格式
	 */
	public void initEncodingFormat() {
		ArrayList<EncodingFormat> list = new ArrayList<>();
		for (int i = 0; i < encodingFormat.length; i++) {
			list.add(new EncodingFormat(i, encodingFormat[i]));
		}
		radioFontSizeUtilDialog = new RadioFontSizeUtilDialog(_context, _context.getString(R.string.encode2), ((Barcode2dElement) _element).encoding, list, new RadioFontSizeUtilDialog.OnOptionsSelect() {
			@Override
			public void onOptionsSelect(int position) {
				// The stored encoding is the tag of the chosen entry, which equals its index in
				// encodingFormat, and the label text comes from the same entry.
				if (!_element.isselected) {
					return;
				}
				((Barcode2dElement) _element).encoding = list.get(position).getTag();
				_element.init();
				DrawArea.dragView.invalidate();
				DrawArea.dragView.refreshImage();
				tvEncodingFormat.setText(list.get(position).getName());
			}

			@Override
			public void onOptionsSelectChanged(int position) {

			}
		});
	}

	@Override
	public void updateListener() {
		// Without a bound element nothing is re-enabled; otherwise every control of this panel is
		// made clickable again and the click listener is cleared from ll_attrs.
		if(_element == null) {
			return;
		}
		super.updateListener();
		ll_attrs.setOnClickListener(null);
		isprint.setClickable(true);
		int childCount = erroRadioGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = erroRadioGroup.getChildAt(i);
			v.setClickable(true);
		}
		textContent.setClickable(true);
		jia_w_qr.setClickable(true);
		jian_w_qr.setClickable(true);
		jia_h_qr.setClickable(true);
		jian_h_qr.setClickable(true);
		jia_x_qr.setClickable(true);
		jian_x_qr.setClickable(true);
		jia_y_qr.setClickable(true);
		jian_y_qr.setClickable(true);
	}

	@Override
	public void onClick(View view) {
		// The width and height buttons grow or shrink both sides together by the same amount, one
		// element scale unit per click; the x and y buttons move the element and are refused when
		// it is locked, while size still changes.
		if (!_element.isselected) {
			return;
		}
		switch (view.getId()) {
			case R.id.jia_w_qr:
			case R.id.jia_h_qr:
				_element.width = (_element.width + 1.0f * _element.scale);
				_element.height = (_element.height + 1.0f * _element.scale);
				DrawArea.dragView.invalidate();
				DrawArea.dragView.sendNoitcs(_element);
				break;
			case R.id.jian_w_qr:
			case R.id.jian_h_qr:
				_element.width = (_element.width - 1.0f * _element.scale);
				_element.height = (_element.height - 1.0f * _element.scale);
				DrawArea.dragView.invalidate();
				DrawArea.dragView.sendNoitcs(_element);
				break;
			case R.id.jia_x_qr:
				if (_element.isLock == 1) {
					return;
				}
				_element.left = (_element.left + 1.0f * _element.scale);
				DrawArea.dragView.invalidate();
				DrawArea.dragView.sendNoitcs(_element);
				break;
			case R.id.jian_x_qr:
				if (_element.isLock == 1) {
					return;
				}
				_element.left = (_element.left - 1.0f * _element.scale);
				DrawArea.dragView.invalidate();
				DrawArea.dragView.refreshImage();
				DrawArea.dragView.sendNoitcs(_element);
				break;
			case R.id.jia_y_qr:
				if (_element.isLock == 1) {
					return;
				}
				_element.top = (_element.top + 1.0f * _element.scale);
				DrawArea.dragView.invalidate();
				DrawArea.dragView.sendNoitcs(_element);
				break;
			case R.id.jian_y_qr:
				if (_element.isLock == 1) {
					return;
				}
				_element.top = (_element.top - 1.0f * _element.scale);
				DrawArea.dragView.invalidate();
				DrawArea.dragView.refreshImage();
				DrawArea.dragView.sendNoitcs(_element);
				break;
			// Tapping a shown value opens a numeric dialog for it; the matching field and the
			// element are updated in showDialog.
			case R.id.text_w_qr:
				showDialog(tv_width, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasew));
				break;
			case R.id.text_h_qr:
				showDialog(tv_height, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plaseh));
				break;
			case R.id.text_x_qr:
				showDialog(tv_x, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasex));
				break;
			case R.id.text_y_qr:
				showDialog(tv_y, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasey));
				break;

		}
	}

	/**
	 * Opens a decimal input dialog seeded with the field's current text, then parses the entry,
	 * caps it so the element stays inside the canvas, writes the capped text to the field and
	 * converts it back to pixels on the element before redrawing and calling sendNoitcs.
	 */
	private void showDialog(final TextView textView, String title, String content) {
		TagAttributeInputDialog t = new TagAttributeInputDialog(_context, title, content, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, textView.getText().toString(), 5, new TagAttributeInputDialog.OnInputDialogComfirm() {
			@Override
			public void onInputDialogComfirm(String content) {
				if (TextUtils.isEmpty(content)) {
					return;
				}
				// Locale.US keeps a dot as decimal separator, which Float.parseFloat needs when
				// the formatted text is parsed again below.
				DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
				String format;
				try {
					format = df.format(Float.parseFloat(content));
				} catch (NumberFormatException e) {
					return;
				}
				switch (textView.getId()) {
					case R.id.text_x_qr:
						if (_element.isLock == 1) {
							return;
						}
						// The largest x keeps the right edge 8 pixels inside the canvas: width
						// 400, element width 96, scale 1 gives (400-96-8)/8/1 = 37, so entering 50
						// stores left = 37 × 8 × 1 = 296.
						float v = (DrawArea.dragView.getWidth() - _element.width -8) / 8 / _element.scale;
						if (Float.parseFloat(content) > v) {
							format = String.valueOf(v);
						}
						tv_x.setText(format);
						_element.left = Float.parseFloat(format) * 8 * _element.scale;
						break;
					case R.id.text_y_qr:
						if (_element.isLock == 1) {
							return;
						}
						float v1 = (DrawArea.dragView.getHeight() - _element.height -8) / 8 / _element.scale;
						if (Float.parseFloat(content) > v1) {
							format = String.valueOf(v1);
						}
						tv_y.setText(format);
						_element.top = Float.parseFloat(format) * 8 * _element.scale;
						break;
					case R.id.text_w_qr:
					case R.id.text_h_qr:
						// The cap is the smaller of the room to the right and below, e.g. x = 20
						// and y = 12 give 12; width and height both get the same value.
						float x = (DrawArea.dragView.getWidth() -_element.left - 8) / 8 / _element.scale;
						float y = (DrawArea.dragView.getHeight() - _element.top - 8) / 8 / _element.scale;
						float v2 = x > y ? y : x;
						if (Float.parseFloat(content) > v2) {
							format = String.valueOf(v2);
						}
						tv_width.setText(format);
						_element.width = Float.parseFloat(format) * 8 * _element.scale;
						tv_height.setText(format);
						_element.height = Float.parseFloat(format) * 8 * _element.scale;
						break;
				}
				// Runs for every accepted entry, including a locked element's size change, after
				// the matching field and the element have been updated.
				DrawArea.dragView.invalidate();
				DrawArea.dragView.sendNoitcs(_element);
			}
		});
	}

	/**
	 * Sets both the shown text and the element content to b, rebuilds the element and invalidates
	 * the canvas.
	 */
	public void Currency(String b) {
		textContent.setText(b);
		_element._content = b;
		_element.init();
		DrawArea.dragView.invalidate();
	}



}
