/*
 * Encodes values into MessagePack bytes in a growable buffer: each pack call appends one value or
 * one array or map header, choosing the smallest format that fits, and getData returns what has
 * been written so far. Calls must come in the order the reader expects, since a header only
 * carries a count and the values written after it fill that count. Multi-byte numbers are written
 * big-endian through the writeByteAnd helpers, each of which reserves room before writing.
 */
package com.netease.cloudmusic.module.reactnative.rpc.msgpack;

import android.annotation.SuppressLint;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class MsgPacker {

    /**
     * Number of bytes written so far, which is also the index of the next free slot in data.
     */
    private int count;
    private byte[] data = new byte[8192];

    private static final int MAX_SIZE = Integer.MAX_VALUE - 8;

    /**
     * Grows to at least minCapacity, normally by doubling: with 8192 bytes and a need for 8193,
     * the buffer becomes 16384. Sizes above MAX_SIZE are clamped to it unless the request itself
     * exceeds it.
     */
    private void ensureCapacity(int minCapacity) {
        int oldCapacity = data.length;
        if (minCapacity > oldCapacity) {
            int newCapacity = oldCapacity << 1;
            if (newCapacity < minCapacity) {
                newCapacity = minCapacity;
            }
            if (newCapacity > MAX_SIZE) {
                if (minCapacity > MAX_SIZE) {
                    newCapacity = Integer.MAX_VALUE;
                } else {
                    newCapacity = MAX_SIZE;
                }
            }
            data = Arrays.copyOf(data, newCapacity);
        }
    }

    private void writeByte(byte abyte) {
        ensureCapacity(count + 1);
        data[count++] = abyte;
    }

    private void writeByteAndByte(byte abyte, byte bbyte) {
        ensureCapacity(count + 2);
        data[count++] = abyte;
        data[count++] = bbyte;
    }

    private void writeByteAndDouble(byte abyte, double adouble) {
        writeByteAndLong(abyte, Double.doubleToRawLongBits(adouble));
    }

    private void writeByteAndInt(byte abyte, int anint) {
        ensureCapacity(count + 5);
        data[count++] = abyte;
        // Big-endian, highest byte first, so 0x01020304 is written as 01 02 03 04 after the marker
        // byte.
        data[count++] = (byte) (anint >> 24);
        data[count++] = (byte) (anint >> 16);
        data[count++] = (byte) (anint >> 8);
        data[count++] = (byte) (anint);
    }

    private void writeByteAndLong(byte abyte, long along) {
        ensureCapacity(count + 9);
        data[count++] = abyte;
        data[count++] = (byte) (along >> 56);
        data[count++] = (byte) (along >> 48);
        data[count++] = (byte) (along >> 40);
        data[count++] = (byte) (along >> 32);
        data[count++] = (byte) (along >> 24);
        data[count++] = (byte) (along >> 16);
        data[count++] = (byte) (along >> 8);
        data[count++] = (byte) (along);
    }

    private void writeByteAndShort(byte abyte, short ashort) {
        ensureCapacity(count + 3);
        data[count++] = abyte;
        data[count++] = (byte) (ashort >> 8);
        data[count++] = (byte) (ashort);
    }

    byte[] getData() {
        // Returns a copy trimmed to count, so later packs do not change an array already handed
        // out.
        return Arrays.copyOf(data, count);
    }

    @SuppressLint("MagicNumberError")
    void packArrayHeader(int size) {
        // Up to 15 elements fit inside the marker byte itself as 0x90 plus the count; larger
        // counts get a 16-bit or 32-bit length after 0xdc or 0xdd.
        if (size < 16) {
            writeByte((byte) ((size | 0x90) & 0xff));
        } else if (size < 65536) {
            writeByteAndShort((byte) 0xdc, (short) size);
        } else {
            writeByteAndInt((byte) 0xdd, size);
        }
    }

    void packBoolean(boolean bool) {
        writeByte(bool ? (byte) 0xc3 : (byte) 0xc2);
    }

    void packDouble(double adouble) {
        writeByteAndDouble((byte) 0xcb, adouble);
    }

    @SuppressLint("MagicNumberError")
    void packInt(int anint) {
        // Ranges are tested from most negative upward so each value takes its shortest form; for
        // example -5 reaches the single-byte branch and is stored as 0xfb, while 200 needs the
        // 0xcc marker followed by the byte 200.
        if (anint < -32768) {
            writeByteAndInt((byte) 0xd2, anint);
        } else if (anint < -128) {
            writeByteAndShort((byte) 0xd1, (short) anint);
        } else if (anint < -32) {
            writeByteAndByte((byte) 0xd0, (byte) anint);
        } else if (anint < 128) {
            writeByte((byte) anint);
        } else if (anint < 256) {
            writeByteAndByte((byte) 0xcc, (byte) anint);
        } else if (anint < 65536) {
            writeByteAndShort((byte) 0xcd, (short) anint);
        } else {
            writeByteAndInt((byte) 0xce, anint);
        }
    }

    @SuppressLint("MagicNumberError")
    void packLong(long along) {
        // Same ladder as packInt, extended with 64-bit signed and unsigned forms at both ends;
        // values from 2^31 to 2^32-1 use the unsigned 32-bit marker 0xce, where the int cast keeps
        // the low 32 bits.
        if (along < -2147483648L) {
            writeByteAndLong((byte) 0xd3, along);
        } else if (along < -32768L) {
            writeByteAndInt((byte) 0xd2, (int) along);
        } else if (along < -128L) {
            writeByteAndShort((byte) 0xd1, (short) along);
        } else if (along < -32L) {
            writeByteAndByte((byte) 0xd0, (byte) along);
        } else if (along < 128L) {
            writeByte((byte) along);
        } else if (along < 256L) {
            writeByteAndByte((byte) 0xcc, (byte) along);
        } else if (along < 65536L) {
            writeByteAndShort((byte) 0xcd, (short) along);
        } else if (along < 4294967296L) {
            writeByteAndInt((byte) 0xce, (int) along);
        } else {
            writeByteAndLong((byte) 0xcf, along);
        }
    }

    @SuppressLint("MagicNumberError")
    void packMapHeader(int size) {
        if (size < 16) {
            writeByte((byte) ((size | 0x80) & 0xff));
        } else if (size < 65536) {
            writeByteAndShort((byte) 0xde, (short) size);
        } else {
            writeByteAndInt((byte) 0xdf, size);
        }
    }

    void packNil() {
        writeByte((byte) 0xc0);
    }

    @SuppressLint("MagicNumberError")
    void packString(String string) {
        // An empty string is written as a zero-length fixstr marker without encoding anything.
        if (string.length() == 0) {
            writeByte((byte) 0xa0);
            return;
        }
        byte[] byteArray = string.getBytes(StandardCharsets.UTF_8);
        int byteLen = byteArray.length;
        // Length is counted in UTF-8 bytes, not chars: "héllo" has 5 chars but 6 bytes, so its
        // marker is 0xa6.
        if (byteLen < 32) {
            writeByte((byte) ((byteLen | 0xa0) & 0xff));
        } else if (byteLen < 256) {
            writeByteAndByte((byte) 0xd9, (byte) byteLen);
        } else if (byteLen < 65536) {
            writeByteAndShort((byte) 0xda, (short) byteLen);
        } else {
            writeByteAndInt((byte) 0xdb, byteLen);
        }

        // The payload follows the header directly, and the header write has already advanced
        // count.
        ensureCapacity(count + byteLen);
        System.arraycopy(byteArray, 0, data, count, byteLen);
        count += byteLen;
    }
}
