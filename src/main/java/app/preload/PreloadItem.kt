/*
 * Declares a preload item whose only member is a nullable URL getter.
 */
package app.preload

class PreloadItem {
    fun getUrl(): String? {
        throw NullPointerException()
    }

}
