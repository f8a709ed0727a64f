package gallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import app.callback2.FragmentIntentHelper
import com.netease.newsreader.common.album.app.gallerynew.GalleryPreviewFragmentNew

/**
 * Opens the gallery preview page for a config; the page finds the config again by the key under
 * "PARAM_CONFIG_KEY".
 */
object GalleryLauncher {

    fun launch(context: Context, config: GalleryConfig) {
        val key = GalleryConfigRegistry.register(config)
        val intent = FragmentIntentHelper.createIntent(
            context,
            GalleryPreviewFragmentNew::class.java.name,
            GalleryPreviewFragmentNew::class.java.simpleName,
            bundleOf("PARAM_CONFIG_KEY" to key)
        )
        FragmentIntentHelper.applyStatusBarType5(intent)
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
}
