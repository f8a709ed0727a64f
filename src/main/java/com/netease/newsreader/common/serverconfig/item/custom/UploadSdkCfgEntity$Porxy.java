/*
 * Copies an upload configuration entity into its own fields and streams those fields to and from a
 * binary buffer between the Persistable start and end markers. write emits ten int settings, then
 * seven more, then the three long timeouts, then one last int. read takes them back in that same
 * order through matching helpers, so the two sequences must always change together. Each value
 * travels behind a fixed int tag. read checks each tag in turn and leaves a field at its current
 * value when its tag is absent, when the value is the minimum sentinel, or when reading it fails.
 * as() turns the proxy back into a plain entity.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

/**
 * The private fields below share names with the parent entity's fields and hide them, so every
 * method in this class reads and writes only these copies. Values reach a real entity only through
 * the copying constructor and as().
 */
public class UploadSdkCfgEntity$Porxy extends UploadSdkCfgItem.UploadSdkCfgEntity implements Persistable {
    private int cacheExpireDays;

    private int chunkSizeForDownBase;

    private int chunkSizeForUpBase;

    /**
     * One of the three long fields. On the wire each long takes a four-byte tag plus an eight-byte
     * value, while each int field takes a four-byte tag plus a four-byte value.
     */
    private long connectTimeoutMillis;

    private int directFileSize;

    private int fileSizeBaseLine;

    private int highConcurrentFiles;

    private int highFileConcurrentBlocks;

    private int imgCompressQuality;

    private int imgMaxDimension;

    private int imgMinDimension;

    /**
     * Stored and sent as a plain int like the other non-timeout settings; nothing in this class
     * limits it to any range.
     */
    private int ignoreDebugLog;

    private int ignoreVerifyMd5;

    private int lowConcurrentFiles;

    private int lowFileConcurrentBlocks;

    private int normalConcurrentFiles;

    private int normalFileConcurrentBlocks;

    private long readTimeoutMillis;

    private int reportWaterdrop;

    private int retryTimes;

    private long writeTimeoutMillis;

    /**
     * With a null target nothing is copied and every field stays at the Java default of zero, the
     * same state the no-argument constructor gives.
     */
    public UploadSdkCfgEntity$Porxy(UploadSdkCfgItem.UploadSdkCfgEntity target) {
        if (target == null) {
            return;
        }
        constructSplit_0(target);
    }

    /**
     * Copies all twenty-one settings straight from the target's fields, with no checks or
     * conversion. The copy order has no effect on the bytes produced, because write fixes its own
     * order.
     */
    private void constructSplit_0(UploadSdkCfgItem.UploadSdkCfgEntity target) {
        this.retryTimes = target.retryTimes;
        this.directFileSize = target.directFileSize;
        this.fileSizeBaseLine = target.fileSizeBaseLine;
        this.chunkSizeForDownBase = target.chunkSizeForDownBase;
        this.chunkSizeForUpBase = target.chunkSizeForUpBase;
        this.reportWaterdrop = target.reportWaterdrop;
        this.cacheExpireDays = target.cacheExpireDays;
        this.lowConcurrentFiles = target.lowConcurrentFiles;
        this.lowFileConcurrentBlocks = target.lowFileConcurrentBlocks;
        this.normalConcurrentFiles = target.normalConcurrentFiles;
        this.normalFileConcurrentBlocks = target.normalFileConcurrentBlocks;
        this.highConcurrentFiles = target.highConcurrentFiles;
        this.highFileConcurrentBlocks = target.highFileConcurrentBlocks;
        this.connectTimeoutMillis = target.connectTimeoutMillis;
        this.readTimeoutMillis = target.readTimeoutMillis;
        this.writeTimeoutMillis = target.writeTimeoutMillis;
        this.ignoreDebugLog = target.ignoreDebugLog;
        this.ignoreVerifyMd5 = target.ignoreVerifyMd5;
        this.imgMaxDimension = target.imgMaxDimension;
        this.imgMinDimension = target.imgMinDimension;
        this.imgCompressQuality = target.imgCompressQuality;
    }

