/*
 * Upload configuration for the community-im-image CDN domain, keeping the parent's other defaults;
 * getInstance returns one shared object, while newInstance and the public constructor build new
 * ones.
 */
package app.community;

public class CommunityImImageConfig extends CommunityUploadConfig {

    private static final CommunityImImageConfig instance = new CommunityImImageConfig();


    public CommunityImImageConfig() {
        setCdnDomain("community-im-image");
    }

    public static CommunityImImageConfig newInstance() {
        return new CommunityImImageConfig();
    }

    public static CommunityImImageConfig getInstance() {
        return instance;
    }

}
