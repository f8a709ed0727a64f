/*
 * Shows the fragment_nonage_mode screen as the root of a new, cleared task, and leaves it when the
 * value 2 arrives on "key_nonage_mode_change". onCreate registers for that key with the cache
 * provider and calls AccountBizUtils.checkTokenAndGetProfile; onDestroy unregisters. Tapping the
 * title text opens NonageDeactivateFragment, whose success path posts exactly that value, and this
 * fragment then starts MainActivity in a cleared task.
 */
package com.netease.community.biz.nonage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.callback2.FragmentIntentHelper
import app.databinding.ItemInfoBinding
import res.AppLayouts as LayoutRes2
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.util.AccountBizUtils
import com.netease.community.biz.home.MainActivity
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.support.Support

class NonageModeFragment: BaseVDBFragment<ItemInfoBinding>() {
    companion object Launcher {
        fun start(context: Context) {
            createIntent(context).startActivitySafely(context)
        }

        fun createIntent(context: Context): Intent {
            val intent = FragmentIntentHelper.createIntent(
                context,
                NonageModeFragment::class.java.name,
                NonageModeFragment::class.java.simpleName,
                null
            )
            // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
            // back cannot return to the screens beneath.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            return intent
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_nonage_mode
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        binding3.titleText.setOnClickListener {
            NonageDeactivateFragment.start(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Support.getInstance().cacheProvider.addListener("key_nonage_mode_change", this)
        AccountBizUtils.checkTokenAndGetProfile()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops the cache provider from calling back into a
        // destroyed fragment.
        Support.getInstance().cacheProvider.removeListener("key_nonage_mode_change", this)
        super.onDestroy()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        // Other keys, non-Int values and any value other than 2 are ignored; requireContext throws
        // if the fragment is detached when the change arrives.
        if ("key_nonage_mode_change" == key && value is Int && value == 2) {
            val intent = MainActivity.createIntent(requireContext())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.startActivitySafely(requireContext())
        }
    }
}
