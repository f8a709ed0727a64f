/*
 * Turns a response body into an object of the requested Type for a given request.
 */
package com.netease.urs;

import com.netease.urs.ext.http.RequestBuilder2;

import java.lang.reflect.Type;

public interface ResponseParser {

    <T> T parse(RequestBuilder2 request, String body, Type type);

}
