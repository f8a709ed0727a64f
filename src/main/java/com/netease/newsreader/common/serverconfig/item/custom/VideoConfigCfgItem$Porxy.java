/*
 * Mirrors a VideoConfigCfgItem's value string, three flags and PrefetchConfig bean. It moves them
 * between a ByteBuffer and a GrowableBuffer as one record framed by Persistable.START_MARKER and
 * END_MARKER, with an int tag before each field. The bean is handed to PrefetchConfig$Porxy, whose
 * own framed record nests inside this one. read() fills the proxy's fields, and as() turns them
 * back into a plain item.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class VideoConfigCfgItem$Porxy extends VideoConfigCfgItem implements Persistable {
    public VideoConfigCfgItem$Porxy() {
    }

    /**
     * A null source yields a proxy with default fields rather than an exception.
     */
    public VideoConfigCfgItem$Porxy(VideoConfigCfgItem source) {
        super();
        if (source == null) {
            return;
        }
        constructSplit_0(source);;
    }

    /**
     * The bean is converted back with PrefetchConfig$Porxy.as(), so the returned item holds a
     * plain PrefetchConfig, not the proxy.
     */
    public VideoConfigCfgItem as() {
        VideoConfigCfgItem des = new VideoConfigCfgItem();
        des.value = value;
        des.updata = updata;
        des.upfeed = upfeed;
        des.upfreq = upfreq;
        asSplit_0(des);;
        return des;
    }
    // -----------------Buffer Serializer ---------------
    private String value;
    /**
     * Private copies that hide the inherited fields of the same names. Every method in this class
     * reads and writes these copies.
     */
    private boolean updata;
    private boolean upfeed;
    private boolean upfreq;
    private PrefetchConfig$Porxy valueBean;
    private void constructSplit_0(VideoConfigCfgItem source) {
        this.value = source.value;
        this.updata = source.updata;
        this.upfeed = source.upfeed;
        this.upfreq = source.upfreq;
        // Stays null when source.valueBean is null, so write() then skips the valueBean block.
        this.valueBean = source.valueBean == null ? null : new PrefetchConfig$Porxy(source.valueBean);
    }
    private void asSplit_0(VideoConfigCfgItem des) {
        if (valueBean != null) des.valueBean = valueBean.as();
    }
    /**
     * Fields are tried in the order writeSplit_0 emits them. A block whose tag does not match
     * rewinds to its mark and leaves that field alone, so a record lacking updata still yields
     * upfeed and upfreq.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] proc) {
        buffer.mark();
        try {
            int type = buffer.getInt();
            if (type == 111972721 /* value */) {
                int size = buffer.getInt();
                byte[] valueRaw = new byte[size];
                buffer.get(valueRaw, 0, size);
                String str = new String(valueRaw);
                // nil marks a null string. Any other text, the empty string included, becomes
                // value.
                if (!str.equals("nil")) this.value = str;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            // A failed read, such as a BufferUnderflowException near the end, is logged and
            // rewound rather than rethrown.
            e.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            int type = buffer.getInt();
            if (type == -838846267 /* updata */) {
                // A stored 1 gives true; 0 or 2 gives false.
                this.updata = buffer.getInt() == 1;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            int type = buffer.getInt();
            if (type == -838783303 /* upfeed */) {
                this.upfeed = buffer.getInt() == 1;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            int type = buffer.getInt();
            if (type == -838770797 /* upfreq */) {
                this.upfreq = buffer.getInt() == 1;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            int type = buffer.getInt();
            if (type == -766248767 /* valueBean */) {
                // The nested proxy checks its own markers. It is stored only after its read
                // succeeds, so a failed nested read leaves valueBean as it was.
                PrefetchConfig$Porxy valueBean = new PrefetchConfig$Porxy();
                valueBean.read(buffer);
                this.valueBean = valueBean;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
    }

    private void writeSplit_0(GrowableBuffer buffer) {
        // Layout: value tag, byte length and bytes, then three pairs of tag and 0 or 1, then the
        // optional bean.
        buffer.putInt(111972721 /* value */);
        byte[] valueRaw;
        if (value == null) valueRaw = "nil".getBytes();
        else valueRaw = value.getBytes();
        buffer.putInt(valueRaw.length);
        buffer.put(valueRaw);
        buffer.putInt(-838846267 /* updata */);
        buffer.putInt(this.updata ? 1 : 0);
        buffer.putInt(-838783303 /* upfeed */);
        buffer.putInt(this.upfeed ? 1 : 0);
        buffer.putInt(-838770797 /* upfreq */);
        buffer.putInt(this.upfreq ? 1 : 0);
        if (valueBean != null) {
            buffer.putInt(-766248767 /* valueBean */);
            valueBean.write(buffer);
        }
    }

    /**
     * Marker mismatches here throw, unlike the per-field reads, which swallow their errors.
     */
    @Override
    public void read(ByteBuffer buffer) {
        byte[] proc = new byte[Persistable.START_MARKER.length];
        buffer.get(proc, 0, Persistable.START_MARKER.length);
        if (!Arrays.equals(proc, Persistable.START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        readSplit_0(buffer, proc);
        proc = new byte[Persistable.END_MARKER.length];
        buffer.get(proc, 0, Persistable.END_MARKER.length);
        if (!Arrays.equals(proc, Persistable.END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    @Override
    public void write(GrowableBuffer buffer) {
        buffer.put(Persistable.START_MARKER);
        writeSplit_0(buffer);
        buffer.put(Persistable.END_MARKER);
    }
}
