/*
 * Adds a one-shot pending address to VideoSource. isCached answers true once while resumable is
 * set and a pending url exists, then clears that url.
 */
package video.source;

import android.text.TextUtils;

public class ResumableVideoSource extends VideoSource {

    private boolean resumable;
    private long position;
    private String pendingUrl;

    public String getPendingUrl() {
        return pendingUrl;
    }

    public long getPosition() {
        return position;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    @Override
    public boolean isCached() {
        if (isResumable() && !TextUtils.isEmpty(pendingUrl)) {
            setPendingUrl(null);
            return true;
        } else {
            // Otherwise it falls back to VideoSource, which reports false.
            return super.isCached();
        }
    }

    protected ResumableVideoSource() {
        super(0);
    }
}
