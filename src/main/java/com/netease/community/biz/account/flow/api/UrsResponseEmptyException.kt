/*
 * Final UrsException subtype that adds no code, message or other fields.
 */
package com.netease.community.biz.account.flow.api

class UrsResponseEmptyException : UrsException()