    // Each field is stored as an int tag followed by its value; on a tag mismatch the buffer is rewound.
    private void readSplit_0(ByteBuffer buffer, byte[] start) {
        ((Buffer) buffer).mark();
        // The mark just set is the rewind point. reset moves the position back to before the tag,
        // so a mismatched or unreadable record leaves its bytes for the next step to try.
        try {
            int tagSplit = buffer.getInt();
            // Tags are compared in the order write emits them. Example: if the stream has no
            // directFileSize record, the step after retryTimes reads the fileSizeBaseLine tag,
            // misses, and rewinds. The following step then matches that tag, so a missing record
            // skips only its own field.
            if (tagSplit == -1148297858) {
                int v = buffer.getInt();
                // Integer.MIN_VALUE counts as no value. The field keeps what it held before read,
                // which is zero for a proxy made with the no-argument constructor.
                if (v != Integer.MIN_VALUE) {
                    this.retryTimes = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            // Any failure, such as running out of bytes partway through a record, is printed and
            // swallowed. The reset that follows puts the position back before the tag, so reading
            // goes on.
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == -1188941146) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.directFileSize = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == 905968930) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.fileSizeBaseLine = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == 1674432910) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.chunkSizeForDownBase = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == 1922406855) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.chunkSizeForUpBase = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == 962852274) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.reportWaterdrop = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == -1258403016) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.cacheExpireDays = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == 135094540) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.lowConcurrentFiles = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == 1653858605) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.lowFileConcurrentBlocks = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        // Last of the ten records in this group. It pairs with the final tag and value written by
        // writeSplit_0.
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == 550866713) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.normalConcurrentFiles = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
    }

    /**
     * Reads the next seven int records, normalFileConcurrentBlocks through imgMinDimension, in the
     * order writeSplit_1 writes them. It has to run after readSplit_0, because each step looks
     * only at the bytes where the previous step stopped.
     */
    private void readSplit_1(ByteBuffer buffer, byte[] start) {
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == 468153152) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.normalFileConcurrentBlocks = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == -1967881986) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.highConcurrentFiles = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == -209917829) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.highFileConcurrentBlocks = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            // The two ignore settings are plain ints on the wire, checked against the same
            // Integer.MIN_VALUE sentinel as the other int fields.
            if (tagSplit == -463274013) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.ignoreDebugLog = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == 1320957075) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.ignoreVerifyMd5 = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == 1893078981) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.imgMaxDimension = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == -1927462249) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.imgMinDimension = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
    }

    /**
     * Reads the single imgCompressQuality record. read calls it only after the three long timeout
     * records, which matches where write calls writeSplit_2.
     */
    private void readSplit_2(ByteBuffer buffer, byte[] start) {
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == -1766687494) {
                int v = buffer.getInt();
                if (v != Integer.MIN_VALUE) {
                    this.imgCompressQuality = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
    }

    /**
     * Writes the first ten settings as tag and value int pairs of 8 bytes each, 80 bytes in all.
     * Values are written unchanged, so a field holding Integer.MIN_VALUE comes back as absent and
     * the reader keeps its prior value.
     */
    private void writeSplit_0(GrowableBuffer buffer) {
        buffer.putInt(-1148297858);
        buffer.putInt(this.retryTimes);
        buffer.putInt(-1188941146);
        buffer.putInt(this.directFileSize);
        buffer.putInt(905968930);
        buffer.putInt(this.fileSizeBaseLine);
        buffer.putInt(1674432910);
        buffer.putInt(this.chunkSizeForDownBase);
        buffer.putInt(1922406855);
        buffer.putInt(this.chunkSizeForUpBase);
        buffer.putInt(962852274);
        buffer.putInt(this.reportWaterdrop);
        buffer.putInt(-1258403016);
        buffer.putInt(this.cacheExpireDays);
        buffer.putInt(135094540);
        buffer.putInt(this.lowConcurrentFiles);
        buffer.putInt(1653858605);
        buffer.putInt(this.lowFileConcurrentBlocks);
        buffer.putInt(550866713);
        buffer.putInt(this.normalConcurrentFiles);
    }

    /**
     * Writes seven more int pairs, 56 bytes. The tags here must equal the constants that
     * readSplit_1 compares against, in the same order.
     */
    private void writeSplit_1(GrowableBuffer buffer) {
        buffer.putInt(468153152);
        buffer.putInt(this.normalFileConcurrentBlocks);
        buffer.putInt(-1967881986);
        buffer.putInt(this.highConcurrentFiles);
        buffer.putInt(-209917829);
        buffer.putInt(this.highFileConcurrentBlocks);
        buffer.putInt(-463274013);
        buffer.putInt(this.ignoreDebugLog);
        buffer.putInt(1320957075);
        buffer.putInt(this.ignoreVerifyMd5);
        buffer.putInt(1893078981);
        buffer.putInt(this.imgMaxDimension);
        buffer.putInt(-1927462249);
        buffer.putInt(this.imgMinDimension);
    }

    /**
     * Writes the last int pair, 8 bytes. It comes after the timeouts, which write emits between
     * writeSplit_1 and this call.
     */
    private void writeSplit_2(GrowableBuffer buffer) {
        buffer.putInt(-1766687494);
        buffer.putInt(this.imgCompressQuality);
    }

    /**
     * Builds a new entity from this proxy's fields, copying all twenty-one values. Each call
     * returns a fresh object, so later changes to the proxy do not reach entities already
     * returned.
     */
    public UploadSdkCfgItem.UploadSdkCfgEntity as() {
        UploadSdkCfgItem.UploadSdkCfgEntity mSelf = new UploadSdkCfgItem.UploadSdkCfgEntity();
        mSelf.retryTimes = this.retryTimes;
        mSelf.directFileSize = this.directFileSize;
        mSelf.fileSizeBaseLine = this.fileSizeBaseLine;
        mSelf.chunkSizeForDownBase = this.chunkSizeForDownBase;
        mSelf.chunkSizeForUpBase = this.chunkSizeForUpBase;
        mSelf.reportWaterdrop = this.reportWaterdrop;
        mSelf.cacheExpireDays = this.cacheExpireDays;
        mSelf.lowConcurrentFiles = this.lowConcurrentFiles;
        mSelf.lowFileConcurrentBlocks = this.lowFileConcurrentBlocks;
        mSelf.normalConcurrentFiles = this.normalConcurrentFiles;
        mSelf.normalFileConcurrentBlocks = this.normalFileConcurrentBlocks;
        mSelf.highConcurrentFiles = this.highConcurrentFiles;
        mSelf.highFileConcurrentBlocks = this.highFileConcurrentBlocks;
        mSelf.connectTimeoutMillis = this.connectTimeoutMillis;
        mSelf.readTimeoutMillis = this.readTimeoutMillis;
        mSelf.writeTimeoutMillis = this.writeTimeoutMillis;
        mSelf.ignoreDebugLog = this.ignoreDebugLog;
        mSelf.ignoreVerifyMd5 = this.ignoreVerifyMd5;
        mSelf.imgMaxDimension = this.imgMaxDimension;
        mSelf.imgMinDimension = this.imgMinDimension;
        mSelf.imgCompressQuality = this.imgCompressQuality;
        return mSelf;
    }

    /**
     * Checks the start marker, reads every record in write's order, then checks the end marker. A
     * wrong marker throws SerializerByNIOException, while a problem inside a record is only
     * printed.
     */
    @Override
    public void read(ByteBuffer buffer) {
        byte[] start = new byte[Persistable.START_MARKER.length];
        // ByteBuffer.get throws BufferUnderflowException if fewer bytes remain than the marker
        // needs, and nothing here catches it.
        buffer.get(start, 0, Persistable.START_MARKER.length);
        if (!Arrays.equals(start,
                Persistable.START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
        }
        // The three long timeouts are read inline between readSplit_1 and readSplit_2, because
        // write places them there.
        readSplit_0(buffer,start);
        readSplit_1(buffer,start);
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == 1837468221) {
                // Long records carry an eight-byte value, so the sentinel here is Long.MIN_VALUE
                // rather than Integer.MIN_VALUE.
                long v = buffer.getLong();
                if (v != Long.MIN_VALUE) {
                    this.connectTimeoutMillis = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            // If the tag was read but fewer than eight bytes remain, the underflow lands here. The
            // reset then puts the four tag bytes back.
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == -1485561583) {
                long v = buffer.getLong();
                if (v != Long.MIN_VALUE) {
                    this.readTimeoutMillis = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        ((Buffer) buffer).mark();
        try {
            int tagSplit = buffer.getInt();
            if (tagSplit == 447897960) {
                long v = buffer.getLong();
                if (v != Long.MIN_VALUE) {
                    this.writeTimeoutMillis = v;
                }
            }
            else
                ((Buffer) buffer).reset();
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) buffer).reset();
        }
        readSplit_2(buffer,start);
        // The end marker is checked only after every record step has run. Bytes left behind by an
        // unmatched record are compared against the marker and normally cause the throw.
        byte[] end = new byte[Persistable.END_MARKER.length];
        buffer.get(end, 0, Persistable.END_MARKER.length);
        if (!Arrays.equals(end, Persistable.END_MARKER))
            throw new SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
    }

    /**
     * Emits the start marker, 180 bytes of records and the end marker. The records are eighteen
     * int pairs of 8 bytes (144 bytes) plus three long records of 4 + 8 bytes (36 bytes).
     */
    @Override
    public void write(GrowableBuffer buffer) {
        buffer.put(Persistable.START_MARKER);
        writeSplit_0(buffer);
        writeSplit_1(buffer);
        // Each long record is a four-byte tag followed by an eight-byte value, matching the getInt
        // then getLong pair in read.
        buffer.putInt(1837468221);
        buffer.putLong(this.connectTimeoutMillis);
        buffer.putInt(-1485561583);
        buffer.putLong(this.readTimeoutMillis);
        buffer.putInt(447897960);
        buffer.putLong(this.writeTimeoutMillis);
        writeSplit_2(buffer);
        buffer.put(Persistable.END_MARKER);
    }

    /**
     * Leaves every field at zero. read then fills in only the records it finds, so any absent
     * record stays zero.
     */
    public UploadSdkCfgEntity$Porxy() {
    }
}
