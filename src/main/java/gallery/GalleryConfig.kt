package gallery

import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.Callback2

/**
 * What the gallery preview page (GalleryPreviewFragmentNew) shows and whom it answers: the files
 * from initIndex on, the page mode, the delete/edit flags it reads, and the callbacks
 * GalleryConfigRegistry calls when the page completes or cancels.
 */
open class GalleryConfig(
    val resultCallback: Callback2<List<AlbumFile>>? = null,
    val cancelCallback: Callback2<String>? = null,
    /** Run by prepareEdit before the edit flow starts; may be null. */
    val editPrepareAction: Runnable? = null,
    /** Style of the page as the caller built it; the page itself doesn't read it. */
    val widget: Any? = null,
    val fileList: List<AlbumFile> = emptyList(),
    val initIndex: Int = 0,
    val mode: Int = 0,
    val deleteDisabled: Boolean = false,
    val editDisabled: Boolean = false,
) {
    fun prepareEdit() {
        editPrepareAction?.run()
    }
}
