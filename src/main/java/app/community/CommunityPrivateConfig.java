/*
 * Shared single upload configuration using the community CDN domain, reachable only through
 * getInstance since its constructor is private.
 */
package app.community;

public class CommunityPrivateConfig extends CommunityUploadConfig {
    private static final CommunityPrivateConfig instance = new CommunityPrivateConfig();

    private CommunityPrivateConfig() {
        setCdnDomain("community");
    }


    public static CommunityPrivateConfig getInstance() {
        return instance;
    }
}
