/*
 * Drives a Bluetooth SPP printer as a process-wide singleton: init builds one instance, and every
 * command method checks that instance before handing it to PrintUtils or sending raw bytes.
 * Outgoing data goes through sendBytesData, which splits it into fixed-size packets with sleeps
 * between them. Incoming packets arrive on the inner callback class, which stores the latest
 * reply, rebuilds framed replies across packet boundaries and builds a combined text from short
 * replies. Cached printer facts (version string, cache-size reply, which label path was last used)
 * are cleared on each connect and disconnect, and printLabelNewEsc reads them to choose between
 * two label paths.
 */
package com.telrovex.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.feasycom.bean.BluetoothDeviceWrapper;
import com.feasycom.controler.FscSppApiImp;
import com.feasycom.controler.FscSppCallbacks;
import com.telrovex.sdk.bean.PrintStatus;
import com.telrovex.sdk.callback.DeviceFoundImp;
import com.telrovex.sdk.callback.PrintCallback;
import com.telrovex.sdk.callback.PrinterInstanceApi;
import com.telrovex.sdk.callback.PutySppCallbacksImp;
import com.telrovex.sdk.utils.Barcode;
import com.telrovex.sdk.utils.PAlign;
import com.telrovex.sdk.utils.XLog;

/**
 * Public methods log and return early, or return -1, false or an empty array, when the singleton
 * does not exist yet; most delegate to PrintUtils and pass the singleton along as the target.
 */
public class PrinterInstance implements PrinterInstanceApi {
 

	/**
	 * Listener that receives every SPP event forwarded by SppCallbacksImp; may stay null, in which
	 * case events are dropped.
	 */
	private PutySppCallbacksImp putySppCallbacksImp;
	/**
	 * Second listener, told only about found devices and connections.
	 */
	private DeviceFoundImp deviceFoundImp;

	/**
	 * Static so it is created and initialized once and shared by every instance the constructor
	 * builds.
	 */
	private static FscSppApiImp fscSppApi;

	/**
	 * Set once by init and returned by getInstance; every command method uses it, never this, as
	 * the print target.
	 */
	private static PrinterInstanceApi mPrinter;

	/**
	 * Version reply cached by sppConnected or printLabelNewEsc; reset to "" on connect and
	 * disconnect.
	 */
	private String queryVersion;
	/**
	 * Cache-size reply; printLabelNewEsc needs at least 6 bytes and reads bytes 4 and 5.
	 */
	private byte[] printerCacheSize;
	/**
	 * Most recent raw packet, written by the callback thread and polled by getBatteryVoltageEsc;
	 * volatile so that polling loop sees the new value.
	 */
	private static volatile byte[] returnData;


	/**
	 * Last complete framed reply that analysisPrintDataWithData found, including its five header
	 * bytes.
	 */
	private static byte[] returnData6068;

	public byte[] getReturnData(){
		return returnData;
	}

	public void clearReturnData(){
		// Sets an empty array, not null, so callers can test length without a null check.
		returnData = new byte[]{};
	}

	public byte[] getReturnData6068(){
		return returnData6068;
	}

	public void clearReturnData6068(){
		returnData6068 = new byte[]{};
	}

	/**
	 * Only the first call creates the instance; Contexts passed to later calls are ignored.
	 */
	public static void init(Context context){
		if(mPrinter==null){
			mPrinter = new PrinterInstance(context);
		}
	}

	/**
	 * Returns null until init has been called.
	 */
	public static PrinterInstanceApi getInstance() {  
		return mPrinter;  
    }


	/**构造方法（初始化蓝牙API）*/
	private PrinterInstance(Context mContext) {
		// The API is created from the Context of the first construction and initialized exactly
		// once.
		if (fscSppApi == null) {
			fscSppApi = FscSppApiImp.getInstance(mContext);
			fscSppApi.initialize();
		}
		// Callbacks are set on every construction, but init constructs at most one instance.
		fscSppApi.setCallbacks(new SppCallbacksImp());
	}

	/**
	 * Bytes from the last packet not yet consumed as a complete frame; packetReceived puts them in
	 * front of the next packet.
	 */
	byte[] leftData = new byte[]{};

