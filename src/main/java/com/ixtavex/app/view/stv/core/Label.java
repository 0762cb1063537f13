/*
 * Holds one label document: page size and margins, scale factors, lock and multi-select flags,
 * RFID and Excel data-source settings, print settings, and the element list that views draw and
 * hit-test. AddElement appends under a lock, refreshes ElementCount and signals ElementHandler
 * when one is set, while getElement and RemoveAll search and clear the same list. clone gives a
 * separate label whose element copies point back to it.
 */
package com.ixtavex.app.view.stv.core;

import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Label implements Cloneable, Serializable {
    public int rfidMode = 0;
    public String rfidContent = "";
    public long rfidDataStep = 0;
    public int rfidDataMode = 0;
    public int rfidDataSourceColIndex = -1;
    public List<List<String>> excelDataSource=new ArrayList<>();

    /**
     * Default id is a fixed prefix plus the creation time in milliseconds; the constructor leaves
     * it as is.
     */
    public String LabelId="new_puty"+System.currentTimeMillis();
    public String LabelName ="";
    public String rfidLabelName = "";

    public int isLock = 0;
    public int rfidisLock = 0;
    public int isMunSelect=0;
    public float scale = 2f;
    public float dpih=0;
    public float dpihscale=0;
    public float share_againscale = 1;

    /**
     * Defaults only; the constructor overwrites both.
     */
    public int Width =70;
    public int   Height=50;
    public float leftMargin = 0;
    public float topMargin = 0;
    public String backGroundImageUrl ="";

    public PrintInfo printInfo=new PrintInfo();
    public  boolean isNotSave = false ;
    public String DataSourcePath = "";
    public String[]  colNameStrings;
    public int ElementCount = 0;
    /**
     * Size multiplier used by elements, e.g. Barcode2dElement multiplies its width and height by
     * it.
     */
    public float scalingRatio = 1;

    /**
     * Copy-on-write, so loops such as the one in ImageElement.isscale see a fixed snapshot even if
     * the list changes meanwhile; each change copies the array.
     */
    public List<Element> Elements =new CopyOnWriteArrayList<>();
    /**
     * Taken only around the add in AddElement; reads and RemoveAll go without it.
     */
    Lock lock = new ReentrantLock();
    public Handler ElementHandler;

    public int mirrorLabelType=0;
    /**
     * The clone keeps the same LabelId and shares the colNameStrings array and the Excel sheet.
     * It copies the RFID settings and deep-copies printInfo and each element. dpih, dpihscale,
     * scalingRatio, share_againscale and ElementHandler keep their defaults.
     */
    @Override
    public Label clone() throws CloneNotSupportedException {
        // Only name and size go through the constructor; every other field is copied one by one
        // below, so a field not listed here falls back to its default in the clone.
        Label labe=new Label(LabelName,Width,Height);
        labe.backGroundImageUrl=this.backGroundImageUrl;
        labe.printInfo=this.printInfo.clone();
        labe.colNameStrings=this.colNameStrings;
        labe.DataSourcePath=this.DataSourcePath;
        labe.leftMargin=this.leftMargin;
        labe.LabelId=this.LabelId;
        labe.scale=this.scale;
        labe.topMargin=this.topMargin;
        labe.isLock=this.isLock;
        labe.rfidisLock=this.rfidisLock;
        labe.isNotSave=this.isNotSave;
        labe.Width=this.Width;
        labe.Height=this.Height;
        labe.printInfo.printCopies=this.printInfo.printCopies;
        labe.isMunSelect=this.isMunSelect;
        labe.mirrorLabelType=this.mirrorLabelType;
        // an undo makes the clone the live label again, so the label's own settings go along
        labe.rfidLabelName=this.rfidLabelName;
        labe.rfidMode=this.rfidMode;
        labe.rfidContent=this.rfidContent;
        labe.rfidDataStep=this.rfidDataStep;
        labe.rfidDataMode=this.rfidDataMode;
        labe.rfidDataSourceColIndex=this.rfidDataSourceColIndex;
        labe.excelDataSource=this.excelDataSource;
        for (Element ele:this.Elements
             ) {
            // Writes the label's scale into each source element before cloning, so the originals
            // change too and every copy starts at that scale.
            ele.scale=this.scale;
            Element end= ele.clone(this);
            // the copy belongs to the new label (its scale and elements), not to this one
            end.lb=labe;
            labe.Elements.add(end);
        }
        labe.ElementCount = labe.Elements.size();

        return labe;
    }
    public Label( String labelname, int width, int height
                )
    {
        this.LabelName =labelname;
        this.Width = width;
        this.Height=height;

    }

    public void AddElement(String title, Element ele )
    {
       lock.lock();
        Elements.add(ele);
        lock.unlock();
        // Refreshed after the lock is released.
        ElementCount = Elements.size();
        if(ElementHandler==null)
        {
            return;
        }
        // dispatchMessage runs the handler's handling on the calling thread at once rather than
        // queueing, so the listener finishes before AddElement returns; the empty message only
        // signals a change.
        Message messge =new Message();
        ElementHandler.dispatchMessage(messge);
    }
    /**
     * title is compared with each element's entityId; the first match is returned, or null if none
     * matches or the list is empty.
     */
    public  Element getElement(String title)
    {

        for (Element ele:Elements
                ) {
            if(ele.entityId.equals(title))
            {
                return ele;
            }
        }
        return null;

    }
    public  void RemoveAll()
    {
        // Unlike AddElement this takes no lock and sends no message to ElementHandler.
        Elements.clear();
        ElementCount = Elements.size();
    }

    @Override
    public String toString() {
        return "Label{" +
                "LabelName='" + LabelName + '\'' +
                ", rfidLabelName='" + rfidLabelName + '\'' +
                ", isLock=" + isLock +
                ", rfidisLock=" + rfidisLock +
                ", isMunSelect=" + isMunSelect +
                ", scale=" + scale +
                ", dpih=" + dpih +
                ", dpihscale=" + dpihscale +
                ", share_againscale=" + share_againscale +
                ", Width=" + Width +
                ", Height=" + Height +
                ", leftMargin=" + leftMargin +
                ", topMargin=" + topMargin +
                ", backGroundImageUrl='" + backGroundImageUrl + '\'' +
                ", isNotSave=" + isNotSave +
                ", DataSourcePath='" + DataSourcePath + '\'' +
                ", colNameStrings=" + Arrays.toString(colNameStrings) +
                ", ElementCount=" + ElementCount +
                ", Elements=" + Elements +
                ", ElementHandler=" + ElementHandler +
                '}';
    }
}
