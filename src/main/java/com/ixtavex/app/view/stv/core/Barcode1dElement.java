/*
 * Places a one-dimensional barcode on a label canvas, sized from the label's scaling ratio and
 * seeded from saved barcode defaults. init() cleans the content for the chosen symbology through
 * changecontent, encodes it with B1d and stretches the result into an unrotated bitmap of the
 * element's size. It then draws the readable digits with the inherited alignment helpers and calls
 * rate() to build the rotated img that draw() paints. isscale() hit-tests the stretch handles and
 * sets zoomdirect, and zoom() uses that direction to resize the element and re-run init(), so
 * every size change rebuilds both bitmaps.
 */
package com.ixtavex.app.view.stv.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.ixtavex.app.R;
import com.ixtavex.app.attributes.Barcode1dAttributes;
import com.ixtavex.app.attributes.BaseAttributes;
import com.ixtavex.app.uitls.AppUtil;
import com.ixtavex.app.uitls.ArrayUtls;
import com.ixtavex.app.uitls.DetaultLabelInfo;
import com.ixtavex.app.uitls.FormatUtil;
import com.ixtavex.app.uitls.ToastUtils;
import com.ixtavex.app.view.stv.tool.B1d;
import com.ixtavex.app.view.stv.tool.Global;

//一维码
public class Barcode1dElement extends Element {
	/**
	 * Chosen in init() from bformat; this is the symbology passed to the encoder.
	 */
	public BarcodeFormat barcodeFormat;
	/**
	 * tempImg holds the unrotated render from init(); img is the rotated copy that rate() builds
	 * from it and that draw() paints.
	 */
	public Bitmap img, tempImg;
	public int textPlace = 2; //默认2  0-不显示文字  1-文字在条码上部   2-文字在条码下部
	public int textMode = 1; //对齐
	/**
	 * Symbology code read by init(): 0 and 3 give CODE_128, 1 ITF, 2 CODE_39, 4 CODABAR, 5 EAN_8,
	 * 6 EAN_13, 7 UPC_A.
	 */
	public int bformat = 3;  //一维码参数

	public Barcode1dElement(Context context, String _content, float w, float h,int bformat, Label lb) {
		super(context, lb);
		this.type = 2;
		// The argument takes effect only when it is 2; any other value keeps the default 3, and
		// saved attributes below can replace either.
		if(bformat==2){
			this.bformat = 2;
		}
		Title = "一维码属性";
		this._content = _content;
		// Requested size is in label units and is turned into canvas units by the label's scaling
		// ratio.
		width = w * lb.scalingRatio;// *缩放比例;
		height = h * lb.scalingRatio;// *缩放比例;
		// Starting font index from the label size; saved attributes below replace it when they
		// exist.
		fontIndex = getFontIndex(2, lb.Width, lb.Height);// 默认二号字

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Saved defaults stored under "attrs_barcode1d" override the font, alignment, text
		// placement and encoding for every new barcode.
		BaseAttributes br = DetaultLabelInfo.load(_context, "attrs_barcode1d");
		if (br != null) {
			Barcode1dAttributes attr = (Barcode1dAttributes) br;
			fontIndex = attr.currentSizeIndex;
			fontSize = attr.fontSize;
			familyName = attr.fontName.name;
			this.mFontName = attr.fontName;
			if (!TextUtils.isEmpty(mFontName.fontPath)) {
				// A font file that fails to load falls back to the app-wide font; an empty path
				// leaves the inherited typeface in place.
				try {
					typeface = Typeface.createFromFile(mFontName.fontPath);
				} catch (Exception e) {
					typeface = AppUtil.globalFont;
				}
			}
			textMode = attr.textAlign;
			textPlace = attr.fontPlace;
			bformat=attr.Encode;
		}
	}

	@Override
	public void setFontSize() {
		// The table entry is scaled by 8 and the label scale, then reduced by compressionRatio to
		// match the bitmap's pixel space; Math.abs makes index -3 read the same entry as 3.
		fontSize = Global.fontSize[Math.abs(fontIndex)] * 8 * lb.scale / compressionRatio;
	}

