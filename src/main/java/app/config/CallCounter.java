/*
 * Keeps a call counter and, each time it passes a threshold, prints a message when the iText
 * version string marks an AGPL build. The static initialiser builds that message once per class
 * load. It Base64-decodes an embedded string and gunzips the result if it starts with the GZIP
 * magic. checkNotice uses the per-instance counters and only reads the shared message. The first
 * print needs 10002 calls; later prints need 5002, then every 1002.
 */
package app.config;

import com.itextpdf.text.Version;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import codec.Base64Tables;

/**
 * Counts calls and, for AGPL builds, periodically prints an embedded message.
 */
public class CallCounter implements NoticeListener {
    /**
     * Filled by the static block: gunzipped bytes if the decoded data was GZIP, the raw decoded
     * bytes if not or if inflating failed, and null if the Base64 held a rejected character.
     */
    public static byte[] message;
    public int count = 0;
    public int noticeCount = 0;
    /**
     * Thresholds in order of use: the first for the first notice, the second after one notice, and
     * the third for every notice after that.
     */
    public final int[] intervals = {10000, 5000, 1000};
    public int threshold = intervals[0];

    @Override
    public void checkNotice() {
        // count is compared before it is incremented, so with threshold 10000 the first true test
        // is on the 10002nd call, when count reads 10001.
        if (count++ > threshold) {
            // Tests for the marker anywhere after the first character of the version string; an
            // index of 0 or -1 counts as non-AGPL.
            boolean agpl = Version.getInstance().getVersion().indexOf(" (AGPL-version)") > 0;
            if (agpl) {
                if (++noticeCount == 1) {
                    threshold = intervals[1];
                } else {
                    threshold = intervals[2];
                }
                System.out.println(new String(message));
            }
            // Resets after every threshold crossing, AGPL or not; for non-AGPL builds the
            // threshold stays at its first value.
            count = 0;
        }
    }

