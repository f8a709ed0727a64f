/*
 * Mutable code, type and message that download steps fill on failure.
 */
package app.bundle

data class DownloadErrorInfo(
    var code: Int,
    var type: String,
    var message: String
)
