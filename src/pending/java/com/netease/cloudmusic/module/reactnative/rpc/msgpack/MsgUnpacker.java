/*
 * Reads MessagePack bytes from one array by moving a single cursor, position, forward: a caller
 * checks hasNext and getNextType, then calls the matching unpack method, which consumes the marker
 * and its payload. Strings read with asString set are deduplicated through strCache, keyed by the
 * raw bytes they came from, so the same bytes yield the same String instance. ByteRange and
 * ExtHeader objects are reused through singly linked free lists to save allocations. Reads do not
 * check bounds, so truncated input ends in an out-of-bounds exception.
 */
package com.netease.cloudmusic.module.reactnative.rpc.msgpack;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

class MsgUnpacker {

    /**
     * Encodings newString understands; ext strings pick ASCII or UTF-16 from their ext type, while
     * plain strings use UTF-8.
     */
    static final int STR_UTF8 = 0;
    static final int STR_ASCII = 1;
    static final int STR_UTF16 = 2;

    private static final int[] types;

    static {
        // Precomputes the type for all 256 possible marker bytes so getNextType is one array
        // lookup; i is cast to byte, so index 200 stands for the byte 0xc8.
        types = new int[256];
        for (int i = 0; i <= 255; i++) {
            types[i] = MsgFormat.getType((byte) i);
        }
    }

    private final byte[] data;
    private int position = 0;
    /**
     * Maps the bytes a string was decoded from to the decoded String; keys hold a reference to
     * data, so the cache lives as long as this unpacker.
     */
    private final HashMap<ByteRange, String> strCache = new HashMap<>(16);
    private ExtHeader extHeaderPool;
    private ByteRange byteRangePool;

    MsgUnpacker(byte[] bytes) {
        this.data = bytes;
    }

    /**
     * Names a slice of a byte array plus its string encoding; equals and hashCode compare slice
     * content, so equal bytes of the same type at different offsets find the same cache entry.
     */
    static class ByteRange {
        int type;
        int start;
        int len;
        byte[] bytes;
        // for pool
        ByteRange next;

        @Override
        public boolean equals(Object obj) {
            ByteRange another = (ByteRange) obj;
            if (type != another.type) {
                return false;
            }
            if (len != another.len) {
                return false;
            }
            for (int i = 0; i < len; i++) {
                if (bytes[start + i] != another.bytes[another.start + i]) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            int r = type + 31;
            r = 31 * r + len;
            int e = start + len;
            for (int i = start; i < e; i++) {
                r = 31 * r + bytes[i];
            }
            return r;
        }
    }

    private ByteRange getByteRange(int type, byte[] bytes, int start, int len) {
        ByteRange byteRange;
        // Takes the head of the free list and unlinks it if the list is non-empty, otherwise
        // allocates a new range.
        if (byteRangePool != null) {
            byteRange = byteRangePool;
            byteRangePool = byteRangePool.next;
            byteRange.next = null;
        } else {
            byteRange = new ByteRange();
        }
        byteRange.type = type;
        byteRange.bytes = bytes;
        byteRange.start = start;
        byteRange.len = len;
        return byteRange;
    }

    private ExtHeader getExtHeader(byte type, int length) {
        ExtHeader extHeader;
        if (extHeaderPool != null) {
            extHeader = extHeaderPool;
            extHeaderPool = extHeaderPool.next;
            extHeader.next = null;
        } else {
            extHeader = new ExtHeader();
        }
        extHeader.type = type;
        extHeader.length = length;
        return extHeader;
    }

    /**
     * ASCII maps each byte to the char of the same value 0 to 255; UTF-16 reads pairs low byte
     * first, so 41 00 gives 'A', and an odd trailing byte is dropped by len / 2.
     */
    private String newString(int start, int len, int strType) {
        if (strType == STR_ASCII) {
            char[] cs = new char[len];
            for (int i = 0; i < len; i++) {
                cs[i] = (char) (data[start + i] & 0xff);
            }
            return new String(cs);
        } else if (strType == STR_UTF16) {
            int n = len / 2;
            char[] cs = new char[n];
            for (int i = 0; i < n; i++) {
                int base = start + i * 2;
                cs[i] = (char) ((data[base + 1] << 8) | (data[base] & 0xff));
            }
            return new String(cs);
        } else {
            return new String(data, start, len, StandardCharsets.UTF_8);
        }
    }

