/*
 * Moves a FileSelectorCfgEntity's size and duration limits between the plain entity and a tagged
 * byte layout. The constructor copies the nine nullable fields in. write puts START_MARKER, then
 * the seven Integer fields through writeSplit_0, then the two Long duration fields, then
 * END_MARKER, and read walks the same order. as() returns a new plain entity with all nine values.
 * Null travels as Integer.MIN_VALUE or Long.MIN_VALUE, so read and write must agree on those
 * sentinels.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class FileSelectorCfgEntity$Porxy extends FileSelectorCfgItem.FileSelectorCfgEntity implements Persistable {
    private Integer singleFileSize;
    private Integer singleImgSize;
    private Integer singleImgSizeForIMAlbum;
    private Long singleVideoDurationLimit;
    private Long singleVideoDurationLimitForIMAlbum;
    private Integer singleVideoSize;
    private Integer singleVideoSizeForIMAlbum;
    private Integer totalImgSize;
    private Integer totalImgSizeForIMAlbum;

    private void constructSplit_0(FileSelectorCfgItem.FileSelectorCfgEntity value) {
        this.singleImgSize = value.singleImgSize;
        this.totalImgSize = value.totalImgSize;
        this.singleVideoSize = value.singleVideoSize;
        this.singleVideoDurationLimit = value.singleVideoDurationLimit;
        this.singleFileSize = value.singleFileSize;
        this.singleImgSizeForIMAlbum = value.singleImgSizeForIMAlbum;
        this.totalImgSizeForIMAlbum = value.totalImgSizeForIMAlbum;
        this.singleVideoSizeForIMAlbum = value.singleVideoSizeForIMAlbum;
        this.singleVideoDurationLimitForIMAlbum = value.singleVideoDurationLimitForIMAlbum;
    }

    /**
     * A null source returns early with all nine fields null; write then sends each one as its
     * MIN_VALUE sentinel.
     */
    public FileSelectorCfgEntity$Porxy(FileSelectorCfgItem.FileSelectorCfgEntity value) {
        if(value == null) {
            return;
        }
        constructSplit_0(value);
    }

    public FileSelectorCfgEntity$Porxy() {
        super();
    }

    /**
     * Seven blocks, one per Integer field, each mark the position, check a 4-byte tag and read a
     * 4-byte int. A tag mismatch or exception rewinds to the mark, so the next block sees the same
     * bytes. A field whose tag is missing keeps its current value, so fields must arrive in
     * writeSplit_0's order.
     */
    private void readSplit_0(ByteBuffer buffer, byte[] identify) {
        buffer.mark();
        try {
            if (buffer.getInt() == -289831684) {
                int v = buffer.getInt();
                // Integer.MIN_VALUE stands for a null value
                if (v != Integer.MIN_VALUE) {
                    // A sentinel leaves the field unassigned rather than setting it to null, so a
                    // proxy that already held a value keeps it, while on a fresh proxy the field
                    // stays null.
                    this.singleImgSize = v;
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
            if (buffer.getInt() == -1823040896) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.totalImgSize = v;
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
            if (buffer.getInt() == -1901551692) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.singleVideoSize = v;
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
            if (buffer.getInt() == -424260603) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.singleFileSize = v;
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
            if (buffer.getInt() == 228466910) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.singleImgSizeForIMAlbum = v;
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
            if (buffer.getInt() == -628022942) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.totalImgSizeForIMAlbum = v;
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
            if (buffer.getInt() == 223688086) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.singleVideoSizeForIMAlbum = v;
                }
            } else {
                buffer.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buffer.reset();
        }
    }

    /**
     * Writes a tag and an int for each of the seven Integer fields, in the order readSplit_0
     * checks them. A null still produces bytes, so every tag is present.
     */
    private void writeSplit_0(GrowableBuffer b) {
        b.putInt(-289831684);
        // The sentinel is stored into the field itself, so after write a null singleImgSize holds
        // Integer.MIN_VALUE. The bytes are tag then -2147483648, which read turns back into null,
        // and as() on this proxy now copies -2147483648 rather than null. The same holds for each
        // field below.
        if (this.singleImgSize == null) {
            this.singleImgSize = Integer.MIN_VALUE;
        }
        b.putInt(this.singleImgSize);

        b.putInt(-1823040896);
        if (this.totalImgSize == null) {
            this.totalImgSize = Integer.MIN_VALUE;
        }
        b.putInt(this.totalImgSize);

        b.putInt(-1901551692);
        if (this.singleVideoSize == null) {
            this.singleVideoSize = Integer.MIN_VALUE;
        }
        b.putInt(this.singleVideoSize);

        b.putInt(-424260603);
        if (this.singleFileSize == null) {
            this.singleFileSize = Integer.MIN_VALUE;
        }
        b.putInt(this.singleFileSize);

        b.putInt(228466910);
        if (this.singleImgSizeForIMAlbum == null) {
            this.singleImgSizeForIMAlbum = Integer.MIN_VALUE;
        }
        b.putInt(this.singleImgSizeForIMAlbum);

        b.putInt(-628022942);
        if (this.totalImgSizeForIMAlbum == null) {
            this.totalImgSizeForIMAlbum = Integer.MIN_VALUE;
        }
        b.putInt(this.totalImgSizeForIMAlbum);

        b.putInt(223688086);
        if (this.singleVideoSizeForIMAlbum == null) {
            this.singleVideoSizeForIMAlbum = Integer.MIN_VALUE;
        }
        b.putInt(this.singleVideoSizeForIMAlbum);

    }

    /**
     * Returns a new plain entity on each call with the proxy's current nine values, including any
     * sentinels that write stored into the fields.
     */
    public FileSelectorCfgItem.FileSelectorCfgEntity as() {
        FileSelectorCfgItem.FileSelectorCfgEntity $$info = new FileSelectorCfgItem.FileSelectorCfgEntity();
        $$info.singleImgSize = this.singleImgSize;
        $$info.totalImgSize = this.totalImgSize;
        $$info.singleVideoSize = this.singleVideoSize;
        $$info.singleVideoDurationLimit = this.singleVideoDurationLimit;
        $$info.singleFileSize = this.singleFileSize;
        $$info.singleImgSizeForIMAlbum = this.singleImgSizeForIMAlbum;
        $$info.totalImgSizeForIMAlbum = this.totalImgSizeForIMAlbum;
        $$info.singleVideoSizeForIMAlbum = this.singleVideoSizeForIMAlbum;
        $$info.singleVideoDurationLimitForIMAlbum = this.singleVideoDurationLimitForIMAlbum;
        return $$info;
    }

    @Override
    public void read(ByteBuffer buffer) {
        // START_MARKER and END_MARKER bracket the payload. A mismatch at either end throws
        // SerializerByNIOException, and fields already set before the end check stay set.
        byte[] identify = new byte[START_MARKER.length];
        // When fewer bytes than START_MARKER remain, get throws the buffer's underflow exception,
        // which is not caught here.
        buffer.get(identify, 0, identify.length);
        if (!Arrays.equals(identify, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
        }
        // The two Long durations are read here, after the seven Integer blocks and before
        // END_MARKER, matching write, which emits them after writeSplit_0.
        readSplit_0(buffer, identify);
        buffer.mark();
        try {
            if (buffer.getInt() == 870294580) {
                // Each duration is 8 bytes after its 4-byte tag, so a full duration block is 12
                // bytes. A buffer holding only the tag throws underflow here, and the catch
                // rewinds to the tag.
                long v = buffer.getLong();
                // Long.MIN_VALUE stands for a null value
                if (v != Long.MIN_VALUE) {
                    this.singleVideoDurationLimit = v;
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
            if (buffer.getInt() == -554657258) {
                long v = buffer.getLong();
                if (v != Long.MIN_VALUE) {
                    this.singleVideoDurationLimitForIMAlbum = v;
                }
            } else {
                buffer.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buffer.reset();
        }

        // If a duration block failed and rewound, this compares END_MARKER against that block's
        // tag bytes instead.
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
        // The durations go between writeSplit_0 and END_MARKER because read checks these two tags
        // only after the Integer blocks.
        b.putInt(870294580);
        // As with the Integer fields, a null duration is replaced in the field by Long.MIN_VALUE
        // before it is written, so a later as() sees that value, not null.
        if (this.singleVideoDurationLimit == null) {
            this.singleVideoDurationLimit = Long.MIN_VALUE;
        }
        b.putLong(this.singleVideoDurationLimit);

        b.putInt(-554657258);
        if (this.singleVideoDurationLimitForIMAlbum == null) {
            this.singleVideoDurationLimitForIMAlbum = Long.MIN_VALUE;
        }
        b.putLong(this.singleVideoDurationLimitForIMAlbum);

        b.put(END_MARKER);
    }
}
