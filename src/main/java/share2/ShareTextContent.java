/*
 * Its fallback URL comes from formatting the doc id into motifPageUrl.
 */
package share2;

import app.config2.UrlConstants;

public class ShareTextContent extends ShareContentBase {

    @Override
    protected String fallbackUrl(String docId) {
        return String.format(UrlConstants.motifPageUrl, docId);
    }
}
