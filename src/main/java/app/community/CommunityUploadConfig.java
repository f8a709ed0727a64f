package app.community;

import com.netease.thunderuploader.bean.TransferConfig;

public class CommunityUploadConfig extends TransferConfig {

    private static final CommunityUploadConfig instance = new CommunityUploadConfig();

    /**
     * Subclasses run this first and then replace only the CDN domain, so every other upload field
     * is shared.
     */
    public CommunityUploadConfig() {
        setCdnDomain("community");
        setUploadId("UPLOAD_KEY_PLACEHOLDER");
        setObjectKey("community_dir");
        setToken("0");
        setBucket("community");
    }


    public static CommunityUploadConfig getInstance() {
        return instance;
    }
}
