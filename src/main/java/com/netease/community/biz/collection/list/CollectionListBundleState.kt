package com.netease.community.biz.collection.list

import android.os.Bundle
import com.netease.newsreader.chat.util.BundleProperty

// Page state backed by a Bundle so it survives recreation
class CollectionListBundleState(val bundle: Bundle = Bundle()) {

    /**
     * Each field is delegated to bundle with the given default, so reusing the same Bundle
     * restores all four.
     */
    var userId: String by BundleProperty(bundle, "")
    var isHost: Boolean by BundleProperty(bundle, false)
    var isSelectMode: Boolean by BundleProperty(bundle, false)
    var selectCollectionId: String by BundleProperty(bundle, "")
}
