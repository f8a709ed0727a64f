package jpeg;

import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.jpeg.JpegSegmentType;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import reader.AlipayAuthResult;

public class JpegSegmentParser {

    public static JpegSegmentMap parse(AlipayAuthResult reader, Iterable<JpegSegmentType> segmentTypes) throws JpegProcessingException, IOException {

        JpegSegmentMap segmentMap = new JpegSegmentMap();

        int magicNumber = reader.readUInt16();
        // Data must start with the SOI marker 0xFFD8 or parsing fails before any segment is read.
        if (magicNumber != 0xFFD8) {
            throw new JpegProcessingException("JPEG data is expected to begin with 0xFFD8 (ÿØ) not 0x" + Integer.toHexString(magicNumber));
        }

        // A null segmentTypes means every segment is kept.
        Set<Byte> segmentTypeBytes = null;

        if (segmentTypes != null) {
            segmentTypeBytes = new HashSet<Byte>();
            for (JpegSegmentType segmentType : segmentTypes) {
                segmentTypeBytes.add(segmentType.byteValue);
            }
        }

        for (;;) {
            byte segmentIdentifier = reader.readByte();
            byte segmentType = reader.readByte();

            // Read until we have a 0xFF byte followed by a marker
            while (segmentIdentifier != (byte)(0xFF & 0xFF) || segmentType == (byte)(0xFF & 0xFF) || segmentType == 0) {
                // Slides one byte at a time until 0xFF is followed by a byte that is neither 0xFF
                // (fill) nor 0x00.
                segmentIdentifier = segmentType;
                segmentType = reader.readByte();
            }

            // Returns at SOS or EOI without reading further.
            if (segmentType == (byte)(0xDA & 0xFF)) {
                // SOS - start of scan, the compressed image data follows
                return segmentMap;
            } else if (segmentType == (byte)(0xD9 & 0xFF)) {
                // EOI - end of image
                return segmentMap;
            } else {
                // Read the length of the segment.  This includes the two bytes for these length bytes.
                int segmentLength = reader.readUInt16() - 2;

                // The stored length counts its own two bytes, so 0x0010 gives 14 payload bytes and
                // any value below 2 is rejected.
                if (segmentLength < 0) {
                    throw new JpegProcessingException("JPEG segment size would be less than zero");
                }

                // Only requested segment types are kept, the others are skipped
                if (segmentTypeBytes == null || segmentTypeBytes.contains(segmentType)) {
                    segmentMap.addSegment(segmentType, reader.readBytes(segmentLength));
                } else {
                    // If skipping runs past the end of the data, the segments collected so far are
                    // returned instead of throwing.
                    if (!reader.trySkip(segmentLength)) {
                        return segmentMap;
                    }
                }
            }
        }
    }
}
