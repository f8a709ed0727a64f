/*
 * Immutable pair of integer x and y coordinates with value equality.
 */
package com.netease.community.biz.hive.square

data class Location(val x: Int, val y: Int)