    private double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    private float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    private int readInt() {
        // Big-endian; only the top byte keeps its sign, the others are masked to 0 to 255 so their
        // sign extension does not spill into higher bits.
        int r = (data[position] << 24) |
                ((data[position + 1] & 0xff) << 16) |
                ((data[position + 2] & 0xff) << 8) |
                (data[position + 3] & 0xff);
        position += 4;
        return r;
    }

    private long readLong() {
        long r = ((long) data[position] << 56) |
                (((long) data[position + 1] & 0xff) << 48) |
                (((long) data[position + 2] & 0xff) << 40) |
                (((long) data[position + 3] & 0xff) << 32) |
                (((long) data[position + 4] & 0xff) << 24) |
                (((long) data[position + 5] & 0xff) << 16) |
                (((long) data[position + 6] & 0xff) << 8) |
                ((long) data[position + 7] & 0xff);
        position += 8;
        return r;
    }

    private short readShort() {
        short r = (short) ((data[position] << 8) | (data[position + 1] & 0xff));
        position += 2;
        return r;
    }

    private void recycleByteRange(ByteRange byteRange) {
        byteRange.next = byteRangePool;
        byteRangePool = byteRange;
    }

    private void recycleExtHeader(ExtHeader extHeader) {
        extHeader.next = extHeaderPool;
        extHeaderPool = extHeader;
    }

    private int unpackLength16() {
        // Masks to 0 to 65535, so a 16-bit length of ff ff is read as 65535 rather than -1.
        return readShort() & 0xffff;
    }

    private int unpackLength32() {
        int r = readInt();
        // A 32-bit length with its high bit set would be negative as an int, so it is rejected
        // rather than used as a size.
        if (r < 0) {
            throw new MsgPackException("Data length over limit");
        }
        return r;
    }

    private String unpackStringInternal(boolean asString, int len, int strType) {
        int start = position;
        // The cursor moves past the payload first, while start keeps where the bytes begin.
        position += len;
        String str;
        if (asString) {
            // The range is built as a lookup probe; on a miss it becomes the map key and must stay
            // out of the pool, while on a hit it goes back to the pool at once.
            ByteRange byteRange = getByteRange(strType, data, start, len);
            str = strCache.get(byteRange);
            if (str == null) {
                str = newString(start, len, strType);
                strCache.put(byteRange, str);
            } else {
                recycleByteRange(byteRange);
            }
        } else {
            str = newString(start, len, strType);
        }
        return str;
    }

    int getNextType() {
        byte offset = data[position];
        return types[offset & 0xff];
    }

    /**
     * True while unread bytes remain; it says nothing about whether the next value is complete.
     */
    boolean hasNext() {
        return position < data.length;
    }

    int unpackArrayHeader() {
        byte b = data[position++];
        if (MsgFormat.isFixedArray(b)) {
            // Fixarray counts live in the low four bits of the marker, 0 to 15; any marker other
            // than a fixarray or 0xdc is read as a 32-bit length.
            return b & 0xf;
        } else {
            if (b == (byte) 0xdc) {
                return unpackLength16();
            } else {
                return unpackLength32();
            }
        }
    }

    boolean unpackBoolean() {
        // Only 0xc3 means true; every other byte, not just 0xc2, gives false.
        return data[position++] == (byte) 0xc3;
    }

    double unpackDouble() {
        byte b = data[position++];
        // A 4-byte float is widened to double; any other marker is treated as an 8-byte double.
        if (b == (byte) 0xca) {
            return readFloat();
        } else {
            return readDouble();
        }
    }

