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
        // The upload key is not in the source: a placeholder of AES key length (16 bytes), which
        // the local server does not check.
        setUploadId("UPLOAD_KEY_PLACE");
        setObjectKey("community_dir");
        setToken("0");
        setBucket("community");
    }


    public static CommunityUploadConfig getInstance() {
        return instance;
    }
}
