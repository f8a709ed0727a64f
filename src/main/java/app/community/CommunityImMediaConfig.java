/*
 * Upload configuration for the community-im-media CDN domain, keeping the parent's other defaults;
 * getInstance returns one shared object, while newInstance and the public constructor build new
 * ones.
 */
package app.community;

public class CommunityImMediaConfig extends CommunityUploadConfig {

    private static final CommunityImMediaConfig instance = new CommunityImMediaConfig();


    public CommunityImMediaConfig() {
        setCdnDomain("community-im-media");
    }

    public static CommunityImMediaConfig newInstance() {
        return new CommunityImMediaConfig();
    }

    public static CommunityImMediaConfig getInstance() {
        return instance;
    }

}
