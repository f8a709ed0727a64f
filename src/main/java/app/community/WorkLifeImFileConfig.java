/*
 * Upload configuration for the worklife-im-file CDN domain on top of the parent defaults;
 * getInstance returns a shared object.
 */
package app.community;

public class WorkLifeImFileConfig extends CommunityUploadConfig {

    private static final WorkLifeImFileConfig instance = new WorkLifeImFileConfig();


    public WorkLifeImFileConfig() {
        setCdnDomain("worklife-im-file");
    }

    public static WorkLifeImFileConfig getInstance() {
        return instance;
    }

}
