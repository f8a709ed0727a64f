/*
 * Shared single upload configuration with its parent's community defaults; the parent constructor
 * runs first, then the domain is set.
 */
package app.community;

public class CommunityDefaultConfig extends CommunityUploadConfig {
    private static final CommunityDefaultConfig instance = new CommunityDefaultConfig();

    private CommunityDefaultConfig() {
        setCdnDomain("community");
    }


    public static CommunityDefaultConfig getInstance() {
        return instance;
    }
}
