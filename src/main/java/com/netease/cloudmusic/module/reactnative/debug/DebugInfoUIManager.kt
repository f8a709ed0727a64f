/*
 * Collects five debug statuses for one React Native module and shows them together in a dialog
 * when a debug view is tapped. Each DebugUIObserver is attached to an updater through a register
 * method and keeps the last RNDebugInfo it received. registerUI stores the activity weakly, makes
 * this manager the click listener, and binds four observers to child views whose background icon
 * reflects their status code. On click, each observer's message is wrapped in a colored font tag
 * and joined under bold section titles.
 */
package com.netease.cloudmusic.module.reactnative.debug

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.netease.cloudmusic.reactnative.DrawableResourceIds
import com.netease.cloudmusic.reactnative.ReactNativeViewIds
import java.lang.ref.WeakReference

class DebugInfoUIManager(private val moduleName: String) :
    View.OnClickListener {

    /**
     * This is a weak reference. Before registerUI, or after the activity has been collected,
     * showDialog returns without showing anything.
     */
    private var activity: WeakReference<Activity>? = null

    private val backupBundleUIObserver =
        DebugUIObserver(moduleName, ReactNativeViewIds.backup_bundle_view)
    private val preBundleUIObserver =
        DebugUIObserver(moduleName, ReactNativeViewIds.pre_bundle_view)
    private val splitBundleUIObserver =
        DebugUIObserver(moduleName, ReactNativeViewIds.split_bundle_view)
    private val preApiUIObserver =
        DebugUIObserver(moduleName, ReactNativeViewIds.pre_api_view)
    /**
     * This observer is built with id 0 and is never passed to registerUI, so it has no icon view
     * and its status appears only in the dialog.
     */
    private val bundleVersionUIObserver =
        DebugUIObserver(moduleName, 0)

    companion object {
        // Each title literal already ends in a line-break tag, so a section's text starts on the
        // line below its bold heading.
        private const val TITLE_FONT_FORMAT = "<b>%s</b>"
    }

    /**
     * The view argument is ignored, and any click on the registered view opens the same dialog.
     */
    override fun onClick(v: View?) {
        showDialog()
    }


    @SuppressLint("ForbidDeprecatedUsageError")
    private fun showDialog() {
        val currentActivity = activity?.get() ?: return
        val backupBundleTitle = TITLE_FONT_FORMAT.format("兜底包<br/>")
        val backupBundleInfo = backupBundleUIObserver.getMessage()
        val preBundleTitle = TITLE_FONT_FORMAT.format("预下载<br/>")
        val preBundleInfo = preBundleUIObserver.getMessage()
        val splitBundleTitle = TITLE_FONT_FORMAT.format("拆包预热<br/>")
        val splitBundleInfo = splitBundleUIObserver.getMessage()
        val preApiTitle = TITLE_FONT_FORMAT.format("API预加载<br/>")
        val preApiInfo = preApiUIObserver.getMessage()
        val bundleVersionTitle = TITLE_FONT_FORMAT.format("Bundle包信息<br/>")
        val bundleVersionInfo = bundleVersionUIObserver.getMessage()
        // Html.fromHtml turns the bold and font tags into styled text. The sections are separated
        // by two break tags, which leaves a blank line between them.
        AlertDialog.Builder(currentActivity)
            .setTitle(moduleName)
            .setNegativeButton("知道了", null)
            .setMessage(
                Html.fromHtml(
                    backupBundleTitle + backupBundleInfo + "<br/><br/>" +
                    preBundleTitle + preBundleInfo + "<br/><br/>" +
                    splitBundleTitle + splitBundleInfo + "<br/><br/>" +
                    preApiTitle + preApiInfo + "<br/><br/>" +
                    bundleVersionTitle + bundleVersionInfo
                )
            ).show()
    }

    fun registerBackupBundle(updater: IRNDebugInfoUpdater) {
        updater.addObserver(backupBundleUIObserver)
    }

    fun registerBundleVersion(updater: IRNDebugInfoUpdater) {
        updater.addObserver(bundleVersionUIObserver)
    }

    fun registerPreApi(updater: IRNDebugInfoUpdater) {
        updater.addObserver(preApiUIObserver)
    }

    fun registerPreBundle(updater: IRNDebugInfoUpdater) {
        updater.addObserver(preBundleUIObserver)
    }

    fun registerSplitBundle(updater: IRNDebugInfoUpdater) {
        updater.addObserver(splitBundleUIObserver)
    }

    /**
     * Call this after the register methods or before them: an observer that already holds a status
     * draws its icon as soon as it is bound.
     */
    fun registerUI(activity: Activity, view: View) {
        this.activity = WeakReference(activity)
        view.setOnClickListener(this)
        backupBundleUIObserver.registerUI(activity, view)
        preApiUIObserver.registerUI(activity, view)
        preBundleUIObserver.registerUI(activity, view)
        splitBundleUIObserver.registerUI(activity, view)
    }

    /**
     * Holds the latest status pushed by one updater and renders it twice: as a background icon on
     * its bound view and as colored HTML text for the dialog.
     */
    class DebugUIObserver(private val moduleName: String, private val resourceId: Int) :
        IRNDebugInfoObserver {

        companion object {
            /**
             * Each status code gets its own font color, and getMessage picks the wrapper by code.
             */
            private const val INFO_FONT_FORMAT = "<font color=\"#ff8800\">%s</font>"
            private const val ERROR_FONT_FORMAT = "<font color=\"#cc0000\">%s</font>"
            private const val SUCCESS_FONT_FORMAT = "<font color=\"#000000\">%s</font>"
        }

        private var activity: WeakReference<Activity>? = null

        private var view: WeakReference<View>? = null

        /**
         * This is null until the first onInfoUpdate. Until then, the null code fails both
         * comparisons, so the success icon and the success wrapper around an empty string are
         * used.
         */
        private var info: RNDebugInfo? = null

        @SuppressLint("ForbidDeprecatedUsageError")
        private fun showDialog(message: String?) {
        }

        /**
         * The icon is chosen as ERROR to the error icon, INFO to the info icon, and any other code
         * or no status to the success icon. A view that is unbound or was collected is skipped.
         */
        private fun updateUI() {
            val view = view?.get()
            if (view != null) {
                val drawableRes = if (info?.code == DebugInfoCode.ERROR) {
                    DrawableResourceIds.error_icon
                } else {
                    if (info?.code == DebugInfoCode.INFO) {
                        DrawableResourceIds.info_icon
                    } else {
                        DrawableResourceIds.success_icon
                    }
                }
                view.setBackgroundResource(drawableRes)
            }
            info?.let { info ->
                if (info.code == DebugInfoCode.ERROR) {
                    showDialog(info.messageInfo)
                }
            }

        }

        /**
         * A null message becomes an empty string inside the chosen font tag.
         */
        fun getMessage(): String? {
            val debugInfo = if (info?.code == DebugInfoCode.ERROR) {
                ERROR_FONT_FORMAT.format(info?.messageInfo ?: "")
            } else {
                if (info?.code == DebugInfoCode.INFO) {
                    INFO_FONT_FORMAT.format(info?.messageInfo ?: "")
                } else {
                    SUCCESS_FONT_FORMAT.format(info?.messageInfo ?: "")
                }
            }
            return debugInfo
        }

        /**
         * This keeps a reference to the updater's own RNDebugInfo, which updateDebugInfo mutates
         * in place. getMessage therefore reads whatever status that updater wrote last.
         */
        override fun onInfoUpdate(info: RNDebugInfo) {
            this.info = info
            updateUI()
        }

        /**
         * The icon view is looked up by resourceId inside the given view. If no view matches, the
         * weak reference holds null and no icon is drawn. A status received earlier is applied at
         * once.
         */
        fun registerUI(activity: Activity, view: View) {
            this.activity = WeakReference(activity)
            this.view = WeakReference(view.findViewById(resourceId))
            updateUI()
        }
    }
}
