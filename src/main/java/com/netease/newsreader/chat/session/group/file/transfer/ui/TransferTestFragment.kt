/*
 * Shows a short toast as soon as its view is ready and then finishes the host activity. A second
 * path handles a picked file. onActivityResult accepts only request code 1001 with RESULT_OK and
 * hands the returned Uri to showSelectedFile. That method reads the file's display name and size
 * through the content resolver, keeps them in the fields, writes them into the label and enables
 * the upload button.
 */
package com.netease.newsreader.chat.session.group.file.transfer.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import res.AppLayouts as LayoutRes2
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.common.base.fragment.BaseFragment

class TransferTestFragment : BaseFragment() {

    companion object {}

    private lateinit var btnUpload: Button
    private lateinit var tvSelectedFile: TextView
    /**
     * Set only by showSelectedFile, so it stays null until a picked file arrives through
     * onActivityResult.
     */
    private var selectedFileUri: Uri? = null
    /**
     * Name and size keep their previous values, starting at "" and 0, whenever the cursor lacks
     * the matching column.
     */
    private var selectedFileName: String = ""
    private var selectedFileSize: Long = 0
    private var fileType: String = ""

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_transfer_test
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        Toast.makeText(requireContext(), "仅Debug包可用", Toast.LENGTH_SHORT).show()
        activity?.finish()
    }

    private fun showSelectedFile(uri: Uri) {
        selectedFileUri = uri
        // 获取文件名和大小
        requireContext().contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(android.provider.OpenableColumns.SIZE)
                // getColumnIndex returns -1 for an absent column, so each value is read only when
                // the provider supplies it.
                if (nameIndex >= 0) {
                    selectedFileName = cursor.getString(nameIndex)
                }
                if (sizeIndex >= 0) {
                    selectedFileSize = cursor.getLong(sizeIndex)
                }
            }
        }
        tvSelectedFile.text = "已选择: $selectedFileName (${FileUtils2.formatFileSize(selectedFileSize)})"
        btnUpload.isEnabled = true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, a cancelled result or an Intent without a data Uri leaves the
        // current selection untouched.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->
                showSelectedFile(uri)
            }
        }
    }

}
