/*
 * Holds copies of a BgpIPInfo's host and ip strings, converts them back with as(), and persists
 * them through write() and read(). The output is START_MARKER, then each string as an int tag, a
 * byte length and its bytes, then END_MARKER. readSplit consumes that same sequence, host first
 * and then ip. A null origin or the no-argument constructor leaves both strings null.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class BgpIPInfo$Porxy extends NetworkConfigCfgItem.BgpIPInfo implements Persistable {
    private String host;
    private String ip;

    public BgpIPInfo$Porxy(NetworkConfigCfgItem.BgpIPInfo origin) {
        if(origin == null) {
            return;
        }
        // constructSplit reads origin's fields directly, so it is reached only when origin is
        // non-null.
        constructSplit(origin);
    }

    private void constructSplit(NetworkConfigCfgItem.BgpIPInfo origin) {
        this.host = origin.host;
        this.ip = origin.ip;
    }

    // Each field is prefixed with an int tag; on a tag mismatch the buffer is rewound and the field skipped.
    private void readSplit(java.nio.ByteBuffer byteBuffer, byte[] buffer) {


                // The mark lets a wrong tag or a failed read return here, so the ip check can try
                // the same bytes.
                byteBuffer.mark()
;

                try {
                if (byteBuffer.getInt() == 3208616) {
                    int length = byteBuffer.getInt();
                    byte[] bytes = new byte[length];
                    byteBuffer.get(bytes, 0, length);
                    String str = new String(bytes);
                    // The nil placeholder is not assigned, so host stays null after restoring a
                    // proxy that held null.
                    if(!str.equals("nil"))
                        this.host = str;
                } else {
                    byteBuffer.reset();
                }
                } catch (Throwable e) {
                    // Errors such as a negative or oversized length are printed and the position
                    // is reset; reading then continues with the next field.
                    e.printStackTrace();
                    byteBuffer.reset();
                }

                byteBuffer.mark()
;

                try {
                if (byteBuffer.getInt() == 3367) {
                    int length = byteBuffer.getInt();
                    byte[] bytes = new byte[length];
                    byteBuffer.get(bytes, 0, length);
                    String str = new String(bytes);
                    if(!str.equals("nil"))
                        this.ip = str;
                } else {
                    byteBuffer.reset();
                }
                } catch (Throwable e) {
                    e.printStackTrace();
                    byteBuffer.reset();
                }

    }
    /**
     * Example: host null and ip "1.2" give the host tag, 3 and the bytes of nil, then the ip tag,
     * 3 and the bytes of 1.2, with each int taking four bytes.
     */
    private void writeSplit(GrowableBuffer buffer) {

                buffer.putInt(3208616)
;

                String hostOut = this.host;
                if(hostOut == null) {
                    hostOut = "nil";
                }
                byte[] bytes = hostOut.getBytes();
                buffer.putInt(bytes.length);
                buffer.put(bytes);

                buffer.putInt(3367)
;

                String ipOut = this.ip;
                if(ipOut == null) {
                    ipOut = "nil";
                }
                byte[] bytes_2 = ipOut.getBytes();
                buffer.putInt(bytes_2.length);
                buffer.put(bytes_2);

    }
    /**
     * Returns a new BgpIPInfo holding the same host and ip; the proxy is left unchanged.
     */
    public NetworkConfigCfgItem.BgpIPInfo as() {
        NetworkConfigCfgItem.BgpIPInfo result = new NetworkConfigCfgItem.BgpIPInfo();
            result.host = this.host;
            result.ip = this.ip;
        return result;
    }

    @Override
    public void read(ByteBuffer buffer) {
        byte[] START_MARKER_BUF = Persistable.START_MARKER;
        // verify the start marker
        byte[] buf = new byte[START_MARKER_BUF.length];
        // A start marker mismatch throws SerializerByNIOException, so no field is read from a
        // buffer that does not begin with the marker.
        buffer.get(buf, 0, START_MARKER_BUF.length);
        if (!Arrays.equals(buf, START_MARKER_BUF)) {
            throw new SerializerByNIOException("illegal read state for start:"+getClass().getName());
        }
        readSplit(buffer, buf);
        // verify the end marker
        byte[] END_MARKER_BUF = Persistable.END_MARKER;
        buf = new byte[END_MARKER_BUF.length];
        // Field bytes that readSplit skipped are still in place here and make this comparison fail
        // and throw.
        buffer.get(buf, 0, END_MARKER_BUF.length);
        if (!Arrays.equals(buf, END_MARKER_BUF)) {
            throw new SerializerByNIOException("illegal read state for end:"+getClass().getName());
        }
    }

    @Override
    public void write(GrowableBuffer buffer) {
        buffer.put(Persistable.START_MARKER);
        writeSplit(buffer);
        buffer.put(Persistable.END_MARKER);
    }

    public BgpIPInfo$Porxy() {
    }
}
