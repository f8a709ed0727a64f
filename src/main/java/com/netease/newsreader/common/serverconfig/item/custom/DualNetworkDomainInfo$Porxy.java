/*
 * Carries one domain entry, a domain and a probe URL, between its plain DualNetworkDomainInfo form
 * and a tagged byte layout. The constructor copies a plain entry in, and write emits both strings
 * as tag, byte length and bytes between START_MARKER and END_MARKER. read parses that layout into
 * a fresh proxy, and as() returns a new plain entry holding the same two strings.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class DualNetworkDomainInfo$Porxy extends DualNetworkConfigCfgItem.DualNetworkDomainInfo implements Persistable {
    private String domain;
    private String probeUrl;

    private void constructSplit_0(
            DualNetworkConfigCfgItem.DualNetworkDomainInfo value) {
        this.domain = value.domain;
        this.probeUrl = value.probeUrl;
    }

    /**
     * A null source leaves both strings null, which write stores as "nil".
     */
    public DualNetworkDomainInfo$Porxy(DualNetworkConfigCfgItem.DualNetworkDomainInfo value) {
        if(value == null) {
            return;
        }
        constructSplit_0(value);
    }

    public DualNetworkDomainInfo$Porxy() {
        super();
    }

    private void readSplit_0(ByteBuffer buffer,
            byte[] identify) {
        // Blocks are tried in write's order. On a tag mismatch or any exception the position is
        // rewound to the block start, so a missing domain leaves domain unchanged and lets the
        // probeUrl block try the same bytes.
        buffer.mark();
        try {
            if (buffer.getInt() == -1326197564) {
                int size = buffer.getInt();
                // A negative size, or one beyond the remaining bytes, throws here. After the
                // rewind, the probeUrl block reads this domain tag and misses, and read's
                // end-marker check then compares against those same bytes.
                byte[] dst = new byte[size];
                buffer.get(dst, 0, size);
                String v = new String(dst);
                // "nil" stands for a null string
                if (!v.equals("nil")) {
                    this.domain = v;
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
            if (buffer.getInt() == -1006098529) {
                int size = buffer.getInt();
                byte[] dst = new byte[size];
                buffer.get(dst, 0, size);
                String v = new String(dst);
                // A stored "nil" leaves probeUrl untouched, so a fresh proxy keeps null.
                if (!v.equals("nil")) {
                    this.probeUrl = v;
                }
            } else {
                buffer.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buffer.reset();
        }
    }

    private void writeSplit_0(GrowableBuffer b) {
        b.putInt(-1326197564);
        // Null is stored as "nil" while the field itself keeps its null, so a real "nil" reads
        // back as null.
        String domainStr = this.domain;
        if (domainStr == null) {
            domainStr = "nil";
        }
        byte[] domain = domainStr.getBytes();
        int domainSize = domain.length;
        b.putInt(domainSize);
        b.put(domain);

        b.putInt(-1006098529);
        String probeUrlStr = this.probeUrl;
        if (probeUrlStr == null) {
            probeUrlStr = "nil";
        }
        // The size is the encoded byte count in the platform default charset, which new String in
        // read also uses, so a 10-character ASCII URL writes size 10.
        byte[] probeUrl = probeUrlStr.getBytes();
        int probeUrlSize = probeUrl.length;
        b.putInt(probeUrlSize);
        b.put(probeUrl);
    }

    public DualNetworkConfigCfgItem.DualNetworkDomainInfo as() {
        DualNetworkConfigCfgItem.DualNetworkDomainInfo $$info = new DualNetworkConfigCfgItem.DualNetworkDomainInfo();
        $$info.domain = this.domain;
        $$info.probeUrl = this.probeUrl;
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