	/**
	 * 返回符合要求的字体索引
	 * 
	 * @param type
	 *            字体倍率
	 */
	int getFontIndex(int type, float w, float h) {
		// Target text height is 30% of the shorter label side, e.g. a 400 x 300 label gives 90,
		// which ArrayUtls.find looks up among the table sizes multiplied by type.
		float fontHeight = w > h ? h : w;
		fontHeight *= 0.3f;
		float[] tempArray = new float[Global.fontSize.length];
		for (int i = 0; i < tempArray.length; i++) {
			tempArray[i] = type * Global.fontSize[i];
		}

		Integer index = ArrayUtls.find(tempArray, 0, tempArray.length - 1, fontHeight);
		return index;
	}

	@Override
	public void init() {
		// setFontSize must run before the Paint is set up, because the paint reads fontSize.
		super.init();
		setFontSize();

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setTypeface(typeface);
		paint.setTextSize(fontSize);
		paint.setColor(Color.BLACK);
		paint.setFakeBoldText(fontBlod == 0 ? false : true);
		paint.setTextSkewX(fontItalic == 0 ? 0 : -0.25f);
		paint.setUnderlineText(fontUnderline == 0 ? false : true);
		paint.setStrikeThruText(fontDelete == 0 ? false : true);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float fontextHeight = fm.bottom - fm.top; // 文字高度
		// Width of one digit, used as the side margin that EAN-13 and UPC-A keep free for their
		// outside digits.
		float fontextwidth = getContentWhidth(paint, "5"); // 文字宽度
		// With no text shown, the barcode takes the full height.
		if (textPlace == 0) {
			fontextHeight = 0;
		}
		if(TextUtils.isEmpty(_content)) {
			// The fallback is written back to _content, so it persists in later renders.
			_content = "12345678";
		}

		// tempcontent is the cleaned text that is both encoded and printed; _content keeps the
		// user's input.
		String tempcontent = _content;

		switch(bformat)  {
			case 0:
				barcodeFormat = BarcodeFormat.CODE_128;
				tempcontent = changecontent(3,_content);
				break;
			case 1: 
				barcodeFormat = BarcodeFormat.ITF;
				tempcontent = changecontent(1,_content);
				break;
			case 2: 
				barcodeFormat = BarcodeFormat.CODE_39;
				tempcontent = changecontent(2,_content);
				break;
			case 3:
				barcodeFormat = BarcodeFormat.CODE_128;
				tempcontent = changecontent(3,_content);
				break;
			case 4:
				barcodeFormat = BarcodeFormat.CODABAR;
				tempcontent = changecontent(4,_content);
				break;
			case 5:
				barcodeFormat = BarcodeFormat.EAN_8;
				tempcontent = changecontent(5,_content);
				break;
			case 6:
				barcodeFormat = BarcodeFormat.EAN_13;
				tempcontent = changecontent(6,_content);
				break;
			case 7:
				barcodeFormat = BarcodeFormat.UPC_A;
				tempcontent = changecontent(7,_content);
				break;
		}

		// Bitmap pixels are the element size divided by compressionRatio; at 90 or 270 degrees
		// width and height hold rotated bounds, so they are swapped back for the unrotated render.
		float w = width/compressionRatio;
		float h = height/compressionRatio;
		if (rate == 90 || rate == 270) {
			float temp;
			temp = h;
			h = w;
			w = temp;
		}
		// The encoder's small bitmap is stretched into the destination rectangle below, so its
		// pixel size does not fix the element size. Content the format cannot encode keeps the
		// last barcode.
		Bitmap bmp = B1d.create1DImage(tempcontent, 1, 1, barcodeFormat);
		// Returning here leaves the previous tempImg and img untouched.
		if (bmp == null)
			return;
		if (null != tempImg && !tempImg.isRecycled()) {
			tempImg.recycle();
		}

		Log.i("TAG", "BitmapW" + bmp.getWidth() + "   BitmapH" + bmp.getHeight() + "   w" + w + "   h" + h);

		// The float sizes are truncated, e.g. 200.7 becomes 200 pixels.
		tempImg = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(tempImg);

		float offX = 0;
		float offY = 0;

		if(textPlace==1){//在条码上部
			
			// EAN-13 leaves one digit width free on the left for its leading digit, and UPC-A
			// leaves one on both sides.
			if(bformat == 6)
			{
				canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(offX + fontextwidth,
						offY + fontextHeight, offX + w,offY + h), null);
			}
			else if(bformat == 7)
			{
				canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(offX + fontextwidth,
						offY + fontextHeight, offX +  w -  fontextwidth, offY + h), null);
			}
			else
			{
				canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(offX,
						offY + fontextHeight, offX + w,	offY + h), null);
			}
		}else if(textPlace==2){//在条码下部
			
			if(bformat == 6)
			{
				canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(offX + fontextwidth, offY,
						offX +w,offY +h -fontextHeight), null);				
			}
			else if(bformat == 7)
			{
				canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(offX + fontextwidth, offY,
						offX +w-fontextwidth,offY +h -fontextHeight), null);				
			}
			else
			{
				canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(offX, offY,
						offX + w,	offY + h -fontextHeight), null);
			}
			// 文字从条码底部开始绘制
			offY = offY + h - fontextHeight;

		}else{//不显示文字
			canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(offX, offY, offX + w,
					offY + h), null);
		}

		//对齐
		if(textPlace>0){
		switch(textMode){
			case 1://居中
				if(bformat == 6)
				{
					if(textPlace ==2)
					{
						textalignEan_13Center(offX,offY,fontextHeight,tempcontent,paint,canvas);	
					}
					else
					{
						textalignEan_13CenterXia(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
				}
				else if(bformat == 5)
				{
					if(textPlace==2)
					{
						textalignEan_8Center(offX,offY,fontextHeight,tempcontent,paint,canvas);
						
					}
					else
					{
						textalignEan_8CenterXia(offX,offY,fontextHeight,tempcontent,paint,canvas);

					}
				}	
				else if(bformat == 7)
				{
					if(textPlace ==2)
					{
						textalignUpc_ACenter(offX,offY,fontextHeight,tempcontent,paint,canvas);
						
					}
					else
					{
						textalignUpc_ACenterXia(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
				}
				else
				{
					textalignCenter(offX,offY,fontextHeight,tempcontent,paint,canvas);
				}
				break;
			case 2://右对齐
				if(bformat == 6)
				{
					if(textPlace ==2)
					{
						textalignEan_13Center(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
					else
					{
						textalignEan_13CenterXia(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
				}
				else if(bformat == 5)
				{
					if(textPlace ==2)
					{
						textalignEan_8Center(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
					else
					{
						textalignEan_8CenterXia(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
				}
				else if(bformat == 7)
				{
					if(textPlace ==2)
					{
						textalignUpc_ACenter(offX,offY,fontextHeight,tempcontent,paint,canvas);
						
					}
					else
					{
						textalignUpc_ACenterXia(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
				}
				else
				{
			textalignRight(offX,offY,fontextHeight,tempcontent,paint,canvas);
				}
				break;
			case 3://两端对齐
				if(bformat == 6)
				{
					if(textPlace ==2)
					{
						textalignEan_13Center(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
					else
					{
						textalignEan_13CenterXia(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
				}
				else if(bformat == 5)
				{
					if(textPlace ==2)
					{
						textalignEan_8Center(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
					else
					{
						textalignEan_8CenterXia(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
				}
				else if(bformat == 7)
				{
					if(textPlace ==2)
					{
						textalignUpc_ACenter(offX,offY,fontextHeight,tempcontent,paint,canvas);
						
					}
					else
					{
						textalignUpc_ACenterXia(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
				}
				else
				{
					// Justified spacing spreads the spare width over the n-1 gaps, with 8 extra
					// pixels kept for italics; e.g. w = 200, text width 120, 8 characters,
					// textCellSpace 0, upright text gives 80 / 7 ≈ 11.43.
					int wide = fontItalic == 1 ? 8 : 0;
					int textSize = tempcontent.length();
					float whiteW = w - getContentWhidth(paint, tempcontent);
					float space = (whiteW - textCellSpace * (textSize - 1) - wide) / (textSize - 1);
				textalignPP(offX,offY,fontextHeight,tempcontent,paint,canvas,space);
				}
				break;
			default: //左对齐
				if(bformat == 6)
				{
					if(textPlace ==2)
					{
						textalignEan_13Center(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
					else
					{
						textalignEan_13CenterXia(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
				}
				else if(bformat == 5)
				{
					if(textPlace ==2)
					{
						textalignEan_8Center(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
					else
					{
						textalignEan_8CenterXia(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
				}	
				else if(bformat == 7)
				{
					if(textPlace ==2)
					{
						textalignUpc_ACenter(offX,offY,fontextHeight,tempcontent,paint,canvas);
						
					}
					else
					{
						textalignUpc_ACenterXia(offX,offY,fontextHeight,tempcontent,paint,canvas);
					}
				}
				else
				{
			textalignLeft(offX,offY,fontextHeight,tempcontent,paint,canvas);
				}
				break;
		}
		}

		// Passing the current angle makes the difference zero, so rate() only rebuilds img and
		// does not swap the bounds again.
		rate(rate);
	}

	@Override
	public void rate(int a) {
		// nothing to turn while the content has never been encodable
		if (tempImg == null) {
			return;
		}
		img = tempImg;
		Matrix matrix = new Matrix();
		matrix.setRotate(a, img.getWidth() / 2, img.getHeight() / 2);
		img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
		
		int temp = Math.abs(a - rate);
		if (temp == 90 || temp == 270) {
			PointF p1 = new PointF(left + width / 2, top + height / 2);
			float temp1;
			temp1 = width;
			width = height;
			height = temp1;

			left = p1.x - width / 2;
			top = p1.y - height / 2;
		}
		rate = a;
	}

	@Override
	public void zoom(float x1, float y1,float canvasW,float canvasH) {
		// Locked elements ignore resize drags.
		if (isLock==1) {
			return;
		}
		super.zoom(x1, y1,canvasW,canvasH);
		// zoomdirect 0, set by isscale from the right-edge handle, resizes width; any other value
		// resizes height.
		if (zoomdirect == 0) {

			width += x1;

			// Width never goes below 100. Growing within 10 of the canvas edge undoes the change
			// and returns without re-rendering.
			if (width <= 100) {
				width = 100;
			}
			else if(left+width+10>=canvasW) {
				width-=x1;
				return;
			}
				
		} else {
			height += y1;
			// Height has the same rule with a minimum of 50.
			if (height <= 50) {
				height = 50;
			} 
			else if (top+height+10>=canvasH) {
				height-=y1;
				return;
			}
		}
		Log.i("TAG", "一维码222222222");
		// Re-renders at the new size, then passes the same drag to the other selected elements.
		init();
		zoomOtherSelected(x1, y1);
	}

	@Override
	public void draw(Canvas canvas) {
		// Until content has encoded once, img is null and only the base drawing happens.
		super.draw(canvas);
		if (img == null) {
			return;
		}
		Rect src = new Rect(0, 0, img.getWidth(), img.getHeight());
		// The rotated bitmap is stretched into the element's current bounds.
		canvas.drawBitmap(img, src, new RectF(left, top, left + width, top + height), null);
		// Handles appear only on a selected, unlocked element. The horizontal-stretch handle is
		// centred on the middle of the right edge, the vertical one on the middle of the bottom
		// edge, and the delete icon on the top-left corner.
		if (isselected && isLock==0) {
			float puhleft = left + width - puhBitmap.getWidth() / 2;
			float puhtop = top + height / 2 - puhBitmap.getHeight() / 2;
			float puhright = left + width + puhBitmap.getWidth() / 2;
			float puhbottom = top + height / 2 + puhBitmap.getHeight() / 2;
			Rect puhRect = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());
			RectF puhRectF = new RectF(puhleft, puhtop, puhright, puhbottom);
			// 画水平拉伸图片
			canvas.drawBitmap(puhBitmap, puhRect, puhRectF, null);

			float puvleft = left + width / 2 - puvBitmap.getWidth() / 2;
			float puvtop = top + height - puvBitmap.getHeight() / 2;
			float puvright = left + width / 2 + puvBitmap.getWidth() / 2;
			float puvbottom = top + height + puvBitmap.getHeight() / 2;
			Rect puvRect = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap.getHeight());
			RectF puvRectF = new RectF(puvleft, puvtop, puvright, puvbottom);
			// 画垂直拉伸图片
			canvas.drawBitmap(puvBitmap, puvRect, puvRectF, null);

			float deleteleft = left - deleteBitmap.getWidth() / 2;
			float deletetop = top - deleteBitmap.getHeight() / 2;
			float deleteright = left + deleteBitmap.getWidth() / 2;
			float deletebottom = top + deleteBitmap.getHeight() / 2;
			Rect deleteRect = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
			RectF deleteRectF = new RectF(deleteleft, deletetop, deleteright, deletebottom);
			// 画删除图片
			canvas.drawBitmap(deleteBitmap, deleteRect, deleteRectF, null);
		}
	}

	@Override
	public Element isscale(float downx, float downy) {
		float puhleft = left + width - scaleImageWidth / 2;
		float puhtop = top + height / 2 - scaleImageWidth / 2;
		float puhright = left + width + scaleImageWidth / 2;
		float puhbottom = top + height / 2 + scaleImageWidth / 2;
		RectF puhRectF = new RectF(puhleft, puhtop, puhright, puhbottom);
		if (downx >= puhRectF.left && downx <= puhRectF.right && downy >= puhRectF.top && downy <= puhRectF.bottom) {
			// With multi-select on, every selected element gets the same resize direction, so one
			// drag resizes them all along the same axis.
			if(lb.isMunSelect==1){
				for(Element e:lb.Elements){
					if(e.isselected){
						e.zoomdirect=0;
					}
				}
			}else{
				zoomdirect = 0;
			}
			return this;
		}
		float puvleft = left + width / 2 - scaleImageWidth / 2;
		float puvtop = top + height - scaleImageWidth / 2;
		float puvright = left + width / 2 + scaleImageWidth / 2;
		float puvbottom = top + height + scaleImageWidth / 2;
		RectF puvRectF = new RectF(puvleft, puvtop, puvright, puvbottom);
		if (downx >= puvRectF.left && downx <= puvRectF.right && downy >= puvRectF.top && downy <= puvRectF.bottom) {
			if(lb.isMunSelect==1){
				for(Element e:lb.Elements){
					if(e.isselected){
						e.zoomdirect=1;
					}
				}
			}else{
				zoomdirect = 1;
			}
			return this;
		}
		// Returns null when the touch hits neither handle.
		return null;
	}


	/**
	 * Type codes match init(). Valid content is returned as is or completed with a check digit.
	 * Invalid content is replaced by a fixed sample and a toast is posted through runOnUiThread,
	 * so _context must be an Activity.
	 */
	public String changecontent(int type,String _content){
		switch(type) {
			case 1://ITF
				if(!FormatUtil.isNumeric(_content)){
					_content = "12345670";
					((Activity)_context).runOnUiThread(new Runnable(){
						public void run() {
							ToastUtils.show(_context, _context.getResources().getString(R.string.neb_tif25));
						}
					});
				}else{
					// ITF needs an even digit count, so a leading zero is added, e.g. "123"
					// becomes "0123".
					if(_content.length()%2==1) {
						_content = "0" + _content;
						((Activity) _context).runOnUiThread(new Runnable() {
							public void run() {
								ToastUtils.show(_context, _context.getString(R.string.bzcywmgs));
							}
						});
					}else{
						return _content;
					}
				}

				break;
			case 2://CODE_39
				// Allowed characters are letters of either case, digits, space and + - * / % $ .
				if(!FormatUtil.isRegular(_content, "^[A-Za-z0-9 \\+\\-*/%\\$\\.]+$")) {
					_content = "12345678";
					((Activity) _context).runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.show(_context, _context.getString(R.string.bzcywmgs));
						}
					});
				}else{
					return _content;
				}
				break;
			case 3://CODE_128
				// Any 7-bit ASCII character is accepted.
				if(!FormatUtil.isRegular(_content, "^[\\x00-\\x7f]+$")) {
					_content = "12345678";
					((Activity) _context).runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.show(_context, _context.getString(R.string.bzcywmgs));
						}
					});
				}else{
					return _content;
				}
				break;
			case 4://CODABAR
				// The text must start and end with a letter A to D and have at least one character
				// between them.
				if(!FormatUtil.isRegular(_content, "^[A-D]+[0-9A-D\\-\\:\\/\\.\\+\\$]+[A-D]+$")) {
					_content = "A12345A"; //开始字符和结束字符为 ABCD,符号为"-:/.+$";不足A12345A
					((Activity) _context).runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.show(_context, _context.getString(R.string.bzcywmgs));
						}
					});
				}else{
					return _content;
				}
				break;
			case 5://EAN_8
				// The text is padded or cut to 7 characters before the digit check, so "12"
				// becomes "1200000".
				_content = interceptData(_content,7,R.string.neb_ean8_7);
				if(!FormatUtil.isNumeric(_content)) {
					_content = "12345672";
					((Activity) _context).runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.show(_context, _context.getResources().getString(R.string.neb_ean8));
						}
					});
				}else{
					//计算倒数第一位
					int odd =0;
					int even =0;
					for(int j = 1;j<8;j++) {
						if (j % 2 == 1) {
							odd = odd + Integer.valueOf( _content.substring(j-1,j)).intValue();
						} else {
							even = even + Integer.valueOf(_content.substring(j-1,j)).intValue();
						}
					}
					// Odd positions are weighted 3: "1234567" gives odd 16 and even 12, 12 + 48 =
					// 60, so the check digit is 0 and the result is "12345670".
					return  _content + String.valueOf((10-(even+odd*3)%10)%10);

				}
				break;
			case 6://EAN_13
				_content = interceptData(_content,12,R.string.neb_ean13_12);
				if(!FormatUtil.isNumeric(_content)) {
					_content = "1234567890128";
					((Activity) _context).runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.show(_context, _context.getResources().getString(R.string.neb_ean13));
						}
					});
				}else{
					//计算倒数第一位
					int odd =0;
					int even = 0;
					for(int j = 1;j<13;j++) {
						if (j % 2 == 1) {
							odd = odd + Integer.valueOf( _content.substring(j-1,j)).intValue();
						} else {
							even = even + Integer.valueOf(_content.substring(j-1,j)).intValue();
						}
					}
					// Even positions are weighted 3: "123456789012" gives 26 + 3 × 22 = 92, so the
					// check digit is 8 and the result is "1234567890128".
					return  _content + String.valueOf((10-(odd+even*3)%10)%10);
				}
				break;
			case 7://UPC_A
				_content = interceptData(_content,11,R.string.neb_upc_11);
				if(!FormatUtil.isNumeric(_content)) {
					_content = "123456789012";
					((Activity) _context).runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.show(_context, _context.getResources().getString(R.string.neb_upc) );
						}
					});
				}else{
					//获取奇数位和偶数位
					int odd =0;
					int even =0;
					for(int j = 1;j<12;j++) {
						if (j % 2 == 1) {  //奇数
							odd = odd + Integer.valueOf(_content.substring(j-1,j)).intValue();
						} else {  //偶数
							even = even + Integer.valueOf(_content.substring(j-1,j)).intValue();
						}
					}
					// Odd positions are weighted 3: "12345678901" gives 3 × 26 + 20 = 98, so the
					// check digit is 2 and the result is "123456789012".
					return  _content + String.valueOf((10-(odd*3+even)%10)%10);
				}
				break;

		}
		// Reached for fallback samples, which already carry valid check digits, and for
		// zero-padded ITF input.
		return _content;

	}

	/**
	 * Pads with zeros up to num and shows the toast for message id; longer text is cut to num,
	 * e.g. num 7 turns "123456789" into "1234567".
	 */
	String interceptData(String _content,int num,int id){
		if(_content.length()<num){
			for(int i= _content.length();i<num;i++){
				_content = _content + "0";
			}
			((Activity)_context).runOnUiThread(new Runnable(){
				public void run() {
					ToastUtils.show(_context, _context.getString(id));
				}
			});

		}else if(_content.length()>=num){
			_content = _content.substring(0,num);
		}

		return _content;
	}


}
