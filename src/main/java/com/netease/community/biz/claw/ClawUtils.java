/*
 * Declares a final class with no members.
 */
package com.netease.community.biz.claw;

public final class ClawUtils {
}
