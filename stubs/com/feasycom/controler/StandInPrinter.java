// Stand-in for the printer device behind the Feasycom SPP link (no such device here). It keeps every
// byte it received (getReceived(); the system property ixtavex.printer.out may name a file they are
// also appended to) and answers the queries com.telrovex.sdk.PrintUtils sends as GS ( H pL pH fn ...:
// status (0 = ready), battery, cache size, version, firmware steps as raw bytes; RFID writes, RFID
// power and label results as 1D 28 4C lenL lenH payload frames. Raster (GS v 0) and other
// length-prefixed data are skipped while it looks for queries.
package com.feasycom.controler;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StandInPrinter {
    /** Status byte sent for status queries and label results; bits as PrintUtils reads them. */
    public static volatile int status = 0;
    /** Characters 7–12 give firmware date 240101 (the SDK's new label path needs at least 200320). */
    static final String VERSION = "STANDIN240101";
    private static final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private static byte[] pending = new byte[0];
    private static long skip;
    private static int uid;

    public static synchronized byte[] getReceived() {
        return received.toByteArray();
    }

    public static synchronized void clear() {
        received.reset();
        pending = new byte[0];
        skip = 0;
    }

    /** Takes one packet from the link; returns the reply packets in order. */
    static synchronized List<byte[]> receive(byte[] data) {
        received.write(data, 0, data.length);
        String out = System.getProperty("ixtavex.printer.out");
        if (out != null) {
            try (FileOutputStream f = new FileOutputStream(out, true)) {
                f.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        List<byte[]> replies = new ArrayList<>();
        byte[] buf = new byte[pending.length + data.length];
        System.arraycopy(pending, 0, buf, 0, pending.length);
        System.arraycopy(data, 0, buf, pending.length, data.length);
        int i = 0;
        while (i < buf.length) {
            int left = buf.length - i;
            if (skip > 0) {
                int n = (int) Math.min(skip, left);
                i += n;
                skip -= n;
            } else if (buf[i] != 0x1D) {
                i++;
            } else if (left < 2) {
                break;
            } else if (buf[i + 1] == 0x76) { // GS v 0 m xL xH yL yH, then x*y bytes
                if (left < 8) {
                    break;
                }
                skip = (long) u16(buf, i + 4) * u16(buf, i + 6);
                i += 8;
            } else if (buf[i + 1] == 0x28) { // GS ( fn pL pH, then pL+pH*256 bytes
                if (left < 5) {
                    break;
                }
                int len = u16(buf, i + 3);
                if (buf[i + 2] != 0x48) {
                    skip = len;
                    i += 5;
                } else if (left < 5 + len) {
                    break;
                } else {
                    answer(Arrays.copyOfRange(buf, i + 5, i + 5 + len), replies);
                    i += 5 + len;
                }
            } else if (buf[i + 1] == 0x38) { // GS 8 L p1 p2 p3 p4, then that many bytes
                if (left < 7) {
                    break;
                }
                skip = u16(buf, i + 3) + ((long) u16(buf, i + 5) << 16);
                i += 7;
            } else {
                i++;
            }
        }
        pending = Arrays.copyOfRange(buf, i, buf.length);
        return replies;
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8;
    }

    private static void answer(byte[] q, List<byte[]> replies) {
        if (q.length == 0) {
            return;
        }
        switch (q[0]) {
            case 0x30: // status
                replies.add(new byte[]{(byte) status});
                break;
            case 0x31: // error status, ribbon, transmission, firmware result: no fault
            case 0x33:
            case 0x36:
            case 0x61:
                replies.add(new byte[]{0});
                break;
            case 0x32: // battery level 4, not charging
                replies.add(new byte[]{4, 0});
                break;
            case 0x34: // cache: 294912 bytes, 4096 rows
                replies.add(new byte[]{0, 0x04, (byte) 0x80, 0, 0x10, 0});
                break;
            case 0x35: // version, printer information
            case 0x37:
                replies.add(VERSION.getBytes());
                break;
            case 0x38: // upgrade supported, ready for data, in update mode
            case 0x39:
            case 0x3A:
                replies.add(new byte[]{1});
                break;
            case 0x3B: // label result
                replies.add(frame(0, status));
                break;
            case 0x52: // RFID written: ATQA 0400 (a 720-byte tag), 4-byte UID
                uid++;
                replies.add(frame(0, status, 0x04, 0x00, 0x04, uid >> 16, uid >> 8, uid));
                break;
            case 0x53: // RFID power set
                replies.add(frame(0));
                break;
            case 0x60: // firmware: that many data bytes follow
                skip = u16(q, 1) + ((long) u16(q, 3) << 16);
                break;
            default: // settings: nothing to answer
                break;
        }
    }

    private static byte[] frame(int... payload) {
        byte[] f = new byte[5 + payload.length];
        f[0] = 0x1D;
        f[1] = 0x28;
        f[2] = 0x4C;
        f[3] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) {
            f[5 + i] = (byte) payload[i];
        }
        return f;
    }
}
