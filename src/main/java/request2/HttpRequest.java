/*
 * Immutable-by-API value holding everything a built request needs. BaseRequestBuilder.build is the
 * code here that creates it, passing fresh lists. The getters expose those lists directly, and
 * toString renders a one-line tab-separated summary for logging.
 */
package request2;

import com.netease.newsreader.support.request.core.MethodType;

import java.util.List;

import http.Header;
import http.NameValuePair;

public class HttpRequest implements Request2 {

    private MethodType method;
    private String url;
    private List<Header> headers;
    private List<NameValuePair> formParams;
    private List<Object> body;
    private int timeout;
    private String tag;

    /**
     * Lists are kept as passed; no further copy is made here.
     */
    public HttpRequest(MethodType method, String url, List<Header> headers, List<NameValuePair> formParams, List<Object> body, String tag, int timeout) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.formParams = formParams;
        this.body = body;
        this.timeout = timeout;
        this.tag = tag;
    }

    @Override
    public int getTimeout(){
        return this.timeout;
    }

    @Override
    public List<NameValuePair> getFormParams() {
        return formParams;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public List<Header> getHeaders() {
        return headers;
    }

    @Override
    public MethodType getMethod() {
        return method;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * For URL u, header A=1 and param k=v this yields u, TAB, the method, TAB, "mHeaders:", TAB,
     * "A:1", TAB, "formParams:", TAB, "k:v".
     */
    public String toString() {
        StringBuilder wholeString = new StringBuilder(getUrl());
        wholeString.append("\t");
        wholeString.append(method);
        wholeString.append("\tmHeaders:");
        // headers is dereferenced without a null check; requests from the builder always carry a
        // non-null list.
        if (!headers.isEmpty()) {
            for (Header header : headers) {
                wholeString.append("\t");
                wholeString.append(header.getName());
                wholeString.append(":");
                wholeString.append(header.getValue());
            }
        }
        // formParams may be null or empty, and then the whole formParams section is left out.
        if (ListUtils.isNotEmpty(formParams)) {
            wholeString.append("\tformParams:");
            for (NameValuePair parameter : formParams) {
                wholeString.append("\t");
                wholeString.append(parameter.getName());
                wholeString.append(":");
                wholeString.append(parameter.getValue());
            }
        }
        return wholeString.toString();
    }
}
