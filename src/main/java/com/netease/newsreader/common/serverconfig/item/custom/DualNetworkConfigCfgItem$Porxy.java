/*
 * Copies a DualNetworkConfigCfgItem into a tagged byte form and back. The constructor snapshots a
 * plain item, write emits its fields between START_MARKER and END_MARKER, read fills a fresh proxy
 * from such bytes, and as() builds a new plain item. Each field is a 4-byte int tag followed by
 * its value, in a fixed order that read walks in turn, and the nested valueBean is handled by
 * DualNetworkConfig$Porxy.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class DualNetworkConfigCfgItem$Porxy extends DualNetworkConfigCfgItem implements Persistable {
    private boolean updata;
    private boolean upfeed;
    private boolean upfreq;
    private String value;
    private DualNetworkConfig$Porxy valueBean;

    /**
     * Converts the nested proxy back to a plain DualNetworkConfig only when one is present.
     */
    private void asSplit_0(DualNetworkConfigCfgItem $$result) {
        DualNetworkConfig$Porxy proxy = valueBean;
        if(proxy != null) {
            $$result.valueBean = proxy.as();
        }
    }

    private void constructSplit_0(DualNetworkConfigCfgItem value) {
        this.value = value.value;

        this.updata = value.updata;

        this.upfeed = value.upfeed;

        this.upfreq = value.upfreq;

        // Left null when the source's valueBean is null, so write leaves out its tag.
        if(value.valueBean != null) {
            this.valueBean = new DualNetworkConfig$Porxy(value.valueBean);
        }
    }

    /**
     * A null source returns early, leaving value null and the three flags false, which write then
     * stores as "nil" and three zeros.
     */
    public DualNetworkConfigCfgItem$Porxy(DualNetworkConfigCfgItem value) {
        if(value == null) {
            return;
        }
        constructSplit_0(value);
    }

    public DualNetworkConfigCfgItem$Porxy() {
        super();
    }

    /**
     * Each block marks the position and reads a tag. On a match it consumes the value; otherwise
     * reset rewinds so the next block sees the same tag. A field absent from the bytes keeps its
     * current value, but fields have to appear in write's order. Any exception is printed and
     * rewound the same way.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] identify) {
        buffer.mark();
        try {
            if (buffer.getInt() == 111972721) {
                // The length prefix counts bytes. A negative or oversized count throws inside the
                // try, the block rewinds to its tag, and the later blocks and read's end-marker
                // check then meet that tag.
                int size = buffer.getInt();
                byte[] dst = new byte[size];
                buffer.get(dst, 0, size);
                String v = new String(dst);
                // "nil" stands for a null string
                if (!v.equals("nil")) {
                    this.value = v;
                }
            } else {
                buffer.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buffer.reset();
        }

        buffer.mark();
        try {
            if (buffer.getInt() == -838846267) {
                // Only exactly 1 reads as true; 0 or any other int gives false.
                this.updata = buffer.getInt() == 1;
            } else {
                buffer.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buffer.reset();
        }

        buffer.mark();
        try {
            if (buffer.getInt() == -838783303) {
                this.upfeed = buffer.getInt() == 1;
            } else {
                buffer.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buffer.reset();
        }

        buffer.mark();
        try {
            if (buffer.getInt() == -838770797) {
                this.upfreq = buffer.getInt() == 1;
            } else {
                buffer.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buffer.reset();
        }

        buffer.mark();
        try {
            if (buffer.getInt() == -766248767) {
                // valueBean is assigned only after the nested read returns, so a failing nested
                // read leaves it unchanged and the position goes back to this tag.
                DualNetworkConfig$Porxy v = new DualNetworkConfig$Porxy();
                v.read(buffer);
                this.valueBean = v;
            } else {
                buffer.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buffer.reset();
        }
    }

    private void writeSplit_0(GrowableBuffer b) {
        b.putInt(111972721);
        String valueStr = this.value;
        if (valueStr == null) {
            // Null is written as "nil" while the field itself keeps its null, and a stored "nil"
            // reads back as null.
            valueStr = "nil";
        }
        // getBytes here and new String in read both use the platform default charset, and the size
        // is a byte count: "abc" goes out as tag, 3, then three bytes.
        byte[] value = valueStr.getBytes();
        int valueSize = value.length;
        b.putInt(valueSize);
        b.put(value);

        b.putInt(-838846267);
        b.putInt(this.updata ? 1 : 0);

        b.putInt(-838783303);
        b.putInt(this.upfeed ? 1 : 0);

        b.putInt(-838770797);
        b.putInt(this.upfreq ? 1 : 0);

        // With no valueBean, neither tag nor body is written, so read's check at this spot meets
        // END_MARKER instead, rewinds, and valueBean stays null.
        if(this.valueBean != null) {
            b.putInt(-766248767);
            this.valueBean.write(b);
        }
    }

    public DualNetworkConfigCfgItem as() {
        DualNetworkConfigCfgItem $$info = new DualNetworkConfigCfgItem();
        $$info.value = this.value;
        $$info.updata = this.updata;
        $$info.upfeed = this.upfeed;
        $$info.upfreq = this.upfreq;
        asSplit_0($$info);
        return $$info;
    }

    @Override
    public void read(ByteBuffer buffer) {
        byte[] identify = new byte[START_MARKER.length];
        buffer.get(identify, 0, identify.length);
        if (!Arrays.equals(identify, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
        }
        readSplit_0(buffer, identify);
        identify = new byte[END_MARKER.length];
        buffer.get(identify, 0, identify.length);
        if (!Arrays.equals(identify, END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
        }
    }

    @Override
    public void write(GrowableBuffer b) {
        b.put(START_MARKER);
        writeSplit_0(b);
        b.put(END_MARKER);
    }
}
