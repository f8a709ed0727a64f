package gallery

import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.album.Callback2

/**
 * Gallery config of the media.viewImageEdit bridge call.
 */
class ViewImageConfig(
    resultCallback: Callback2<List<AlbumFile>>?,
    cancelCallback: Callback2<String>?,
    editPrepareAction: Runnable?,
    widget: Any?,
    fileList: List<AlbumFile>,
    initIndex: Int,
    mode: Int,
    deleteDisabled: Boolean,
    editDisabled: Boolean,
) : GalleryConfig(resultCallback, cancelCallback, editPrepareAction, widget, fileList, initIndex, mode, deleteDisabled, editDisabled)
