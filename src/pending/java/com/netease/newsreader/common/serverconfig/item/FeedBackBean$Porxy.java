/*
 * Serializes a FeedBackCfgItem.FeedBackBean's string list into a record framed by the Persistable
 * start and end markers, and reads it back. A non-empty list is written as a tag, an element count
 * and then each element as a byte count plus bytes. A null or empty list writes nothing between
 * the markers, so reading it back finds no tag and leaves list null. The copying constructor takes
 * a per-element copy, while as() hands over the proxy's list reference.
 */
package com.netease.newsreader.common.serverconfig.item;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class FeedBackBean$Porxy extends FeedBackCfgItem.FeedBackBean implements Persistable {

    private List<String> list;

    /**
     * Assigns the same List object, so later changes through either bean are visible to both.
     */
    private void asSplit_0(FeedBackCfgItem.FeedBackBean target) {
        target.list = this.list;
    }

    private void constructSplit_0(FeedBackCfgItem.FeedBackBean source) {

        // An empty source list is not copied, leaving list null, which matches what a write and
        // read round trip yields.
        if (source.list != null && source.list.size() > 0) {
            List<String> list_0_ = new ArrayList<String>();
            for (int i_0_ = 0; i_0_ < source.list.size(); i_0_++) {
                list_0_.add(new String(source.list.get(i_0_)));
            }
            this.list = list_0_;
        }
    }

    private void readSplit_0(final ByteBuffer readBuffer, byte[] end) {
        // read list
        ((Buffer) readBuffer).mark();
        try {
            // Tag and count are read together so that one reset undoes both. For example, when the
            // record holds no list, these eight bytes belong to the end marker and are put back
            // for read() to check.
            int listFlag = readBuffer.getInt();
            int listSize = readBuffer.getInt();
            if (listFlag != 3322014 || listSize <= 0) {
                // 不存在，或者类型不匹配
                ((Buffer) readBuffer).reset();
            } else {
                List<String> list_0_ = new ArrayList<String>();
                // Each element is a byte count followed by that many bytes, decoded with the
                // platform default charset.
                for (int i_0_ = 0; i_0_ < listSize; i_0_++) {
                    String v_list_0_0_;
                    int size = readBuffer.getInt();
                    byte[] buffer = new byte[size];
                    readBuffer.get(buffer, 0, size);
                    v_list_0_0_ = new String(buffer);
                    list_0_.add(v_list_0_0_);
                }
                this.list = list_0_;
            }
        } catch (Throwable e) {
            // An error partway through the elements discards those already read and rewinds to
            // before the tag, so list keeps its previous value.
            e.printStackTrace();
            ((Buffer) readBuffer).reset();
        }
    }

    private void writeSplit_0(final GrowableBuffer writeBuffer) {
        if (this.list != null && this.list.size() > 0) {
            // write list
            writeBuffer.putInt(3322014);
            writeBuffer.putInt(list.size());
            for (int i_0_ = 0; i_0_ < list.size(); i_0_++) {
                String v_list_0_0_ = list.get(i_0_);
                // Null elements are written as empty strings, so they come back as "" rather than
                // null.
                if (v_list_0_0_ == null) {
                    v_list_0_0_ = "";
                }
                byte[] v_list_0_0_$value = v_list_0_0_.getBytes();
                writeBuffer.putInt(v_list_0_0_$value.length);
                writeBuffer.put(v_list_0_0_$value);
            }
        }
    }

    /**
     * The returned bean shares this proxy's list instance.
     */
    public FeedBackCfgItem.FeedBackBean as() {
        FeedBackCfgItem.FeedBackBean bean = new FeedBackCfgItem.FeedBackBean();
        asSplit_0(bean);
        return bean;
    }

    /**
     * A null source leaves list null, which is written as an empty record.
     */
    public FeedBackBean$Porxy(FeedBackCfgItem.FeedBackBean source) {
        if (source == null) {
            return;
        }
        constructSplit_0(source);
    }

    public FeedBackBean$Porxy() {
    }

    /**
     * Fails only on a wrong start or end marker; a list that is absent or fails to decode just
     * stays as it was.
     */
    @Override
    public void read(final ByteBuffer readBuffer) {
        byte[] begin = Persistable.START_MARKER;
        byte[] start = new byte[begin.length];
        readBuffer.get(start, 0, begin.length);
        if (Arrays.equals(start, begin)) {
            readSplit_0(readBuffer, start);
        } else {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }

        byte[] endmark = Persistable.END_MARKER;
        byte[] end = new byte[endmark.length];
        readBuffer.get(end, 0, endmark.length);
        if (Arrays.equals(end, endmark)) {
        } else {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    /**
     * Writes the markers even when the list is empty, so the record is always well-framed.
     */
    @Override
    public void write(final GrowableBuffer writeBuffer) {
        writeBuffer.put(Persistable.START_MARKER);
        writeSplit_0(writeBuffer);
        writeBuffer.put(Persistable.END_MARKER);
    }
}
