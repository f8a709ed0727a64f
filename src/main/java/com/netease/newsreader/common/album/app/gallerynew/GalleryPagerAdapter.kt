/*
 * Supplies the gallery pager with one page view per album file, passing each item and its loading
 * view to MediaPagerAdapter's shared page factory.
 */
package com.netease.newsreader.common.album.app.gallerynew

import android.content.Context
import android.view.View
import app.gallery.MediaPagerAdapter
import com.netease.newsreader.common.album.AlbumFile

class GalleryPagerAdapter(context: Context) :
    MediaPagerAdapter<AlbumFile>(context) {

    override fun createItemView(context: Context?, item: AlbumFile?, loadingView: View?): View {
        return MediaPagerAdapter.createPageView(context, item, loadingView)
    }

}
