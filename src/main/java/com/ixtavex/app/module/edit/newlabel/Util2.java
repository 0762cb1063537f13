/*
 * Converts label designs between a JSON document and Label objects holding typed elements, and
 * resolves downloaded fonts by name. convertJson2Label reads a header, a printinfo block and an
 * elements array. For each entry it builds the Element subclass matching the numeric type, fills
 * its fields, then runs setFontSize, init and rate before adding it to the label.
 * convertLabel2Json writes the same three blocks back, dividing positions and sizes by a scale
 * taken from dpihscale and share_againscale. getImageStr supplies Base64 text for file-path
 * backgrounds, and getFontByName turns familyName into a Typeface for text, one-dimensional
 * barcode and time elements.
 */
package com.ixtavex.app.module.edit.newlabel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.uitls.BitmapUtils;
import com.ixtavex.app.uitls.StringUtils;
import com.ixtavex.app.view.stv.core.Barcode1dElement;
import com.ixtavex.app.view.stv.core.Barcode2dElement;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.ImageElement;
import com.ixtavex.app.view.stv.core.Label;
import com.ixtavex.app.view.stv.core.LineElement;
import com.ixtavex.app.view.stv.core.LogoElement;
import com.ixtavex.app.view.stv.core.RectElement;
import com.ixtavex.app.view.stv.core.TableElement;
import com.ixtavex.app.view.stv.core.TextElement;
import com.ixtavex.app.view.stv.core.TimeElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no static fields, so all state lives in the Label passed in
 * or returned.
 */
public class Util2 {


