/*
 * Gives ChatConfigCfgEntity a binary form. write puts out a start mark, then each flag as a fixed
 * int key followed by 1 or 0, then an end mark. read checks the same marks and fills the flags
 * back in. A proxy is filled from an entity through the constructor or from a buffer through read,
 * and as() turns it back into a plain ChatConfigCfgEntity.
 */
package com.netease.newsreader.common.serverconfig.item;

import com.netease.newsreader.common.serverconfig.item.ChatConfigCfgItem.ChatConfigCfgEntity;
import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import jq.DataWriter;
import jq.MediaGridListener;

public class ChatConfigCfgEntity$Porxy extends ChatConfigCfgEntity implements MediaGridListener {
    private boolean enableNIM;

    private boolean enableOldIM;

    private void copyFrom(ChatConfigCfgEntity datafrom) {
        enableNIM = datafrom.enableNIM;

        enableOldIM = datafrom.enableOldIM;

    }

    /**
     * Fields must come in the order writeFields emits them, since each key is looked for only
     * once; an absent key leaves its flag as it was, which is false on a fresh proxy.
     */
    private void readFields(ByteBuffer buf, byte[] start) {
        // enableNIM
        buf.mark();
        try {
            if (buf.getInt() == -631671409) {
                // Any stored int other than 1 reads as false.
                enableNIM = buf.getInt() == 1 ? true : false;
            } else {
                // Rewinds to the mark so that the int just read is checked again as the next
                // field's key.
                buf.reset();
            }
        } catch (Throwable t) {
            // A buffer that runs out mid-field lands here; the position returns to the mark and
            // the flag keeps its value.
            t.printStackTrace();
            buf.reset();
        }
        // enableOldIM
        buf.mark();
        try {
            if (buf.getInt() == -1443844664) {
                enableOldIM = buf.getInt() == 1 ? true : false;
            } else {
                buf.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buf.reset();
        }

    }

    private void writeFields(DataWriter out) {
        out.writeInt(-631671409);//key
        out.writeInt(enableNIM ? 1 : 0);
        out.writeInt(-1443844664);//key
        out.writeInt(enableOldIM ? 1 : 0);

    }

    public ChatConfigCfgEntity as() {
        ChatConfigCfgEntity entity = new ChatConfigCfgEntity();
        entity.enableNIM = enableNIM;
        entity.enableOldIM = enableOldIM;
        return entity;
    }

    @Override
    public void read(ByteBuffer buf) {
        // The start mark must match byte for byte, or a SerializerByNIOException is thrown before
        // any field is read; the end mark is checked the same way afterwards.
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
     * A null entity yields a proxy with both flags false.
     */
    public ChatConfigCfgEntity$Porxy(ChatConfigCfgEntity entity) {
        if (entity == null) {
            return;
        }
        copyFrom(entity);
    }

    public ChatConfigCfgEntity$Porxy() {
    }
}
