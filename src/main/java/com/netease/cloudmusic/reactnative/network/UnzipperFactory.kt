/*
 * Picks the unpacker for an archive type; any type other than zip or xz gets the no-op one.
 */
package com.netease.cloudmusic.reactnative.network

internal object UnzipperFactory {
    fun createUnzipper(zipType: ZipType): Unzipper {
        return when (zipType) {
            ZipType.TYPE_ZIP -> ZipUnzipper()
            ZipType.TYPE_XZ -> XzUnzipper()
            else -> NoOpUnzipper()
        }
    }
}
