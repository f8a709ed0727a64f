/*
 * Pairs a count with a display flag, both fixed when the object is built.
 */
package com.netease.community.biz.feed.common

class NegativeFeedbackCount(val count: Int, val display: Boolean)
