package app.shareinfo;

/**
 * What a web page shares: its own share fields, or, once the page takes the share over
 * (h5HandleShare), nothing, since the page answers the share tap itself. Fields left empty make
 * the share fall back to the page's url.
 */
public class ShareInfo {

    private String content;
    private String imageUrl;
    private String shareUrl;
    private String iconUrl;
    private String title;
    private String description;
    private String pageUrl;
    private boolean h5HandleShare;

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public boolean isH5HandleShare() {
        return h5HandleShare;
    }

    public void setH5HandleShare(boolean h5HandleShare) {
        this.h5HandleShare = h5HandleShare;
    }
}
