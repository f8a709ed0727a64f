/*
 * Empty holder class for notice constants; it declares no members.
 */
package com.netease.community.biz.push.notice;

public final class NoticeConstants {

}