    static {
        // Tries UTF-8 first and falls back to the platform default charset.
        byte[] d;
        try {
            d = "DQoNCllvdSBhcmUgdXNpbmcgaVRleHQgdW5kZXIgdGhlIEFHUEwuDQoNCklmIHRoaXMgaXMgeW91ciBpbnRlbnRpb24sIHlvdSBoYXZlIHB1Ymxpc2hlZCB5b3VyIG93biBzb3VyY2UgY29kZSBhcyBBR1BMIHNvZnR3YXJlIHRvby4NClBsZWFzZSBsZXQgdXMga25vdyB3aGVyZSB0byBmaW5kIHlvdXIgc291cmNlIGNvZGUgYnkgc2VuZGluZyBhIG1haWwgdG8gYWdwbEBpdGV4dHBkZi5jb20NCldlJ2QgYmUgaG9ub3JlZCB0byBhZGQgaXQgdG8gb3VyIGxpc3Qgb2YgQUdQTCBwcm9qZWN0cyBidWlsdCBvbiB0b3Agb2YgaVRleHQgb3IgaVRleHRTaGFycA0KYW5kIHdlJ2xsIGV4cGxhaW4gaG93IHRvIHJlbW92ZSB0aGlzIG1lc3NhZ2UgZnJvbSB5b3VyIGVycm9yIGxvZ3MuDQoNCklmIHRoaXMgd2Fzbid0IHlvdXIgaW50ZW50aW9uLCB5b3UgYXJlIHByb2JhYmx5IHVzaW5nIGlUZXh0IGluIGEgbm9uLWZyZWUgZW52aXJvbm1lbnQuDQpJbiB0aGlzIGNhc2UsIHBsZWFzZSBjb250YWN0IHVzIGJ5IGZpbGxpbmcgb3V0IHRoaXMgZm9ybTogaHR0cDovL2l0ZXh0cGRmLmNvbS9zYWxlcw0KSWYgeW91IGFyZSBhIGN1c3RvbWVyLCB3ZSdsbCBleHBsYWluIGhvdyB0byBpbnN0YWxsIHlvdXIgbGljZW5zZSBrZXkgdG8gYXZvaWQgdGhpcyBtZXNzYWdlLg0KSWYgeW91J3JlIG5vdCBhIGN1c3RvbWVyLCB3ZSdsbCBleHBsYWluIHRoZSBiZW5lZml0cyBvZiBiZWNvbWluZyBhIGN1c3RvbWVyLg0KDQo=".getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            d = "DQoNCllvdSBhcmUgdXNpbmcgaVRleHQgdW5kZXIgdGhlIEFHUEwuDQoNCklmIHRoaXMgaXMgeW91ciBpbnRlbnRpb24sIHlvdSBoYXZlIHB1Ymxpc2hlZCB5b3VyIG93biBzb3VyY2UgY29kZSBhcyBBR1BMIHNvZnR3YXJlIHRvby4NClBsZWFzZSBsZXQgdXMga25vdyB3aGVyZSB0byBmaW5kIHlvdXIgc291cmNlIGNvZGUgYnkgc2VuZGluZyBhIG1haWwgdG8gYWdwbEBpdGV4dHBkZi5jb20NCldlJ2QgYmUgaG9ub3JlZCB0byBhZGQgaXQgdG8gb3VyIGxpc3Qgb2YgQUdQTCBwcm9qZWN0cyBidWlsdCBvbiB0b3Agb2YgaVRleHQgb3IgaVRleHRTaGFycA0KYW5kIHdlJ2xsIGV4cGxhaW4gaG93IHRvIHJlbW92ZSB0aGlzIG1lc3NhZ2UgZnJvbSB5b3VyIGVycm9yIGxvZ3MuDQoNCklmIHRoaXMgd2Fzbid0IHlvdXIgaW50ZW50aW9uLCB5b3UgYXJlIHByb2JhYmx5IHVzaW5nIGlUZXh0IGluIGEgbm9uLWZyZWUgZW52aXJvbm1lbnQuDQpJbiB0aGlzIGNhc2UsIHBsZWFzZSBjb250YWN0IHVzIGJ5IGZpbGxpbmcgb3V0IHRoaXMgZm9ybTogaHR0cDovL2l0ZXh0cGRmLmNvbS9zYWxlcw0KSWYgeW91IGFyZSBhIGN1c3RvbWVyLCB3ZSdsbCBleHBsYWluIGhvdyB0byBpbnN0YWxsIHlvdXIgbGljZW5zZSBrZXkgdG8gYXZvaWQgdGhpcyBtZXNzYWdlLg0KSWYgeW91J3JlIG5vdCBhIGN1c3RvbWVyLCB3ZSdsbCBleHBsYWluIHRoZSBiZW5lZml0cyBvZiBiZWNvbWluZyBhIGN1c3RvbWVyLg0KDQo=".getBytes();
        }
        byte[] tmpData = d;
        int o = 0;
        int l = d.length;
        // The code rejects entries below -5, skips entries from -5 to -2, and accepts -1 and
        // above.
        byte DECODABET[] = Base64Tables.getTable(0);

        byte[] DECODED;
        // set when an invalid Base64 character is met; the result is then null
        boolean badInput = false;

        byte[] decoded4BytesBuffer = new byte[4];
        // Upper bound on output size: each four input characters yield at most three bytes.
        int len43 = l * 3 / 4;
        byte[] outBuff = new byte[len43];
        int outBuffPosn = 0;
        int b4Posn = 0;
        int i = 0;
        int sbiDecode = 0;

        SEARCH:
        while (i < o + l) {
            // Masks to 7 bits so any input byte is a valid index into the table.
            sbiDecode = (byte) (tmpData[i] & 0x7f);

            byte b = DECODABET[sbiDecode];
            if (b < -5) {
                System.err.println("Bad Base64 input character at " + i + ": " + tmpData[i] + "(decimal)");
                badInput = true;
                break;
            } else if (b >= -1) {
                // Stores the raw character, not its sextet value; the d1 lookups below convert it
                // once the quad is full.
                decoded4BytesBuffer[b4Posn++] = (byte) sbiDecode;
                if (b4Posn > 3) {
                    final byte[] d1 = Base64Tables.getTable(0);
                    // 61 is '='. Padding in the third slot leaves only two sextets, enough for one
                    // byte. Padding in the fourth slot leaves three sextets, enough for two bytes.
                    if (decoded4BytesBuffer[2] == 61) {
                        int outBuffBits = ((d1[decoded4BytesBuffer[0]] & 0xFF) << 18) | ((d1[decoded4BytesBuffer[1]] & 0xFF) << 12);
                        outBuff[outBuffPosn++] = (byte) (outBuffBits >>> 16);
                    } else if (decoded4BytesBuffer[3] == 61) {
                        int outBuffBits = ((d1[decoded4BytesBuffer[0]] & 0xFF) << 18) | ((d1[decoded4BytesBuffer[1]] & 0xFF) << 12) | ((d1[decoded4BytesBuffer[2]] & 0xFF) << 6);
                        outBuff[outBuffPosn++] = (byte) (outBuffBits >>> 16);
                        outBuff[outBuffPosn++] = (byte) (outBuffBits >>> 8);
                    } else if (decoded4BytesBuffer[3] != 61) {
                        try {
                            // Four sextets v0..v3 form the 24-bit value v0<<18|v1<<12|v2<<6|v3.
                            // For v=(1,2,3,4) that is 0x0420C4, split into bytes 0x04, 0x20, 0xC4.
                            int outBuffBits = ((d1[decoded4BytesBuffer[0]] & 0xFF) << 18) | ((d1[decoded4BytesBuffer[1]] & 0xFF) << 12) | ((d1[decoded4BytesBuffer[2]] & 0xFF) << 6) | ((d1[decoded4BytesBuffer[3]] & 0xFF));
                            outBuff[outBuffPosn] = (byte) (outBuffBits >> 16);
                            outBuff[outBuffPosn + 1] = (byte) (outBuffBits >> 8);
                            outBuff[outBuffPosn + 2] = (byte) (outBuffBits);
                            outBuffPosn += 3;
                        } catch (Exception E) {
                            System.out.println("" + decoded4BytesBuffer[0] + ": " + d1[decoded4BytesBuffer[0]]);
                            System.out.println("" + decoded4BytesBuffer[1] + ": " + d1[decoded4BytesBuffer[1]]);
                            System.out.println("" + decoded4BytesBuffer[2] + ": " + d1[decoded4BytesBuffer[2]]);
                            System.out.println("" + decoded4BytesBuffer[3] + ": " + d1[decoded4BytesBuffer[3]]);
                            outBuffPosn -= 1;
                        }
                    }
                    // A quad that ends in padding ends decoding; anything after it is ignored.
                    if (sbiDecode == 61) {
                        break SEARCH;
                    }
                    b4Posn = 0;
                }
                i++;
            } else {
                i++;
            }
        }
        if (badInput) {
            DECODED = null;
        } else {
            // Trims the output to the bytes actually written.
            DECODED = new byte[outBuffPosn];
            System.arraycopy(outBuff, 0, DECODED, 0, outBuffPosn);
        }

        byte[] buffer = DECODED;
        if (buffer != null) {
            if (buffer.length >= 4) {
                // Reads the first two bytes as a little-endian short, which is how
                // GZIPInputStream.GZIP_MAGIC is defined.
                int head = (((int) buffer[0] & 0xff) | ((buffer[1] << 8) & 0xff00));
                if (GZIPInputStream.GZIP_MAGIC == head) {
                    GZIPInputStream gzip = null;
                    ByteArrayOutputStream baos = null;
                    ByteArrayInputStream bais = null;
                    try {
                        baos = new ByteArrayOutputStream();
                        byte[] buf = new byte[2048];
                        int count = 0;
                        bais = new ByteArrayInputStream(buffer);
                        gzip = new GZIPInputStream(bais);

                        // Inflates in 2048-byte chunks until read returns -1; if an IOException
                        // occurs, buffer keeps the compressed bytes.
                        while ((count = gzip.read(buf)) >= 0) {
                            baos.write(buf, 0, count);
                        }
                        buffer = baos.toByteArray();
                    } catch (IOException e) {
                    } finally {
                        // Each stream is closed in its own try, so a failure or null stream does
                        // not skip the others.
                        try {
                            baos.close();
                        } catch (Exception e) {
                        }
                        try {
                            gzip.close();
                        } catch (Exception e) {
                        }
                        try {
                            bais.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        message = buffer;
    }
}
