/*
 * Declares an empty interface with no members of its own.
 */
package com.netease.cloudmusic.reactnative

interface BundleTag
