/*
 * Touch-driven editor canvas for label elements. A press hit-tests the resize handle, the delete
 * button and the element bodies to pick the current element and a gesture mode in ACTION (0 idle,
 * 1 drag, 2 resize, 4 double tap). Moves then shift or resize every selected element. Release
 * settles selection, pushes an undo snapshot onto DrawArea's static lists and resets the mode.
 * ACTION, point and currentElement are shared by the three handlers, so each gesture relies on
 * actionDown running first.
 */
package com.ixtavex.app.view.stv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.ixtavex.app.R;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.newlabel.DrawArea;
import com.ixtavex.app.uitls.DrawtableUtil;
import com.ixtavex.app.uitls.ToastUtils;
import com.ixtavex.app.view.stv.core.Element;
import com.ixtavex.app.view.stv.core.TableElement;

import java.util.Date;
import java.util.List;

public class DragView extends BaseDrag
{
	public float      scale      = 0f;
	/**
	 * Coordinates of the finger-down point, kept for the whole gesture so actionUp can measure
	 * total displacement; point, in contrast, is advanced on every move.
	 */
	int               x          = 0;
	int               y          = 0;
	/**
	 * Time of the previous press on an element, compared with the next press to detect a double
	 * tap.
	 */
	long              lstDownTime = 0l;
	/**
	 * Limits the locked-element toast to once per gesture; cleared on each press.
	 */
	boolean           lockToastShown = false;
	public DragView(Activity context, int width, int height, float s, float y)
	{
		super(context, width, height,s,y);
	}

