/*
 * A ShareHandler whose mini-program path is always the empty string; its subclasses inherit that.
 */
package share2;

import com.netease.newsreader.share_api.data.ShareParam;

import share.flow.ShareHandler;

public class ShareContentBase extends ShareHandler {


    @Override
    protected String getMiniProgramPath(ShareParam param) {
        return "";
    }

}
