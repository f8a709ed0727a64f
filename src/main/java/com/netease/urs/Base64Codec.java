/*
 * Converts between bytes and standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding). The
 * static initializer builds two lookup tables once. encode turns each 3-byte group into four 6-bit
 * table indices and pads a final 1- or 2-byte group. decode strips spaces, tabs, CR and LF in
 * place, rejects a length not divisible by four, decodes every group but the last in a loop, and
 * accepts padding only in that last group; malformed text makes it return null.
 */
package com.netease.urs;

final class Base64Codec {
    private static final byte[] DECODE_TABLE;
    private static final char[] ENCODE_TABLE;

    /**
     * The bound check comes first, so a char at or above 128 is rejected without indexing past the
     * 128-entry table.
     */
    private static boolean isBase64Char(char c) {
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    private static boolean isPadding(char c) {
        return c == '=';
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    static {
        // Every slot starts at -1, so only the ranges filled below count as valid: codes 65–90 get
        // 0–25, 97–122 get 26–51 (97 - 71 = 26), and 48–57 get 52–61 (48 + 4 = 52).
        DECODE_TABLE = new byte[128];
        int i = 0;
        while (i < 128) {
            DECODE_TABLE[i] = (byte) -1;
            i++;
        }
        i = 90;
        while (i >= 65) {
            DECODE_TABLE[i] = (byte) (i - 65);
            i--;
        }
        i = 122;
        while (i >= 97) {
            DECODE_TABLE[i] = (byte) (i - 71);
            i--;
        }
        i = 57;
        while (i >= 48) {
            DECODE_TABLE[i] = (byte) (i + 4);
            i--;
        }
        DECODE_TABLE[43] = (byte) 62;
        DECODE_TABLE[47] = (byte) 63;
        ENCODE_TABLE = new char[64];
        i = 0;
        while (i <= 25) {
            ENCODE_TABLE[i] = (char) (i + 65);
            i++;
        }
        i = 26;
        int j = 0;
        while (i <= 51) {
            ENCODE_TABLE[i] = (char) (j + 97);
            i++;
            j++;
        }
        i = 52;
        j = 0;
        while (i <= 61) {
            ENCODE_TABLE[i] = (char) (j + 48);
            i++;
            j++;
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        // The output has four characters per started 24-bit group; e.g. 5 bytes = 40 bits gives
        // one triplet plus a 16-bit remainder, so chunkCount is 2 and the result is 8 characters.
        int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0) {
            return "";
        }
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        int chunkCount = (fewerThan24bits != 0 ? 1 : 0) + numberTriplets;
        char[] encodedData = new char[(chunkCount * 4)];
        int dataIndex = 0;
        int encodedIndex = 0;
        for (int i = 0; i < numberTriplets; i++) {
            byte k = binaryData[dataIndex++];
            byte l = binaryData[dataIndex++];
            byte b2 = binaryData[dataIndex++];
            // The 24 bits split as 6 | 2+4 | 4+2 | 6. b1 keeps the first byte's low 2 bits and b0
            // the second byte's low 4 bits, each to be joined with high bits of the following
            // byte.
            byte b0 = (byte) (l & 15);
            byte b1 = (byte) (k & 3);
            // 负数右移后需清除符号扩展带来的高位
            byte val1 = ((k & -128) == 0) ? (byte) (k >> 2) : (byte) ((k >> 2) ^ 192);
            byte val2 = ((l & -128) == 0) ? (byte) (l >> 4) : (byte) ((l >> 4) ^ 240);
            byte val3 = ((b2 & -128) == 0) ? (byte) (b2 >> 6) : (byte) ((b2 >> 6) ^ 252);
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[(b1 << 4) | val2];
            encodedData[encodedIndex++] = ENCODE_TABLE[(b0 << 2) | val3];
            encodedData[encodedIndex++] = ENCODE_TABLE[b2 & 63];
        }
        // A remainder of 8 bits is one leftover byte. It gives two characters, the second carrying
        // its low 2 bits followed by four zero bits, then two '='.
        if (fewerThan24bits == 8) {
            byte k = binaryData[dataIndex];
            byte b1 = (byte) (k & 3);
            byte val1 = ((k & -128) == 0) ? (byte) (k >> 2) : (byte) ((k >> 2) ^ 192);
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[b1 << 4];
            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex] = '=';
        } else if (fewerThan24bits == 16) {
            byte k = binaryData[dataIndex];
            byte l = binaryData[dataIndex + 1];
            byte b0 = (byte) (l & 15);
            byte b1 = (byte) (k & 3);
            byte val1 = ((k & -128) == 0) ? (byte) (k >> 2) : (byte) ((k >> 2) ^ 192);
            byte val2 = ((l & -128) == 0) ? (byte) (l >> 4) : (byte) ((l >> 4) ^ 240);
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[(b1 << 4) | val2];
            encodedData[encodedIndex++] = ENCODE_TABLE[b0 << 2];
            encodedData[encodedIndex] = '=';
        }
        return new String(encodedData);
    }

    public static byte[] decode(String base64Data) {
        if (base64Data == null) {
            return null;
        }
        // Works on a char copy so removeWhitespace can compact it in place; afterwards
        // base64DataLen, not the array length, marks the valid prefix.
        char[] base64Char = base64Data.toCharArray();
        int base64DataLen = removeWhitespace(base64Char);
        // e.g. "QQ=" (3 chars) is rejected here, while empty or whitespace-only input passes with
        // length 0 and yields an empty array.
        if (base64DataLen % 4 != 0) {
            return null;
        }
        int numberQuadruple = base64DataLen / 4;
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        byte[] decodedData = new byte[(numberQuadruple * 3)];
        int encodedIndex = 0;
        int dataIndex = 0;
        int i = 0;
        // Every group before the last must be four alphabet characters, so an '=' anywhere earlier
        // fails this check.
        for (; i < numberQuadruple - 1; i++) {
            char a = base64Char[encodedIndex++];
            if (!isBase64Char(a)) {
                return null;
            }
            char b = base64Char[encodedIndex++];
            if (!isBase64Char(b)) {
                return null;
            }
            char c = base64Char[encodedIndex++];
            if (!isBase64Char(c)) {
                return null;
            }
            char d = base64Char[encodedIndex++];
            if (!isBase64Char(d)) {
                return null;
            }
            byte decoded_a = DECODE_TABLE[a];
            byte decoded_b = DECODE_TABLE[b];
            byte decoded_c = DECODE_TABLE[c];
            byte decoded_d = DECODE_TABLE[d];
            decodedData[dataIndex++] = (byte) ((decoded_a << 2) | (decoded_b >> 4));
            decodedData[dataIndex++] = (byte) (((decoded_b & 15) << 4) | ((decoded_c >> 2) & 15));
            decodedData[dataIndex++] = (byte) ((decoded_c << 6) | decoded_d);
        }
        // 最后一组可能带有填充字符
        char a2 = base64Char[encodedIndex++];
        if (isBase64Char(a2)) {
            char b2 = base64Char[encodedIndex++];
            if (isBase64Char(b2)) {
                byte decoded_a2 = DECODE_TABLE[a2];
                byte decoded_b2 = DECODE_TABLE[b2];
                char a4 = base64Char[encodedIndex++];
                char b4 = base64Char[encodedIndex];
                if (isBase64Char(a4) && isBase64Char(b4)) {
                    byte decoded_a4 = DECODE_TABLE[a4];
                    byte decoded_b4 = DECODE_TABLE[b4];
                    decodedData[dataIndex++] = (byte) ((decoded_a2 << 2) | (decoded_b2 >> 4));
                    decodedData[dataIndex++] = (byte) (((decoded_b2 & 15) << 4) | ((decoded_a4 >> 2) & 15));
                    decodedData[dataIndex] = (byte) ((decoded_a4 << 6) | decoded_b4);
                    return decodedData;
                } else if (isPadding(a4) && isPadding(b4)) {
                    // "xx==" carries one byte in 8 of its 12 bits; the other 4 bits of the second
                    // character must be zero, otherwise null is returned.
                    if ((decoded_b2 & 15) != 0) {
                        return null;
                    }
                    // After the loop i is numberQuadruple - 1 and dataIndex is i * 3; e.g. 8
                    // characters ending in "==" give 3 + 1 = 4 bytes.
                    byte[] tmp = new byte[(i * 3) + 1];
                    System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                    tmp[dataIndex] = (byte) ((decoded_a2 << 2) | (decoded_b2 >> 4));
                    return tmp;
                } else if (!isBase64Char(a4) || !isPadding(b4)) {
                    return null;
                } else {
                    // "xxx=" carries two bytes in 16 of its 18 bits, so the low 2 bits of the
                    // third character's value must be zero.
                    byte decoded_b5 = DECODE_TABLE[a4];
                    if ((decoded_b5 & 3) != 0) {
                        return null;
                    }
                    byte[] tmp2 = new byte[(i * 3) + 2];
                    System.arraycopy(decodedData, 0, tmp2, 0, i * 3);
                    tmp2[dataIndex] = (byte) ((decoded_a2 << 2) | (decoded_b2 >> 4));
                    tmp2[dataIndex + 1] = (byte) (((decoded_b5 >> 2) & 15) | ((decoded_b2 & 15) << 4));
                    return tmp2;
                }
            }
        }
        return null;
    }

    /**
     * Shifts each non-whitespace char left over the removed ones and returns how many were kept.
     * Entries from that count onward are stale and must be ignored; null gives 0.
     */
    private static int removeWhitespace(char[] chars) {
        int i = 0;
        if (chars == null) {
            return 0;
        }
        int j = 0;
        int length = chars.length;
        while (i < length) {
            if (!isWhitespace(chars[i])) {
                chars[j] = chars[i];
                j++;
            }
            i++;
        }
        return j;
    }
}
