/*
 * Gives empty bodies to four callbacks, so subclasses must still implement getActivity and
 * onUploadSucceeded.
 */
package app.groupchat

abstract class UploadListenerAdapter : UploadListener {

    override fun onUploadProgress(id: String?, groupId: String?, progress: Float) {}

    override fun onUploadStarted(id: String?, groupId: String?) {}

    override fun onTaskUpdated(id: String?, groupId: String?) {}

    override fun onUploadDismissed(id: String?, groupId: String?) {}
}
