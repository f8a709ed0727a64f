/*
 * Receives a bundle's file path and size, or an error code and message.
 */
package app.bundle

interface DownloadCallback {
    fun onSuccess(filePath: String, size: Long)
    fun onError(code: Int, message: String)
}
