/*
 * Fluent builder for HTTP requests. Setters fill shared fields on the builder. build() copies them
 * into a fresh RequestBuilder2 and wraps that copy in an HttpRequest, so the builder can keep
 * changing without affecting requests it already built. The type parameter T lets each setter
 * return the concrete subclass for chaining.
 */
package request2;

import com.netease.newsreader.support.request.core.MethodType;

import java.util.ArrayList;
import java.util.List;

import http.Header;
import http.NameValuePair;

/**
 * T must be the subclass itself, as in RequestBuilder2 extends
 * BaseRequestBuilder<RequestBuilder2>; otherwise the cast in self() is wrong.
 */
public abstract class BaseRequestBuilder<T extends BaseRequestBuilder<T>> {

    protected String url;

    protected MethodType method;
    protected List<Header> headers;
    protected List<NameValuePair> formParams;
    protected List<Object> body;
    protected int timeout;
    protected String tag = null;

    /**
     * headers starts as an empty list, so copyBuilder and HttpRequest.toString always see a
     * non-null header list; formParams and body stay null until set.
     */
    protected BaseRequestBuilder(MethodType method) {
        this.method = method;
        this.headers = new ArrayList<>();
    }

    /**
     * Unchecked cast that relies on the T contract on the class declaration.
     */
    private T self() {
        return (T) this;
    }


    /**
     * Headers, body and formParams go into new lists, so a later addFormParam does not change
     * requests already built.
     */
    private BaseRequestBuilder<?> copyBuilder() {
        // The copy is always a RequestBuilder2, whatever the runtime subclass of this builder is,
        // so subclass-only fields are not carried into the request.
        RequestBuilder2 builder = new RequestBuilder2(method);
        if (headers != null)
            builder.headers.addAll(headers);

        if (body != null)
            builder.setBody(body);

        builder.formParams = formParams == null ? null : new ArrayList<NameValuePair>(formParams);

        builder.url = url;

        builder.timeout = timeout;

        builder.tag = tag;

        return builder;
    }

    public T addFormParam(String name, String value) {
        if (formParams == null) {
            formParams = new ArrayList<>(1);
        }
        formParams.add(new NameValuePair(name, value));
        return self();
    }

    /**
     * Each call snapshots the current state. Building, then calling addFormParam, then building
     * again yields two requests whose form lists differ by that one pair.
     */
    public Request2 build() {
        BaseRequestBuilder<?> copy = copyBuilder();
        String url = copy.url;

        return new HttpRequest(copy.method, url, copy.headers, copy.formParams,
                copy.body, copy.tag, copy.timeout);
    }

    /**
     * Stores a copy of the given list. A null argument throws from the ArrayList constructor.
     */
    public T setBody(List<Object> body) {
        this.body = new ArrayList<>(body);
        return self();
    }

    /**
     * A null argument empties the list currently held instead of replacing it. A non-null list is
     * stored by reference, so caller changes show up until the next build copies it.
     */
    public T setHeaders(List<Header> headers) {

        if (headers == null) {
            this.headers.clear();
        } else {

            this.headers = headers;
        }
        return self();
    }

    /**
     * Stored by reference and may be null. build() copies it into a new list, or keeps null.
     */
    public T setFormParams(List<NameValuePair> formParams) {
        this.formParams = formParams;
        return self();
    }


    public T setTag(String tag) {
        this.tag = tag;
        return self();
    }

    public T setUrl(String url) {
        this.url = url;
        return self();
    }
}
