/*
 * Holds one scanned tag record as five plain string fields with getters and setters, along with a
 * static list of spreadsheet column headers. The headers follow the same order as the fields:
 * time, serial number, record, ATQA, size.
 */
package com.ixtavex.app.module.edit.bean;

public class RfidTidBean {
	/**
	 * Public, static and mutable, so every instance shares it; the getter returns this same array
	 * rather than a copy.
	 */
	public static String[] excelColumnNames = {"Time" ,"Serial Number" ,"Record" ,"ATQA"  ,"Size" };
	
	public String[]  getExcelColumnNames(){
		return this.excelColumnNames;
	}
	
	private String time;//添加时间
	private String serialNumber;//UID（唯一识别码 ）
	private String record;//Type（类型）
	private String atqa;//ATQA
	private String size;//Size
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getRecord() {
		return record;
	}
	public void setRecord(String record) {
		this.record = record;
	}
	public String getAtqa() {
		return atqa;
	}
	public void setAtqa(String atqa) {
		this.atqa = atqa;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}	
}