	/**
	 * Finds the first header of three fixed bytes followed by a two-byte length and splits
	 * realData around that frame. A complete frame goes to returnData6068 and any bytes after it
	 * to leftData. A partial frame is kept whole in leftData for the next packet. When no header
	 * is found, leftData keeps its previous value.
	 */
	void analysisPrintDataWithData(byte[] realData){
		for(int i=0;i<realData.length;i++){
			// A header is only matched where at least six bytes remain from i, meaning at least
			// one byte follows the length field.
			if(i+5<realData.length){
				if((realData[i]==0x1D)&&(realData[i+1]==0x28)&&(realData[i+2]==0x4C)){
					// Little-endian length: length bytes 0x03,0x00 give 3, and 0x00,0x01 give 256.
					int basicLength = (realData[i+3]&0xFF) + (realData[i+4]&0xFF)*256;
					// Example: 10 bytes with the header at 0 and length 3 leave 5 body bytes, so
					// the frame is bytes 0–7 and bytes 8–9 go to leftData.
					if(basicLength<=(realData.length-(i+5))){
						if(basicLength<(realData.length-(i+5))){
							leftData = PrintUtils.subBytes(realData, i+basicLength+5, realData.length-(i+basicLength+5));
						}else{
							leftData = new byte[]{};
						}
						returnData6068 = PrintUtils.subBytes(realData, i, basicLength + 5);
					}else{
						// Body is shorter than declared, so everything from the header on is kept
						// until more bytes arrive.
						leftData = PrintUtils.subBytes(realData, i, realData.length-i);
					}
					// Only the first header is handled per call; later frames in the same buffer
					// stay in leftData only if they follow a complete frame.
					break;
				}
			}
		}
	}


	/**stop printing*/
	public void stopPrinting(){
		// Only sets the static flag in PrintUtils; nothing in this class clears it.
		PrintUtils.isStopWriteData = true;
	}

	public void setDeviceFoundImp(DeviceFoundImp foundImp){
		deviceFoundImp = foundImp;
	}

	/**setPutySppCallbacksImp*/
	public void setPutySppCallbacksImp(PutySppCallbacksImp putySppCallbacksImp) {
		this.putySppCallbacksImp = putySppCallbacksImp;
	}

	/**
	 * 蓝牙是否打开
	 * */
	@Override
	public boolean isBtEnabled() {
		// Without the API this reports Bluetooth as disabled rather than throwing.
		boolean result = false;
		if (fscSppApi == null){
			XLog.e("printer", "close failed! fscSppApi is null");
			return result;
		}
		return fscSppApi.isBtEnabled();
	}
	/**
	 * 开始扫描
	 * */
	@Override
	public void startScan(int scanPeriod) {
		if (fscSppApi == null){
			XLog.e("printer", "close failed! fscSppApi is null");
			return;
		}
		fscSppApi.startScan(scanPeriod);
	}

	/**
	 * 停止扫描
	 * */
	@Override
	public void stopScan() {
		if (fscSppApi == null){
			XLog.e("printer", "close failed! fscSppApi is null");
			return;
		}
		fscSppApi.stopScan();
	}

	/**
	 * 连接设备
	 * */
	@Override
	public boolean connect(String addr) {
		boolean result = false;
		if (fscSppApi == null){
			XLog.e("printer", "close failed! fscSppApi is null");
			return result;
		}
		// The returned value is whatever the SPP API reports for starting the connection.
		return fscSppApi.connect(addr);
	}

	/**
	 * 断开连接
	 * */
	@Override
	public void closeConnection() {
		if (fscSppApi == null){
			XLog.e("printer", "close failed! fscSppApi is null");
			return;
		}
		fscSppApi.disconnect();
	}

