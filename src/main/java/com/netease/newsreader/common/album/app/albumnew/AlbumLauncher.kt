/*
 * Starts the album screen and keeps each session's AlbumConfig in a process-wide map, because only
 * a string key travels in the Intent extras. launch stores the config under a new key, and the
 * screen reads it back with getConfig. deliverResult, a true result from dispatchAction and
 * removeConfig each drop the entry.
 */
package com.netease.newsreader.common.album.app.albumnew

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import app.callback2.FragmentIntentHelper
import com.netease.newsreader.common.album.AlbumFile
import java.util.LinkedHashMap

object AlbumLauncher {

    val configs = LinkedHashMap<String, AlbumConfig>()

    /**
     * Appending System.nanoTime() makes the key change between launches of the same config object.
     */
    fun buildKey(config: AlbumConfig): String = "${config.hashCode()}${System.nanoTime()}"

    fun launch(context: Context, config: AlbumConfig) {
        val key = buildKey(config)
        configs[key] = config
        val intent = FragmentIntentHelper.createIntentWithClass(
            context,
            AlbumFragmentNew::class.java.name,
            AlbumFragmentNew::class.java.simpleName,
            bundleOf("PARAM_CONFIG_KEY" to key),
            AlbumActivityNew::class.java
        )
        FragmentIntentHelper.applyStatusBarType5(intent)
        FragmentIntentHelper.applyTransitionType1(intent)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    fun deliverResult(key: String, result: String) {
        // The entry is removed before the callback runs, so a second deliverResult with the same
        // key does nothing.
        val cfg = configs.remove(key) ?: return
        cfg.resultCallback?.onResult(result)
    }

    fun dispatchAction(key: String, type: Int, files: List<AlbumFile>): Boolean {
        val cfg = configs[key] ?: return true
        // A missing callback or one that returns true gives true, and only an explicit false keeps
        // the config. An unknown key also returns true.
        val keepFlag = cfg.actionCallback?.invoke(type, files) != false
        if (keepFlag) {
            configs.remove(key)
        }
        return keepFlag
    }

    fun removeConfig(key: String) {
        configs.remove(key)
    }

    fun getConfig(key: String): AlbumConfig? {
        return configs[key]
    }
}
