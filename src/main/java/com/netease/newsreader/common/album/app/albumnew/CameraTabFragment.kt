/*
 * Supplies a camera tab whose content is a new, childless FrameLayout built from the fragment's
 * context each time the view is created.
 */
package com.netease.newsreader.common.album.app.albumnew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.newsreader.common.album.mvp.BaseFragment

class CameraTabFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // just return an empty view
        return FrameLayout(requireContext())
    }
}