	/**create label CPCL*/
	@Override
	public void startCpcl(int width, int height, int gap) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		// The active label parameters are handed to PrintUtils, which composes and sends the
		// commands through the singleton.
		PrintUtils.startCpcl(width, height, gap, mPrinter);
	}


	/**CPCL set label width*/
	public void setLabelWidthCpcl(int width) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.setLabelWidthCpcl(width, mPrinter);
	}



	/**CPCL print text*/
	@Override
	public void pringTextCpcl(int x, int y, int font, int rotation, int textSize, String txt) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.printTextCpcl(x, y, font, rotation, textSize, txt, mPrinter);
	}

	/**CPCL bold text function*/
	@Override
	public void boldFontStartCpcl(int fontType) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.boldFontStartCpcl(fontType, mPrinter);
	}



	@Override
	public void boldFontEndCpcl() {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.boldFontEndCpcl(mPrinter);
	}

	/**CPCL print bar code*/
	@Override
	public void pringCodeCpcl(boolean isHorizontal, String codeType, int barcodeWidth, int limitHeight, int x, int y,int y1, String txt) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.pringCodeCpcl(isHorizontal, codeType, barcodeWidth, limitHeight, x, y, y1, txt, mPrinter);
	}



	/**CPCL print 2D bar code*/
	@Override
	public void pringQrCpcl(int x, int y, int vL, int modeType, String parameter2, String txt) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.pringQrCpcl(x, y, vL, modeType, parameter2, txt, mPrinter);
	}



	/**CPCL draw rectangular box*/
	@Override
	public void rectangularBoxCpcl(int lx, int ly, int rx, int ry, int size) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.rectangularBoxCpcl( lx, ly, rx, ry, size, mPrinter);
	}


	/**CPCL draw line*/
	@Override
	public void lineSegmentCpcl(int lx, int ly, int rx, int ry, int size) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.lineSegmentCpcl( lx, ly, rx, ry, size, mPrinter);
	}



	/**CPCL print bitmap*/
	@Override
	public void pringBmpCpcl(int x, int y, Bitmap bmp) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.printBmpCpcl(x, y, bmp, mPrinter);
	}

	@Override
	public void printCpcl() {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		// Called after the label content methods, with the singleton as target.
		PrintUtils.printCpcl(mPrinter);
	}

	@Override
	public void calibrateCpcl() {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.calibrateCpcl(mPrinter);
	}



	@Override
	public void printLabelOP380Cpcl(Bitmap bmp,int isBlackWrite,int gap) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		// The bitmap is always placed at position 0,0.
		PrintUtils.printBmpOP380Cpcl(0, 0, isBlackWrite, gap,bmp, mPrinter);
	}


	/**Initialization printer ESC*/
	@Override
	public void initializePrinterEsc() {
		// Goes through sendBytesData with its default 512-byte packets and 60 ms wait, and skips
		// the singleton check used elsewhere.
		sendBytesData(new byte[] {0x1B, 0x40});
	}


	/**Print and feed paper ESC*/
	public void enterEsc() {
		sendBytesData(new byte[] {0x0D});
	}

	@Override
	public void goToTheNextPageEsc() {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.goToTheNextPageEsc(mPrinter);
	}

	/**ESC print centered text*/
	@Override
	public void printCenteredTextEsc(String msg) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.printCenteredTextEsc(msg, mPrinter);
	}

	/**ESC print left text*/
	@Override
	public void printLeftTextEsc(String msg) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.printLeftTextEsc(msg, mPrinter);
	}

	/**ESC print right text*/
	@Override
	public void printRightTextEsc(String msg) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.printRightTextEsc(msg, mPrinter);
	}

	/**Print single line text ESC*/
	@Override
	public void printTextEsc(String msg) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.printTextEsc(msg, mPrinter);
	}

	/**Get printer status ESC*/
	@Override
	public byte[] getPrinterStatusEsc() {
		// Empty array is the no-printer result; callers should check length before indexing.
		byte[] result = new byte[]{};
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return result;
		}
		return PrintUtils.getPrinterStatusEsc(mPrinter);
	}

	/**to get printer error state ESC*/
	@Override
	public byte[] getPrinterErrorStatusEsc() {
		byte[] result = new byte[]{};
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return result;
		}
		return PrintUtils.getPrinterErrorStatusEsc(mPrinter);
	}

	/**to get ribbon message ESC*/
	@Override
	public byte[] getRibbonMessageEsc() {
		byte[] result = new byte[]{};
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return result;
		}
		return PrintUtils.getRibbonMessageEsc(mPrinter);
	}

	/**to get Printer Cache Size ESC*/
	@Override
	public byte[] getPrinterCacheSizeEsc() {
		byte[] result = new byte[]{};
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return result;
		}
		return PrintUtils.getPrinterCacheSizeEsc(mPrinter);
	}

	/**
	 * get printer transmission satus
	 */
	@Override
	public byte[] getPrinterTransmissionStatusEsc(int status) {
		byte[] result = new byte[]{};
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return result;
		}
		return PrintUtils.getPrinterTransmissionStatusEsc(status, mPrinter);
	}

	/**
	 * query printer information
	 */
	@Override
	public byte[] queryPrinterInformationEsc(int type) {
		byte[] result = new byte[]{};
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return result;
		}
		return PrintUtils.queryPrinterInformationEsc(type, mPrinter);
	}



	/**Print bar code ESC*/
	@Override
	public void printCodeEsc(byte type, int width, int height, int hType, String msg) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		// The raw arguments are wrapped in a Barcode object, which is what PrintUtils takes.
		Barcode barcode = new Barcode(type, width, height, hType, msg);
		PrintUtils.printCodeEsc(barcode, mPrinter);
	}


	/**Print image ESC*/
	@Override
	public void printImageEsc(Bitmap bm, PAlign align, int limitHeight, boolean needCompress) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.printBmpEsc(bm, align, limitHeight, needCompress, mPrinter);
	}



	/**Print color image as grayscale ESC*/
	@Override
	public void printColorImg2GrayEsc(Bitmap bm, PAlign align, int limitHeight, boolean needCompress) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.printColorImg2GrayEsc(bm, align, limitHeight, needCompress, mPrinter);
	}



	/**Set the printing density ESC*/
	@Override
	public void setPrintDesityEsc(int desityLevel) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		// Levels outside 0–14 are silently ignored; nothing is sent.
		if (desityLevel < 0 || desityLevel > 14){
			return;
		}
		PrintUtils.setPrintDesityEsc(desityLevel, mPrinter);
	}

	/**Set the printing speed ESC*/
	@Override
	public void setPrintSpeedEsc(int level) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		// Accepts 0–4 only; other values send nothing.
		if (level < 0 || level > 4){
			return;
		}
		PrintUtils.setPrintSpeedEsc(level, mPrinter);
	}

	@Override
	public void setPageTypeEsc(int type) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		// Accepts 0–2 only; other values send nothing.
		if (type > 2 || type < 0){
			return;
		}
		PrintUtils.setPageTypeEsc(type, mPrinter);
	}

	@Override
	public void setPrintQulityEsc(int type) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		if (type > 2 || type < 0){
			return;
		}
		PrintUtils.setPrintQulityEsc(type, mPrinter);
	}

	/**Draw vertical lines ESC*/
	@Override
	public void drawLineEsc(int gridX0, int gridX1, int height) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		// Any negative coordinate or height drops the request without sending.
		if (gridX0 < 0 || gridX1 < 0 || height < 0){
			return;
		}
		PrintUtils.drawVerticalLineEsc(gridX0, gridX1, height, mPrinter);
	}

	/**send data*/
	@Override
	public int sendData(String srcData) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return -1;
		}
		// -1 means no singleton; otherwise the value comes from PrintUtils.
		return PrintUtils.sendData(srcData, mPrinter);
	}

	/**Get Version Esc*/
	@Override
	public String getQueryVersionEsc() {
		String result = "";
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return result;
		}
		return PrintUtils.getQueryVersionEsc(mPrinter);
	}

	/**
	 * Maps letters A–J to digits 0–9 so printLabelNewEsc can turn version characters into a
	 * number; any other input, such as "7", comes back unchanged.
	 */
	private String corresponding(String subQueryVersion){
		if("A".equals(subQueryVersion)){
			subQueryVersion = "0";
		}else if("B".equals(subQueryVersion)){
			subQueryVersion = "1";
		}else if("C".equals(subQueryVersion)){
			subQueryVersion = "2";
		}else if("D".equals(subQueryVersion)){
			subQueryVersion = "3";
		}else if("E".equals(subQueryVersion)){
			subQueryVersion = "4";
		}else if("F".equals(subQueryVersion)){
			subQueryVersion = "5";
		}else if("G".equals(subQueryVersion)){
			subQueryVersion = "6";
		}else if("H".equals(subQueryVersion)){
			subQueryVersion = "7";
		}else if("I".equals(subQueryVersion)){
			subQueryVersion = "8";
		}else if("J".equals(subQueryVersion)){
			subQueryVersion = "9";
		}
		return subQueryVersion;
	}

	/**Get battery voltage Esc*/
	@Override
	public byte[] getBatteryVoltageEsc() {
		// Sends a query and waits up to 1000 ms for the callback thread to set returnData, polling
		// in a loop without sleeping. The first two bytes of whatever packet arrives first are
		// returned; a timeout or a reply shorter than two bytes gives {0,0}.
		byte[] result;
		byte[] mData;
		// Clearing first keeps a reply from before this request from ending the wait at once.
		returnData = null;
		byte[] srcData = new byte[] { 0x1D, 0x28, 0x48, 0x02, 0x00, 0x32, 0x30 };
		mPrinter.sendBytesData(srcData);
		long startTime = System.currentTimeMillis();
		while (true) {
			if (System.currentTimeMillis() - startTime > 1000) {
				break;
			}
			if (returnData != null && returnData.length > 0) {
				break;
			}
		}
		mData = returnData;
		// A one-byte reply counts as too short and also yields two zero bytes.
		if (mData != null && mData.length >= 2) {
			result = new byte[] { mData[0], mData[1] };
		} else {
			result = new byte[2];
		}
		return result;
	}

	@Override
	public void closePrinterEsc() {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.closePrinterEsc(mPrinter);
	}

	@Override
	public void setUnderlineModeEsc(int mode) {
		PrintUtils.setUnderlineModeEsc(mode, mPrinter);
	}


	@Override
	public void printTheLowerFigureEsc(int value) {
		PrintUtils.printTheLowerFigureEsc(value, mPrinter);
	}


	@Override
	public void setTheLowerFigureEsc(int val, Bitmap bm) {
		PrintUtils.setTheLowerFigureEsc(val, bm, mPrinter);
	}



	@Override
	public void printLabelPT80(Bitmap bm, int eachReceivedBytes, int limitHeight, int gap, int modeRate, int printSpeed){
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.printLabelPT80(bm, eachReceivedBytes, limitHeight, gap, modeRate, printSpeed, mPrinter);
	}



	@Override
	public void printLabel60DCEsc(Bitmap bm, Bitmap fristBm, int eachReceivedBytes, int gap, boolean wholePrint, String rfidString, int modeRate, int printSpeed, PrintCallback printCallback) {
		// Unlike most methods, a missing singleton is reported to the callback as printType -1
		// instead of only being logged.
		if (mPrinter == null){
			PrintStatus printStatus = new PrintStatus();
			printStatus.printType = -1;
			printCallback.onPrintPallback(printStatus);
			return;
		}
		PrintUtils.printLabel60DCEsc(bm, fristBm, eachReceivedBytes, gap, wholePrint, rfidString, modeRate, printSpeed, mPrinter, printCallback);
	}


	@Override
	public void printLabel68DCEsc(Bitmap bm, int eachReceivedBytes, int limitHeight, int gap, String rfidString, int modeRate, int printSpeed, PrintCallback printCallback) {
		if (mPrinter == null){
			PrintStatus printStatus = new PrintStatus();
			printStatus.printType = -1;
			printCallback.onPrintPallback(printStatus);
			return;
		}
		PrintUtils.printLabel68DCEsc(bm, eachReceivedBytes, limitHeight, gap, rfidString, modeRate, printSpeed, mPrinter, printCallback);
	}

	@Override
	public int setReadWriteFrequency(int readAtIndex, int frequency){
		// -1 signals no singleton; otherwise PrintUtils supplies the result.
		if (mPrinter==null){
			return -1;
		}
		return PrintUtils.setReadWriteFrequency(readAtIndex, frequency, mPrinter);
	}

	/**
	 * Records whether the last RFID-type-1 label took the PrintUtils.printLabelNewEsc path, so
	 * later calls with other RFID types repeat that choice; printLabelEsc and connection events
	 * reset it.
	 */
	boolean isPrintLabelNew = false;

	@Override
	public void printLabelNewEsc(Bitmap bm, int eachReceivedBytes, int rfidType, int modeRate, int printSpeed, int rfidLock, int gap, PrintCallback printCallback) {

		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}

		// Values of 1 or less always take the older printLabelEsc path, without any version check.
		if(eachReceivedBytes <= 1){
			mPrinter.printLabelEsc(bm, eachReceivedBytes, rfidType, modeRate, printSpeed, gap, printCallback);
			return;
		}

		if(rfidType==1){
			// Reuses a version already fetched by sppConnected; otherwise asks the printer now.
			if(TextUtils.isEmpty(queryVersion)){
				queryVersion = mPrinter.getQueryVersionEsc();
			}
			if(!TextUtils.isEmpty(queryVersion)&&(queryVersion.length()>=13)){
				// Characters 7 and 8 go through corresponding and 9–12 are appended as is; for
				// example "C","A","0320" become "2"+"0"+"0320" = "200320". A version shorter than
				// 13 characters skips the new path.
				String versionStr = corresponding(queryVersion.substring(7,8)) + corresponding(queryVersion.substring(8,9)) + queryVersion.substring(9,13);
				// A cached reply shorter than 6 bytes is fetched once more.
				if(printerCacheSize==null||printerCacheSize.length<6){
					printerCacheSize = getPrinterCacheSizeEsc();
				}
				// Integer.parseInt throws NumberFormatException if the built string has any
				// non-digit character, since corresponding only maps A–J.
				if((Integer.parseInt(versionStr)>=200320)&&printerCacheSize!=null&&printerCacheSize.length>=6){
					// Bytes 4 and 5 form a big-endian number that must exceed the bitmap height:
					// 0x01,0x90 gives 400, so a 300-row bitmap takes the new path.
					if(((printerCacheSize[4]&0xFF)<<8) + (printerCacheSize[5]&0xFF)>bm.getHeight()){
						// Density and speed are sent only when positive; zero keeps the printer's
						// current setting.
						if(modeRate>0){
							mPrinter.setPrintDesityEsc(modeRate);
						}
						if(printSpeed>0){
							mPrinter.setPrintSpeedEsc(printSpeed);
						}
						PrintUtils.printLabelNewEsc(bm, eachReceivedBytes, rfidType, rfidLock, gap, mPrinter, printCallback);
						// Set after the job is handed off, so later non-type-1 calls follow the
						// new path too.
						isPrintLabelNew = true;
						return;
					}
				}

				// Old firmware, a short cache reply or a bitmap too tall for the reported value
				// all land here.
				mPrinter.printLabelEsc(bm, eachReceivedBytes, rfidType, modeRate, printSpeed, gap, printCallback);
			}else{
				mPrinter.printLabelEsc(bm, eachReceivedBytes, rfidType, modeRate, printSpeed, gap, printCallback);
			}
		}else{
			// Non-type-1 jobs make no version check; they repeat whichever path the last type-1
			// job used.
			if(isPrintLabelNew){
				PrintUtils.printLabelNewEsc(bm, eachReceivedBytes, rfidType, rfidLock, gap, mPrinter, printCallback);
			}else{
				mPrinter.printLabelEsc(bm, eachReceivedBytes, rfidType, modeRate, printSpeed, gap, printCallback);
			}
		}

	}



	@Override
	public void printLabelEsc(Bitmap bm, int eachReceivedBytes, int rfidType, int modeRate, int printSpeed, int gap, PrintCallback printCallback) {
		// Cleared before the null check, so even a call that prints nothing makes later jobs use
		// this path.
		isPrintLabelNew = false;
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		// As in the new path, zero or negative values leave density and speed unchanged.
		if(modeRate>0){
			mPrinter.setPrintDesityEsc(modeRate);
		}
		if(printSpeed>0){
			mPrinter.setPrintSpeedEsc(printSpeed);
		}
		PrintUtils.printLabelEsc(bm, eachReceivedBytes, rfidType, gap, mPrinter, printCallback);
	}



	@Override
	public void printLabelT32Esc(Bitmap bm, boolean isGapOrBlackMode, boolean startUpButton, boolean turnBack, int bmpReduce, int desity, int speed) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.printLabelT32Esc(bm, isGapOrBlackMode, startUpButton, turnBack, bmpReduce, desity, speed, mPrinter);
	}


	@Override
	public void printLabelT3280Esc(Bitmap bm, boolean isGapOrBlackMode, boolean startUpButton, boolean turnBack, int bmpReduce, int desity, int speed) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.printLabelT3280Esc(bm, isGapOrBlackMode, startUpButton, turnBack, bmpReduce,desity, speed,mPrinter);
	}


	@Override
	public void printLabelT6000ACEsc(Bitmap bm, int desity, int modeType, int eachReceivedBytes) {
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return;
		}
		PrintUtils.printLabelT600ACEsc(bm, desity, modeType, eachReceivedBytes, mPrinter);
	}




	@Override
	public int enterUpdateMode(){
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return -1;
		}
		return PrintUtils.enterUpdateMode(mPrinter);
	}

	@Override
	public boolean isSupportUpgrade(){
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return false;
		}
		return PrintUtils.isSupportUpgrade(mPrinter);
	}




	@Override
	public boolean isSendData(){
		if (mPrinter == null){
			XLog.e("printer", "close failed! myPrinterPort is null");
			return false;
		}
		return PrintUtils.isSendData(mPrinter);
	}


	/**send data*/
	@Override
	public int sendBytesData(byte[] srcData) {
		// Defaults: 60 ms between packets and after the last one, 512 bytes per packet.
		return sendBytesData(srcData, 60, 512);
	}

	/**send data*/
	@Override
	public int sendBytesData(byte[] srcData, int doneTime, int perSize) {
		// Returns -1 with no Bluetooth API, -2 for null or empty data, -3 if any send fails,
		// and otherwise the full length.
		if (fscSppApi == null){
			XLog.e("PrinterInstance", "sendBytesData failed! myPrinterPort is null");
			return -1;
		}
		if (srcData == null || srcData.length == 0){
			XLog.w("PrinterInstance", "sendBytesData failed! srcData is null or srcData has no srcData!");
			return -2;
		}
		// perSize must be positive, since zero makes the division throw ArithmeticException.
		// Example: 1300 bytes at 512 gives eachLast 2 and a 276-byte tail, so two full packets are
		// sent with a wait after each, then the tail, then a final wait.
		int eachPacketSize = perSize;
		int eachLast = srcData.length / eachPacketSize;
		// One buffer is refilled for every full packet.
		byte[] currentData = new byte[eachPacketSize];
		// When the length is an exact multiple of perSize this tail is empty, and the empty array
		// is still passed to send.
		byte[] forData = new byte[srcData.length - (eachPacketSize * eachLast)];
		if (eachLast >= 1) {
			// every packet's result is checked; a failed send stops the transfer
			for (int i = 0; i <= eachLast - 1; i++) { 
				System.arraycopy(srcData, i * eachPacketSize, currentData, 0, eachPacketSize);
				if(!fscSppApi.send(currentData)){
					return -3;
				}
				// The wait after each full packet paces the stream; an interrupt is only printed
				// and the loop carries on.
				long currentTime = doneTime;
				try {
					Thread.sleep(currentTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			System.arraycopy(srcData, eachPacketSize * eachLast, forData, 0, srcData.length - (eachPacketSize * eachLast));
			if(!fscSppApi.send(forData)){
				return -3;
			}
		} else {
			if(!fscSppApi.send(srcData)){
				return -3;
			}
		}
		// The final wait runs on every successful path, so even a one-byte send blocks for
		// doneTime.
		try {
			Thread.sleep(doneTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return srcData.length;
	}

	/**
	 * Define callback method
	 **/
	class SppCallbacksImp implements FscSppCallbacks {

		@Override
		public void sppDeviceFound(BluetoothDeviceWrapper deviceWrapper, int RSSI) {
			// Found devices go to both listeners, either of which may be absent.
			if(((PrinterInstance) mPrinter).putySppCallbacksImp != null){
				((PrinterInstance) mPrinter).putySppCallbacksImp.sppDeviceFound(deviceWrapper, RSSI);
			}
			if(((PrinterInstance) mPrinter).deviceFoundImp != null){
				((PrinterInstance) mPrinter).deviceFoundImp.sppDeviceFound(deviceWrapper, RSSI);
			}
		}

		@Override
		public void startScan() {
			if(((PrinterInstance) mPrinter).putySppCallbacksImp != null){
				((PrinterInstance) mPrinter).putySppCallbacksImp.startScan();
			}
		}

		@Override
		public void stopScan() {
			if(((PrinterInstance) mPrinter).putySppCallbacksImp != null){
				((PrinterInstance) mPrinter).putySppCallbacksImp.stopScan();
			}
		}

		@Override
		public void sppConnected(BluetoothDevice device) {
			if(((PrinterInstance) mPrinter).putySppCallbacksImp != null){
				((PrinterInstance) mPrinter).putySppCallbacksImp.sppConnected(device);
			}
			if(((PrinterInstance) mPrinter).deviceFoundImp != null){
				((PrinterInstance) mPrinter).deviceFoundImp.sppConnected(device);
			}
			// Each new connection drops the previous printer's version, cache size and label-path
			// choice before anything is queried.
			queryVersion = "";
			printerCacheSize = new byte[]{};
			isPrintLabelNew = false;
			// Only when the upper-cased device name starts with one of five listed prefixes are
			// version and cache size queried here; each query is retried once if the first reply
			// is empty or too short.
			if(device!=null&&!TextUtils.isEmpty(device.getName())){
				deviceName = device.getName().toUpperCase();
				if(deviceName.startsWith("PT-50") ||
						deviceName.startsWith("PT-51") ||
						deviceName.startsWith("PT-66") ||
						deviceName.startsWith("PT-82") ||
						deviceName.startsWith("PT-112")){
					queryVersion = getQueryVersionEsc();
					if(TextUtils.isEmpty(queryVersion)){
						queryVersion = getQueryVersionEsc();
					}
					printerCacheSize = getPrinterCacheSizeEsc();
					if(printerCacheSize==null||printerCacheSize.length<6){
						printerCacheSize = getPrinterCacheSizeEsc();
					}
				}
			}
			
		}

		@Override
		public void sppDisconnected(BluetoothDevice device) {
			if(((PrinterInstance) mPrinter).putySppCallbacksImp != null){
				((PrinterInstance) mPrinter).putySppCallbacksImp.sppDisconnected(device);
			}
			// Resets the same cached state as a connection; only the SPP listener is told, not
			// deviceFoundImp.
			queryVersion = "";
			printerCacheSize = new byte[]{};
			isPrintLabelNew = false;
		}

		@Override
		public void connectProgressUpdate(BluetoothDevice device, int result) {
			if(((PrinterInstance) mPrinter).putySppCallbacksImp != null){
				((PrinterInstance) mPrinter).putySppCallbacksImp.connectProgressUpdate(device, result);
			}
		}

		@Override
		public void sendPacketProgress(BluetoothDevice device, int sentSize,
				byte[] sentData) {
			if(((PrinterInstance) mPrinter).putySppCallbacksImp != null){
				((PrinterInstance) mPrinter).putySppCallbacksImp.sendPacketProgress(device, sentSize, sentData);
			}
		}

		@Override
		public void packetReceived(byte[] data, String mac, String uuid) {
			if(((PrinterInstance) mPrinter).putySppCallbacksImp != null){
				((PrinterInstance) mPrinter).putySppCallbacksImp.packetReceived(data, mac, uuid);
			}
			// Stored first so a waiting poll such as getBatteryVoltageEsc can end. The packet is
			// then joined to the leftover bytes and scanned for framed replies.
			returnData = data;
			analysisPrintDataWithData(PrintUtils.byteMerger(leftData, data));
			String currentStr =  PrintUtils.bytes2HexString(data);
			// Builds returnDataT6000 from the packet's hex text: "12" then "34" gives "1234", "12"
			// then "3456" or "1234" then "56" give "123456", and any other packet replaces the
			// value outright.
			switch (currentStr) {
				case "12":
					returnDataT6000 = "12";
					break;
				case "34":
					if("12".equals(returnDataT6000)){
						returnDataT6000 = returnDataT6000 + "34";
					}else{
						returnDataT6000 = currentStr;
					}

					break;
				case "3456":
					if("12".equals(returnDataT6000)){
						returnDataT6000 = returnDataT6000 +  "3456";
					}else{
						returnDataT6000 = currentStr;
					}
					break;
				case "1234":
					returnDataT6000 = "1234";
					break;
				case "56":
					if("1234".equals(returnDataT6000)){
						returnDataT6000 = returnDataT6000 + "56";
					}else{
						returnDataT6000 = currentStr;
					}

					break;
				default:
					returnDataT6000 = currentStr;

					break;
			}
		}

		@Override
		public void otaProgressUpdate(int progress, int status) {
			if(((PrinterInstance) mPrinter).putySppCallbacksImp != null){
				((PrinterInstance) mPrinter).putySppCallbacksImp.otaProgressUpdate(progress, status);
			}
		}

		@Override
		public void atCommandCallBack(String mac, String uuid, String response) {
			if(((PrinterInstance) mPrinter).putySppCallbacksImp != null){
				((PrinterInstance) mPrinter).putySppCallbacksImp.atCommandCallBack(mac, uuid, response);
			}
		}
 
	}

	/**
	 * Combined reply text built only by packetReceived; static, so it survives across connections.
	 */
	private static String returnDataT6000 = "";
	/**
	 * Upper-cased name of the last connected device that reported a non-empty name.
	 */
	private String deviceName;


 
}
