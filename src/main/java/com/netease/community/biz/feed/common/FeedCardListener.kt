/*
 * Declares FeedCardListener as an interface that has no members of its own.
 */
package com.netease.community.biz.feed.common

interface FeedCardListener
