/*
 * Turns a system album pick into a callback keyed by an integer id. show adds this fragment with
 * the target type and id as arguments, and onCreate launches the picker. The activity result then
 * arrives as an event and becomes a dispatchResult call, after which the fragment removes itself.
 * The callbackId read from the arguments is the only state carried from show to the result.
 */
package com.netease.newsreader.common.utils

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.netease.newsreader.common.album.SystemAlbumHelper
import com.netease.newsreader.common.base.event.ActivityResultEventData
import com.netease.newsreader.common.base.event.IEventData
import com.netease.newsreader.common.base.fragment.BaseFragment
import java.io.Serializable

class ConvertActivityResultToCallbackFragment : BaseFragment() {

    /**
     * Serializable so it can be put into the arguments Bundle with putSerializable and read back
     * in onCreate.
     */
    enum class TargetType: Serializable {
        Album
    }

    companion object {
        /**
         * The tag is the class's simple name, which dismiss uses to find this fragment again;
         * commitAllowingStateLoss lets the add go through even after the activity has saved its
         * state.
         */
        fun show(activity: FragmentActivity, type: TargetType, callbackId: Int) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            val bundle = Bundle()
            bundle.putSerializable("targetType", type)
            bundle.putInt("callbackId", callbackId)
            transaction.add(ConvertActivityResultToCallbackFragment::class.java, bundle, ConvertActivityResultToCallbackFragment::class.java.simpleName).commitAllowingStateLoss()
        }

        fun dismiss(activity: FragmentActivity) {
            val fragment = activity.supportFragmentManager.findFragmentByTag(ConvertActivityResultToCallbackFragment::class.java.simpleName)
            if (fragment != null) {
                activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        }
    }

    private var callbackId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Falls back to -1 when there are no arguments, and that -1 is what dispatchResult then
        // receives.
        callbackId = bundle?.getInt("callbackId", -1) ?: -1
        val targetType = bundle?.getSerializable("targetType");
        // The picker is launched only on first creation, so a fragment recreated from saved state
        // does not open it a second time.
        if (targetType == TargetType.Album && savedInstanceState == null) {
            SystemAlbumHelper.startPickIntent(activity as FragmentActivity)
        }
    }

    override fun getLayoutId3(): Int = 0

    override fun interceptEvent(eventType: Int, data: IEventData?): Boolean {
        return true
    }

    override fun onEvent(eventType: Int, data: IEventData?): Boolean {
        // 7 is the event type that carries an ActivityResultEventData
        if (eventType == 7 && (data is ActivityResultEventData)) {
            return onActivityResultEvent(data.requestCode, data.resultCode, data.intent)
        }
        return super.onEvent(eventType, data)
    }

    override fun onActivityResultEvent(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Only request code 1 is handled here. A cancel reports success false with a null uri, and
        // a pick reports true with the picked uri, both under the stored callbackId. Either way
        // the fragment then removes itself.
        if (requestCode == 1) {
            SystemAlbumHelper.handleActivityResult(requestCode, resultCode, data, object:SystemAlbumHelper.SystemAlbumCallback {
                override fun onCancel() {
                    SystemAlbumHelper.dispatchResult(callbackId, false, null)
                }

                override fun onPicked(uri: Uri?) {
                    SystemAlbumHelper.dispatchResult(callbackId, true, uri)
                }
            })
            activity?.let { dismiss(it) }
            return true
        }
        return super.onActivityResultEvent(requestCode, resultCode, data)
    }
}
