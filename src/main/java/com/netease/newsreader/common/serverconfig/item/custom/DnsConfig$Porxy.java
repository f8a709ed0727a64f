/*
 * Mirrors an HttpDNSConfigCfgItem.DnsConfig as three flags and two string lists, writes them to a
 * GrowableBuffer, reads them back, and turns them into a fresh DnsConfig with as(). write() and
 * read() surround the field block with the Persistable markers. Inside that block each flag is a
 * tag and an int, and each list is a tag, an element count and length-prefixed strings. Lists are
 * copied element by element on construction but handed over by reference in as(), so a DnsConfig
 * from as() shares its lists with the proxy. A null or empty list is neither copied nor written,
 * and it stays null in a freshly read proxy.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class DnsConfig$Porxy extends HttpDNSConfigCfgItem.DnsConfig implements Persistable {
    private boolean enable;
    private boolean isRefreshHotDomainCache;
    private boolean openScore;
    private List<String> domainWhileList;
    private List<String> domainHotList;

    public DnsConfig$Porxy(HttpDNSConfigCfgItem.DnsConfig origin) {
        if(origin == null) {
            return;
        }
        constructSplit(origin);
    }

    /**
     * The proxy's list objects are assigned directly, so later changes made through either object
     * show in both.
     */
    private void asSplit(HttpDNSConfigCfgItem.DnsConfig result) {
        result.domainWhileList = this.domainWhileList;
        result.domainHotList = this.domainHotList;
    }
    private void constructSplit(HttpDNSConfigCfgItem.DnsConfig origin) {
        this.enable = origin.enable;
        this.isRefreshHotDomainCache = origin.isRefreshHotDomainCache;
        this.openScore = origin.openScore;
            // Only non-empty lists are copied, so an empty origin list leaves the field null; each
            // element is wrapped in a new String.
            if( origin.domainWhileList != null && origin.domainWhileList.size() > 0) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < origin.domainWhileList.size(); i++) {
                    list.add(new String(origin.domainWhileList.get(i)));
                }
                this.domainWhileList = list;
            }
            if( origin.domainHotList != null && origin.domainHotList.size() > 0) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < origin.domainHotList.size(); i++) {
                    list.add(new String(origin.domainHotList.get(i)));
                }
                this.domainHotList = list;
            }
    }

    // Each field is prefixed with an int tag; on a tag mismatch the buffer is rewound and the field skipped.
    private void readSplit(java.nio.ByteBuffer byteBuffer, byte[] buffer) {


                // Each mark() saves the start of this field, so a wrong tag or a failed read can
                // reset() to it.
                byteBuffer.mark()
;

                try {
                if (byteBuffer.getInt() == -1298848381) {
                    // Only the int 1 restores true; any other value gives false.
                    this.enable = byteBuffer.getInt() == 1;
                } else {
                    byteBuffer.reset();
                }
                } catch (Throwable e) {
                    // Failures are printed and swallowed; the field keeps its value and the
                    // position returns to the mark.
                    e.printStackTrace();
                    byteBuffer.reset();
                }

                byteBuffer.mark()
;

                try {
                if (byteBuffer.getInt() == 1099455298) {
                    this.isRefreshHotDomainCache = byteBuffer.getInt() == 1;
                } else {
                    byteBuffer.reset();
                }
                } catch (Throwable e) {
                    e.printStackTrace();
                    byteBuffer.reset();
                }

                byteBuffer.mark()
;

                try {
                if (byteBuffer.getInt() == 1534756456) {
                    this.openScore = byteBuffer.getInt() == 1;
                } else {
                    byteBuffer.reset();
                }
                } catch (Throwable e) {
                    e.printStackTrace();
                    byteBuffer.reset();
                }

                byteBuffer.mark()
;

                try {
                // Tag and size are both read before the check, so a miss consumes eight bytes and
                // reset() must undo both. A size of zero or less is treated the same as a wrong
                // tag.
                int tag = byteBuffer.getInt();
                int size = byteBuffer.getInt();
                if (tag == -1853991157 && size > 0) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        int length = byteBuffer.getInt();
                        byte[] bytes = new byte[length];
                        byteBuffer.get(bytes, 0, length);
                        // Elements are decoded with the platform default charset; an element that
                        // was written as empty comes back as an empty string, not null.
                        list.add(new String(bytes));
                    }
                    this.domainWhileList = list;
                } else {
                    byteBuffer.reset();
                }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // An error partway through the elements discards the partial list and rewinds
                    // to before the tag, so domainWhileList keeps its earlier value.
                    byteBuffer.reset();
                }

                byteBuffer.mark()
