/*
 * Callback that receives an upload's success flag and a message.
 */
package app.profileimage

fun interface UploadResultListener {
  fun onResult(result: Boolean, msg: String)
}
