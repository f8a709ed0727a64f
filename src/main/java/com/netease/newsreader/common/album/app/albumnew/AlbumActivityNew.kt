/*
 * Hosts one fragment through SingleFragmentActivity and adds no behavior of its own.
 */
package com.netease.newsreader.common.album.app.albumnew

import com.netease.newsreader.common.base.activity.SingleFragmentActivity

class AlbumActivityNew : SingleFragmentActivity()
