/*
 * Shows the current date and time, or two stored strings, as a text label on a canvas. initBitmap
 * builds the text and measures it through getTextReelHeight, which wraps it into drawTextList. It
 * then draws each row into the unrotated bitmap tempImg, and rate turns that into the bitmap img
 * that draw paints. initBitmap must run before rate, because rate reads tempImg. zoom resizes the
 * element, then rebuilds and re-rotates it. isscale and isDelete hit-test the same handle
 * positions that draw paints while the element is selected and unlocked.
 */
package com.ixtavex.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.ixtavex.app.R;
import com.ixtavex.app.uitls.ArrayUtls;
import com.ixtavex.app.uitls.languagelib.MultiLanguageUtils;
import com.ixtavex.app.view.stv.tool.Global;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeElement extends Element{
    public int fontColor = 0xFF000000;				//字体颜色
    public int textMode  = 0;				//文字对齐方式 0:左对齐 1:居中 2:右对齐 3:两端对齐
    public float OneTextWidth  = 0.0f;
    public float OneTextHeight = 0.0f;
    public int textRowMode     = 0;
    public float textRowSpace  = 0.0f;			//文字行间距
    public int autoBreak	   = 1;  			//是否自动换行
    /**
     * Index into date_choice or date_choiceTW; time_format does the same for the time arrays.
     */
    public int date_format = 1;
    public int time_format = 1;
    /**
     * These arrays are field initializers, so they run after super(context, lb) and need _context
     * set by then. Entry 0 is stripped out in initBitmap, so choosing index 0 gives an empty
     * pattern and no date part.
     */
    public String[] date_choice = {_context.getString(R.string.no2), "yyyy年MM月dd日 ",
            "yyyy年MM月 ", "MM月dd日 ", "yyyy-MM-dd ", "yyyy-MM ", "MM-dd ", "yyyy/MM/dd ", "yyyy/MM ",
            "MM/dd "};
    public String[] date_choiceTW = {_context.getString(R.string.no2), "yyyy MM dd ", "yyyy MM ", "MM dd ",
            "yyyy-MM-dd ", "yyyy-MM ", "MM-dd ", "yyyy/MM/dd ", "yyyy/MM ", "MM/dd "};
    public String[] time_choice = {_context.getString(R.string.no2), "HH:mm:ss", "HH:mm", "mm:ss"};
    public String[] time_choiceTW = {_context.getString(R.string.no2), "HH:mm:ss ", "HH:mm  ", "mm:ss  "};
    public String time;
    /**
     * Wrapped rows, written by getTextReelHeight and read by the draw loop in initBitmap.
     */
    String[] drawTextList;
    /**
     * img is tempImg after rotation by rate; tempImg always stays unrotated, so each rotation
     * starts from it.
     */
    public Bitmap img;
    public Bitmap tempImg;
    public String automaticDate, automaticTime;

    public TimeElement(Context context,String text, float width, float height,String time , Label lb) {
        super(context,lb);
        Title = "日期属性";
        this._content = text;
        this.width = width;
        this.height = height;
        this.type = 9;		//时间元素
        this.fontIndex = 20;
        this.time = time;
        // Overrides the 20 set above with a size derived from the label's smaller side.
        this.fontIndex = getFontIndex(2,lb.Width,lb.Height);
        setFontSize();
    }
    /**
     *设置字体大小
     */
	@Override
	public void setFontSize(){
		// A negative fontIndex still maps to a valid entry because of Math.abs. For example, a
		// table entry of 2 at scale 1.5 gives 2 * 8 * 1.5 = 24.
		fontSize = (Global.fontSize[Math.abs(fontIndex)] * 8.0f) *lb.scale;		//文字大小
	}

	/**
     * 根据Label宽高选出较小的值，找到字号
     * @return fontIndex
     */

    int getFontIndex(int rank,float Width,float Height) {						//获得文字大小
    	float constant = 0.3f;
    	// Uses 30% of the smaller label side. For example, a 40 x 30 label gives f = 9, which is
    	// compared against the table scaled by rank.
    	float f = Width > Height?Height:Width;
    	f = constant*f;

    	float a[] = null;
    	a= new float[Global.fontSize.length];

    	for(int i = 0 ;i<Global.fontSize.length;i++)
    		a[i] = rank * Global.fontSize[i];

    	//现在计算，以当前的字体的放大倍数超过f最小时候的索引 = 要设置的最终字体
    	return ArrayUtls.find(a,0,Global.fontSize.length-1,f);
    }
        /**
         * 初始化
         */
        @Override
        public void init() {
        super.init();
        if (TextUtils.isEmpty(_content)) {
            _content = _context.getString(R.string.text);
        }
        initBitmap();
        img = tempImg;
        // rate equals this.rate here, so the bitmap is only rotated and width and height are not
        // swapped.
        rate(rate);
    }
    public void initBitmap() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

        Date systemDate = new Date();
		SimpleDateFormat myDateFormat;
        if (MultiLanguageUtils.isChinese(_context)){
            // Removing the entry-0 resource string turns that choice into an empty pattern, which
            // formats to an empty string.
            myDateFormat=new SimpleDateFormat(date_choice[this.date_format].replaceAll(_context.getString(R.string.no2), ""));
            }else {
           myDateFormat = new SimpleDateFormat(date_choiceTW[this.date_format].replaceAll(_context.getString(R.string.no2), ""));
        }
        SimpleDateFormat myTimeFormat;
        if (MultiLanguageUtils.isChinese(_context)) {
            myTimeFormat = new SimpleDateFormat(time_choice[this.time_format].replaceAll(_context.getString(R.string.no2), ""));
        }else {
            myTimeFormat = new SimpleDateFormat(time_choiceTW[this.time_format].replaceAll(_context.getString(R.string.no2), ""));
        }
        // && binds tighter than ||, so either stored string longer than 3 characters switches to
        // fixed text instead of the clock.
        if (!TextUtils.isEmpty(datedeviation) && datedeviation.length()>3 || !TextUtils.isEmpty(timedeviation) && timedeviation.length()>3 ){
            automaticDate = datedeviation;
            automaticTime = timedeviation;
            _content = datedeviation +"  "+ timedeviation;
        }else {
            String systemDateTime = myDateFormat.format(systemDate);
            String systemTimeTime = myTimeFormat.format(systemDate);
            automaticDate = TextUtils.isEmpty(systemDateTime) ? "" : systemDateTime;
            automaticTime = TextUtils.isEmpty(systemTimeTime) ? "" : systemTimeTime;
            // No separator is added because each non-empty pattern carries its own trailing space.
            _content = myDateFormat.format(systemDate) + myTimeFormat.format(systemDate);
        }

		if (typeface != null) {
			paint.setTypeface(typeface);
		}

		paint.setTextSize(fontSize);//************重要
		paint.setFakeBoldText(fontBlod != 0);
		// A negative skew slants glyphs to the right to imitate italics.
		paint.setTextSkewX(fontItalic == 0 ? 0 : -0.25f);
		paint.setUnderlineText(fontUnderline != 0);
		paint.setStrikeThruText(fontDelete != 0);
		paint.setColor(fontColor);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setLinearText(true);
		// At 90 or 270 degrees the text runs along the stored height, so the measured thickness
		// goes into width. The call also refills drawTextList, which the loop below needs.
		if (rate == 0 || rate == 180) {
			height = getTextReelHeight(paint);
		} else {
			width = getTextReelHeight(paint);
		}

		float newWidth = width;
		float newHeight = height;

		// The bitmap is drawn unrotated, so at a quarter turn its sides are the stored sides
		// swapped.
		if (rate == 90 || rate == 270) {
			newWidth = height;
			newHeight = width;
		}
		// Bitmap.createBitmap rejects non-positive sizes, so they are raised to 1.
		if (newWidth <= 0) {
			newWidth = 1.0f;
		}
		if (newHeight <= 0) {
			newHeight = 1.0f;
		}

		Bitmap newBmp = Bitmap.createBitmap((int) newWidth, (int) newHeight,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(newBmp);

		int index = 0;
		Paint.FontMetrics fContent = paint.getFontMetrics();
		float rowFontHeight = fContent.descent - fContent.ascent;
		float preRowHeight = 0;
		for (String contentTemp : drawTextList) {
			// The first row starts at 0. Each later row moves down by one row height plus
			// textRowSpace, but only when autoBreak is 1.
			if (autoBreak == 1 && index > 0) {
				preRowHeight += rowFontHeight + textRowSpace;
			}
            if (textMode == 1){
                textalignCenter(0,preRowHeight, rowFontHeight, contentTemp,
                        paint, canvas);
            }else if (textMode == 2){
                textalignRight(0,preRowHeight, rowFontHeight, contentTemp,
                        paint, canvas);
            }else if (textMode == 3){
                // Justified mode leaves 8 px of slack for the italic slant.
                int italic = 0;
                if (fontItalic == 1){
                    italic = 8;
                }else {
                    italic = 0;
                }
                int strLength = 0;
                // The last row is spread using the previous row's length, so a short final line
                // keeps the spacing of the full line above it.
                if (drawTextList.length > 1 && index == drawTextList.length-1) {
                    strLength = drawTextList.length - 2;
                }else {
                    strLength = index;
                }
                int wz = drawTextList[strLength].length();
                float morenwidth = (newWidth - getContentWhidth(paint, drawTextList[strLength])) - (wz - 1) * textCellSpace;
                // The spare width is shared over the gaps between characters. For example,
                // newWidth 200, a 120 px text of 5 characters and textCellSpace 2 give 200-120-8 =
                // 72, then minus 8 italic = 64, so w = 16 per gap.
                float w = (morenwidth - italic)/(wz - 1);
                float x = 0 - (fontItalic == 1?4:0);
                textalignPP(x,preRowHeight, rowFontHeight, contentTemp,
                        paint, canvas,w);
            }else {
                textalignLeft(0,preRowHeight, rowFontHeight, contentTemp,
                        paint, canvas);
            }

			index += 1;

		} // end for

		tempImg = newBmp;

	}

    /**
     * Wraps _content into rows that fit the drawing width and returns their total height. As a
     * side effect it replaces drawTextList.
     */
    float getTextReelHeight(Paint p) {

		float tempHeight = 0, tempWidth = 0;
		float resultHeight = 0;
		int rate = this.rate;

		float drawWidth = width;
		float drawHeight = height;
		// When rotated, the text runs along the stored height, so that becomes the wrap width.
		if (rate == 90 || rate == 270) {
			drawWidth = drawHeight;
		}

		Paint.FontMetrics fContent = p.getFontMetrics();
		float rowFontHeight = fContent.descent - fContent.ascent;
		String all = "";
		String drawContent = this._content;
		String[] drawTextLineList = drawContent.split("\n");
		for (int i = 0; i < drawTextLineList.length; i++) {
			// Explicit line breaks are kept only when autoBreak is 1; otherwise source lines run
			// together into one row.
			if (this.autoBreak == 1 && i > 0 && !TextUtils.isEmpty(all)) {
				all += "\n";
				tempHeight += rowFontHeight + textRowSpace;
			}
			//计算每一行的字在图片尺寸中的实际宽度
			char[] charList = drawTextLineList[i].toCharArray();
			// Arabic text is measured as the substring since the last break, less the width of one
			// reference glyph, so joined letters are not measured apart. This branch wraps even
			// when autoBreak is 0.
			if (isArab) {//是否阿拉伯
				if (charList.length > 0) all += charList[0];
				int startIndex = 0;
				for (int j = 1; j < drawTextLineList[i].length(); j++) {
					float thiswidth = getContentWhidth(p, drawTextLineList[i]
							.substring(startIndex, j));
					if (thiswidth > (drawWidth - getContentWhidth(p, "ش"))
							&& !TextUtils.isEmpty(all)) {
						tempHeight += rowFontHeight + textRowSpace;
						all += "\n";
						startIndex = j;
					}
					all += charList[j];
				}
			} else {
                char[] charList2 = drawTextLineList[i].toCharArray();
                tempWidth = 0;
                for (char charTemp_ : charList2){
                    String charTemp = String.valueOf(charTemp_);
                    float thiswidth = getContentWhidth(p, charTemp);
                    // Wraps before a character that would overflow. For example, with width 100,
                    // 20 px characters and textCellSpace 2, four characters reach 88, and the
                    // fifth needs 110, so it starts a new row.
                    if (autoBreak == 1 && tempWidth + thiswidth + textCellSpace > drawWidth &&
                            !TextUtils.isEmpty(all)){
                        tempHeight += rowFontHeight + textRowSpace;
                        all += "\n";
                        tempWidth = 0;
                    }
                    tempWidth += thiswidth + textCellSpace;
                    all += charTemp;
                }
            }

		} // end for

		// At 180 degrees the text grows upward, so top shifts by the change in row count. For
		// example, going from 3 rows to 2 adds one row height plus spacing to top. On the first
		// call drawTextList is null and nothing shifts.
		if (rate == 180) {
			String allTemp = all;
			String[] list = allTemp.split("\n");
			if (drawTextList != null && list != null) {
				top += (drawTextList.length - list.length) * rowFontHeight;
				top += textRowSpace * (drawTextList.length - list.length);
			}
			drawTextList = list;
		} else {
			drawTextList = all.split("\n");
		}

		// Height is one row plus one row-and-spacing step for each break that was added.
		resultHeight = tempHeight + rowFontHeight;

		return resultHeight;
	}
    @Override
    public void draw(Canvas canvas) {
		super.draw(canvas);
		// img is drawn at its own pixel size, which rate keeps in step with width and height.
		Rect rf = new Rect(0, 0, img.getWidth(), img.getHeight());
		canvas.drawBitmap(
				img,
				rf,
				new RectF(left, top, left + img.getWidth(), top
						+ img.getHeight()), null);
		if (this.isselected && this.isLock == 0) {
			float right;
			float bottom, leftH;
			Rect rfH, rfDelete;
			// The scale handle sits at the middle of the edge where the text ends and the delete
			// icon at the opposite corner. These positions must match the boxes in isscale and
			// isDelete.
			if (rate == 0) {
				leftH = left + width - puhBitmap.getWidth() / 2;
				float topH = top + height / 2 - puhBitmap.getHeight() / 2;
				right = left + width + puhBitmap.getWidth() / 2;
				bottom = top + height / 2 + puhBitmap.getHeight() / 2;
				rfH = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());
				RectF rfF = new RectF(leftH, topH, right, bottom);
				canvas.drawBitmap(puhBitmap, rfH, rfF, null);
				float leftD = left - puvBitmap.getWidth() / 2;
				float topD = top - puvBitmap.getHeight() / 2;
				right = left + puvBitmap.getWidth() / 2;
				bottom = top + puvBitmap.getHeight() / 2;
				rfDelete = new Rect(0, 0, deleteBitmap.getWidth(),
						deleteBitmap.getHeight());
				RectF rfFDelete = new RectF(leftD, topD, right, bottom);
				canvas.drawBitmap(deleteBitmap, rfDelete, rfFDelete, null);
			} else if (rate == 180) {
				leftH = left - puhBitmap.getWidth() / 2;
				float topH = top + height / 2 - puhBitmap.getHeight() / 2;
				right = left + puhBitmap.getWidth() / 2;
				bottom = top + height / 2 + puhBitmap.getHeight() / 2;
				rfH = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());
				RectF rfF = new RectF(leftH, topH, right, bottom);
				canvas.drawBitmap(puhBitmap, rfH, rfF, null);
				float leftD = left + width - puvBitmap.getWidth() / 2;
				float topD = top + height - puvBitmap.getHeight() / 2;
				right = left + width + puvBitmap.getWidth() / 2;
				bottom = top + height + puvBitmap.getHeight() / 2;
				rfDelete = new Rect(0, 0, deleteBitmap.getWidth(),
						deleteBitmap.getHeight());
				RectF rfFDelete = new RectF(leftD, topD, right, bottom);
				canvas.drawBitmap(deleteBitmap, rfDelete, rfFDelete, null);
			} else if (rate == 90) {
				float leftV = left + width / 2 - puvBitmap.getWidth() / 2;
				float topV = top + height - puvBitmap.getHeight() / 2;
				right = left + width / 2 + puvBitmap.getWidth() / 2;
				bottom = top + height + puvBitmap.getHeight() / 2;
				Rect rfV = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap.getHeight());
				RectF rfFV = new RectF(leftV, topV, right, bottom);
				canvas.drawBitmap(puvBitmap, rfV, rfFV, null);
				float leftD = left + width - puvBitmap.getWidth() / 2;
				float topD = top - puvBitmap.getHeight() / 2;
				right = left + width + puvBitmap.getWidth() / 2;
				bottom = top + puvBitmap.getHeight() / 2;
				rfDelete = new Rect(0, 0, deleteBitmap.getWidth(),
						deleteBitmap.getHeight());
				RectF rfFDelete = new RectF(leftD, topD, right, bottom);
				canvas.drawBitmap(deleteBitmap, rfDelete, rfFDelete, null);
			} else {
				float leftV = left + width / 2 - puvBitmap.getWidth() / 2;
				float topV = top - puvBitmap.getHeight() / 2;
				right = left + width / 2 + puvBitmap.getWidth() / 2;
				bottom = top + puvBitmap.getHeight() / 2;
				Rect rfV = new Rect(0, 0, puvBitmap.getWidth(), puvBitmap.getHeight());
				RectF rfFV = new RectF(leftV, topV, right, bottom);
				canvas.drawBitmap(puvBitmap, rfV, rfFV, null);
				float leftD = left - puvBitmap.getWidth() / 2;
				float topD = top + height - puvBitmap.getHeight() / 2;
				right = left + puvBitmap.getWidth() / 2;
				bottom = top + height + puvBitmap.getHeight() / 2;
				rfDelete = new Rect(0, 0, deleteBitmap.getWidth(),
						deleteBitmap.getHeight());
				RectF rfFDelete = new RectF(leftD, topD, right, bottom);
				canvas.drawBitmap(deleteBitmap, rfDelete, rfFDelete, null);
			}
		}
	}
    @Override
    public Element isscale(float mx, float  my) {
		float leftS, topS, right, bottom;
		if(rate == 0)
		{
			leftS = left + width - scaleImageWidth/2;
			topS =  top + height/2 - scaleImageWidth/2;
			right = left + width + scaleImageWidth/2;
			bottom = top + height/2 + scaleImageWidth/2;
		}
		else if(rate == 180)
		{
			leftS = left - scaleImageWidth/2;
			topS =  top + height/2 - scaleImageWidth/2;
			right = left + scaleImageWidth/2;
			bottom = top + height/2 + scaleImageWidth/2;
		}
		else if(rate == 90)
		{
			leftS = left + width/2 - scaleImageWidth/2;
			topS =  top + height - scaleImageWidth/2;
			right = left + width/2 + scaleImageWidth/2;
			bottom = top + height + scaleImageWidth/2;
		}
		else
		{
			leftS = left + width/2 - scaleImageWidth/2;
			topS =  top - scaleImageWidth/2;
			right = left + width/2 + scaleImageWidth/2;
			bottom = top+ scaleImageWidth/2;
		}
		RectF scaleBox = new RectF(leftS, topS, right, bottom);
		if (mx >= scaleBox.left && mx <= scaleBox.right && my >= scaleBox.top
				&& my <= scaleBox.bottom) {
			return this;
		}
		return null;
	}
	@Override
	public Element isDelete(float mx, float my) {
		float leftS, topS, right, bottom;
		if(rate == 0)
		{
			leftS = left - scaleImageWidth/2;
			topS =  top - scaleImageWidth/2;
			right = left + scaleImageWidth/2;
			 bottom = top + scaleImageWidth/2;
		}
		else if(rate == 180)
		{
			leftS = left + width - scaleImageWidth/2;
			topS =  top + height - scaleImageWidth/2;
			right = left + width + scaleImageWidth/2;
			bottom = top + height + scaleImageWidth/2;
		}
		else if(rate == 90)
		{
			leftS = left + width - scaleImageWidth/2;
			topS =  top - scaleImageWidth/2;
			right = left + width + scaleImageWidth/2;
			bottom = top + scaleImageWidth/2;
		}
		else
		{
			leftS = left - scaleImageWidth/2;
			topS =  top + height - scaleImageWidth/2;
			right = left + scaleImageWidth/2;
			bottom = top + height + scaleImageWidth/2;
		}
		RectF scaleBox = new RectF(leftS, topS, right, bottom);
		if (mx >= scaleBox.left && mx <= scaleBox.right && my >= scaleBox.top
				&& my <= scaleBox.bottom) {
			return this;
		}
		return null;
	}
    @Override
    public void zoom( float x,  float y, float mx, float my) {
		super.zoom(x, y, mx, my);
		// Only the side along the text changes; the cross size is recomputed from the text by
		// initBitmap below. At 180 and 270 the left or top moves with the drag so the far edge
		// stays put.
		switch (rate) {
		case 0:
			width += x;
			// The size never drops below 50. A step that would carry the edge to or past the
			// pointer is undone and returns early, skipping the rebuild.
			if(width <=50)
				width = 50;
			else if(left+width >= mx)
			{
				width = width - x;
				return ;
			}
			break;
		case 90:
			height += y;
			if(height <=50)
				height = 50;
			else if(top + height >=my)
			{
				height = height - y;
				return ;
			}
			break;
		case 180:
			width -= x;
			 left+= x;
			if(width <=50)
				width = 50;
			else if(left + width >=mx)
			{
				width = width +x;
				left -= x;
				return ;
			}
			break;
		case 270:
			height -= y;
			top += y;
			if(height <=50)
				height = 50;
			else if(top+height >=my)
			{
				height = height +y;
				top -= y;
				return ;
			}
			break;

		}
		zoomOtherSelected(x, y);
		// The bitmap is rebuilt, then rotated again at the unchanged rate, so no swap happens.
		initBitmap();
		rate(rate);
	}

    @Override
    public void rate( int rate) {
		img = tempImg;
		Matrix m = new Matrix();
		// Rotates by the absolute angle, not a delta, because it always starts from the unrotated
		// tempImg.
		m.setRotate(rate, img.getWidth() / 2, img.getHeight() / 2);

		img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), m,
				true);

		int tempRate = Math.abs(rate - this.rate);
		// A quarter-turn change swaps width and height around the fixed centre. For example, left
		// 10, top 20, width 100, height 40 have centre (60, 40), which gives left 40, top -10,
		// width 40, height 100.
		if (tempRate == 90 || tempRate == 270) {
			PointF pMid = new PointF(left + width / 2.0f, top + height / 2.0f);
			float temp = this.width;
			this.width = this.height;
			this.height = temp;
			this.left = pMid.x - this.width / 2.0f;
			this.top = pMid.y - this.height / 2.0f;
		}
		this.rate = rate;
	}
}
