/*
 * Reads JPEG metadata in three steps. It asks the segment handlers which segment types they need,
 * parses the stream once while keeping only those types, then gives each handler the stored
 * segments for each of its types, in handler order. Passing null handlers selects the thirteen
 * default handlers. readMetadata and readMetadataFiltered create a fresh ActionModeHelper and fill
 * it this way.
 */
package jpeg;

import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.jpeg.JpegSegmentType;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import dqt.JpegDqtReader;
import dri.JpegDriReader;
import ducky.DuckyReader;
import icc.IccReader;
import jfif.JfifReader;
import jfif.JpegCommentReader;
import jfxx.JfxxReader;
import jpegsegments.AdobeJpegReader;
import jpegsegments.JpegDhtReader;
import jpegsegments.JpegDnlReader;
import model.ActionModeHelper;
import com.netease.community.biz.feed.common.FeedItemHelper;
import sof.JpegSofReader;
import sos.JpegSosReader;

public class JpegMetadataReader {
    /**
     * Shared handler instances, reused by every call that passes null handlers; Arrays.asList
     * makes this list fixed-size.
     */
    public static final Iterable<JpegSegmentHandler> DEFAULT_HANDLERS = Arrays.asList(new JpegDhtReader(),
            new JpegDnlReader(),
            new JpegDqtReader(),
            new JpegDriReader(),
            new JpegSofReader(),
            new JpegSosReader(),
            new IccReader(),
            new JpegCommentReader(),
            new JfifReader(),
            new JfxxReader(),
            new DuckyReader(),
            new com.drew.metadata.jpeg.a_2(),
            new AdobeJpegReader()
    );

    public static void readSegments(ActionModeHelper metadata, InputStream inputStream, Iterable<JpegSegmentHandler> segmentHandlers) throws JpegProcessingException, IOException {
        if (segmentHandlers == null)
            segmentHandlers = DEFAULT_HANDLERS;

        // A set merges types requested by several handlers, so the parser receives each type once.
        Set<JpegSegmentType> segmentTypes = new HashSet<JpegSegmentType>();
        for (JpegSegmentHandler segmentHandler : segmentHandlers) {
            for (JpegSegmentType type : segmentHandler.getSegmentTypes()) {
                segmentTypes.add(type);
            }
        }
        // The stream is wrapped in FeedItemHelper for JpegSegmentParser.parse, and parsing
        // finishes before any handler runs.
        JpegSegmentMap segmentMap = JpegSegmentParser.parse(new FeedItemHelper(inputStream), segmentTypes);
        applyHandlers(metadata, segmentHandlers, segmentMap);
    }

    public static void applyHandlers(ActionModeHelper metadata, Iterable<JpegSegmentHandler> segmentHandlers, JpegSegmentMap segmentMap) {
        for (JpegSegmentHandler segmentHandler : segmentHandlers) {
            for (JpegSegmentType type : segmentHandler.getSegmentTypes()) {
                // A requested type that never occurs in the stream still produces a call, with an
                // empty iterable.
                segmentHandler.processSegment(segmentMap.segmentsOfType(type), metadata, type);
            }
        }
    }

    public static ActionModeHelper readMetadata(InputStream stream) throws JpegProcessingException, IOException {
        return readMetadataFiltered(stream, null);
    }

    public static ActionModeHelper readMetadataFiltered(InputStream stream, Iterable<JpegSegmentHandler> segmentHandlers) throws JpegProcessingException, IOException {
        ActionModeHelper metadata = new ActionModeHelper();
        readSegments(metadata, stream, segmentHandlers);
        return metadata;
    }
}
