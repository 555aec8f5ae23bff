/*
 * Converts between byte arrays and standard Base64 text, using the alphabet A-Z, a-z, 0-9, '+' and
 * '/' with '=' padding. The static initializer fills both lookup tables when the class loads, so
 * they are ready before any call. encode turns each 6-bit value into a character through
 * encodeTable. decode maps ASCII characters back through decodeTable, where -1 marks any character
 * outside the alphabet. decode removes whitespace first and returns null for malformed input
 * instead of throwing.
 */
package ect.emessager.main.payment;

public final class Base64Codec {
    /**
     * Indexed by character code 0-127. It holds 0-63 for alphabet characters and -1 for everything
     * else, including '='.
     */
    private static final byte[] decodeTable = new byte[128];

    private static final char[] encodeTable = new char[64];

    public static byte[] decode(String value) {
        byte[] rc;
        if (value != null) {
            char[] base64 = value.toCharArray();
            // Compacts the array in place, so only the first len characters are valid afterwards.
            // For example, "QUJD\nRA==" has 9 characters and len becomes 8.
            int len = removeWhitespace(base64);
            if (len % 4 != 0) {
                // should be divisible by four
                return null;
            }

            int nBlocks = len / 4;
            // Empty input, or input that is only whitespace, decodes to an empty array rather than
            // null.
            if (nBlocks == 0) {
                return new byte[0];
            }

            // Sized as if every block yielded three bytes. When the last block has padding, the
            // result is copied into a shorter array.
            byte[] ptemp = new byte[nBlocks * 3];
            int iSrc = 0;
            int iDest = 0;
            // Every block except the last is decoded here, because only the last block may carry
            // '='. A '=' in an earlier block fails isBase64Char and yields null.
            for (int i = 0; i < nBlocks - 1; i++) {
                if (!isBase64Char(base64[iSrc])
                    || !isBase64Char(base64[iSrc + 1])
                    || !isBase64Char(base64[iSrc + 2])
                    || !isBase64Char(base64[iSrc + 3])) {
                    return null;
                }

                byte b1 = decodeTable[base64[iSrc++]];
                byte b2 = decodeTable[base64[iSrc++]];
                byte b3 = decodeTable[base64[iSrc++]];
                byte b4 = decodeTable[base64[iSrc++]];
                // Four 6-bit values pack into three bytes. For "QUJD" the values are 16, 20, 9 and
                // 3. This gives 16<<2|20>>4 = 65, then (4<<4)|2 = 66, then the low byte of 9<<6
                // (64) |3 = 67, which is "ABC".
                ptemp[iDest++] = (byte) ((b1 << 2) | (b2 >> 4));
                ptemp[iDest++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                ptemp[iDest++] = (byte) ((b3 << 6) | b4);
            }

            if (!isBase64Char(base64[iSrc])
                || !isBase64Char(base64[iSrc + 1])) {
                return null;
            }

            byte b1 = decodeTable[base64[iSrc++]];
            byte b2 = decodeTable[base64[iSrc++]];
            char c3 = base64[iSrc++];
            char c4 = base64[iSrc++];
            // If either of the last two characters is outside the alphabet, only the forms "xx=="
            // and "xxx=" are accepted.
            if (!isBase64Char(c3) || !isBase64Char(c4)) {
                if (isPadding(c3) && isPadding(c4)) {
                    // "xx==" carries 12 bits and only the first 8 form a byte, so the low 4 bits
                    // of b2 must be zero. "RA==" gives 17<<2|0 = 68; "RB==" is rejected.
                    if ((b2 & 0xf) != 0) { // last 4 bits should be zero
                        return null;
                    }
                    // At this point iDest equals (nBlocks - 1) * 3, so the single byte lands right
                    // after the copied prefix.
                    byte[] tmp = new byte[(nBlocks - 1) * 3 + 1];
                    System.arraycopy(ptemp, 0, tmp, 0, (nBlocks - 1) * 3);
                    tmp[iDest] = (byte) ((b1 << 2) | (b2 >> 4));
                    return tmp;
                }

                if (!isPadding(c3) && isPadding(c4)) {
                    byte b3 = decodeTable[c3];
                    // "xxx=" carries 18 bits and 16 of them form two bytes, so the low 2 bits of
                    // the third value must be zero.
                    if ((b3 & 3) != 0) { // last 2 bits should be zero
                        return null;
                    }

                    byte[] tmp = new byte[(nBlocks - 1) * 3 + 2];
                    System.arraycopy(ptemp, 0, tmp, 0, (nBlocks - 1) * 3);
                    tmp[iDest++] = (byte) ((b1 << 2) | (b2 >> 4));
                    tmp[iDest] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                    return tmp;
                }

                // Reached by padding followed by a data character, such as "xx=y", or by any other
                // character outside the alphabet.
                return null;
            }

            // Without padding, the last block yields three full bytes and ptemp is returned at its
            // full size.
            byte b3 = decodeTable[c3];
            byte b4 = decodeTable[c4];
            ptemp[iDest++] = (byte) ((b1 << 2) | (b2 >> 4));
            ptemp[iDest++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            ptemp[iDest++] = (byte) ((b3 << 6) | b4);
            rc = ptemp;
        } else {
            rc = null;
        }
        return rc;
    }

    /**
     * Returns null for null input and "" for an empty array. Otherwise the output is always a
     * multiple of four characters long.
     */
    public static String encode(byte[] raw) {
        String rc = null;
        if (raw != null) {
            // Despite its name, bits24 holds the total bit count. For 4 bytes it is 32, which
            // gives 1 full group, 8 leftover bits, 2 quartets and 8 characters.
            int bits24 = raw.length * 8;
            if (bits24 == 0) {
                return "";
            }

            int nBits24 = bits24 / 24;
            // bits left over after the full 24-bit groups (0, 8 or 16)
            int leftoverBits = bits24 % 24;
            int nQuartets = leftoverBits != 0 ? nBits24 + 1 : nBits24;
            char[] base64 = new char[nQuartets * 4];
            int iSrc = 0;
            int iDest = 0;
            for (int l = 0; l < nBits24; l++) {
                byte bs = raw[iSrc++];
                byte b1 = raw[iSrc++];
                byte b2 = raw[iSrc++];
                // b3 keeps the low 4 bits of the second byte and b4 the low 2 bits of the first
                // byte; each is carried into the following character.
                byte b3 = (byte) (b1 & 0xf);
                byte b4 = (byte) (bs & 3);
                // Java's >> copies the sign bit of a negative byte. The XOR clears those copied
                // high bits so the index stays between 0 and 63. For 0xFF, (-1>>2)^192 gives low
                // byte 0x3F, which is 63. The same trick is used with 240 and 252 on the next
                // lines.
                byte b = (bs & -128) == 0 ? (byte) (bs >> 2) : (byte) ((bs >> 2) ^ 192);
                byte b5 = (b1 & -128) == 0 ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ 240);
                byte b6 = (b2 & -128) == 0 ? (byte) (b2 >> 6) : (byte) ((b2 >> 6) ^ 252);
                base64[iDest++] = encodeTable[b];
                base64[iDest++] = encodeTable[b5 | (b4 << 4)];
                base64[iDest++] = encodeTable[b6 | (b3 << 2)];
                base64[iDest++] = encodeTable[b2 & 0x3f];
            }

            // A single leftover byte fills the first character and the top 2 bits of the second,
            // then two '=' follow. Byte 68 becomes "RA==".
            if (leftoverBits == 8) {
                byte bs = raw[iSrc++];
                byte b = (byte) (bs & 3);
                byte bh = (bs & -128) == 0 ? (byte) (bs >> 2) : (byte) ((bs >> 2) ^ 192);
                base64[iDest++] = encodeTable[bh];
                base64[iDest++] = encodeTable[b << 4];
                base64[iDest++] = '=';
                base64[iDest++] = '=';
            } else if (leftoverBits == 16) {
                byte bs = raw[iSrc++];
                byte b1 = raw[iSrc++];
                byte b2 = (byte) (b1 & 0xf);
                byte b3 = (byte) (bs & 3);
                byte b4 = (bs & -128) == 0 ? (byte) (bs >> 2) : (byte) ((bs >> 2) ^ 192);
                byte b5 = (b1 & -128) == 0 ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ 240);
                base64[iDest++] = encodeTable[b4];
                base64[iDest++] = encodeTable[b5 | (b3 << 4)];
                base64[iDest++] = encodeTable[b2 << 2];
                base64[iDest++] = '=';
            }

            rc = new String(base64);
        }
        return rc;
    }

