/*
 * Copies an UploadSdkCfgItem into the proxy's own fields, turns them back into a plain item with
 * as(), and reads or writes them as one tagged binary record framed by Persistable.START_MARKER
 * and END_MARKER. The nested entity is handled by UploadSdkCfgEntity$Porxy, which writes its own
 * framed record inside this one. write() emits fields in a fixed order, and read() expects that
 * order, though any field may be absent.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class UploadSdkCfgItem$Porxy extends UploadSdkCfgItem implements Persistable {
    public UploadSdkCfgItem$Porxy() {
    }

    /**
     * With a null source the proxy keeps its defaults: value and valueBean null, flags false.
     */
    public UploadSdkCfgItem$Porxy(UploadSdkCfgItem source) {
        super();
        if (source == null) {
            return;
        }
        constructSplit_0(source);;
    }

    /**
     * The new plain item's valueBean keeps its own default when the proxy holds no bean.
     */
    public UploadSdkCfgItem as() {
        UploadSdkCfgItem des = new UploadSdkCfgItem();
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
     * These private fields hide the inherited fields of the same names, so construction, as(),
     * read() and write() all work on the proxy's own copies.
     */
    private boolean updata;
    private boolean upfeed;
    private boolean upfreq;
    private UploadSdkCfgEntity$Porxy valueBean;
    private void constructSplit_0(UploadSdkCfgItem source) {
        this.value = source.value;
        this.updata = source.updata;
        this.upfeed = source.upfeed;
        this.upfreq = source.upfreq;
        // Stays null when source.valueBean is null, so write() then skips the valueBean block.
        this.valueBean = source.valueBean == null ? null : new UploadSdkCfgEntity$Porxy(source.valueBean);
    }
    private void asSplit_0(UploadSdkCfgItem des) {
        if (valueBean != null) des.valueBean = valueBean.as();
    }
    /**
     * Each block marks the position and reads a tag. A matching tag is followed by its payload,
     * and any other tag is rewound so the next block sees it. A missing field keeps its value, but
     * tags must arrive in write order: if upfeed came before updata, the updata tag would stay
     * unread and the end-marker check in read() would throw.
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
                // The text nil stands for a null value, so reading it leaves value unassigned.
                if (!str.equals("nil")) this.value = str;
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
            if (type == -838846267 /* updata */) {
                // Only the int 1 reads as true; 0 or any other number gives false.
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
                UploadSdkCfgEntity$Porxy valueBean = new UploadSdkCfgEntity$Porxy();
                // The nested read checks its own markers. If it throws, the catch rewinds to this
                // tag and valueBean keeps its earlier value.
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
        buffer.putInt(111972721 /* value */);
        byte[] valueRaw;
        // A null value is written as nil with length 3, so this block is 4 + 4 + 3 = 11 bytes.
        // Each flag after it takes 8 bytes, a tag and a 1 or 0.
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
     * Throws SerializerByNIOException when either marker differs. If fewer bytes remain than a
     * marker needs, ByteBuffer.get throws BufferUnderflowException instead.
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
