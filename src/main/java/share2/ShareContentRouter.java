/*
 * Maps a document type to a fresh ShareCreator through one eagerly created singleton. Each call
 * builds a new creator, and every unlisted type, such as 0, gets a plain ShareContentBase.
 */
package share2;

import share.flow.ShareCreator;

public class ShareContentRouter {

    private static ShareContentRouter instance = new ShareContentRouter();

    private ShareContentRouter() {

    }

    public static ShareContentRouter getInstance() {
        return instance;
    }

    public ShareCreator createContent(int docType) {
        // Type 22 returns a ShareQzoneContent. Types 8 and 9 get ShareVideoContent, which extends
        // ShareHandler directly and keeps its own mini-program path.
        switch (docType) {
            case 3:
            case 4:
                return new ShareLinkContent();
            case 8:
            case 9:
                return new ShareVideoContent();
            case 18:
                return new ShareDefaultContent();
            case 21:
            case 22:
            case 26:
            case 29:
                return new ShareQzoneContent();
            case 28:
                return new ShareEmptyContent();
            case 32:
                return new ShareImageContent();
            case 33:
                return new ShareMediaContent();
            case 34:
                return new ShareTextContent();
            default:
                return new ShareContentBase();
        }
    }

}
