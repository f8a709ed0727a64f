/*
 * Declares a factory that builds a ReactInstanceWrapper from an optional JS bundle file path.
 */
package com.netease.cloudmusic.reactnative

interface ReactInstanceFactory {
	fun create(jsBundleFile: String?): ReactInstanceWrapper
}
