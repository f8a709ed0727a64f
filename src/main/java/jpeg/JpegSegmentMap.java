/*
 * Groups raw JPEG segment payloads by their marker byte. Each marker's payloads stay in the order
 * they were added. A lookup by marker byte or by JpegSegmentType returns that list, or an empty
 * one for a marker never added.
 */
package jpeg;

import com.drew.imaging.jpeg.JpegSegmentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JpegSegmentMap {

    private final HashMap<Byte, List<byte[]>> segments = new HashMap<Byte, List<byte[]>>(10);

    /**
     * Creates and registers an empty list the first time a marker is seen, so later adds for the
     * same marker append to it.
     */
    private List<byte[]> getOrCreateList(byte marker) {
        List<byte[]> list;
        if (this.segments.containsKey(marker)) {
            list = this.segments.get(marker);
        } else {
            list = new ArrayList<byte[]>();
            this.segments.put(marker, list);
        }
        return list;
    }

    private List<byte[]> findList(byte marker) {
        return this.segments.get(marker);
    }

    public void addSegment(byte marker, byte[] segment) {
        List<byte[]> list = getOrCreateList(marker);
        list.add(segment);
    }

    public Iterable<byte[]> segmentsOfByte(byte marker) {
        List<byte[]> result = findList(marker);
        // A fresh empty list stands in for an unknown marker, so callers can iterate without a
        // null check; otherwise the stored list itself is returned.
        return result == null ? new ArrayList<byte[]>() : result;
    }

    public Iterable<byte[]> segmentsOfType(JpegSegmentType segmentType) {
        return segmentsOfByte(segmentType.byteValue);
    }
}
