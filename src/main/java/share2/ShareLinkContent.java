/*
 * Builds its fallback URL by formatting the doc id into readerPageUrl.
 */
package share2;

import app.config2.UrlConstants;

public class ShareLinkContent extends ShareContentBase {

    @Override
    protected String fallbackUrl(String docId) {
        return String.format(UrlConstants.readerPageUrl, docId);
    }
}
