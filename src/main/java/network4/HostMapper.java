/*
 * Maps a request host to an alternate host for retries, using a fixed table filled once at class
 * load. A lookup returns the table's value when there is one and it is non-empty. Otherwise it
 * returns the input unchanged, so callers always get either a mapped host or what they passed in.
 */
package network4;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HostMapper {

    /**
     * The map is written only in the static block and only read afterwards. Its initial capacity
     * of 10 is below the number of entries, so it grows during setup.
     */
    private static Map<String, String> hostMap = new HashMap<>(10);

    private static String flvPattern = "^flv\\d*\\.bn\\.video\\.example";

    private static String flvHost = "b-flv.bn.video.example";

    static {
        hostMap.put("api.portal.example", "b-api.portal.example");
        hostMap.put("thumb.portal.example", "b-thumb.portal.example");
        hostMap.put("img1.portal.example", "b-img1.portal.example");
        hostMap.put("img2.portal.example", "b-img2.portal.example");
        hostMap.put("img3.portal.example", "b-img3.portal.example");
        hostMap.put("img4.portal.example", "b-img4.portal.example");
        hostMap.put("img5.portal.example", "b-img5.portal.example");
        hostMap.put("fileupload.portal.example", "b-fileupload.portal.example");
        hostMap.put("m.portal.example", "b-m.portal.example");
        hostMap.put("wp.portal.example", "b-wp.portal.example");
        hostMap.put("video.portal.example", "b-video.portal.example");
        hostMap.put("wp.portal.example", "b-wp.portal.example");
        hostMap.put("c.m.media.example", "b-c.m.media.example");
        hostMap.put("gw.m.media.example", "b-gw.m.media.example");
        // Unlike the other entries, this one maps to a host under a different domain rather than
        // to a b- prefixed copy of itself.
        hostMap.put("comment.api.media.example", "b-gentie.ws.cdn.example");
        hostMap.put("user.m.media.example", "b-user.m.media.example");
        hostMap.put("static.ws.cdn.example", "b-static.ws.cdn.example");
        hostMap.put("wp.m.media.example", "b-wp.m.media.example");

        // Only the flv numbers listed here are mapped, and any other numbered flv host passes
        // through mapHost unchanged.
        hostMap.put("flv.bn.video.example", "b-flv.bn.video.example");
        hostMap.put("flv0.bn.video.example", "b-flv0.bn.video.example");
        hostMap.put("flv2.bn.video.example", "b-flv2.bn.video.example");
        hostMap.put("flv3.bn.video.example", "b-flv3.bn.video.example");
        hostMap.put("flv5.bn.video.example", "b-flv5.bn.video.example");
        hostMap.put("flv8.bn.video.example", "b-flv8.bn.video.example");
        hostMap.put("flv13.bn.video.example", "b-flv13.bn.video.example");
        hostMap.put("flv14.bn.video.example", "b-flv14.bn.video.example");
    }

    public static String mapHost(String host) {
        String mappedHost = hostMap.get(host);
        // For example, api.portal.example gives b-api.portal.example, while an unlisted host or
        // null comes back as given.
        return !TextUtils.isEmpty(mappedHost) ? mappedHost : host;
    }
}