;

                try {
                int tag = byteBuffer.getInt();
                int size = byteBuffer.getInt();
                if (tag == -1913820889 && size > 0) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        int length = byteBuffer.getInt();
                        byte[] bytes = new byte[length];
                        byteBuffer.get(bytes, 0, length);
                        list.add(new String(bytes));
                    }
                    this.domainHotList = list;
                } else {
                    byteBuffer.reset();
                }
                } catch (Throwable e) {
                    e.printStackTrace();
                    byteBuffer.reset();
                }

    }
    /**
     * Fields go out in the order readSplit checks them. Example: enable true, the other flags
     * false and domainWhileList ["a"] give three tag-and-int pairs holding 1, 0 and 0, then the
     * list tag, count 1, length 1 and the single byte of a.
     */
    private void writeSplit(GrowableBuffer buffer) {

                buffer.putInt(-1298848381)
;

                buffer.putInt((this.enable ? 1 : 0));

                buffer.putInt(1099455298)
;

                buffer.putInt((this.isRefreshHotDomainCache ? 1 : 0));

                buffer.putInt(1534756456)
;

                buffer.putInt((this.openScore ? 1 : 0));

                // A null or empty list writes nothing, not even its tag; the reader then meets the
                // next tag or the end marker and skips the field.
                if(this.domainWhileList != null && this.domainWhileList.size() > 0) {
                    buffer.putInt(-1853991157)
;

                    buffer.putInt(this.domainWhileList.size());

                        for(int i= 0; i < this.domainWhileList.size(); i++) {
                            List<String> list = this.domainWhileList;
                            String element = list.get(i);

                            // Null elements are written as empty strings, so they read back as
                            // empty strings.
                            if(element == null) {
                                element = "";
                            }

                            byte[] bytes = element.getBytes();
                            buffer.putInt(bytes.length);
                            buffer.put(bytes);

                        }

                }

                if(this.domainHotList != null && this.domainHotList.size() > 0) {
                    buffer.putInt(-1913820889)
;

                    buffer.putInt(this.domainHotList.size());

                        for(int i= 0; i < this.domainHotList.size(); i++) {
                            List<String> list = this.domainHotList;
                            String element = list.get(i);

                            if(element == null) {
                                element = "";
                            }

                            byte[] bytes = element.getBytes();
                            buffer.putInt(bytes.length);
                            buffer.put(bytes);

                        }

                }

    }
    /**
     * The three flags are copied here; asSplit then adds the lists by reference.
     */
    public HttpDNSConfigCfgItem.DnsConfig as() {
        HttpDNSConfigCfgItem.DnsConfig result = new HttpDNSConfigCfgItem.DnsConfig();
            result.enable = this.enable;
            result.isRefreshHotDomainCache = this.isRefreshHotDomainCache;
            result.openScore = this.openScore;
            asSplit(result);
        return result;
    }

    @Override
    public void read(ByteBuffer buffer) {
        byte[] START_MARKER_BUF = Persistable.START_MARKER;
        // verify the start marker
        byte[] buf = new byte[START_MARKER_BUF.length];
        // A wrong start marker throws SerializerByNIOException before any field is touched.
        buffer.get(buf, 0, START_MARKER_BUF.length);
        if (!Arrays.equals(buf, START_MARKER_BUF)) {
            throw new SerializerByNIOException("illegal read state for start:"+getClass().getName());
        }
        readSplit(buffer, buf);
        // verify the end marker
        byte[] END_MARKER_BUF = Persistable.END_MARKER;
        buf = new byte[END_MARKER_BUF.length];
        // If a field was skipped without its bytes being consumed, those bytes sit here and the
        // end check throws.
        buffer.get(buf, 0, END_MARKER_BUF.length);
        if (!Arrays.equals(buf, END_MARKER_BUF)) {
            throw new SerializerByNIOException("illegal read state for end:"+getClass().getName());
        }
    }

    @Override
    public void write(GrowableBuffer buffer) {
        buffer.put(Persistable.START_MARKER);
        writeSplit(buffer);
        buffer.put(Persistable.END_MARKER);
    }

    public DnsConfig$Porxy() {
    }
}
