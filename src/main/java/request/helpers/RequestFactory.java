/*
 * Static shortcuts that build Request2 objects through RequestBuilder2 for GET, HEAD and POST. The
 * narrow helpers all delegate to buildGet or buildPost and pass null for the parts they omit. Each
 * optional part is handed to the builder only when it is non-empty, so null and empty inputs are
 * treated alike and leave the builder's defaults in place.
 */
package request.helpers;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.newsreader.support.request.core.MethodType;

import java.util.List;

import http.Header;
import http.NameValuePair;
import request2.BaseRequestBuilder;
import request2.ListUtils;
import request2.Request2;
import request2.RequestBuilder2;

public class RequestFactory {

    public static Request2 getWithHeaders(String url, List<Header> headers) {
        return buildGet(url, null, headers);
    }

    public static Request2 getWithParams(String url, List<NameValuePair> formParams) {
        return buildGet(url, formParams, null);
    }


    public static Request2 buildGet(String url, List<NameValuePair> formParams, List<Header> headers) {
        BaseRequestBuilder<RequestBuilder2> builder = new RequestBuilder2(MethodType.GET);
        builder.setUrl(url);
        // A null or empty list skips the setter entirely, so the builder never sees an empty
        // parameter or header list.
        if (ListUtils.isNotEmpty(formParams)) {
            builder.setFormParams(formParams);
        }
        if (ListUtils.isNotEmpty(headers)) {
            builder.setHeaders(headers);
        }
        return builder.build();
    }

    public static Request2 buildHead(String url, List<NameValuePair> formParams, List<Header> headers) {
        BaseRequestBuilder<RequestBuilder2> builder = new RequestBuilder2(MethodType.HEAD);
        builder.setUrl(url);
        if (ListUtils.isNotEmpty(formParams)) {
            builder.setFormParams(formParams);
        }
        if (ListUtils.isNotEmpty(headers)) {
            builder.setHeaders(headers);
        }
        return builder.build();
    }


    /**
     * Only form params are set, so the request carries neither a tag body nor a list body.
     */
    public static Request2 buildPostParams(String url, @NonNull List<NameValuePair> params) {
        return buildPost(url, params, null, null, null);
    }

    public static Request2 buildPost(String url, List<NameValuePair> params, List<Header> headers, List<Object> body, String jsonBody) {
        BaseRequestBuilder<RequestBuilder2> builder = new RequestBuilder2(MethodType.POST);
        builder.setUrl(url);
        if (!TextUtils.isEmpty(jsonBody)) {
            // A JSON string is carried as the request tag, not through setBody. That is also how
            // buildPostBody's string travels.
            builder.setTag(jsonBody);
        }
        if (ListUtils.isNotEmpty(params)) {
            builder.setFormParams(params);
        }
        if (ListUtils.isNotEmpty(headers)) {
            builder.setHeaders(headers);
        }
        // The list body and the tag are set independently, so a caller that passes both gets both
        // on the request.
        if (ListUtils.isNotEmpty(body)) {
            builder.setBody(body);
        }
        return builder.build();
    }

    /**
     * An empty or null body string leaves the tag unset, which yields a POST with a URL only.
     */
    public static Request2 buildPostBody(String url,String body) {
        return buildPost(url, null, null, null, body);
    }

    public static Request2 buildPostWithHeaders(String url, List<NameValuePair> params, List<Header> headers) {
        return buildPost(url, params, headers, null, null);
    }
}
