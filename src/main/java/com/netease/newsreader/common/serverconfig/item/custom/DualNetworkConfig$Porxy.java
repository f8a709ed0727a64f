/*
 * Wraps a DualNetworkConfigCfgItem.DualNetworkConfig whose only data is a list of domain entries,
 * each held as a DualNetworkDomainInfo$Porxy. Construction wraps every origin element in its own
 * proxy, and as() unwraps each one through that proxy's as(). write() and read() nest each
 * element's own write() and read() inside this object's start and end markers. The list is stored
 * as a tag, an element count, then the elements one after another. A null or empty list is neither
 * written nor restored, so in those cases the field stays null.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class DualNetworkConfig$Porxy extends DualNetworkConfigCfgItem.DualNetworkConfig implements Persistable {
    private List<DualNetworkDomainInfo$Porxy> domainList;

    public DualNetworkConfig$Porxy(DualNetworkConfigCfgItem.DualNetworkConfig origin) {
        if(origin == null) {
            return;
        }
        constructSplit(origin);
    }

    private void asSplit(DualNetworkConfigCfgItem.DualNetworkConfig result) {
            // Only a non-empty list is rebuilt; element proxies whose as() returns null are
            // dropped, so the result can hold fewer entries than domainList.
            if(this.domainList != null && this.domainList.size() > 0){
                ArrayList<DualNetworkConfigCfgItem.DualNetworkDomainInfo> list = new ArrayList<>();
                for(int i = 0;i < this.domainList.size(); i++) {
                    DualNetworkConfigCfgItem.DualNetworkDomainInfo element = this.domainList.get(i).as();
                    if(element != null) {
                        list.add(element);
                    }
                }
                result.domainList = list;
            }
    }
    private void constructSplit(DualNetworkConfigCfgItem.DualNetworkConfig origin) {
            // Each origin element is passed to the DualNetworkDomainInfo$Porxy constructor; an
            // empty origin list leaves domainList null.
            if( origin.domainList != null && origin.domainList.size() > 0) {
                List<DualNetworkDomainInfo$Porxy> list = new ArrayList<>();
                for (int i = 0; i < origin.domainList.size(); i++) {
                    list.add(new DualNetworkDomainInfo$Porxy(origin.domainList.get(i)));
                }
                this.domainList = list;
            }
    }

    // The list is prefixed with an int tag and its size; on a tag mismatch the buffer is rewound and the field skipped.
    private void readSplit(java.nio.ByteBuffer byteBuffer, byte[] buffer) {


                byteBuffer.mark()
;

                try {
                // Tag and size are both read before the check, so a mismatch rewinds eight bytes.
                // A size of zero or less is treated as a missing list.
                int tag = byteBuffer.getInt();
                int size = byteBuffer.getInt();
                if (tag == -1244137598 && size > 0) {
                    List<DualNetworkDomainInfo$Porxy> list = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        // Each element is created empty and fills itself from the shared buffer,
                        // which moves past its bytes before the next element is read.
                        DualNetworkDomainInfo$Porxy ele = new DualNetworkDomainInfo$Porxy();
                        ele.read(byteBuffer);
                        list.add(ele);
                    }
                    this.domainList = list;
                } else {
                    byteBuffer.reset();
                }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // If any element fails, the partial list is discarded and the buffer returns
                    // to before the tag, so domainList keeps its previous value.
                    byteBuffer.reset();
                }

    }
    private void writeSplit(GrowableBuffer buffer) {

                // The tag is left out for a null or empty list, which keeps the writer in step
                // with readSplit, since readSplit rewinds when the tag is absent.
                if(this.domainList != null && this.domainList.size() > 0) {
                    buffer.putInt(-1244137598)
;

                    buffer.putInt(this.domainList.size());

                        for(int i= 0; i < this.domainList.size(); i++) {
                            List<DualNetworkDomainInfo$Porxy> list = this.domainList;

                            DualNetworkDomainInfo$Porxy element = list.get(i);

                            // A null entry is written as an empty proxy, so the element count
                            // written above still matches the number of elements that follow.
                            if(element == null) {
                                element = new DualNetworkDomainInfo$Porxy();
                            }

                            element.write(buffer);

                        }

                }

    }
    /**
     * The result's domainList stays null unless asSplit finds a non-empty list.
     */
    public DualNetworkConfigCfgItem.DualNetworkConfig as() {
        DualNetworkConfigCfgItem.DualNetworkConfig result = new DualNetworkConfigCfgItem.DualNetworkConfig();
            asSplit(result);
        return result;
    }

    @Override
    public void read(ByteBuffer buffer) {
        byte[] START_MARKER_BUF = Persistable.START_MARKER;
        // verify the start marker
        byte[] buf = new byte[START_MARKER_BUF.length];
        // A start marker mismatch throws SerializerByNIOException before the list is read.
        buffer.get(buf, 0, START_MARKER_BUF.length);
        if (!Arrays.equals(buf, START_MARKER_BUF)) {
            throw new SerializerByNIOException("illegal read state for start:"+getClass().getName());
        }
        readSplit(buffer, buf);
        // verify the end marker
        byte[] END_MARKER_BUF = Persistable.END_MARKER;
        buf = new byte[END_MARKER_BUF.length];
        // The end marker must follow the last element; any bytes left unread make this check
        // throw.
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

    public DualNetworkConfig$Porxy() {
    }
}
