/*
 * Holds one attribute panel for each kind of label element, all built from the same NewActivity in
 * the constructor, and lets callers detach the element bound to most of them.
 */
package com.ixtavex.app.module.edit.newlabel;

import com.ixtavex.app.module.edit.activity.NewActivity;

public class ViewAttributes {
	public LabelAttr labelAttr;
	public QRCodeAttr qrCodeAttr;
	public ImageAttr imageAttr;
	public LogoAttr logoAttr;
	public TextAttributes textAttributes;
	public B1DAttr b1DAttr;
	public LineAttr lineAttr;
	public RectAttr rectAttr;
	public TableAttr tableAttr;
	public TimeAttr timeAttr;
	NewActivity _context;
	
	/**
	 * Nulls _element on eight of the panels, leaving labelAttr and timeAttr untouched. It must run
	 * after the constructor, because every field it dereferences is assigned there.
	 */
	public void clearElement(){
		qrCodeAttr._element=null;
		imageAttr._element=null;
		logoAttr._element=null;
		textAttributes._element=null;
		b1DAttr._element=null;
		lineAttr._element=null;
		rectAttr._element=null;
		tableAttr._element=null;
	}
	
	
	
	public ViewAttributes(NewActivity context){
		_context=context;
		labelAttr=new LabelAttr(context);

		qrCodeAttr=new QRCodeAttr(context);
		imageAttr=new ImageAttr(context);
		logoAttr=new LogoAttr(context);
		textAttributes=new TextAttributes(context);
		b1DAttr=new B1DAttr(context);
		lineAttr=new LineAttr(context);
		rectAttr=new RectAttr(context);
		tableAttr=new TableAttr(context);
		timeAttr=new TimeAttr(context);
	}
	
	
}