	public void onTouch(MotionEvent event)
	{
		// A locked label ignores all touches and only clears the notified selection.
		if(lb.isLock==1)
		{
			sendNoitcs(null);
			return;
		}
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				actionDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				actionMove(event);
				break;
			case MotionEvent.ACTION_UP:
				actionUp(event);
				break;
		}
	}

	void actionDown(MotionEvent event)
	{
		lockToastShown = false;
		x = (int) event.getX();
		y = (int) event.getY();
		point.x = (int) event.getX();
		point.y = (int) event.getY();
		// The resize handle is tested before the element bodies, so a press on a handle starts
		// resizing even where it overlaps another element.
		Element currentElement_ = getScale(point.x, point.y);//放大按钮
		Element dEle = getDelete(point.x, point.y);//删除按钮
		if (currentElement_ != null)
		{
			if (lb.isMunSelect == 0)
			{
				setUnSelected();
			}
			currentElement_.isselected = true;
			currentElement_.iszoom = true;
			ACTION = 2;
		} else
		{
			if (dEle != null && dEle.isselected)
			{
				if(_context instanceof NewActivity){
					((NewActivity) _context)._drawArea.deleteView();
				}
			}
			currentElement_ = getSelected(point.x, point.y);
			if (currentElement_ != null)
			{
				currentElement_.selecting();
			}
			if (lb.isMunSelect == 0)
			{
				// Outside multi-select every element is deselected. The exception is a press on
				// the table that is already current while that table has its own multi-select on,
				// which keeps its cell selection.
				if ((currentElement_ == null)||!(currentElement_.type==5&&
						currentElement_==currentElement&&((TableElement)currentElement_).isMunSelect==1))
				{
					for (Element element : lb.Elements)
					{
						element.isselected = false;
						element.iszoom = false;
					}
				}
			}
			if (currentElement_ != null){
				long c_time = new Date().getTime();
				if(lstDownTime<=0){
					lstDownTime = c_time;
				}else{
					// A second press within 500 ms on the same entityId counts as a double tap.
					// Example: presses at t=1000 and t=1400 on one element give 400 ≤ 500, so
					// ACTION becomes 4 and later moves are ignored.
					if(c_time-lstDownTime<=500&&currentElement!=null&&currentElement.entityId.equals(currentElement_.entityId)){
						ACTION = 4;
					}
					lstDownTime = new Date().getTime();
				}
				if(ACTION != 4)
					ACTION = 1;
			}
		}
		currentElement = currentElement_;
		if(ACTION==4&&currentElement!=null){
			if(currentElement.type<= 3||currentElement.type==5)
			{
				currentElement.isselected = true;
				// The editor is opened from a 10 ms delayed post. The run re-reads currentElement,
				// so it returns early if that field was cleared in between.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(currentElement==null)
							return;
						if(_context instanceof NewActivity) {
							switch (currentElement.type) {
								case 1://文本
									((NewActivity) _context)._viewAttributes.textAttributes.textContent.callOnClick();
									break;
								case 2://条形码
									((NewActivity) _context)._viewAttributes.b1DAttr.textContent.callOnClick();
									break;
								case 3://二维码
									((NewActivity) _context)._viewAttributes.qrCodeAttr.textContent.callOnClick();
									break;
								case 5://表格
									DrawtableUtil.tablecall((TableElement) currentElement,point.x,point.y,lb,
											((NewActivity) _context));
									break;
							}
						}
					}
				}, 10);
			}
		}
		invalidate();
	}

	public void addRecord(){
		DrawArea.redoList.clear();
		// Removing one entry before adding once the list is above 20 caps the undo history at 21
		// snapshots. If clone fails, only the stack trace is logged and no snapshot is added.
		if(DrawArea.revokeList.size()>20){
			DrawArea.revokeList.remove(0);
		}
		// 添加撤销数据
			try {
				Log.i("TAGS", "添加记录");
				DrawArea.revokeList.add(DrawArea.dragView.lb.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}

	}
	/**
	 * 手指抬起时
     */
	void actionUp(MotionEvent event)
	{
		if(ACTION==1)
		{
			if (currentElement != null)
			{
				currentElement.selecting(point.x, point.y);
				if (currentElement.type == 5)
				{
					if (((TableElement) currentElement).selecting)
					{

					} else
					{
						// Toggle rule for a tap. A dragged element stays selected, and a plain tap
						// flips its selection. A table whose selecting flag is set keeps its
						// state.
						currentElement.isselected = currentElement.ismoving || !currentElement.isselected;
					}
				} else
				{
					currentElement.isselected = currentElement.ismoving || !currentElement.isselected;
				}
			}
		}
		if (currentElement != null)
		{
			currentElement.ismoving = false;
		}
		if(currentElement!=null&&currentElement.isselected||currentElement==null)
			sendNoitcs(currentElement);
		ACTION = 0;
		int oldnum = lb.isMunSelect;
		// Multi-select is switched off while the snapshot is cloned, so the stored label carries
		// isMunSelect 0; the live value is restored right after.
		lb.isMunSelect = 0;
		// 检测元素是否有变化有变化添加到撤销记录
		if(currentElement!=null&&currentElement.isselected&&ACTION == 0
				&&(int)(Math.abs(x - event.getX()) + Math.abs(y - event.getY()))>5) {
			// Only gestures that moved more than 5 pixels in total are recorded. Example: down at
			// (100,100), up at (103,103) gives 3+3=6 > 5, so a snapshot is added.
			addRecord();
		}

		lb.isMunSelect = oldnum;
		for (Element element : lb.Elements)
		{
			// Unselected tables lose their cell-selection string and are re-initialised, so cell
			// highlights do not outlive the table's selection.
			if (element.type == 5)
			{
				TableElement tEle = (TableElement) element;
				if (!tEle.isselected)
				{
					tEle.callarray = "";
					element.init();
				}
			}
		}
		sendNoitcs(currentElement);
		invalidate();
		refreshImage();
	}

	public void refreshImage()
	{


	}

	public void selected()
	{
		sendNoitcs(setselectede());
	}

	/**
	 * 手指移动时
     */
	void actionMove(MotionEvent event)
	{
		if(ACTION==4){
			return;
		}
		int xx = (int) event.getX();
		int yy = (int) event.getY();
		// Moves staying within one pixel of the last point are treated as jitter and dropped.
		if (point.x-1 <= xx && point.x+1>= xx && point.y-1 <=yy && point.y+1 >= yy)
		{
			return;
		}
		ACTION = ACTION == 0 ? 1 : ACTION;
		if (currentElement != null)
		{
			currentElement.selecting(false);
		}
		if (ACTION == 1)
		{
			if (currentElement != null)
			{
				currentElement.isselected = true;
				currentElement.ismoving = true;
			}
		}
		int oldnum = lb.isMunSelect;
		lb.isMunSelect = 0;
		// The delta is taken from the last handled point, and Move then stores the new point. The
		// steps therefore add up rather than being measured from the press.
		Move(xx - point.x, yy - point.y, new PointF(xx, yy));
		lb.isMunSelect = oldnum;
		invalidate();
	}

	/**
	 * 移动或者放大、缩小元素
     */
	boolean Move(float changeX, float changeY, PointF p)
	{
		List<Element> elements = lb.Elements;
		if (ACTION == 1)
		{
			// First pass: if any selected, unlocked element is within 8 pixels of an edge, that
			// direction is blocked for the whole selection so grouped elements keep their spacing.
			boolean enableMoveLeft = true;
			boolean enableMoveRight = true;
			boolean enableMoveTop = true;
			boolean enableMoveBottom = true;
			for (Element e : elements)
			{
				if (!e.isselected) continue;
				if (e.isLock == 1)
				{
					if (!lockToastShown)
					{
						ToastUtils.show(_context, _context.getString(R.string.element_is_locked));
						lockToastShown = true;
					}
					continue;
				} else {
					// One step can carry an element past the margin. Example: left=10, changeX=-5
					// gives left=5. On the next leftward move this check sees 5 ≤ 8 and blocks
					// left for all, while moving right still works.
					if (e.left <= 8)
						enableMoveLeft = false;
					if (e.left + e.width + 8 >= getWidth())
						enableMoveRight = false;
					if (e.top <= 8)
						enableMoveTop = false;
					if (e.top + e.height + 8 >= getHeight())
						enableMoveBottom = false;
				}
			}
			for (Element e : elements)
			{
				if (!e.isselected) continue;
				if (e.isLock == 1)
				{
					if (!lockToastShown)
					{
						ToastUtils.show(_context, _context.getString(R.string.element_is_locked));
						lockToastShown = true;
					}
					continue;
				}
				if (changeX <= 0)
				{
					// Elements at least as wide as the view skip the margin rules and move freely
					// on that axis.
					if (e.width >= getWidth())
					{
						e.left += changeX;
					} else
					{
						if (enableMoveLeft)
						{
							if (e.left > 8)
							{
								e.left += changeX;
							} else {
								e.left = 8;
							}
						}
					}
				}
				else {
					if (e.width >= getWidth())
					{
						e.left += changeX;
					} else {
						if (enableMoveRight)
						{
							if (e.left + e.width + 8 < getWidth())
							{
								e.left += changeX;
							}
							else {
								e.left = getWidth() - e.width - 8;
							}
						}
					}
				}
				if (changeY <= 0)
				{
					if (e.height >= getHeight())
					{
						e.top += changeY;
					} else
					{
						if (enableMoveTop)
						{
							if (e.top > 8)
							{
								e.top += changeY;
							}
							else {
								e.top = 8;
							}
						}
					}
				} else {
					if (e.height >= getHeight())
					{
						e.top += changeY;
					} else
					{
						if (enableMoveBottom)
						{
							if (e.top + e.height + 8 < getHeight())
								e.top += changeY;
							else
								e.top = getHeight() - e.height - 8;
						}
					}
				}
			}
		} else if (ACTION == 2) {
			// Resizing applies the same delta to every selected, unlocked element, with the view
			// size passed as bounds.
			for (Element element : elements)
			{
				if (element.isLock==1)
				{
					continue;
				}
				if (element.isselected)
					element.zoom(changeX, changeY, getWidth(), getHeight());
			}
		}
		point = p;
		return true;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Elements are drawn into the offscreen bitmap in list order, so later elements cover
		// earlier ones, and the bitmap is then copied to the screen.
		refresh(mCanvas);
		canvas.drawBitmap(mBufferBitmap, 0, 0, null);
	}

	public void refresh(Canvas canvas)
	{
		if (lb != null)
		{
			List<Element> list = lb.Elements;
			int size = list.size();
			for (int i = 0; i < size; i++)
				list.get(i).draw(canvas);
		}
	}

	public void setscale(float s)
	{
		scale = s;
	}

	public void setcanvas(int width, int height)
	{
		// Enables onDraw for this view and replaces the ARGB_4444 buffer that onDraw renders into
		// with one of the given size.
		setWillNotDraw(false);
		this.w = width;
		this.h = height;
		mBufferBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		mCanvas.setBitmap(mBufferBitmap);
	}
}
