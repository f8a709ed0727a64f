/*
 * Final and empty; this class declares no constants or other members.
 */
package com.netease.community.modules.widget.claw;

public final class ClawConstants {
}
