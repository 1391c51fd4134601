package codec;

/**
 * Base64 decode table over 7-bit characters: the value 0-63 of each alphabet character, -1 for
 * the '=' pad, -5 for white space and -9 for anything else.
 */
public class Base64Tables {
    private static final byte[] STANDARD = new byte[128];

    static {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        java.util.Arrays.fill(STANDARD, (byte) -9);
        STANDARD[' '] = STANDARD['\t'] = STANDARD['\n'] = STANDARD['\r'] = -5;
        STANDARD['='] = -1;
        for (int i = 0; i < alphabet.length(); i++) {
            STANDARD[alphabet.charAt(i)] = (byte) i;
        }
    }

    /**
     * Only table 0, the standard alphabet, is used.
     */
    public static byte[] getTable(int options) {
        return STANDARD;
    }
}
