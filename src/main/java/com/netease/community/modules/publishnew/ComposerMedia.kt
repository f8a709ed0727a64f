/*
 * Runs image composition for a list of edit items behind a progress dialog and passes the finished
 * list to onResult. startComposeMedia and the MediaComposer callbacks only write a ComposeUIState
 * into stateFlow. A coroutine on the activity's lifecycleScope, launched in init, collects it: it
 * shows or updates the dialog while isComposing is true, dismisses it otherwise, and delivers the
 * list or a failure toast once composeResult is set. The listener is detached after onFinish or
 * onError.
 */
package com.netease.community.modules.publishnew

import callback.KeyEventListener
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.netease.community.biz.music.select.local.TextProgressDialog
import com.netease.community.modules.edit.image.composer.MediaComposer
import com.netease.community.modules.edit.image.page.ImageEditViewModel.ComposeUIState
import com.netease.newsreader.common.base.view.ToastUtils
import app.imageedit.ImageEditItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ComposerMedia(
    val activity: FragmentActivity,
    private val mediaList: List<ImageEditItem>,
    val onResult: (List<ImageEditItem>) -> Unit
) : MediaComposer.ComposeListener {

    /**
     * Null means no dialog is on screen, so repeated composing states reuse one dialog instead of
     * stacking new ones.
     */
    private var progressDialog: TextProgressDialog? = null

    private fun showProgressDialog(show: Boolean) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = TextProgressDialog().apply {
                    setOnKeyListener(KeyEventListener { di, i, event ->
                        // swallow the back key release while composing
                        i == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
                    })
                    setLoadingText("图片正在合成中", false)
                    showInActivity(this@ComposerMedia.activity)
                }
            }
        } else {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    private fun updateProgress(progress: Float) {
        progressDialog?.setProgress(progress)
    }

    /**
     * Must stay above the init block, because property initializers and init run in source order
     * and init reads flow and composer.
     */
    private val stateFlow = MutableStateFlow(ComposeUIState())

    val flow: StateFlow<ComposeUIState> = stateFlow

    private val composer = MediaComposer()

    init {
        composer.setListener(this)
        activity.lifecycleScope.launch {
            flow.onEach {
                if (it.isComposing) {
                    showProgressDialog(true)
                    updateProgress(it.progress)
                } else {
                    showProgressDialog(false)
                }
                it.composeResult?.let { result ->
                    if (result.isSuccess) {
                        // A null success value is delivered as an empty list.
                        onResult(result.getOrNull() ?: emptyList())
                    } else {
                        ToastUtils.showToast(activity, "合成失败，请稍后重试")
                    }
                }
            }.collect()
        }
    }

    fun startComposeMedia() {
        // A single item without editImage sends the whole list to the composer. If every item
        // already has one, or the list is empty, the list is emitted straight away as a success
        // with progress 1.
        for (item in mediaList) {
            if (item.editImage == null) {
                stateFlow.value = ComposeUIState(isComposing = true)
                composer.start(mediaList)
                return
            }
        }
        stateFlow.value = ComposeUIState(false, 1f, Result.success(mediaList))
    }

    override fun onProgress(progress: Float) {
        stateFlow.value = ComposeUIState(isComposing = true, progress = progress)
    }

    override fun onFinish(result: List<ImageEditItem>) {
        stateFlow.value = ComposeUIState(progress = 1f, composeResult = Result.success(result))
        // Detaching after the final state is posted stops this composer from pushing further
        // updates into stateFlow.
        composer.setListener(null)
    }

    override fun onError(errorMsg: String) {
        stateFlow.value = ComposeUIState(composeResult = Result.failure(Exception(errorMsg)))
        composer.setListener(null)
    }
}
