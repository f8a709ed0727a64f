/*
 * Lists eight HTTP verbs; declaration order sets each constant's ordinal.
 */
package com.netease.newsreader.support.request.core;

/**
 * HTTP request methods.
 */
public enum MethodType {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    OPTIONS,
    TRACE,
    PATCH
}