	/**
	 * json数据结构转换为Label
	 *
	 * @param json
	 *            标签的json数据
	 * @param temp_scale 未使用
	 * @return 解析得到的Label，json无法解析时返回null
	 */
	public static Label convertJson2Label(Context context, String json, float temp_scale) {
		// Returns null when the text is not valid JSON or the header fails before the Label
		// constructor runs. Once a label exists, a JSONException on any later key stops parsing
		// and returns the label with only the elements added before the failure. Exceptions other
		// than JSONException, such as a NumberFormatException from the image fields, are not
		// caught here and reach the caller.
		JSONObject jsonObject = null;
		Label label = null;
		try {
			// jsonObject is assigned only if the whole text parses; the null check at the end
			// relies on this to tell unparsable input apart from a partly read one.
			jsonObject = new JSONObject(json);
			// header, printinfo and elements are all required top-level keys; the writer always
			// emits all three.
			JSONObject labelheader = jsonObject.getJSONObject("header");
			String name = labelheader.getString("LabelName");
			// Width and Height may be fractional in the JSON but are truncated to int here, so
			// 40.8 becomes 40; the writer emits them as quoted strings, which getDouble also
			// accepts.
			int pagewidth = (int) labelheader.getDouble("Width");
			int pageHeight = (int) labelheader.getDouble("Height");
			label = new Label(name, pagewidth, pageHeight);
			label.LabelId = labelheader.getString("LabelId");

			// getString throws when the key is absent, so a header without backGroundImageUrl
			// aborts parsing even though an empty value is accepted.
			String backgroundImageUrl = labelheader.getString("backGroundImageUrl");
			if(!TextUtils.isEmpty(backgroundImageUrl)){
				// Only values ending in .png or .jpg, matched case-insensitively so PHOTO.JPG also
				// counts, are treated as file paths and replaced by the file's Base64 text; any
				// other non-empty value is stored unchanged.
				if (backgroundImageUrl.toLowerCase().endsWith(".png") || backgroundImageUrl.toLowerCase().endsWith(".jpg")) {
					backgroundImageUrl = getImageStr(backgroundImageUrl);
				}
			}
			label.backGroundImageUrl = backgroundImageUrl;

			label.topMargin = (float) labelheader.getDouble("topMargin");
			label.scale = (float) labelheader.getDouble("scale");
			label.leftMargin = (float) labelheader.getDouble("leftMargin");
			label.isLock = labelheader.getInt("isLock");

			// Worked example: Height 40 and scale 1.5 give 8 * (40 - 2) * 1.5 = 456. The result
			// depends on scale, so this must stay after scale is read above.
			label.dpih = 8*(pageHeight-2)*label.scale;

			// The cast expects printinfo to be a JSON object; all six settings are required, and
			// the writer stores them as quoted strings, which getInt converts back.
			JSONObject printinfo = (JSONObject) jsonObject.get("printinfo");
			label.printInfo.PrintDestiny = printinfo.getInt("PrintDestiny");
			label.printInfo.PrintSpeed = printinfo.getInt("PrintSpeed");
			label.printInfo.printCopies = printinfo.getInt("printCopies");
			label.printInfo.PrintQuantity = printinfo.getInt("PrintQuantity");
			label.printInfo.PageType = printinfo.getInt("PageType");
			label.printInfo.PrintDirect = printinfo.getInt("PrintDirect");


			Element element;
			// Entries are appended to label.Elements in array order, so the list keeps the JSON
			// order.
			JSONArray elementsJson = jsonObject.getJSONArray("elements");
			for (int i = 0, length = elementsJson.length(); i < length; i++) {
				{
					// Reset on every iteration so a value from the previous element never carries
					// over into this one.
					element = null;
				}
				JSONObject mElementJson = (JSONObject) elementsJson.get(i);
				int mType = mElementJson.getInt("type");
				// These double values are what the constructors receive; text and time elements
				// later overwrite width and height with getInt values, which drop the fraction, so
				// 37.5 becomes 37.
				float width = (float) mElementJson.getDouble("width");
				float height = (float) mElementJson.getDouble("height");
				width *= 1;
				height *= 1;
				// _content is read before the switch, so every element type, lines and rectangles
				// included, must carry this key or the rest of the parse stops.
				String content = mElementJson.getString("_content");

				// Cases build 1 TextElement, 2 Barcode1dElement, 3 Barcode2dElement, 4
				// ImageElement, 5 TableElement, 6 LineElement, 7 RectElement, 8 LogoElement and 9
				// TimeElement, the same codes convertLabel2Json switches on.
				switch (mType) {
					case 1:

						element = new TextElement(context, content, width, height, label);
						element.textCellSpace = (float) mElementJson.getDouble("textCellSpace");
						element.dataSourceColIndex = mElementJson.getInt("dataSourceColIndex");
						element.dataSourceColName = mElementJson.getString("dataSourceColName");
						((TextElement) element).textMode = mElementJson.getInt("textMode");
						// Position is stored exactly as read; no scale is applied on load, unlike
						// the division by scale done when saving.
						element.top = (float) mElementJson.getDouble("top")*1;
						element.left = (float) mElementJson.getDouble("left")*1;
						((TextElement) element).autoBreak = mElementJson
								.getInt("autoBreak");
						((TextElement) element).textRowMode = mElementJson
								.getInt("textRowMode");
						((TextElement) element).textRowSpace = (float) mElementJson
								.getDouble("textRowSpace");
						element.fontBlod = mElementJson.getInt("fontBlod");
						element.fontIndex = mElementJson.getInt("fontIndex");
						element.fontItalic = mElementJson.getInt("fontItalic");
						element.fontDelete = mElementJson.getInt("fontDelete");
						// Replaces the double width and height passed to the constructor with
						// truncated integer values.
						element.width = (float)mElementJson.getInt("width")*1;
						element.height = (float)mElementJson.getInt("height")*1;
						element.isPrinter = mElementJson.getInt("isPrinter");
						element.ddStep = mElementJson.getInt("ddStep");
						element.rate = mElementJson.getInt("rate");
						element.familyName = mElementJson
								.getString("familyName");
						// May be null when no file in the dfonts directory starts with familyName;
						// the element is still added.
						element.typeface = getFontByName(context,
								element.familyName);
						element.isPrinter = mElementJson.getInt("isPrinter");
						element.inputMode = mElementJson.getInt("inputMode");
						((TextElement) element).textMode = mElementJson
								.getInt("textMode");

						break;
					case 2:
						// Width and height here keep their fractional values, because this case
						// does not reassign them after construction.
						element = new Barcode1dElement(context,
								content, width,
								height, 1, label);

						// bformat is read further down, while the writer also emits barcodeFormat,
						// which this reader ignores.
						element.top = (float) mElementJson.getDouble("top");
						element.left = (float) mElementJson.getDouble("left");
						element.textCellSpace = (float) mElementJson.getDouble("textCellSpace");
						element.dataSourceColIndex = mElementJson
								.getInt("dataSourceColIndex");
						element.dataSourceColName = mElementJson
								.getString("dataSourceColName");

						element.fontBlod = mElementJson.getInt("fontBlod");
						element.fontIndex = mElementJson.getInt("fontIndex");
						element.fontItalic = mElementJson.getInt("fontItalic");
						element.fontUnderline = mElementJson
								.getInt("fontUnderline");
						element.fontDelete = mElementJson.getInt("fontDelete");
						element.isPrinter = mElementJson.getInt("isPrinter");
						element.ddStep = mElementJson.getInt("ddStep");
						element.rate = mElementJson.getInt("rate");
						element.familyName = mElementJson
								.getString("familyName");
						element.typeface = getFontByName(context,
								element.familyName);
						element.isPrinter = mElementJson.getInt("isPrinter");
						element.inputMode = mElementJson.getInt("inputMode");
						((Barcode1dElement) element).bformat = mElementJson.getInt("bformat");
						((Barcode1dElement) element).textPlace = mElementJson
								.getInt("textPlace");
						((Barcode1dElement) element).textMode = mElementJson
								.getInt("textMode");

						break;
					case 3:
						// Two-dimensional barcodes read no font fields; barcodeType, encoding,
						// errorCorrectionLevel and datamode are all required keys.
						element = new Barcode2dElement(context, content, 0,
								0, width, height, label);

						element.top = (float) mElementJson.getDouble("top")*1;
						element.left = (float) mElementJson.getDouble("left")*1;
						element.dataSourceColIndex = mElementJson
								.getInt("dataSourceColIndex");
						element.dataSourceColName = mElementJson
								.getString("dataSourceColName");
						element.isPrinter = mElementJson.getInt("isPrinter");
						element.ddStep = mElementJson.getInt("ddStep");
						element.rate = mElementJson.getInt("rate");
						element.isPrinter = mElementJson.getInt("isPrinter");
						element.inputMode = mElementJson.getInt("inputMode");
						element.barcodeType = mElementJson.getInt("barcodeType");
						element.encoding = mElementJson.getInt("encoding");
						element.errorCorrectionLevel = mElementJson.getInt("errorCorrectionLevel");
						element.datamode = mElementJson.getInt("datamode");

						break;
					case 8:
						// tempBitmap holds the logo as Base64 text and is decoded first because
						// LogoElement takes the Bitmap; width and height are then set directly
						// rather than through the constructor.
						String temppic = mElementJson.getString("tempBitmap");
						Bitmap tempp = BitmapUtils.base64ToBitmap(temppic);
						element = new LogoElement(context, tempp, label);

						element.top = (float) mElementJson.getDouble("top")*1;
						element.left = (float) mElementJson.getDouble("left")*1;
						element.width = width;
						element.height = height;
						element.isPrinter = mElementJson.getInt("isPrinter");
						element.rate = mElementJson.getInt("rate");
						((LogoElement) element).imageUrlString = mElementJson
								.getString("imageUrlString");

						break;
					case 6:
						// The height given to the constructor is the stored value unchanged; the
						// writer's line case stores half the in-memory height.
						element = new LineElement(context, width, height, label);

						element.top = (float) mElementJson.getDouble("top")*1;
						element.left = (float) mElementJson.getDouble("left")*1;
						element.isPrinter = mElementJson.getInt("isPrinter");
						element.rate = mElementJson.getInt("rate");

						((LineElement) element).lineSpace = (float) mElementJson.getDouble("lineSpace");
						((LineElement) element).lineType = mElementJson.getInt("lineType");
						break;
					case 7:
						// Rectangles read their corner radius, line type, stroke width and fill
						// flag, none of which are scaled on save or load.
						element = new RectElement(context, width, height, label);

						element.top = (float) mElementJson.getDouble("top")*1;
						element.left = (float) mElementJson.getDouble("left")*1;
						element.isPrinter = mElementJson.getInt("isPrinter");
						element.rate = mElementJson.getInt("rate");

						((RectElement) element).rectRound = (float) mElementJson.getDouble("rectRound");
						((RectElement) element).lineType = mElementJson.getInt("lineType");
						((RectElement) element).lineStrokeWidth = (float) mElementJson.getDouble("lineStrokeWidth");
						((RectElement) element).fillRect = mElementJson.getInt("fillRect");

						break;
					case 4:
						// isblack and grayYZ are read as strings and parsed with Integer.parseInt,
						// so a stored value such as 1.0 throws NumberFormatException, which the
						// JSONException handler does not catch.
						String pic = mElementJson.getString("tempBitmap");
						Bitmap temp = BitmapUtils.base64ToBitmap(pic);
						element = new ImageElement(context, temp, width,
								height,  label);

						element.top = (float) mElementJson.getDouble("top")*1;
						element.left = (float) mElementJson.getDouble("left")*1;
						element.isPrinter = mElementJson.getInt("isPrinter");
						element.rate = mElementJson.getInt("rate");
						((ImageElement) element).imageUrlString = mElementJson
								.getString("imageUrlString");
						((ImageElement) element).isblack = Integer
								.parseInt(mElementJson.getString("isblack"));
						((ImageElement) element).grayYZ = Integer
								.parseInt(mElementJson.getString("grayYZ"));

						break;
					case 5:
						// Table data is nested. rowHeights and columWidths arrive as strings
						// holding a float array, and the maps arrive as JSON objects whose text
						// getString returns, so Gson can parse both.
						element = new TableElement(context, width, height,
								label, false);

						element.top = (float) mElementJson.getDouble("top")*1;
						element.left = (float) mElementJson.getDouble("left")*1;
						element.isPrinter = mElementJson.getInt("isPrinter");
						element.rate = mElementJson.getInt("rate");

						((TableElement)element).strokeWidth = (float) (mElementJson.getDouble("strokeWidth"));
						((TableElement)element).cellcount = mElementJson.getInt("cellcount");
						((TableElement)element).rowcount = mElementJson.getInt("rowcount");

						((TableElement)element).rowcount = mElementJson.getInt("rowcount");
						((TableElement)element).textMode = mElementJson.getInt("textMode");

						element.fontBlod = mElementJson.getInt("fontBlod");
						element.fontItalic = mElementJson.getInt("fontItalic");
						element.fontDelete = mElementJson.getInt("fontDelete");
						element.fontUnderline = mElementJson.getInt("fontUnderline");

						String rowHeights = mElementJson.getString("rowHeights");
						String columWidths = mElementJson.getString("columWidths");

						// Any Gson or missing-key failure inside this block is printed and
						// swallowed, leaving the remaining table fields as they were after
						// construction.
						try {
							Gson gson = new Gson();
							((TableElement)element).rowHeights = gson.fromJson(rowHeights,  new TypeToken<List<Float>>(){}.getType());
							((TableElement)element).columWidths = gson.fromJson(columWidths,  new TypeToken<List<Float>>(){}.getType());
							((TableElement)element).contentmap = gson.fromJson(mElementJson.getString("contentmap"), new TypeToken<ArrayMap<String, String>>(){}.getType());
							((TableElement)element).rowmap = gson.fromJson(mElementJson.getString("rowmap"), new TypeToken<ArrayMap<String, String>>(){}.getType());
							((TableElement)element).colummap = gson.fromJson(mElementJson.getString("colummap"), new TypeToken<ArrayMap<String, String>>(){}.getType());
							((TableElement)element).textsizemap = gson.fromJson(mElementJson.getString("textsizemap"), new TypeToken<ArrayMap<String, String>>(){}.getType());

							((TableElement)element).textDdStep = gson.fromJson(mElementJson.getString("textDdStep"), new TypeToken<ArrayMap<String, String>>(){}.getType());

							((TableElement)element).textRowmap = gson.fromJson(mElementJson.getString("textRowmap"), new TypeToken<ArrayMap<String, String>>(){}.getType());
							((TableElement)element).textlinemap = gson.fromJson(mElementJson.getString("textlinemap"), new TypeToken<ArrayMap<String, String>>(){}.getType());
							((TableElement)element).textModemap = gson.fromJson(mElementJson.getString("textModemap"), new TypeToken<ArrayMap<String, String>>(){}.getType());
							((TableElement)element).textBmap = gson.fromJson(mElementJson.getString("textBmap"), new TypeToken<ArrayMap<String, String>>(){}.getType());
							((TableElement)element).textImap = gson.fromJson(mElementJson.getString("textImap"), new TypeToken<ArrayMap<String, String>>(){}.getType());
							((TableElement)element).textUmap = gson.fromJson(mElementJson.getString("textUmap"), new TypeToken<ArrayMap<String, String>>(){}.getType());
							((TableElement)element).textDmap = gson.fromJson(mElementJson.getString("textDmap"), new TypeToken<ArrayMap<String, String>>(){}.getType());
						} catch (Exception exception) {
							exception.printStackTrace();
						}

						// Logs every row height and column width; both lists are dereferenced
						// here, so they must be non-null once the block above finishes.
						for(int j=0;j<((TableElement)element).rowHeights.size();j++){
							Log.e("Util","----------height:"+((TableElement)element).rowHeights.get(j));
						}
						for(int j=0;j<((TableElement)element).columWidths.size();j++){
							Log.e("Util","----------width:"+((TableElement)element).columWidths.get(j));
						}
						break;
					case 9:
						// time is required and passed to the constructor as its format text;
						// timedeviation, date_format and time_format are read after the shared
						// text fields.
						String timeformat = mElementJson.getString("time");
						element = new TimeElement(context, content, width,
								height, timeformat, label);

						element.dataSourceColIndex = mElementJson
								.getInt("dataSourceColIndex");
						element.dataSourceColName = mElementJson
								.getString("dataSourceColName");
						element.top = (float) mElementJson.getDouble("top")*1;
						element.left = (float) mElementJson.getDouble("left")*1;
						((TimeElement) element).autoBreak = mElementJson
								.getInt("autoBreak");
						((TimeElement) element).textRowMode = mElementJson
								.getInt("textRowMode");
						((TimeElement) element).textRowSpace = (float) mElementJson
								.getDouble("textRowSpace");
						element.fontBlod = mElementJson.getInt("fontBlod");
						element.fontIndex = mElementJson.getInt("fontIndex");
						element.fontItalic = mElementJson.getInt("fontItalic");
						element.fontDelete = mElementJson.getInt("fontDelete");
						element.width = (float)mElementJson.getInt("width")*1;
						element.height = (float)mElementJson.getInt("height")*1;
						element.isPrinter = mElementJson.getInt("isPrinter");
						element.rate = mElementJson.getInt("rate");
						element.familyName = mElementJson
								.getString("familyName");
						element.typeface = getFontByName(context,
								element.familyName);
						((TimeElement) element).textMode = mElementJson
								.getInt("textMode");
						element.timedeviation = mElementJson
								.getString("timedeviation");
						((TimeElement) element).date_format = mElementJson
								.getInt("date_format");
						((TimeElement) element).time_format = mElementJson
								.getInt("time_format");
						break;
					default:
						break;
				}



				// These run only after every field from the JSON is assigned, so each call sees
				// the loaded values; rate receives the number just read into element.rate.
				element.setFontSize();
				element.init();
				element.rate(element.rate);
				label.Elements.add(element);
			}

		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		// Invalid JSON text returns null, while a failure after parsing returns whatever label was
		// built, which is null when the header failed before the constructor.
		if (jsonObject == null)
			return null;
		return label;
	}

	/**
	 * Reads the whole file into a buffer sized by available() with a single read call and returns
	 * it encoded with Base64.DEFAULT, which inserts line breaks every 76 characters.
	 */
	public static String getImageStr(String path ) {
		byte[] data = null;
		try {
			InputStream in = new FileInputStream(path);
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Base64编码
		return Base64.encodeToString(data, Base64.DEFAULT);
	}


	/**
	 * Lable转换为Json表征数据结构
	 *
	 * @param labelinfo
	 *            Label对象
	 * @return String json表征数据
	 */
	static String convertLabel2Json(Label labelinfo, NewActivity activity) {
		// Builds the JSON by string concatenation in the same header, printinfo and elements
		// layout convertJson2Label reads. Every scalar is written as a quoted string, which the
		// reader converts back with getInt and getDouble. Positions and sizes are divided by
		// scale; stroke widths, spacings and table arrays are written unscaled.
		StringBuilder sbJson = new StringBuilder();
		float scale = 1.0f;
		// A dpihscale of zero means no scale was set, so 1 is kept. Example: dpihscale 2 and
		// share_againscale 0.5 give 2 / 0.5 = 4, so an element at left 200 is saved as 50.
		if(labelinfo.dpihscale != 0.0f){
			scale = labelinfo.dpihscale;
		}
		scale  = scale/labelinfo.share_againscale;
		sbJson.append("{");
		{
			// header
			sbJson.append("\"header\":");
			sbJson.append("{");
			sbJson.append("\"LabelName\":\"" + labelinfo.LabelName + "\",");
			sbJson.append("\"LabelId\":\"" + labelinfo.LabelId + "\",");
			sbJson.append("\"backGroundImageUrl\":\""
					+ StringUtils.JsonFormat(labelinfo.backGroundImageUrl)
					+ "\",");
			sbJson.append("\"isLock\":\"" + labelinfo.isLock + "\",");
			// Height and Width are written unscaled, the same units the reader truncates to int.
			sbJson.append("\"Height\":\"" + labelinfo.Height + "\",");
			sbJson.append("\"leftMargin\":\"" + labelinfo.leftMargin + "\",");
			// Saved scale is label.scale / scale * share_againscale; with label.scale 1.5 and the
			// example above, 1.5 / 4 * 0.5 = 0.1875.
			sbJson.append("\"scale\":\"" + (labelinfo.scale/scale*labelinfo.share_againscale) + "\",");
			sbJson.append("\"topMargin\":\"" + labelinfo.topMargin + "\",");
			sbJson.append("\"Width\":\"" + labelinfo.Width + "\"");

			sbJson.append("}");
		}
		{
			// printinfo
			sbJson.append(",\"printinfo\":");
			sbJson.append("{");
			sbJson.append("\"PrintDestiny\":\"" + labelinfo.printInfo.PrintDestiny
					+ "\",");
			sbJson.append("\"PrintSpeed\":\"" + labelinfo.printInfo.PrintSpeed
					+ "\",");
			sbJson.append("\"printCopies\":\"" + labelinfo.printInfo.printCopies
					+ "\",");
			sbJson.append("\"PrintQuantity\":\"" + labelinfo.printInfo.PrintQuantity
					+ "\",");
			sbJson.append("\"PageType\":\"" + labelinfo.printInfo.PageType + "\",");
			sbJson.append("\"PrintDirect\":\"" + labelinfo.printInfo.PrintDirect
					+ "\"");
			sbJson.append("}");
		}

		{

			// Elements are written in label.Elements order, so a save and reload keeps their
			// order.
			sbJson.append(",\"elements\":");
			sbJson.append("[");

			// lastOne counts elements already written, so a comma precedes every element except
			// the first and an empty list yields an empty array.
			int lastOne = 0;
			for (Element e : labelinfo.Elements) {
				if (lastOne > 0)
					sbJson.append(",");
				lastOne++;
				sbJson.append("{");
				// type and id open every element; the reader switches on type but never reads id.
				// An element of a type not listed below gets only these two keys.
				sbJson.append("\"type\":\"" + e.type + "\",");
				sbJson.append("\"id\":\"" + e.entityId + "\",");


				switch (e.type) {
					case 1:
						sbJson.append("\"textCellSpace\":\"" + e.textCellSpace + "\",");
						sbJson.append("\"dataSourceColIndex\":\"" + e.dataSourceColIndex + "\",");
						sbJson.append("\"dataSourceColName\":\"" + e.dataSourceColName + "\",");
						TextElement textElement = (TextElement) e;
						sbJson.append("\"textMode\":\"" + textElement.textMode + "\",");
						// Position and size are divided by scale, and textRowSpace and
						// textCellSpace are written as held.
						sbJson.append("\"top\":\"" + e.top/scale + "\",");
						sbJson.append("\"left\":\"" + e.left/scale + "\",");
						sbJson.append("\"autoBreak\":\"" + ((TextElement)e).autoBreak + "\",");
						sbJson.append("\"textRowMode\":\"" + textElement.textRowMode + "\",");
						sbJson.append("\"textRowSpace\":\"" + textElement.textRowSpace + "\",");
						sbJson.append("\"_content\":\"" + e._content + "\",");
						sbJson.append("\"fontBlod\":\"" + e.fontBlod + "\",");
						sbJson.append("\"fontIndex\":\"" + e.fontIndex + "\",");
						sbJson.append("\"fontItalic\":\"" + e.fontItalic + "\",");
						sbJson.append("\"fontDelete\":\"" + e.fontDelete + "\",");
						sbJson.append("\"fontUnderline\":\"" + e.fontUnderline + "\",");
						sbJson.append("\"width\":\"" + e.width/scale + "\",");
						sbJson.append("\"height\":\"" + e.height/scale + "\",");
						sbJson.append("\"isPrinter\":\"" + e.isPrinter + "\",");
						sbJson.append("\"ddStep\":\"" + e.ddStep + "\",");
						sbJson.append("\"rate\":\"" + e.rate + "\",");
						sbJson.append("\"familyName\":\"" + e.familyName + "\",");
						sbJson.append("\"inputMode\":\"" + e.inputMode + "\",");
						sbJson.append("\"textMode\":\"" + textElement.textMode + "\"");

						break;
					case 4:
						// Image geometry is scaled like every other element, while isblack and
						// grayYZ are written as plain integers that the reader parses back.
						sbJson.append("\"left\":\"" + e.left/scale + "\",");
						sbJson.append("\"top\":\"" + e.top/scale + "\",");
						sbJson.append("\"width\":\"" + e.width/scale + "\",");
						sbJson.append("\"height\":\"" + e.height/scale + "\",");
						sbJson.append("\"isPrinter\":\"" + e.isPrinter + "\",");
						sbJson.append("\"_content\":\"" + e._content + "\",");
						sbJson.append("\"rate\":\"" + e.rate + "\",");
						ImageElement imageElement = (ImageElement) e;
						sbJson.append("\"imageUrlString\":\"" + imageElement.imageUrlString + "\",");
						sbJson.append("\"isblack\":\"" + imageElement.isblack + "\",");
						sbJson.append("\"grayYZ\":\"" + imageElement.grayYZ + "\",");
						// The in-memory bitmap is stored as Base64 text under tempBitmap, which
						// the reader decodes before building the ImageElement.
						sbJson.append("\"tempBitmap\":\""
								+ StringUtils
								.JsonFormat(BitmapUtils.bitmapToBase64(imageElement.tempBitmap) )
								+ "\"");

						break;
					case 2:

						sbJson.append("\"top\":\"" + e.top/scale + "\",");
						sbJson.append("\"left\":\"" + e.left/scale + "\",");
						Barcode1dElement barcode1dElement = (Barcode1dElement) e;
						sbJson.append("\"bformat\":\"" + barcode1dElement.bformat + "\",");

						sbJson.append("\"fontDelete\":\"" + e.fontDelete + "\",");
						sbJson
								.append("\"dataSourceColIndex\":\""
										+ e.dataSourceColIndex + "\",");
						sbJson.append("\"inputMode\":\"" + e.inputMode + "\",");
						sbJson
								.append("\"dataSourceColName\":\""
										+ e.dataSourceColName + "\",");
						sbJson.append("\"textPlace\":\"" + barcode1dElement.textPlace + "\",");
						// barcodeFormat is written alongside bformat, but only bformat is read
						// back.
						sbJson.append("\"barcodeFormat\":\"" + barcode1dElement.barcodeFormat + "\",");
						sbJson.append("\"textMode\":\"" + barcode1dElement.textMode + "\",");
						sbJson.append("\"ddStep\":\"" + e.ddStep + "\",");
						sbJson.append("\"fontIndex\":\"" + e.fontIndex + "\",");
						sbJson.append("\"fontBlod\":\"" + e.fontBlod + "\",");
						sbJson.append("\"rate\":\"" + e.rate + "\",");
						sbJson
								.append("\"fontItalic\":\"" + e.fontItalic
										+ "\",");
						sbJson.append("\"fontUnderline\":\""
								+ e.fontUnderline + "\",");
						sbJson.append("\"isPrinter\":\"" + e.isPrinter + "\",");
						sbJson
								.append("\"textCellSpace\":\"" + e.textCellSpace
										+ "\",");
						sbJson.append("\"familyName\":\"" + e.familyName + "\",");
						sbJson.append("\"width\":\"" + e.width/scale + "\",");
						sbJson.append("\"height\":\"" + e.height/scale + "\",");
						sbJson.append("\"_content\":\"" + e._content + "\"");
						break;
					case 3:
						// dataSourceRowIndex is written for two-dimensional barcodes, but the
						// reader's case for this type does not read it.
						sbJson
								.append("\"dataSourceRowIndex\":\""
										+ e.dataSourceRowIndex + "\",");
						sbJson.append("\"ddStep\":\"" + e.ddStep + "\",");
						sbJson.append("\"left\":\"" + e.left/scale + "\",");
						sbJson.append("\"top\":\"" + e.top/scale + "\",");
						sbJson.append("\"width\":\"" + e.width/scale + "\",");
						sbJson.append("\"height\":\"" + e.height/scale + "\",");
						sbJson.append("\"dataSourceColName\":\""
								+ e.dataSourceColName + "\",");
						sbJson
								.append("\"dataSourceColIndex\":\""
										+ e.dataSourceColIndex + "\",");
						sbJson.append("\"inputMode\":\"" + e.inputMode + "\",");

						sbJson.append("\"isPrinter\":\"" + e.isPrinter + "\",");
						sbJson.append("\"rate\":\"" + e.rate + "\",");
						sbJson.append("\"barcodeType\":\"" + e.barcodeType + "\",");
						sbJson.append("\"encoding\":\"" + e.encoding + "\",");
						sbJson.append("\"errorCorrectionLevel\":\"" + e.errorCorrectionLevel + "\",");
						sbJson.append("\"datamode\":\"" + e.datamode + "\",");
						sbJson.append("\"_content\":\"" + e._content + "\"");
						break;
					case 6:
						sbJson.append("\"left\":\"" + e.left/scale + "\",");
						sbJson.append("\"top\":\"" + e.top/scale + "\",");
						sbJson.append("\"width\":\"" + e.width/scale + "\",");
						// Line height is halved before scaling: height 6 at scale 1 is written as
						// 3, and the reader passes that 3 to the LineElement constructor.
						sbJson.append("\"height\":\"" + e.height/2/scale + "\",");
						sbJson.append("\"_content\":\"" + e._content + "\",");
						sbJson.append("\"isPrinter\":\"" + e.isPrinter + "\",");
						LineElement lineElement = (LineElement) e;
						sbJson.append("\"lineSpace\":\"" + lineElement.lineSpace + "\",");
						sbJson.append("\"lineType\":\"" + lineElement.lineType + "\",");
						sbJson.append("\"rate\":\"" + e.rate + "\"");

						break;
					case 7:
						sbJson.append("\"left\":\"" + e.left/scale + "\",");
						sbJson.append("\"top\":\"" + e.top/scale + "\",");
						sbJson.append("\"width\":\"" + e.width/scale + "\",");
						sbJson.append("\"height\":\"" + e.height/scale + "\",");
						sbJson.append("\"_content\":\"" + e._content + "\",");
						sbJson.append("\"isPrinter\":\"" + e.isPrinter + "\",");

						RectElement rect = ((RectElement) e);
						sbJson.append("\"rectRound\":\"" + rect.rectRound + "\",");
						sbJson.append("\"lineType\":\"" + rect.lineType + "\",");
						sbJson.append("\"lineStrokeWidth\":\"" + rect.lineStrokeWidth + "\",");
						sbJson.append("\"fillRect\":\"" + rect.fillRect + "\",");
						sbJson.append("\"rate\":\"" + e.rate + "\"");
						break;
					case 8:
						sbJson.append("\"left\":\"" + e.left/scale + "\",");
						sbJson.append("\"top\":\"" + e.top/scale + "\",");
						sbJson.append("\"width\":\"" + e.width/scale + "\",");
						sbJson.append("\"height\":\"" + e.height/scale + "\",");
						sbJson.append("\"_content\":\"" + e._content + "\",");
						sbJson.append("\"isPrinter\":\"" + e.isPrinter + "\",");
						sbJson.append("\"rate\":\"" + e.rate + "\",");
						LogoElement logoElement = (LogoElement) e;
						sbJson.append("\"imageUrlString\":\"" + logoElement.imageUrlString + "\",");
						// The logo bitmap is stored as Base64 the same way as image elements,
						// under the same tempBitmap key.
						sbJson.append("\"tempBitmap\":\""
								+ StringUtils.JsonFormat(BitmapUtils.bitmapToBase64(logoElement.tempBitmap) )
								+ "\"");
						break;
					case 9:


						// Time elements share the text layout keys and add time, timedeviation,
						// date_format and time_format, all of which the reader requires.
						sbJson.append("\"textCellSpace\":\"" + e.textCellSpace + "\",");
						sbJson.append("\"dataSourceColIndex\":\"" + e.dataSourceColIndex + "\",");
						sbJson.append("\"dataSourceColName\":\"" + e.dataSourceColName + "\",");
						sbJson.append("\"top\":\"" + e.top/scale + "\",");
						sbJson.append("\"left\":\"" + e.left/scale + "\",");
						TimeElement timeElement = (TimeElement) e;
						sbJson.append("\"autoBreak\":\"" + timeElement.autoBreak + "\",");
						sbJson.append("\"textRowMode\":\"" + timeElement.textRowMode + "\",");
						sbJson.append("\"textRowSpace\":\"" + timeElement.textRowSpace + "\",");
						sbJson.append("\"_content\":\"" + e._content + "\",");

						sbJson.append("\"time\":\"" + timeElement.time + "\",");

						sbJson.append("\"fontBlod\":\"" + e.fontBlod + "\",");
						sbJson.append("\"fontIndex\":\"" + e.fontIndex + "\",");
						sbJson.append("\"fontItalic\":\"" + e.fontItalic + "\",");
						sbJson.append("\"fontDelete\":\"" + e.fontDelete + "\",");
						sbJson.append("\"width\":\"" + e.width/scale + "\",");
						sbJson.append("\"height\":\"" + e.height/scale + "\",");
						sbJson.append("\"isPrinter\":\"" + e.isPrinter + "\",");
						sbJson.append("\"rate\":\"" + e.rate + "\",");
						sbJson.append("\"familyName\":\"" + e.familyName + "\",");
						sbJson.append("\"textMode\":\"" + timeElement.textMode + "\",");
						sbJson.append("\"timedeviation\":\"" + e.timedeviation + "\",");
						sbJson.append("\"date_format\":\"" + timeElement.date_format + "\",");
						sbJson.append("\"time_format\":\"" + timeElement.time_format + "\"");

						break;
					case 5:

						// Only the table's outer box is scaled; strokeWidth and the row and column
						// arrays are written as held.
						sbJson.append("\"left\":\"" + e.left/scale + "\",");
						sbJson.append("\"top\":\"" + e.top/scale + "\",");
						sbJson.append("\"width\":\"" + e.width/scale + "\",");
						sbJson.append("\"height\":\"" + e.height/scale + "\",");
						sbJson.append("\"_content\":\"" + e._content + "\",");

						TableElement tableElement =  (TableElement) e;
						sbJson.append("\"rowcount\":\"" + tableElement.rowcount + "\",");
						sbJson.append("\"isPrinter\":\"" + tableElement.isPrinter + "\",");
						sbJson.append("\"strokeWidth\":\"" + tableElement.strokeWidth + "\",");
						sbJson.append("\"cellcount\":\"" + tableElement.cellcount + "\",");
						sbJson.append("\"rate\":\"" + tableElement.rate + "\",");
						sbJson.append("\"textMode\":\"" + tableElement.textMode + "\",");
						sbJson.append("\"fontBlod\":\"" + e.fontBlod + "\",");
						sbJson.append("\"fontItalic\":\"" + e.fontItalic + "\",");
						sbJson.append("\"fontDelete\":\"" + e.fontDelete + "\",");
						sbJson.append("\"fontUnderline\":\"" + e.fontUnderline + "\",");
						Gson gson = new Gson();
						// rowHeights and columWidths are Gson arrays wrapped in quotes, giving a
						// string value such as "[10.0,12.5]" that the reader hands to Gson; the
						// maps below are inserted unquoted as JSON objects.
						sbJson.append("\"rowHeights\":\"" + gson.toJson(tableElement.rowHeights) + "\",");
						sbJson.append("\"columWidths\":\"" + gson.toJson(tableElement.columWidths) + "\",");
						sbJson.append("\"contentmap\":" + gson.toJson(tableElement.contentmap) + ",");
						sbJson.append("\"rowmap\":" + gson.toJson(tableElement.rowmap) + ",");
						sbJson.append("\"colummap\":" + gson.toJson(tableElement.colummap) + ",");
						sbJson.append("\"textsizemap\":" + gson.toJson(tableElement.textsizemap) + ",");

						sbJson.append("\"textDdStep\":" + gson.toJson(tableElement.textDdStep) + ",");

						sbJson.append("\"textRowmap\":" + gson.toJson(tableElement.textRowmap) + ",");
						sbJson.append("\"textlinemap\":" + gson.toJson(tableElement.textlinemap) + ",");
						sbJson.append("\"textModemap\":" + gson.toJson(tableElement.textModemap) + ",");
						sbJson.append("\"textBmap\":" + gson.toJson(tableElement.textBmap) + ",");
						sbJson.append("\"textImap\":" + gson.toJson(tableElement.textImap) + ",");
						sbJson.append("\"textUmap\":" + gson.toJson(tableElement.textUmap) + ",");
						sbJson.append("\"textDmap\":" + gson.toJson(tableElement.textDmap) + "");
						// Logs the whole document built so far, including any Base64 images of
						// earlier elements.
						Log.d("Util","--------string:"+sbJson.toString());
						break;
					default:
						break;

				}
				// Closes the current element object after its last key, which each case writes
				// without a trailing comma.
				sbJson.append("}");
			}
			sbJson.append("]");
		}
		// Closes the root object opened before the header block.
		sbJson.append("}");

		return sbJson.toString();
	}

	/**
	 * Looks in the app's files directory under dfonts and returns a Typeface from the first file
	 * whose name starts with the given name, so Sans also matches SansBold.ttf. File.listFiles
	 * gives no ordering guarantee, so with several matches which file wins is not fixed. Returns
	 * null when the directory is missing or nothing matches.
	 */
	public static Typeface getFontByName(Context context, String typeface) {
		String path = context.getFilesDir() + "/dfonts/";
		File dir = new File(path);
		if (dir.exists()) {
			for (File file : dir.listFiles()) {
				if (file.getName().startsWith(typeface)) {
					return Typeface.createFromFile(file.getPath());
				}
			}
		}
		return null;
	}

}
