/*
 * Opens the shared media preview for a list of AlbumFile objects and turns its results back into
 * AlbumFile lists. openPreview converts each file to a LivePhotoItemInfo keyed by the file's
 * uniqueId. It bundles those items into CommonPreviewMediaArguments with edit and delete enabled,
 * then launches CommonPreviewMediaFragment. Both the result callback and the edit callback pass
 * the returned items through filterAlbumFiles, so callers receive only AlbumFile lists.
 */
package com.netease.newsreader.common.preview

import android.content.Context
import callback.ClickCallback
import com.netease.newsreader.common.album.AlbumFile
import app.video2.LivePhotoItemInfo
import app.video2.toItem

object CommonPreviewLauncher {


    /**
     * The output order follows mediaList, not the original list. Items whose id matches no file
     * are dropped, and if several files share an id, the first one wins. Example: originals [A(1),
     * B(2), C(3)] with items [3, 1] give [C, A].
     */
    private fun filterAlbumFiles(originAlbumFileList:List<AlbumFile>, mediaList:List<LivePhotoItemInfo>):List<AlbumFile>{
        return mediaList.mapNotNull { mediaItem ->
            originAlbumFileList.firstOrNull {
                it.uniqueId == mediaItem.id
            }
        }
    }

    private fun invokeResultCallback(onResult:(List<AlbumFile>)->Unit, originAlbumFileList:List<AlbumFile>, mediaList:List<LivePhotoItemInfo>) {
        val albumFiles = filterAlbumFiles(originAlbumFileList,mediaList)
        onResult.invoke(albumFiles)
    }

    private fun invokeEditCallback(onGoEdit: ClickCallback<List<AlbumFile>, Int, () -> Unit, Unit>?, originAlbumFileList: List<AlbumFile>, mediaList:List<LivePhotoItemInfo>, pos:Int, exitPreview:()->Unit) {
        val albumFiles = filterAlbumFiles(originAlbumFileList,mediaList)
        onGoEdit?.invoke(albumFiles, pos, exitPreview)
    }

    fun openPreview(context:Context, albumFiles: List<AlbumFile>, initPos:Int, onResult:(List<AlbumFile>)->Unit, onGoEdit: ClickCallback<List<AlbumFile>, Int, () -> Unit, Unit>?){
        // Each item's id is taken from uniqueId so filterAlbumFiles can map results back. Files
        // toItem cannot convert are skipped.
        val mediaList = albumFiles.mapNotNull {
            it.toItem(it.uniqueId)
        }
        val onResultCallback: (List<LivePhotoItemInfo>) -> Unit = {
            invokeResultCallback(onResult,albumFiles,it)
        }
        val onEditCallback = ClickCallback<List<LivePhotoItemInfo>, Int, () -> Unit, Unit> { items, pos, exitPreview ->
            invokeEditCallback(onGoEdit,albumFiles,items,pos,exitPreview)
        }
        val arguments = CommonPreviewMediaArguments(
            mediaList = mediaList,
            startIndex = initPos,
            supportEdit = true, // 支持编辑
            supportDelete = true,// 支持删除
            supportLongPress = false,
            isPopupMode = false,
            canDeleteAll = false,
            onResult = onResultCallback,
            onGoEdit = onEditCallback,
        )
        CommonPreviewMediaFragment.launch(context, arguments)

    }
}
