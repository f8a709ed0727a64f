/*
 * Builds a share object of type B from a share parameter.
 */
package share.flow;

import com.netease.newsreader.share_api.data.ShareParam;

public interface ShareCreator<B> {
    B create(ShareParam param);
}
