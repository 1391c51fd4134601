/*
 * Encodes in one pass: each full three-byte group becomes four alphabet characters, then a one- or
 * two-byte tail is written with padding, and the filled byte array becomes an ASCII String.
 */
package app.util2;

import java.io.UnsupportedEncodingException;

/**
 * Encodes bytes as standard Base64 with {@code =} padding.
 */
public class Base64Encoder {

    public static final byte[] ALPHABET = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/',
    };

    public static String encode(byte[] byteArray) {
        byte[] alphabet = ALPHABET;
        // Output size rounds up to whole groups of four, e.g. 5 input bytes give ((5 + 2) / 3) * 4
        // = 8 characters; empty input gives an empty string.
        byte[] encoded = new byte[(((byteArray.length + 2) / 3) * 4)];
        // Bytes covered by full groups only, e.g. 5 bytes give 3, leaving a remainder of 2.
        int length = byteArray.length - (byteArray.length % 3);
        int pos = 0;
        int out = 0;
        // every group of three input bytes becomes four output characters
        while (pos < length) {
            int second = pos + 1;
            int out1 = out + 1;
            encoded[out] = alphabet[(byteArray[pos] & 255) >> 2];
            int third = second + 1;
            int out2 = out1 + 1;
            // Second character joins the low 2 bits of the first byte with the high 4 bits of the
            // second.
            encoded[out1] = alphabet[(((byteArray[second] & 255) >> 4) | ((byteArray[pos] & 3) << 4))];
            int out3 = out2 + 1;
            encoded[out2] = alphabet[(((byteArray[third] & 255) >> 6) | ((byteArray[second] & 15) << 2))];
            out = out3 + 1;
            encoded[out3] = alphabet[(byteArray[third] & 63)];
            pos = third + 1;
        }

        // A remainder of 0 writes nothing more; 2 leaves one '=' (ASCII 61), 1 leaves two.
        int remainder = byteArray.length - length;
        if (remainder != 1) {
            if (remainder == 2) {
                int next = length + 1;
                int out1 = out + 1;
                encoded[out] = alphabet[(byteArray[length] & 255) >> 2];
                int out2 = out1 + 1;
                encoded[out1] = alphabet[(((byteArray[next] & 255) >> 4) | ((byteArray[length] & 3) << 4))];
                encoded[out2] = alphabet[(byteArray[next] & 15) << 2];
                encoded[out2 + 1] = 61;
            }

        } else {
            int out1 = out + 1;
            encoded[out] = alphabet[(byteArray[length] & 255) >> 2];
            int out2 = out1 + 1;
            // E.g. a single byte 0xFF gives indices 63 and 48, so "/w==".
            encoded[out1] = alphabet[(byteArray[length] & 3) << 4];
            encoded[out2] = 61;
            encoded[out2 + 1] = 61;
        }

        try {
            return new String(encoded, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII must be supported by every Java platform, so this only wraps the checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
