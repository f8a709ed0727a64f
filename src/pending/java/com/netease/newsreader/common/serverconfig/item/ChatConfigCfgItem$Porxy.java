/*
 * Gives ChatConfigCfgItem a binary form laid out like ChatConfigCfgEntity$Porxy: a start mark,
 * tagged fields, then an end mark. The string value goes out as its key, byte length and bytes,
 * and the three booleans as a key and 1 or 0. The nested entity, when present, follows as its key
 * plus the entity proxy's own marked block. read walks the fields in write order, and as()
 * rebuilds a plain item.
 */
package com.netease.newsreader.common.serverconfig.item;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import jq.DataWriter;
import jq.MediaGridListener;

public class ChatConfigCfgItem$Porxy extends ChatConfigCfgItem implements MediaGridListener {
    private String value;

    private boolean updata;

    private boolean upfeed;

    private boolean upfreq;

    private ChatConfigCfgEntity$Porxy valueBean;

    /**
     * Leaves target.valueBean untouched when there is no nested proxy.
     */
    private void copyValueBeanTo(ChatConfigCfgItem target) {
        if (valueBean != null) {
            target.valueBean = valueBean.as();
        }
    }
    /**
     * valueBean stays null when the source entity is null, and write then leaves it out.
     */
    private void copyFrom(ChatConfigCfgItem datafrom) {
        value = datafrom.value;

        updata = datafrom.updata;

        upfeed = datafrom.upfeed;

        upfreq = datafrom.upfreq;

        // Wraps the source entity in its own proxy so that write can serialize it.
        valueBean = datafrom.valueBean == null ? null : new ChatConfigCfgEntity$Porxy(datafrom.valueBean);
    }

    private void readFields(ByteBuffer buf, byte[] start) {
        // value
        buf.mark();
        try {
            if (buf.getInt() == 111972721) {
                int len = buf.getInt();
                byte[] b = new byte[len];
                buf.get(b, 0, b.length);
                String tmp = new String(b);
                // The "nil" written for a null leaves value unset here, so it comes back null on a
                // fresh proxy; a stored value that really was "nil" also comes back unset.
                if (!tmp.equals("nil")) {
                    value = tmp;
                }
            } else {
                // The key did not match, so this rewinds and the same int is tried as the next
                // field's key.
                buf.reset();
            }
        } catch (Throwable t) {
            // Running out of bytes mid-string lands here; the position returns to before the key,
            // and value keeps what it had.
            t.printStackTrace();
            buf.reset();
        }
        // updata
        buf.mark();
        try {
            if (buf.getInt() == -838846267) {
                updata = buf.getInt() == 1 ? true : false;
            } else {
                buf.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buf.reset();
        }
        // upfeed
        buf.mark();
        try {
            if (buf.getInt() == -838783303) {
                upfeed = buf.getInt() == 1 ? true : false;
            } else {
                buf.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buf.reset();
        }
        // upfreq
        buf.mark();
        try {
            if (buf.getInt() == -838770797) {
                upfreq = buf.getInt() == 1 ? true : false;
            } else {
                buf.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buf.reset();
        }
        // valueBean
        buf.mark();
        try {
            // The nested key is followed by a complete entity block with its own start and end
            // marks.
            if (buf.getInt() == -766248767) {
                ChatConfigCfgEntity$Porxy porxy = new ChatConfigCfgEntity$Porxy();
                // If the nested start mark does not match, the exception is caught below, the
                // buffer rewinds to before this key, and valueBean stays unset.
                porxy.read(buf);
                valueBean = porxy;
            } else {
                buf.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buf.reset();
        }

    }

    /**
     * Example: value "ab" with all flags true writes the value key, 2 and the two bytes, then each
     * flag key followed by 1; the nested key and block follow only when valueBean is set.
     */
    private void writeFields(DataWriter out) {
        out.writeInt(111972721);//key
        // Null is sent as "nil"; the field itself keeps its null.
        String v = value;
        if (v == null) {
            v = "nil";
        }
        byte[] b = v.getBytes();
        out.writeInt(b.length);
        out.writeBytes(b);
        out.writeInt(-838846267);//key
        out.writeInt(updata ? 1 : 0);
        out.writeInt(-838783303);//key
        out.writeInt(upfeed ? 1 : 0);
        out.writeInt(-838770797);//key
        out.writeInt(upfreq ? 1 : 0);
        if (valueBean != null) {
            out.writeInt(-766248767);//key
            valueBean.write(out);
        }

    }

    /**
     * Builds a new plain item whose nested entity is a fresh copy made from the proxy, not the
     * proxy itself.
     */
    public ChatConfigCfgItem as() {
        ChatConfigCfgItem item = new ChatConfigCfgItem();
        item.value = value;
        item.updata = updata;
        item.upfeed = upfeed;
        item.upfreq = upfreq;
        copyValueBeanTo(item);
        return item;
    }

    @Override
    public void read(ByteBuffer buf) {
        // A start mark mismatch throws before any field is read; after the fields, the end mark is
        // checked, and a mismatch there throws too.
        byte[] start = MediaGridListener.START_MARK;
        byte[] sc = new byte[start.length];
        buf.get(sc, 0, sc.length);
        if (!Arrays.equals(sc, start)) {
            throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
        }
        readFields(buf, sc);
        byte[] end = MediaGridListener.END_MARK;
        byte[] ec = new byte[end.length];
        buf.get(ec, 0, ec.length);
        if (!Arrays.equals(ec, end)) {
            throw new SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
        }
    }

    @Override
    public void write(DataWriter out) {
        out.writeBytes(MediaGridListener.START_MARK);
        writeFields(out);
        out.writeBytes(MediaGridListener.END_MARK);
    }

    /**
     * A null source leaves every field at its default and valueBean null.
     */
    public ChatConfigCfgItem$Porxy(ChatConfigCfgItem datafrom) {
        if (datafrom == null) {
            return;
        }
        copyFrom(datafrom);
    }

    public ChatConfigCfgItem$Porxy() {
    }
}
