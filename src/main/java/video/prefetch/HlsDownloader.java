/*
 * Turns an HLS manifest into the cache requests that SegmentDownloader runs. parseManifest fetches
 * the top URI, getUrls lists its media playlist URLs, and buildRequests fetches each of those
 * playlists. For each playlist it emits a request for the playlist itself, then its initialization
 * segment, new encryption keys and first segments, each tagged with a start time for ordering.
 * segmentLimit caps how many leading segments of each playlist are requested.
 */
package video.prefetch;

import android.net.Uri;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.UriUtil;

import media.MediaUrlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HlsDownloader extends SegmentDownloader<HlsMultivariantPlaylist, String> {

  /**
   * Number of leading segments taken from each media playlist; zero or negative means every
   * segment.
   */
  private int segmentLimit;

  public HlsDownloader(Uri uri, CacheDataSource.Factory downloaderConstructorHelper ,int segmentLimit){
    super(uri,downloaderConstructorHelper);
    this.segmentLimit = segmentLimit;
  }

  /**
   * The start time is the playlist start plus the segment's relative offset, and the key and
   * segment requests share it. A key URI is requested whole, and only the first time it is seen,
   * because HashSet.add returns false for duplicates. The segment request keeps its byte range.
   */
  private static void addSegment(ArrayList<SegmentRequest> requests, HlsMediaPlaylist playlist, HlsMediaPlaylist.Segment segment, HashSet<Uri> seenEncryptionKeyUris) {
    long startTimeUs = playlist.startTimeUs + segment.relativeStartTimeUs;
    String encryptionKeyUri = segment.fullSegmentEncryptionKeyUri;
    if (encryptionKeyUri != null) {
      Uri keyUri = UriUtil.resolveToUri(playlist.baseUri, encryptionKeyUri);
      if (seenEncryptionKeyUris.add(keyUri)) {
        requests.add(new SegmentRequest(startTimeUs, new DataSpec(keyUri, 0L, -1L, MediaUrlUtils.toCacheKey(keyUri), 0)));
      }
    }

    Uri segmentUri = UriUtil.resolveToUri(playlist.baseUri, segment.url);
    requests.add(new SegmentRequest(startTimeUs, new DataSpec(segmentUri, segment.byteRangeOffset, segment.byteRangeLength, MediaUrlUtils.toCacheKey(segmentUri))));
  }

  /**
   * True only when the initialization segment and each of the first segmentLimit segments have
   * known lengths and all live at the same URL, so buildRequests can cover them with one range. A
   * length of -1 means unknown.
   */
  private static boolean sharesRange(HlsMediaPlaylist.Segment initializationSegment, List<HlsMediaPlaylist.Segment> segments, int segmentLimit) {
    if (initializationSegment.byteRangeLength == -1L) {
      return false;
    }
    int segmentCount = segmentLimit > 0 ? Math.min(segmentLimit, segments.size()) : segments.size();
    for (int i = 0; i < segmentCount; ++i) {
      HlsMediaPlaylist.Segment segment = segments.get(i);
      if (segment.byteRangeLength == -1L || !segment.url.equals(initializationSegment.url)) {
        return false;
      }
    }
    return true;
  }

  private static void collectUrls(List<Uri> hlsUrls, ArrayList<String> urls) {
    for(int i = 0; i < hlsUrls.size(); ++i) {
      urls.add(hlsUrls.get(i).toString());
    }
  }

  /**
   * Loads and parses the playlist synchronously on the calling thread; a failed load surfaces as
   * IOException.
   */
  private static HlsPlaylist fetchPlaylist(DataSource dataSource, Uri uri) throws IOException {
    DataSpec dataSpec = new DataSpec(uri,0,-1,MediaUrlUtils.toCacheKey(uri),3);
    ParsingLoadable<HlsPlaylist> loadable = new ParsingLoadable(dataSource, dataSpec, 4, new HlsPlaylistParser());
    loadable.load();
    return loadable.getResult();
  }


  /**
   * The media playlist URLs of the manifest (variants, then video, audio, subtitle and caption
   * renditions, each once).
   */
  public String[] getUrls() throws IOException {
    ArrayList<String> urls = new ArrayList();
    HlsMultivariantPlaylist masterPlaylist = this.getManifest();
    collectUrls(masterPlaylist.mediaPlaylistUrls, urls);
    return urls.toArray(new String[urls.size()]);
  }

  protected HlsMultivariantPlaylist parseManifest(DataSource dataSource, Uri uri) throws IOException {
    HlsPlaylist playlist = fetchPlaylist(dataSource, uri);
    // A plain media playlist is wrapped as a one-variant multivariant playlist pointing at its own
    // base URI. getUrls then returns that URI, and buildRequests fetches it again as the media
    // playlist.
    return playlist instanceof HlsMultivariantPlaylist ? (HlsMultivariantPlaylist)playlist : HlsMultivariantPlaylist.createSingleVariantMultivariantPlaylist(playlist.baseUri);
  }

  protected List<SegmentRequest> buildRequests(DataSource dataSource, HlsMultivariantPlaylist manifest, String[] keys, boolean allowIncompleteIndex) throws InterruptedException, IOException {
    // Shared across all playlists of this call, so a key used by several renditions is requested
    // once.
    HashSet<Uri> seenEncryptionKeyUris = new HashSet();
    ArrayList<SegmentRequest> requests = new ArrayList();
    String[] urls = keys;
    int urlCount = keys.length;

    for(int index = 0; index < urlCount; ++index) {
      String key = urls[index];
      Uri uri = UriUtil.resolveToUri(manifest.baseUri, key);
      HlsMediaPlaylist mediaPlaylist;

      try {
       mediaPlaylist = (HlsMediaPlaylist)fetchPlaylist(dataSource, uri);
      } catch (IOException e) {
        // Offline callers pass true here, so a playlist missing from the cache is skipped instead
        // of failing the whole build.
        if (!allowIncompleteIndex) {
          throw e;
        }

        mediaPlaylist = null;
      }

      // Without a playlist, only the playlist request itself is added, timed at Long.MIN_VALUE.
      long startTimeUs = mediaPlaylist != null ? mediaPlaylist.startTimeUs : Long.MIN_VALUE;
      requests.add(new SegmentRequest(startTimeUs, new DataSpec(uri)));
      if (mediaPlaylist != null) {
        // Only the first segment's initialization segment is considered.
        HlsMediaPlaylist.Segment initializationSegment = mediaPlaylist.segments.isEmpty() ? null : mediaPlaylist.segments.get(0).initializationSegment;
        // When the first segments follow the initialization segment in the same resource with
        // known lengths, only one request is added here, covering them all. Example: init 1000
        // bytes plus three segments of 200000 gives 601000 bytes.
        if (initializationSegment != null && sharesRange(initializationSegment, mediaPlaylist.segments, this.segmentLimit)) {
          // Extend the initialization segment's range over the first segments.
          long byterangeLength = initializationSegment.byteRangeLength;
          List<HlsMediaPlaylist.Segment> segments = mediaPlaylist.segments;
          int segmentCount = this.segmentLimit > 0 ? Math.min( this.segmentLimit , segments.size()) : segments.size();

          for(int i = 0; i < segmentCount; ++i) {
            byterangeLength += segments.get(i).byteRangeLength;
          }

          // Copy of the initialization segment with only byteRangeLength replaced by the summed
          // length; its offset stays the same.
          initializationSegment = new HlsMediaPlaylist.Segment(initializationSegment.url, initializationSegment.initializationSegment, initializationSegment.title, initializationSegment.durationUs, initializationSegment.relativeDiscontinuitySequence, initializationSegment.relativeStartTimeUs, initializationSegment.drmInitData, initializationSegment.fullSegmentEncryptionKeyUri, initializationSegment.encryptionIV, initializationSegment.byteRangeOffset, byterangeLength, initializationSegment.hasGapTag, initializationSegment.parts);
          // This single request takes the place of the individual segment requests.
          addSegment(requests, mediaPlaylist, initializationSegment, seenEncryptionKeyUris);
        } else {
          // Otherwise the initialization segment, if any, goes first, then each counted segment in
          // playlist order.
          if (initializationSegment != null) {
            addSegment(requests, mediaPlaylist, initializationSegment, seenEncryptionKeyUris);
          }

          List<HlsMediaPlaylist.Segment> segments = mediaPlaylist.segments;
          int segmentCount = this.segmentLimit > 0 ? Math.min( this.segmentLimit , segments.size()) : segments.size();

          for(int i = 0; i < segmentCount; ++i) {
            addSegment(requests, mediaPlaylist, segments.get(i), seenEncryptionKeyUris);
          }
        }
      }
    }

    return requests;
  }

}
