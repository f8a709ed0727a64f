/*
 * Image client that keeps the base interceptor chain, turns the trace flag off and logs under the
 * picture tag.
 */
package http;

import com.netease.newsreader.common.base.log.NTTagCategory;

public class PicHttpClient extends BaseHttpClient {
    @Override
    protected boolean isTraceEnabled() {
        return false;
    }

    @Override
    protected String getLogTag() {
        return NTTagCategory.HTTP_PIC.toString();
    }
}
