/*
 * Encodes byte arrays to Base64 strings and decodes them back, using the A–Z, a–z, 0–9, "+", "/"
 * alphabet with "=" padding. A static block fills both lookup tables before any call, and decode
 * and encode depend on them. Decode strips spaces, tabs, CR and LF, requires a multiple of four
 * characters, and decodes every group but the last strictly. It then handles zero, one or two
 * padding characters in the final group and returns null for any malformed input. Encode turns
 * each 3-byte group into 4 characters and pads the 1- or 2-byte tail.
 */
package app.camera;

/**
 * Base64位编码和解码
 *
 **/
public final class Base64Codec
{
    // Base64位解码表
    public static byte[] DECODE_TABLE = new byte[128];

    // Base64位编码表
    public static char[] ENCODE_TABLE = new char[64];

    // 静态构造器构造解码编码表
    static
    {
        // Every entry starts at -1, which isBase64Char reads as "not in the alphabet"; only the 64
        // alphabet characters are overwritten below.
        for (int i = 0; i < 128; i++)
        {
            DECODE_TABLE[i] = -1;
        }

        // [ 0 - 25]:  ABCDEFGHIJKLMNOPQRSTUVWXYZ
        // [26 - 51]:  abcdefghijklmnopqrstuvwxyz
        // [52 - 61]:  0123456789
        // [62 - 63]:  +/
        for (int i = 'Z'; i >= 'A'; i--)
        {
            DECODE_TABLE[i] = (byte)(i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--)
        {
            DECODE_TABLE[i] = (byte)(i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--)
        {
            DECODE_TABLE[i] = (byte)(i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++)
        {
            ENCODE_TABLE[i] = (char)('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++)
        {
            ENCODE_TABLE[i] = (char)('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++)
        {
            ENCODE_TABLE[i] = (char)('0' + j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    // 解码
    public static byte[] decode(String s)
    {
        if (s == null)
            return null;

        // toCharArray gives a fresh array, so the in-place whitespace compaction below never
        // alters s.
        char[] sArr = s.toCharArray();

        // 去除s中的空白字符并统计剩余字符数
        int sIx = 0, eff = 0;   // 目标字符串的开始索引(sIx)和有效字符数(eff)

        if (sArr != null)
        {
            for (int r = 0, len = sArr.length; r < len; r++)
            {
                char ch = sArr[r];
                // The write index eff never passes the read index r, so compacting into the same
                // array never overwrites a character that has not been read yet.
                if (!(ch == 0x20 || ch == 0x0d || ch == 0x0a || ch == 0x09))
                    sArr[eff++] = sArr[r];
            }
        }

        // Counts only non-whitespace characters; "QUJ" gives 3 and returns null, while "QU JD"
        // compacts to 4 and is accepted.
        if (eff % 4 != 0)
        {
            return null;
        }

        int chars = eff / 4;

        // Empty or all-whitespace input decodes to an empty array, not null.
        if (chars == 0)
            return new byte[0];

        byte[] buffer = new byte[chars * 3];   // 解码之前分配3/4大小的空间，最后修剪数组大小

        int stringIndex = sIx;
        int byteIndex = 0;

        // Stops one group short because only the last group may hold padding; a "=" in any earlier
        // group fails isBase64Char and returns null.
        for (int i = 0; i < chars - 1; i++)
        {
            //1. 通过4个Base64编码字符得到解码得到的3个字节
            char c0 = sArr[stringIndex++];
            char c1 = sArr[stringIndex++];
            char c2 = sArr[stringIndex++];
            char c3 = sArr[stringIndex++];

            if (!isBase64Char(c0) || !isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3))
                return null;

            byte b0 = DECODE_TABLE[c0];
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];

            //2. 将4个字符转换为3个字节。
            buffer[byteIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
            // Each decoded value is 0..63, so >>2 yields 0..15. For "TWFu" (19, 22, 5, 46) the
            // three bytes come out as 77, 97 and 110, which is "Man".
            buffer[byteIndex++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
            buffer[byteIndex++] = (byte) ((b2 << 6) | b3);
        }

        // Decode the last 4 chars of the input
        char c0 = sArr[stringIndex++];
        char c1 = sArr[stringIndex++];
        char c2 = sArr[stringIndex++];
        char c3 = sArr[stringIndex++];

        // If either of the first two characters of the last group is padding or a non-alphabet
        // character, the method falls through to return null.
        if (isBase64Char(c0) && isBase64Char(c1))
        {
            byte byte0 = DECODE_TABLE[c0];
            byte byte1 = DECODE_TABLE[c1];

            if (isBase64Char(c2) && isBase64Char(c3))   // 该次解码操作也不包含填充字符
            {
                byte byte2 = DECODE_TABLE[c2];
                byte byte3 = DECODE_TABLE[c3];

                buffer[byteIndex++] = (byte) ((byte0 << 2) | (byte1 >> 4));
                buffer[byteIndex++] = (byte) (((byte1 & 0xf) << 4) | ((byte2 >> 2) & 0xf));
                buffer[byteIndex++] = (byte) (byte3 | (byte2 << 6));
            }
            else if (isPadding(c2) && isPadding(c3))    // 该次解码包含两个填充字符
            {
                // With two "=" only one byte is encoded, so the low 4 bits of the second character
                // must be zero. In "TQ==", Q is 16, 16&0xf is 0, and the output is the single byte
                // 77.
                if ((byte1 & 0xf) != 0) // 结束时byte为32,但是只占一个字节,后面那个字节的低4位应该为0
                {
                    return null;
                }

                // Earlier groups filled chars*3-3 bytes, and byteIndex points just past them, so
                // the final byte lands at the last slot of the shorter array.
                byte[] lastBuffer = new byte[chars * 3 - 2];   // 该变量与前面相应变量是两个变量

                System.arraycopy(buffer, 0, lastBuffer, 0, chars * 3 - 2);
                lastBuffer[byteIndex++] = (byte) ((byte0 << 2) | (byte1 >> 4));
                buffer = lastBuffer;
            }
            else if (!isPadding(c2) && isPadding(c3))   // 该次解码包含一个填充字符
            {
                byte byte2 = DECODE_TABLE[c2];

                // With one "=" two bytes are encoded, so the low 2 bits of the third character
                // must be zero. "TWE=" gives E = 4, 4&3 = 0, and the bytes 77 and 97.
                if ((byte2 & 0x3) != 0) // 结束时byte为48,但是只占两个字节,后面那个字节的低2位应该为0
                {
                    return null;
                }

                byte[] lastBuffer = new byte[chars * 3 - 1];

                System.arraycopy(buffer, 0, lastBuffer, 0, chars * 3 - 1);
                lastBuffer[byteIndex++] = (byte) ((byte0 << 2) | (byte1 >> 4));
                lastBuffer[byteIndex++] = (byte) (((byte1 & 0xf) << 4) | ((byte2 >> 2) & 0xf));
                buffer = lastBuffer;
            }
            else
            {
                // Covers patterns such as "A=B" or "AB=C", where padding is not at the end.
                return null;
            }

            return buffer;
        }

        return null;
    }

    // 编码
    public static String encode(byte[] bytes)
    {
        if (bytes == null)
            return null;

        int len = bytes.length;
        // The tail left after full 24-bit groups is 0, 8 or 16 bits. Four input bytes give 32
        // bits, one full group plus 8 bits, so 8 characters.
        int bits = len * 8;

        if (bits == 0)
            return "";

        int leftStuff = bits % 24;
        int chars = (bits / 24);
        if (leftStuff != 0)
            chars += 1;

        chars *= 4;   // 字符数

        char[] base64 = new char[chars];

        int byteIndex = 0;
        int charIndex = 0;

        for (int group = 0; group < bits / 24; group++)
        {
            //1. 通过3个字节得到他们的编码得到的4个字符
            byte b0 = bytes[byteIndex++];
            byte b1 = bytes[byteIndex++];
            byte b2 = bytes[byteIndex++];

            byte b4 = (byte)(b1 & 0xf);
            byte b3 = (byte)(b0 & 3);

            // Java's >> on a negative byte drags in copies of the sign bit; XOR with 0xc0 clears
            // the two that land in bits 6–7. 0xFF gives -1>>2, XOR 0xc0 gives index 63.
            byte c0 = (byte)((b0 & 0x80) == 0 ? (b0 >> 2) : (b0 >> 2) ^ 0xc0);
            // Same sign correction for a 4-bit shift, keeping only the top nibble of b1.
            byte c1 = (byte)((b1 & 0x80) == 0 ? (b1 >> 4) : (b1 >> 4) ^ 0xf0);
            byte c2 = (byte)((b2 & 0x80) == 0 ? (b2 >> 6) : (b2 >> 6) ^ 0xfc);
            //2. 将3个字节转换为4个字符。
            base64[charIndex++] = (char)ENCODE_TABLE[c0];
            // The low 2 bits of b0 become the top of the second 6-bit index, joined with the top 4
            // bits of b1.
            base64[charIndex++] = (char)ENCODE_TABLE[b3 << 4 | c1];
            base64[charIndex++] = (char)ENCODE_TABLE[((b4 << 2) | c2)];
            base64[charIndex++] = (char)ENCODE_TABLE[b2 & 0x3f];
        }

        // Encode last bytes
        switch (leftStuff)
        {
            // One byte left gives two characters plus "==". For 'M' (77): 77>>2 is 19 ('T') and
            // (77&3)<<4 is 16 ('Q'), so the output is "TQ==".
            case 8:
            {
                byte b = (bytes[byteIndex]);
                byte k = (byte)(b & 3);
                byte b1 = (byte)((b & 0x80) == 0 ? (b >> 2) : (b >> 2) ^ 0xc0);

                base64[charIndex++] = ENCODE_TABLE[b1];
                base64[charIndex++] = ENCODE_TABLE[k << 4];
                base64[charIndex++] = '=';
                base64[charIndex++] = '=';
                break;
            }

            // Two bytes left give three characters plus "=". For "Ma" this produces "TWE=", the
            // inverse of the one-padding decode case.
            case 16:
            {
                byte b0 = bytes[byteIndex];
                byte b1 = (bytes[byteIndex + 1]);
                byte b2 = (byte)(b1 & 0xf);
                byte b3 = (byte)(b0 & 3);

                byte c0 = (byte)((b0 & 0x80) == 0 ? (b0 >> 2) : (b0 >> 2) ^ 0xc0);
                byte c1 = (byte)((b1 & 0x80) == 0 ? (b1 >> 4) : (b1 >> 4) ^ 0xf0);

                base64[charIndex++] = ENCODE_TABLE[c0];
                base64[charIndex++] = ENCODE_TABLE[c1 | b3 << 4];
                base64[charIndex++] = ENCODE_TABLE[b2 << 2];
                base64[charIndex++] = '=';
                break;
            }
        }

        return new String(base64);
    }

    public static boolean isBase64Char(char ch)
    {
        // The ch < 128 check keeps the lookup inside the 128-entry DECODE_TABLE.
        return (ch < 128 && DECODE_TABLE[ch] != -1);
    }

    public static boolean isPadding(char ch)
    {
        return (ch == '=');
    }
}
