package com.telrovex.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.telrovex.sdk.bean.PrintStatus;
import com.telrovex.sdk.callback.PrintCallback;
import com.telrovex.sdk.callback.PrinterInstanceApi;
import com.telrovex.sdk.utils.Barcode;
import com.telrovex.sdk.utils.PAlign;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Builds the printer's command bytes, sends them through PrinterInstanceApi.sendBytesData and reads
 * the replies PrinterInstance keeps from packetReceived (getReturnData, or getReturnData6068 for
 * 1D 28 4C frames).
 * <p>
 * Byte layouts. The first commit itself gives ESC @, CR, the battery query GS ( H 02 00 32 30, the
 * 10 06 01 sent after each generic label and the 1D 28 4C reply frames. The rest is plain ESC/POS
 * where ESC/POS has the command:
 * <ul>
 * <li>images: raster GS v 0 (1D 76 30 00 xL xH yL yH, rows of ceil(w/8) bytes, MSB first,
 * 1 = black); a label is a run of such strips stacked top to bottom followed by FF (0C);</li>
 * <li>density / speed: GS ( K 02 00 31 n / GS ( K 02 00 32 n; text: ESC a n, GBK bytes, LF;
 * underline ESC - n; barcode GS H, GS h, GS w, GS k m n d; stored image: GS 8 L fn 43 / GS ( L fn 45;</li>
 * <li>CPCL: the plain text commands (! 0 200 200 h qty, TEXT, BARCODE, BOX, LINE, EG, FORM, PRINT).</li>
 * </ul>
 * Where neither gives a command (paper type, quality, the queries, RFID, firmware) the battery
 * query's family GS ( H pL pH fn m... is used with the function codes below. Plain queries are
 * answered with raw bytes, RFID and 60/68DC label results with a 1D 28 4C lenL lenH payload frame.
 */
public class PrintUtils {
    /**
     * Send loops stop while this is true. stopPrinting sets it, so does a printer error reported
     * here; PrintHelper clears it at the start of a job.
     */
    public static boolean isStopWriteData = false;

    static final int FN_STATUS = 0x30, FN_ERROR = 0x31, FN_RIBBON = 0x33, FN_CACHE = 0x34,
            FN_VERSION = 0x35, FN_TRANSMISSION = 0x36, FN_INFO = 0x37, FN_SUPPORT_UPGRADE = 0x38,
            FN_READY_FOR_DATA = 0x39, FN_UPDATE_MODE = 0x3A, FN_LABEL_RESULT = 0x3B,
            FN_PAGE_TYPE = 0x42, FN_QUALITY = 0x43, FN_LABEL_MODE = 0x44, FN_POWER_OFF = 0x45,
            FN_LABEL_SIZE = 0x46, FN_RFID_WRITE = 0x52, FN_RFID_POWER = 0x53, FN_FIRMWARE = 0x60,
            FN_FIRMWARE_END = 0x61;
    private static final byte Q = 0x30;
    private static final long REPLY_TIMEOUT = 1000;
    private static final Charset GBK = Charset.forName("GBK");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    // ---------------------------------------------------------------- byte helpers

    public static byte[] subBytes(byte[] src, int start, int len) {
        byte[] out = new byte[len];
        System.arraycopy(src, start, out, 0, len);
        return out;
    }

    public static byte[] byteMerger(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Plain upper-case hex, e.g. {0x12, 0x34} gives "1234". */
    public static String bytes2HexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }

    /** GS ( H pL pH fn params..., pL pH counting fn and the params. */
    static byte[] gsH(int fn, byte... params) {
        byte[] cmd = new byte[6 + params.length];
        cmd[0] = 0x1D;
        cmd[1] = 0x28;
        cmd[2] = 0x48;
        cmd[3] = (byte) (params.length + 1);
        cmd[4] = (byte) ((params.length + 1) >> 8);
        cmd[5] = (byte) fn;
        System.arraycopy(params, 0, cmd, 6, params.length);
        return cmd;
    }

    /** GS ( K density / speed commands for the values above 0. */
    private static byte[] settings(int density, int speed) {
        byte[] out = new byte[0];
        if (density > 0) {
            out = new byte[]{0x1D, 0x28, 0x4B, 0x02, 0x00, 0x31, (byte) density};
        }
        if (speed > 0) {
            out = byteMerger(out, new byte[]{0x1D, 0x28, 0x4B, 0x02, 0x00, 0x32, (byte) speed});
        }
        return out;
    }

    private static void send(byte[] cmd, PrinterInstanceApi p) {
        if (cmd.length > 0) {
            p.sendBytesData(cmd);
        }
    }

    /**
     * Sends a query and waits up to 1 s for the reply: the raw packet, or a frame's payload when
     * framed. Empty when nothing came.
     */
    static byte[] query(byte[] cmd, boolean framed, PrinterInstanceApi p) {
        if (framed) {
            p.clearReturnData6068();
        } else {
            p.clearReturnData();
        }
        if (p.sendBytesData(cmd) < 0) {
            return new byte[0];
        }
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < REPLY_TIMEOUT) {
            byte[] data = framed ? p.getReturnData6068() : p.getReturnData();
            if (data != null && data.length > 0) {
                return framed ? subBytes(data, 5, data.length - 5) : data;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        return new byte[0];
    }

    // ---------------------------------------------------------------- raster

    /** 1-bit rows, MSB first, 1 = black (dark opaque pixel); dither spreads the grey error (Floyd–Steinberg). */
    static byte[] raster(Bitmap bm, boolean dither) {
        int w = bm.getWidth(), h = bm.getHeight(), rowBytes = (w + 7) / 8;
        int[] px = new int[w * h];
        bm.getPixels(px, 0, w, 0, 0, w, h);
        int[] grey = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            grey[i] = Color.alpha(c) < 128 ? 255 : (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
        }
        byte[] out = new byte[rowBytes * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int g = grey[y * w + x];
                int v = g < 128 ? 0 : 255;
                if (v == 0) {
                    out[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
                if (dither) {
                    int err = g - v;
                    if (x + 1 < w) grey[y * w + x + 1] += err * 7 / 16;
                    if (y + 1 < h) {
                        if (x > 0) grey[(y + 1) * w + x - 1] += err * 3 / 16;
                        grey[(y + 1) * w + x] += err * 5 / 16;
                        if (x + 1 < w) grey[(y + 1) * w + x + 1] += err / 16;
                    }
                }
            }
        }
        return out;
    }

    /** GS v 0 for rows [from, from+count) of a packed raster. */
    static byte[] rasterCmd(byte[] rows, int rowBytes, int from, int count) {
        byte[] cmd = new byte[8 + rowBytes * count];
        cmd[0] = 0x1D;
        cmd[1] = 0x76;
        cmd[2] = 0x30;
        cmd[4] = (byte) rowBytes;
        cmd[5] = (byte) (rowBytes >> 8);
        cmd[6] = (byte) count;
        cmd[7] = (byte) (count >> 8);
        System.arraycopy(rows, from * rowBytes, cmd, 8, rowBytes * count);
        return cmd;
    }

    /**
     * Sends bm as GS v 0 strips of limitHeight rows (about 2 KB each when 0), checking
     * isStopWriteData before each strip so a stop never cuts a command. False if stopped or the
     * link failed.
     */
    static boolean sendImage(Bitmap bm, int limitHeight, boolean dither, PrinterInstanceApi p) {
        int rowBytes = (bm.getWidth() + 7) / 8, h = bm.getHeight();
        byte[] rows = raster(bm, dither);
        int strip = limitHeight > 0 ? limitHeight : Math.max(1, 2048 / rowBytes);
        for (int y = 0; y < h; y += strip) {
            if (isStopWriteData || p.sendBytesData(rasterCmd(rows, rowBytes, y, Math.min(strip, h - y))) < 0) {
                return false;
            }
        }
        return true;
    }

    /** One label: the bitmap's strips, then FF to the next label. */
    static boolean sendLabel(Bitmap bm, PrinterInstanceApi p) {
        return sendImage(bm, 0, false, p) && !isStopWriteData && p.sendBytesData(new byte[]{0x0C}) > 0;
    }

    /** CPCL EG (hex image) command. */
    private static byte[] egCmd(int x, int y, Bitmap bm) {
        int rowBytes = (bm.getWidth() + 7) / 8;
        String cmd = "EG " + rowBytes + " " + bm.getHeight() + " " + x + " " + y + " " + bytes2HexString(raster(bm, false)) + "\r\n";
        return cmd.getBytes(UTF8);
    }

    // ---------------------------------------------------------------- status reports

    /**
     * Status byte bits: 0 paper out, 1 cover open, 2 head too hot, 3 paused, 4 movement fault,
     * 5 print head fault, 6 no gap found, 7 ribbon out; 0 = ready.
     */
    private static void report(PrintStatus s, int statusByte, PrintCallback cb) {
        s.printType = 0;
        s.isPaper = (statusByte & 0x01) != 0;
        s.isUpperCoverOpen = (statusByte & 0x02) != 0;
        s.isPrintHeadOverheating = (statusByte & 0x04) != 0;
        s.isSuspend = (statusByte & 0x08) != 0;
        s.isMovementType = (statusByte & 0x10) != 0;
        s.isPrintHeadType = (statusByte & 0x20) != 0;
        s.isNoGapDetected = (statusByte & 0x40) != 0;
        s.isOutOfCarbonTape = (statusByte & 0x80) != 0;
        if ((statusByte & 0xFF) != 0) {
            isStopWriteData = true;
        }
        if (cb != null) {
            cb.onPrintPallback(s);
        }
    }

    /** printType 2 time-out, 17–22 RFID codes; stops further writes of this job. */
    private static void fail(PrintStatus s, int printType, PrintCallback cb) {
        s.printType = printType;
        isStopWriteData = true;
        if (cb != null) {
            cb.onPrintPallback(s);
        }
    }

    // ---------------------------------------------------------------- labels

    /**
     * Legacy path: asks the status first and prints only a ready printer (one that does not answer
     * is printed to anyway). PrinterInstance calls total / seq eachReceivedBytes / rfidType and the
     * paper type gap; PrintHelper passes the job's label count, this label's 1-based number and the
     * label's paper type.
     */
    public static void printLabelEsc(Bitmap bm, int total, int seq, int pageType, PrinterInstanceApi p, PrintCallback cb) {
        if (isStopWriteData) {
            return;
        }
        PrintStatus status = new PrintStatus();
        status.currentPrintingNumber = seq;
        byte[] reply = query(gsH(FN_STATUS, Q), false, p);
        if (reply.length > 0 && reply[0] != 0) {
            report(status, reply[0], cb);
            return;
        }
        p.sendBytesData(gsH(FN_PAGE_TYPE, (byte) pageType));
        if (sendLabel(bm, p)) {
            report(status, 0, cb);
        }
    }

    /**
     * New firmware whose cache holds the whole label: the label goes straight into the cache and
     * the status is read after it. Arguments as printLabelEsc; rfidLock (PrintHelper passes 1)
     * has no RFID content to lock on this path and is not sent.
     */
    public static void printLabelNewEsc(Bitmap bm, int total, int seq, int rfidLock, int pageType, PrinterInstanceApi p, PrintCallback cb) {
        if (isStopWriteData) {
            return;
        }
        PrintStatus status = new PrintStatus();
        status.currentPrintingNumber = seq;
        p.sendBytesData(gsH(FN_PAGE_TYPE, (byte) pageType));
        if (!sendLabel(bm, p)) {
            return;
        }
        byte[] reply = query(gsH(FN_STATUS, Q), false, p);
        if (reply.length == 0) {
            fail(status, 2, cb);
        } else {
            report(status, reply[0], cb);
        }
    }

    /**
     * PT-80DC: label size in mm, density, speed, paper type, then the label. PrinterInstance names
     * the ints eachReceivedBytes, limitHeight, gap, modeRate, printSpeed; PrintHelper passes width
     * and height in mm, density, speed and the PT-80 paper type index.
     */
    public static void printLabelPT80(Bitmap bm, int widthMm, int heightMm, int density, int speed, int pageType, PrinterInstanceApi p) {
        if (isStopWriteData) {
            return;
        }
        byte[] head = gsH(FN_LABEL_SIZE, (byte) widthMm, (byte) (widthMm >> 8), (byte) heightMm, (byte) (heightMm >> 8));
        head = byteMerger(byteMerger(head, settings(density, speed)), gsH(FN_PAGE_TYPE, (byte) pageType));
        p.sendBytesData(head);
        sendLabel(bm, p);
    }

    /**
     * PT-60DC. With rfid on, the RFID content is written first; if the printer reports a failed
     * write, errorBm (the error label) is printed in its place. PrinterInstance names total / seq
     * eachReceivedBytes / gap and density / speed modeRate / printSpeed.
     */
    public static void printLabel60DCEsc(Bitmap bm, Bitmap errorBm, int total, int seq, boolean rfid, String rfidString,
                                         int density, int speed, PrinterInstanceApi p, PrintCallback cb) {
        printRfidLabel(bm, errorBm, seq, rfid ? rfidString : null, density, speed, p, cb);
    }

    /**
     * PT-68DC: as the 60DC without an error label (a failed write prints nothing). PrinterInstance
     * names seq / rfidMode limitHeight / gap.
     */
    public static void printLabel68DCEsc(Bitmap bm, int total, int seq, int rfidMode, String rfidString,
                                         int density, int speed, PrinterInstanceApi p, PrintCallback cb) {
        printRfidLabel(bm, null, seq, rfidMode > 0 ? rfidString : null, density, speed, p, cb);
    }

    /**
     * RFID write reply payload: result (0 ok, else 17–22), status, ATQA (2 bytes), UID. Label
     * result payload: result, status.
     */
    private static void printRfidLabel(Bitmap bm, Bitmap errorBm, int seq, String rfid, int density, int speed,
                                       PrinterInstanceApi p, PrintCallback cb) {
        if (isStopWriteData) {
            return;
        }
        PrintStatus status = new PrintStatus();
        status.currentPrintingNumber = seq;
        send(settings(density, speed), p);
        int rfidResult = 0;
        if (!TextUtils.isEmpty(rfid)) {
            byte[] data = rfid.getBytes(UTF8);
            byte[] reply = query(gsH(FN_RFID_WRITE, data), true, p);
            if (reply.length < 4) {
                fail(status, 2, cb);
                return;
            }
            rfidResult = reply[0] & 0xFF;
            status.labelType = bytes2HexString(subBytes(reply, 2, 2));
            status.labelUID = bytes2HexString(subBytes(reply, 4, reply.length - 4));
            status.rfidContent = rfid;
            status.isRFIDOverflow = data.length > status.getLabelCapacity();
            status.isGetLabelData = rfidResult == 0;
            if (rfidResult != 0 && errorBm == null) {
                fail(status, rfidResult, cb);
                return;
            }
        }
        if (!sendLabel(rfidResult == 0 ? bm : errorBm, p)) {
            return;
        }
        byte[] reply = query(gsH(FN_LABEL_RESULT, Q), true, p);
        if (reply.length < 2) {
            fail(status, 2, cb);
        } else if (rfidResult != 0 || reply[0] != 0) {
            fail(status, rfidResult != 0 ? rfidResult : reply[0] & 0xFF, cb);
        } else {
            report(status, reply[1], cb);
        }
    }

    /**
     * T32 family: paper flag, start on the button, back feed, density, speed, then the label once
     * per copy. PrinterInstance names copies bmpReduce; PrintHelper passes the copy count there.
     */
    public static void printLabelT32Esc(Bitmap bm, boolean isGapOrBlackMode, boolean startUpButton, boolean turnBack,
                                        int copies, int density, int speed, PrinterInstanceApi p) {
        if (isStopWriteData) {
            return;
        }
        byte[] mode = gsH(FN_LABEL_MODE, (byte) (isGapOrBlackMode ? 1 : 0), (byte) (startUpButton ? 1 : 0), (byte) (turnBack ? 1 : 0));
        p.sendBytesData(byteMerger(mode, settings(density, speed)));
        for (int i = 0; i < Math.max(copies, 1); i++) {
            if (!sendLabel(bm, p)) {
                return;
            }
        }
    }

    /** T3280 and other T32/KT/FSC names: no byte layout of its own is known, so as printLabelT32Esc. */
    public static void printLabelT3280Esc(Bitmap bm, boolean isGapOrBlackMode, boolean startUpButton, boolean turnBack,
                                          int copies, int density, int speed, PrinterInstanceApi p) {
        printLabelT32Esc(bm, isGapOrBlackMode, startUpButton, turnBack, copies, density, speed, p);
    }

    /**
     * T6000AC: density, speed, then the label once per copy. PrinterInstance names the ints desity,
     * modeType, eachReceivedBytes; PrintHelper passes speed+1, density+1 and the copy count.
     */
    public static void printLabelT600ACEsc(Bitmap bm, int speed, int density, int copies, PrinterInstanceApi p) {
        if (isStopWriteData) {
            return;
        }
        send(settings(density, speed), p);
        for (int i = 0; i < Math.max(copies, 1); i++) {
            if (!sendLabel(bm, p)) {
                return;
            }
        }
    }

    /**
     * PT-86DC: the label as one CPCL page of qty copies. PrinterInstance names the two ints
     * isBlackWrite and gap; PrintHelper passes the paper type (not sent: no CPCL code for it is
     * known) and the copy count.
     */
    public static void printBmpOP380Cpcl(int x, int y, int pageType, int copies, Bitmap bm, PrinterInstanceApi p) {
        if (isStopWriteData) {
            return;
        }
        String head = "! 0 200 200 " + bm.getHeight() + " " + Math.max(copies, 1) + "\r\nPAGE-WIDTH " + bm.getWidth() + "\r\n";
        p.sendBytesData(byteMerger(byteMerger(head.getBytes(UTF8), egCmd(x, y, bm)), "FORM\r\nPRINT\r\n".getBytes(UTF8)));
    }

    // ---------------------------------------------------------------- settings

    public static void setPrintDesityEsc(int level, PrinterInstanceApi p) {
        p.sendBytesData(new byte[]{0x1D, 0x28, 0x4B, 0x02, 0x00, 0x31, (byte) level});
    }

    public static void setPrintSpeedEsc(int level, PrinterInstanceApi p) {
        p.sendBytesData(new byte[]{0x1D, 0x28, 0x4B, 0x02, 0x00, 0x32, (byte) level});
    }

    public static void setPageTypeEsc(int type, PrinterInstanceApi p) {
        p.sendBytesData(gsH(FN_PAGE_TYPE, (byte) type));
    }

    public static void setPrintQulityEsc(int type, PrinterInstanceApi p) {
        p.sendBytesData(gsH(FN_QUALITY, (byte) type));
    }

    public static void setUnderlineModeEsc(int mode, PrinterInstanceApi p) {
        p.sendBytesData(new byte[]{0x1B, 0x2D, (byte) mode});
    }

    /** RFID write / read power; returns the printer's result, 0 = success, -1 = no reply. */
    public static int setReadWriteFrequency(int write, int read, PrinterInstanceApi p) {
        byte[] reply = query(gsH(FN_RFID_POWER, (byte) write, (byte) (write >> 8), (byte) read, (byte) (read >> 8)), true, p);
        return reply.length > 0 ? reply[0] & 0xFF : -1;
    }

    // ---------------------------------------------------------------- queries

    public static byte[] getPrinterStatusEsc(PrinterInstanceApi p) {
        return query(gsH(FN_STATUS, Q), false, p);
    }

    public static byte[] getPrinterErrorStatusEsc(PrinterInstanceApi p) {
        return query(gsH(FN_ERROR, Q), false, p);
    }

    public static byte[] getRibbonMessageEsc(PrinterInstanceApi p) {
        return query(gsH(FN_RIBBON, Q), false, p);
    }

    /** 6 bytes: cache size in bytes (4, big-endian), cache rows (2, big-endian). */
    public static byte[] getPrinterCacheSizeEsc(PrinterInstanceApi p) {
        return query(gsH(FN_CACHE, Q), false, p);
    }

    public static byte[] getPrinterTransmissionStatusEsc(int status, PrinterInstanceApi p) {
        return query(gsH(FN_TRANSMISSION, (byte) status), false, p);
    }

    public static byte[] queryPrinterInformationEsc(int type, PrinterInstanceApi p) {
        return query(gsH(FN_INFO, (byte) type), false, p);
    }

    /** ASCII version, "" when no reply. */
    public static String getQueryVersionEsc(PrinterInstanceApi p) {
        return new String(query(gsH(FN_VERSION, Q), false, p), UTF8).trim();
    }

    // ---------------------------------------------------------------- ESC primitives

    public static void goToTheNextPageEsc(PrinterInstanceApi p) {
        p.sendBytesData(new byte[]{0x0C});
    }

    private static void alignedText(int align, String msg, PrinterInstanceApi p) {
        byte[] cmd = byteMerger(new byte[]{0x1B, 0x61, (byte) align}, msg.getBytes(GBK));
        p.sendBytesData(byteMerger(cmd, new byte[]{0x0A, 0x1B, 0x61, 0x00}));
    }

    public static void printCenteredTextEsc(String msg, PrinterInstanceApi p) {
        alignedText(1, msg, p);
    }

    public static void printLeftTextEsc(String msg, PrinterInstanceApi p) {
        alignedText(0, msg, p);
    }

    public static void printRightTextEsc(String msg, PrinterInstanceApi p) {
        alignedText(2, msg, p);
    }

    public static void printTextEsc(String msg, PrinterInstanceApi p) {
        p.sendBytesData(byteMerger(msg.getBytes(GBK), new byte[]{0x0A}));
    }

    public static void printCodeEsc(Barcode b, PrinterInstanceApi p) {
        byte[] data = b.content.getBytes(GBK);
        byte[] head = {0x1D, 0x48, (byte) b.hriPosition, 0x1D, 0x68, (byte) b.height, 0x1D, 0x77, (byte) b.width,
                0x1D, 0x6B, b.type, (byte) data.length};
        p.sendBytesData(byteMerger(byteMerger(head, data), new byte[]{0x0A}));
    }

    /**
     * Image in GS v 0 strips of limitHeight rows. needCompress has no byte form known here and is
     * not used.
     */
    public static void printBmpEsc(Bitmap bm, PAlign align, int limitHeight, boolean needCompress, PrinterInstanceApi p) {
        p.sendBytesData(new byte[]{0x1B, 0x61, (byte) align.ordinal()});
        sendImage(bm, limitHeight, false, p);
        p.sendBytesData(new byte[]{0x1B, 0x61, 0x00});
    }

    /** As printBmpEsc, the greys rendered by Floyd–Steinberg dithering instead of a 50% threshold. */
    public static void printColorImg2GrayEsc(Bitmap bm, PAlign align, int limitHeight, boolean needCompress, PrinterInstanceApi p) {
        p.sendBytesData(new byte[]{0x1B, 0x61, (byte) align.ordinal()});
        sendImage(bm, limitHeight, true, p);
        p.sendBytesData(new byte[]{0x1B, 0x61, 0x00});
    }

    /** Two vertical lines, at dots x0 and x1, height rows tall, as one GS v 0 image. */
    public static void drawVerticalLineEsc(int x0, int x1, int height, PrinterInstanceApi p) {
        int rowBytes = Math.max(x0, x1) / 8 + 1;
        byte[] rows = new byte[rowBytes * height];
        for (int y = 0; y < height; y++) {
            rows[y * rowBytes + x0 / 8] |= (byte) (0x80 >> (x0 % 8));
            rows[y * rowBytes + x1 / 8] |= (byte) (0x80 >> (x1 % 8));
        }
        p.sendBytesData(rasterCmd(rows, rowBytes, 0, height));
    }

    public static void closePrinterEsc(PrinterInstanceApi p) {
        p.sendBytesData(gsH(FN_POWER_OFF, Q));
    }

    /** Prints the stored image number value (NV graphics key 'G', 0x20 + value). */
    public static void printTheLowerFigureEsc(int value, PrinterInstanceApi p) {
        p.sendBytesData(new byte[]{0x1D, 0x28, 0x4C, 0x06, 0x00, 0x30, 0x45, 0x47, (byte) (0x20 + value % 95), 0x01, 0x01});
    }

    /** Stores bm as image number val (GS 8 L, define NV raster graphics, one colour). */
    public static void setTheLowerFigureEsc(int val, Bitmap bm, PrinterInstanceApi p) {
        int w = bm.getWidth(), h = bm.getHeight();
        byte[] data = raster(bm, false);
        int len = 11 + data.length;
        byte[] head = {0x1D, 0x38, 0x4C, (byte) len, (byte) (len >> 8), (byte) (len >> 16), (byte) (len >> 24),
                0x30, 0x43, 0x30, 0x47, (byte) (0x20 + val % 95), 0x01, (byte) w, (byte) (w >> 8), (byte) h, (byte) (h >> 8), 0x31};
        p.sendBytesData(byteMerger(head, data));
    }

    // ---------------------------------------------------------------- CPCL

    private static void cpcl(String cmd, PrinterInstanceApi p) {
        p.sendBytesData(cmd.getBytes(GBK));
    }

    public static void startCpcl(int width, int height, int gap, PrinterInstanceApi p) {
        cpcl("! 0 200 200 " + height + " 1\r\nPAGE-WIDTH " + width + "\r\n" + (gap > 0 ? "GAP-SENSE\r\n" : ""), p);
    }

    public static void setLabelWidthCpcl(int width, PrinterInstanceApi p) {
        cpcl("PAGE-WIDTH " + width + "\r\n", p);
    }

    /** rotation in degrees: TEXT, TEXT90, TEXT180, TEXT270. */
    public static void printTextCpcl(int x, int y, int font, int rotation, int textSize, String txt, PrinterInstanceApi p) {
        cpcl((rotation == 0 ? "TEXT" : "TEXT" + rotation) + " " + font + " " + textSize + " " + x + " " + y + " " + txt + "\r\n", p);
    }

    public static void boldFontStartCpcl(int fontType, PrinterInstanceApi p) {
        cpcl("SETBOLD " + fontType + "\r\n", p);
    }

    public static void boldFontEndCpcl(PrinterInstanceApi p) {
        cpcl("SETBOLD 0\r\n", p);
    }

    /** y1 > 0 prints the human-readable text y1 dots from the bars (BARCODE-TEXT). */
    public static void pringCodeCpcl(boolean isHorizontal, String codeType, int barcodeWidth, int limitHeight, int x, int y,
                                     int y1, String txt, PrinterInstanceApi p) {
        String bars = (isHorizontal ? "BARCODE " : "VBARCODE ") + codeType + " " + barcodeWidth + " 1 " + limitHeight + " " + x + " " + y + " " + txt + "\r\n";
        cpcl(y1 > 0 ? "BARCODE-TEXT 7 0 " + y1 + "\r\n" + bars + "BARCODE-TEXT OFF\r\n" : bars, p);
    }

    /** QR: modeType = model (M), vL = unit size (U), parameter2 = error correction letter. */
    public static void pringQrCpcl(int x, int y, int vL, int modeType, String parameter2, String txt, PrinterInstanceApi p) {
        cpcl("BARCODE QR " + x + " " + y + " M " + modeType + " U " + vL + "\r\n" + parameter2 + "A," + txt + "\r\nENDQR\r\n", p);
    }

    public static void rectangularBoxCpcl(int lx, int ly, int rx, int ry, int size, PrinterInstanceApi p) {
        cpcl("BOX " + lx + " " + ly + " " + rx + " " + ry + " " + size + "\r\n", p);
    }

    public static void lineSegmentCpcl(int lx, int ly, int rx, int ry, int size, PrinterInstanceApi p) {
        cpcl("LINE " + lx + " " + ly + " " + rx + " " + ry + " " + size + "\r\n", p);
    }

    public static void printBmpCpcl(int x, int y, Bitmap bm, PrinterInstanceApi p) {
        p.sendBytesData(egCmd(x, y, bm));
    }

    public static void printCpcl(PrinterInstanceApi p) {
        cpcl("PRINT\r\n", p);
    }

    /** Feeds one blank label so the sensor finds the gap. */
    public static void calibrateCpcl(PrinterInstanceApi p) {
        cpcl("! 0 200 200 0 1\r\nFORM\r\nPRINT\r\n", p);
    }

    // ---------------------------------------------------------------- firmware

    /** 1 when the printer entered update mode, its other answer, or -1 without reply. */
    public static int enterUpdateMode(PrinterInstanceApi p) {
        byte[] reply = query(gsH(FN_UPDATE_MODE, Q), false, p);
        return reply.length > 0 ? reply[0] : -1;
    }

    public static boolean isSupportUpgrade(PrinterInstanceApi p) {
        byte[] reply = query(gsH(FN_SUPPORT_UPGRADE, Q), false, p);
        return reply.length > 0 && reply[0] == 1;
    }

    public static boolean isSendData(PrinterInstanceApi p) {
        byte[] reply = query(gsH(FN_READY_FOR_DATA, Q), false, p);
        return reply.length > 0 && reply[0] == 1;
    }

    /**
     * Sends the firmware file: a header with its length (4 bytes, little-endian), the file, then
     * asks for the result. 0 ok, -1 file not read, -2 not written or not accepted.
     */
    public static int sendData(String file, PrinterInstanceApi p) {
        byte[] data;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            return -1;
        }
        int n = data.length;
        if (p.sendBytesData(gsH(FN_FIRMWARE, (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24))) < 0
                || p.sendBytesData(data) < 0) {
            return -2;
        }
        byte[] reply = query(gsH(FN_FIRMWARE_END, Q), false, p);
        return reply.length > 0 && reply[0] == 0 ? 0 : -2;
    }
}
