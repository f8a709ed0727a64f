/*
 * Pins how UriUtils splits ntescommunity links. The route is the host, or the first path segment
 * when the host is nc, and it is empty for an opaque URI. Query and path lookups return an empty
 * string when nothing matches.
 */
package app.scheme;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The parts of a ntescommunity:// link that the router reads its route and arguments from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // App itself waits in src/pending
public class UriUtilsTest {

    @Test
    public void routeIsTheHostOrTheFirstSegmentUnderNc() {
        assertEquals("profile", UriUtils.getRouteHost(Uri.parse("ntescommunity://profile?userId=7")));
        assertEquals("topic", UriUtils.getRouteHost(Uri.parse("ntescommunity://nc/topic/42")));
        assertEquals("", UriUtils.getRouteHost(Uri.parse("ntescommunity:opaque")));
    }

    @Test
    public void queryAndPathArgumentsFallBackToEmpty() {
        Uri uri = Uri.parse("ntescommunity://nc/topic/42?id=9&from=push");
        // getFirstQueryValue takes the first parameter in order, id=9, not from=push.
        assertEquals("9", UriUtils.getFirstQueryValue(uri));
        assertEquals("push", UriUtils.getQueryParam(uri, "from"));
        assertEquals("42", UriUtils.getPathSegment(uri, 1));
        // Index 5 lies past the two segments, topic and 42, so the empty fallback applies.
        assertEquals("", UriUtils.getPathSegment(uri, 5));
        // A mailto URI is opaque, and a query lookup on it still yields "" rather than throwing.
        assertEquals("", UriUtils.getQueryParam(Uri.parse("mailto:a@b.c"), "x"));
    }
}
