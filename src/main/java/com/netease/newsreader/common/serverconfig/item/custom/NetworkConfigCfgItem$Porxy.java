/*
 * Serialises a NetworkConfigCfgItem as tagged binary fields between START_MARKER and END_MARKER
 * and rebuilds it through a proxy. The proxy is loaded by the copying constructor or by read,
 * written by write, and converted back by as(). The scalar fields always appear in a fixed order,
 * and the nested NetwrokConfig appears last and only when it is present. Reading tests each tag
 * once in that order, rewinding past any field that is absent.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

/**
 * Stub class for persist function.
 **/
public class NetworkConfigCfgItem$Porxy extends NetworkConfigCfgItem implements Persistable{
    private String value;

    private boolean updata;

    private boolean upfeed;

    private boolean upfreq;

    /**
     * The nested config wrapped as a proxy so it can serialise itself; null when the item carries
     * no value.
     */
    private NetwrokConfig$Porxy valueBean;

    public NetworkConfigCfgItem$Porxy() {


    }

    /**
     * A null item gives a proxy with null value and bean and false flags.
     */
    public NetworkConfigCfgItem$Porxy(NetworkConfigCfgItem o) {

        if (o == null) {
            return;
        }
        constructSplit_0(o);

    }

    /**
     * Converts a present bean back to a plain NetwrokConfig and otherwise leaves the target alone.
     */
    private void asSplit_0(NetworkConfigCfgItem o) {
        if (valueBean != null) {
            o.valueBean = valueBean.as();
        }
    }

    private void constructSplit_0(NetworkConfigCfgItem o) {

        this.value = o.value;

        this.updata = o.updata;

        this.upfeed = o.upfeed;

        this.upfreq = o.upfreq;
        // A wrapper is created only when o.valueBean is present.
        this.valueBean = o.valueBean == null ? null : new NetwrokConfig$Porxy(o.valueBean);
    }

    private void readSplit_0(ByteBuffer buf, byte[] start) {

            // The pattern is mark, read the tag, and reset on a mismatch or an exception. A field
            // that is absent or broken keeps its value without blocking the fields after it.
            buf.mark();
            try {
                int marker = buf.getInt();
                if (marker == 111972721) {

                    // The string is stored as a byte count plus bytes. nil stands for null, so
                    // reading it leaves value untouched.
                    int size = buf.getInt();
                    byte[] bytes = new byte[size];
                    buf.get(bytes, 0, size);
                    String v0 = new String(bytes);
                    if (!v0.equals("nil")) {
                        this.value = v0;
                    }

                } else {
                    buf.reset();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                buf.reset();
            }

            buf.mark();
            try {
                int marker = buf.getInt();
                if (marker == -838846267) {

                    // Any stored int other than 1 reads as false.
                    this.updata = buf.getInt() == 1;

                } else {
                    buf.reset();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                buf.reset();
            }

            buf.mark();
            try {
                int marker = buf.getInt();
                if (marker == -838783303) {

                    this.upfeed = buf.getInt() == 1;

                } else {
                    buf.reset();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                buf.reset();
            }

            buf.mark();
            try {
                int marker = buf.getInt();
                if (marker == -838770797) {

                    this.upfreq = buf.getInt() == 1;

                } else {
                    buf.reset();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                buf.reset();
            }

            // This block exists only if the writer had a bean. When it is absent, the reset leaves
            // END_MARKER in place for read.
            buf.mark();
            try {
                int marker = buf.getInt();
                if (marker == -766248767) {

                    NetwrokConfig$Porxy v0 = new NetwrokConfig$Porxy();
                    v0.read(buf);
                    this.valueBean = v0;

                } else {
                    buf.reset();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                buf.reset();
            }

    }

    /**
     * The order must match readSplit_0: value, updata, upfeed, upfreq, then the optional bean.
     */
    private void writeSplit_0(GrowableBuffer buf) {

        buf.putInt(111972721);
        // A null value is written as "nil"; the field itself keeps its null.
        String v = value;
        if (v == null) {
            v = "nil";
        }
        byte[] bytes = v.getBytes();
        buf.putInt(bytes.length);
        buf.put(bytes);

        buf.putInt(-838846267);
        buf.putInt(updata ? 1 : 0);

        buf.putInt(-838783303);
        buf.putInt(upfeed ? 1 : 0);

        buf.putInt(-838770797);
        buf.putInt(upfreq ? 1 : 0);
        if (valueBean != null) {

            buf.putInt(-766248767);
            valueBean.write(buf);
        }

    }

    /**
     * Returns a new plain item carrying the same scalars, with the bean converted by asSplit_0.
     */
    public NetworkConfigCfgItem as() {

        NetworkConfigCfgItem ret;
        ret=new NetworkConfigCfgItem();

        ret.value = this.value;

        ret.updata = this.updata;

        ret.upfeed = this.upfeed;

        ret.upfreq = this.upfreq;
        asSplit_0(ret);
        return ret;
    }

    @Override
    public void read(ByteBuffer buf) {

        // A wrong start frame throws SerializerByNIOException before any field is read.
        byte[] start = new byte[START_MARKER.length];
        buf.get(start, 0, start.length);
        if (!Arrays.equals(start, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
        }
        readSplit_0(buf, start);

        // The end frame must follow directly. Bytes from a field that was not recognised cause
        // this check to throw.
        byte[] end = new byte[END_MARKER.length];
        buf.get(end, 0, end.length);
        if (!Arrays.equals(end, END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
        }

    }

    @Override
    public void write(GrowableBuffer buf) {

        buf.put(START_MARKER);
         writeSplit_0(buf);
        buf.put(END_MARKER);

    }

}
