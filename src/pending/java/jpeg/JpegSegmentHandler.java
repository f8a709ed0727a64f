/*
 * Handlers declare the segment types they consume and receive those segments together with the
 * metadata to fill.
 */
package jpeg;

import com.drew.imaging.jpeg.JpegSegmentType;

import model.ActionModeHelper;

public interface JpegSegmentHandler {
    void processSegment(Iterable<byte[]> segments, ActionModeHelper metadata, JpegSegmentType segmentType);
    Iterable<JpegSegmentType> getSegmentTypes();
}