    ExtHeader unpackExtHeader() {
        int start = position;
        byte b = data[position++];
        switch (b) {
            case (byte) 0xc7: {
                int len = data[position++] & 0xff;
                byte extType = data[position++];
                return getExtHeader(extType, len);
            }
            case (byte) 0xc8: {
                int len = unpackLength16();
                byte extType = data[position++];
                return getExtHeader(extType, len);
            }
            case (byte) 0xc9: {
                int len = unpackLength32();
                byte extType = data[position++];
                return getExtHeader(extType, len);
            }
            case (byte) 0xd4: {
                // Fixext forms carry no length field: the type byte sits right after the marker
                // and the length, 1 to 16 bytes, follows from the marker, so the cursor skips just
                // those two bytes.
                position = start + 2;
                return getExtHeader(data[start + 1], 1);
            }
            case (byte) 0xd5: {
                position = start + 2;
                return getExtHeader(data[start + 1], 2);
            }
            case (byte) 0xd6: {
                position = start + 2;
                return getExtHeader(data[start + 1], 4);
            }
            case (byte) 0xd7: {
                position = start + 2;
                return getExtHeader(data[start + 1], 8);
            }
            case (byte) 0xd8: {
                position = start + 2;
                return getExtHeader(data[start + 1], 16);
            }
            default: {
                throw new MsgPackException(String.format("Unexpected format %d", b));
            }
        }
    }

    String unpackExtString(ExtHeader extHeader, boolean asString) {
        // Ext type 1 holds ASCII bytes and any other type UTF-16; the header returns to the pool
        // afterwards, so the caller must not use it again.
        String r = unpackStringInternal(asString, extHeader.length, extHeader.type != 1 ? STR_UTF16 : STR_ASCII);
        recycleExtHeader(extHeader);
        return r;
    }

    long unpackLong() {
        byte b = data[position++];
        if (MsgFormat.isFixInt(b)) {
            // A positive or negative fixint is its own value, sign-extended from the byte.
            return b;
        } else {
            switch (b) {
                case (byte) 0xcc: {
                    return data[position++] & 0xff;
                }
                case (byte) 0xcd: {
                    return readShort() & 0xffff;
                }
                case (byte) 0xce: {
                    int r = readInt();
                    if (r < 0) {
                        // An unsigned 32-bit value above Integer.MAX_VALUE comes back negative
                        // from readInt; clearing the sign bit and adding 2^31 restores it, so ff
                        // ff ff ff gives -1, then 0x7fffffff + 0x80000000 = 4294967295.
                        return (r & 0x7fffffff) + 0x80000000L;
                    }
                    return r;
                }
                case (byte) 0xcf: {
                    long r = readLong();
                    // Unsigned 64-bit values above Long.MAX_VALUE read as negative and cannot be
                    // returned as a long.
                    if (r < 0) {
                        throw new MsgPackException("Integer out of long range");
                    }
                    return r;
                }
                case (byte) 0xd0: {
                    return data[position++];
                }
                case (byte) 0xd1: {
                    return readShort();
                }
                case (byte) 0xd2: {
                    return readInt();
                }
                case (byte) 0xd3: {
                    return readLong();
                }
                default: {
                    throw new MsgPackException(String.format("Expected type %d, but got %d", 3, MsgFormat.getType(b)));
                }
            }
        }
    }

    int unpackMapHeader() {
        byte b = data[position++];
        if (MsgFormat.isFixedMap(b)) {
            // Same scheme as unpackArrayHeader, with 0xde as the 16-bit marker; the count is of
            // entries, each a key followed by a value.
            return b & 0xf;
        } else {
            if (b == (byte) 0xde) {
                return unpackLength16();
            } else {
                return unpackLength32();
            }
        }
    }

    void unpackNil() {
        // Skips the marker byte without checking that it is nil.
        position++;
    }

    String unpackString(boolean asString) {
        int byteLen = 0;
        byte b = data[position++];
        if (MsgFormat.isFixStr(b)) {
            // Fixstr lengths are the low five bits of the marker, 0 to 31 bytes.
            byteLen = b & 0x1f;
        } else if (b == (byte) 0xd9) {
            byteLen = data[position++] & 0xff;
        } else if (b == (byte) 0xda) {
            byteLen = unpackLength16();
        } else if (b == (byte) 0xdb) {
            byteLen = unpackLength32();
        } else {
            throw new MsgPackException(String.format("Unexpected format %d", b));
        }
        // An empty string returns the literal without touching the cache or the pools.
        if (byteLen == 0) {
            return "";
        }
        return unpackStringInternal(asString, byteLen, STR_UTF8);
    }
}
