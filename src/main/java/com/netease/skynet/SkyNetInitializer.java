/*
 * Empty interface with no members; any object may implement it.
 */
package com.netease.skynet;

public interface SkyNetInitializer {
}