    private static boolean isBase64Char(char c) {
        // Codes of 128 and above are rejected before indexing, so decodeTable is never read out of
        // range. '=' maps to -1, so padding never counts as a data character.
        return (c < 128) && (decodeTable[c] != -1);
    }

    private static boolean isPadding(char c) {
        return c == '=';
    }

    private static boolean isWhitespace(char c) {
        return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
    }

    private static int removeWhitespace(char[] data) {
        // Null input yields 0. Characters are shifted left over the whitespace, and anything past
        // the returned count is left over as stale data.
        int rc = 0;
        if (data != null) {
            for (char c : data) {
                if (!isWhitespace(c)) {
                    data[rc++] = c;
                }
            }
        }
        return rc;
    }

    static {
        // Every ASCII code is first marked invalid, then the three letter and digit ranges are
        // filled, followed by '+' (43) and '/' (47).
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        for (int index = 65; index <= 90; index++) {
            decodeTable[index] = (byte) (index - 65);
        }
        for (int index = 97; index <= 122; index++) {
            decodeTable[index] = (byte) (index - 97 + 26);
        }
        for (int index = 48; index <= 57; index++) {
            decodeTable[index] = (byte) (index - 48 + 52);
        }

        decodeTable[43] = 62;
        decodeTable[47] = 63;
        // encodeTable is the inverse of decodeTable: indexes 0-25 hold 'A'-'Z', 26-51 hold
        // 'a'-'z', 52-61 hold '0'-'9', then '+' and '/'.
        for (int i = 0; i <= 25; i++)
            encodeTable[i] = (char) ('A' + i);

        for (int i = 0, j = 26; i + j <= 51; i++)
            encodeTable[i + j] = (char) ('a' + i);

        for (int i = 0, j = 52; i + j <= 61; i++)
            encodeTable[i + j] = (char) ('0' + i);

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }
}
