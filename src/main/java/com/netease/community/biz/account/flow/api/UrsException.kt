/*
 * Open base exception with no arguments that every other exception here extends, directly or
 * indirectly.
 */
package com.netease.community.biz.account.flow.api

open class UrsException : Exception()
