/*
 * Concrete builder that binds the self type, so chained setters return RequestBuilder2.
 */
package request2;

import com.netease.newsreader.support.request.core.MethodType;

public class RequestBuilder2 extends BaseRequestBuilder<RequestBuilder2> {

    public RequestBuilder2(MethodType method) {
        super(method);
    }
}
