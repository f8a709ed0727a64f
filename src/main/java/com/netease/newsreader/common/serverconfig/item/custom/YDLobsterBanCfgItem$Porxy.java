/*
 * Holds its own copy of a YDLobsterBanCfgItem's fields and serializes them in a tagged binary
 * form. write() puts START_MARKER, the value string, three int-coded flags, the YDLobsterBean
 * record when present, and END_MARKER; read() consumes the same layout. Copying in goes through
 * the constructor and copying out through as(), and the bean part of each step is delegated to
 * YDLobsterBean$Porxy.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.community.biz.setting.bean.YDLobsterBean$Porxy;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class YDLobsterBanCfgItem$Porxy extends YDLobsterBanCfgItem implements Persistable {
    public YDLobsterBanCfgItem$Porxy() {
    }

    /**
     * Copies nothing when source is null, leaving value and valueBean null and the flags false.
     */
    public YDLobsterBanCfgItem$Porxy(YDLobsterBanCfgItem source) {
        super();
        if (source == null) {
            return;
        }
        constructSplit_0(source);;
    }

    /**
     * Scalar fields are copied as they are. Only a non-null valueBean is converted, through
     * YDLobsterBean$Porxy.as().
     */
    public YDLobsterBanCfgItem as() {
        YDLobsterBanCfgItem des = new YDLobsterBanCfgItem();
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
     * These fields hide the inherited ones of the same names. Code reading the proxy through a
     * YDLobsterBanCfgItem reference sees the parent's fields, not these; as() copies these into a
     * plain item.
     */
    private boolean updata;
    private boolean upfeed;
    private boolean upfreq;
    private YDLobsterBean$Porxy valueBean;
    private void constructSplit_0(YDLobsterBanCfgItem source) {
        this.value = source.value;
        this.updata = source.updata;
        this.upfeed = source.upfeed;
        this.upfreq = source.upfreq;
        // Stays null when source.valueBean is null, so write() then skips the valueBean block.
        this.valueBean = source.valueBean == null ? null : new YDLobsterBean$Porxy(source.valueBean);
    }
    private void asSplit_0(YDLobsterBanCfgItem des) {
        if (valueBean != null) des.valueBean = valueBean.as();
    }
    /**
     * Five guarded blocks, one per field, in write order. A tag that belongs to a later field is
     * pushed back for that field's block, so absent fields are skipped without error.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] proc) {
        buffer.mark();
        try {
            int type = buffer.getInt();
            if (type == 111972721 /* value */) {
                // The length prefix sizes the array. A negative length makes new byte[] throw
                // NegativeArraySizeException, and the catch rewinds to before the tag.
                int size = buffer.getInt();
                byte[] valueRaw = new byte[size];
                buffer.get(valueRaw, 0, size);
                String str = new String(valueRaw);
                // For a null value, write() stores nil with length 3, and this check leaves the
                // field null for it.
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
                // Written as 1 or 0. Reading tests for 1, so any other number reads as false.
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
            // Without a bean record, the int read here starts at END_MARKER. It does not match, so
            // the position is reset and read() can still check the marker.
            if (type == -766248767 /* valueBean */) {
                YDLobsterBean$Porxy valueBean = new YDLobsterBean$Porxy();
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
        // For a null value the block is tag 4 + length 4 + nil 3 = 11 bytes. The flags add 3 × 8 =
        // 24, giving 35 bytes before the optional bean.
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
     * Both marker checks throw SerializerByNIOException carrying this class's name. The field
     * blocks in between swallow their own errors.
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
