/*
 * Read-only view of a built HTTP request: tag, timeout, form params, headers, method and URL.
 */
package request2;

import com.netease.newsreader.support.request.core.MethodType;

import java.util.List;

import http.Header;
import http.NameValuePair;

public interface Request2 {
    String getTag();

    int getTimeout();

    List<NameValuePair> getFormParams();

    List<Header> getHeaders();

    MethodType getMethod();

    String getUrl();
}
