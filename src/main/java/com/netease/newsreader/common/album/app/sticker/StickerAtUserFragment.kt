/*
 * Shows a searchable user list in a transparent activity above the soft keyboard, so that a user
 * can be picked for a sticker. start stores the caller's callback in a static weak reference and
 * then launches the activity. Once its view exists, the fragment opens the keyboard after 200 ms
 * and pads its root above the keyboard. It reruns the list search on every edit. Picking a user
 * reports it through the stored callback, hides the keyboard and finishes the activity. The page
 * also closes when the keyboard hides or the root is tapped.
 */
package com.netease.newsreader.common.album.app.sticker

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import com.netease.cm.core.Core
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import com.netease.community.utils.ConfigUtils
import com.netease.community.utils.MainHandler
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.activity.TransparentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import app.callback2.FragmentIntentHelper
import app.databinding.PasterAtUserBinding4
import res.AppLayouts
import app.ui.keyboard.SoftKeyboardWatcher
import app.util.res.dpToPxRounded
import comment2.SoftInputPrefs
import java.lang.ref.WeakReference

class StickerAtUserFragment : BaseVDBFragment<PasterAtUserBinding4>(),
    SoftKeyboardWatcher.NavKeyboardCallback {

    companion object {
        /**
         * The reference is static and weak, so this page does not keep the caller alive. Only one
         * callback exists at a time: each start replaces it, and if the caller has been collected,
         * onSelect is silently skipped.
         */
        private var callback: WeakReference<AtSelectCallback>? = null

        fun getCallback(): WeakReference<AtSelectCallback>? {
            return callback
        }

        fun setCallback(value: WeakReference<AtSelectCallback>?) {
            callback = value
        }

        fun start(
            context: Context,
            atSelectCallback: AtSelectCallback?,
        ) {
            val transName = StickerAtUserFragment::class.java.name
            val frName = StickerAtUserFragment::class.java.name
            val args = Bundle()
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                transName,
                frName,
                args,
                TransparentActivity::class.java
            )
            // This is stored before startActivity, so it is in place before any selection can be
            // reported.
            setCallback(WeakReference(atSelectCallback))
            FragmentIntentHelper.applyStatusBarType3(intent)
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(0, 0)
        }
    }

    /**
     * This starts from the saved soft-input height and is replaced by each height measured in
     * onKeyboardShowWithNav.
     */
    private var keyboardHeight = SoftInputPrefs.getSoftInputHeight(705)
    private val atUserCallback by lazy {  AtUserListener(this) }

    class AtUserListener(private val fragment: StickerAtUserFragment): AtUserCallback {
        /**
         * This returns a fresh empty list on every call.
         */
        override fun getSelectedUsers(): MutableList<String>? {
            return mutableListOf()
        }

        override fun onUserSelected(bean: GroupUserInfo?) {
            val reference = getCallback()
            reference?.get()?.onSelect(bean)

            KeyBoardUtils.hideSoftInput(fragment.binding.editText)
            // The root is hidden before finish so the page disappears at once, matching the other
            // close paths.
            fragment.binding.root.visibility = View.GONE
            fragment.activity?.finish()
        }
    }

    override fun onKeyboardShow(keyboardHeight: Int) {
    }

    override fun onKeyboardHide() {
        // Dismissing the keyboard dismisses the whole picker.
        binding.root.visibility = View.GONE
        activity?.finish()
    }

    override fun onKeyboardShowWithNav(keyboardHeight: Int, navBarHeight: Int) {
        this.keyboardHeight = keyboardHeight
        // Bottom padding is the keyboard height plus the nav bar plus 10 dp. For example, 800 +
        // 120 + 30 px (10 dp at density 3) gives 950 px, which keeps the list just above the
        // keyboard.
        binding.root.setPadding(0, 0, 0, this.keyboardHeight + navBarHeight + 10.dpToPxRounded())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // In adjust-nothing mode the window is not resized for the keyboard, so heights come from
        // the insets callback; otherwise the global-layout callback is used.
        if (ConfigUtils.isAdjustNothingMode()) {
            SoftKeyboardWatcher(activity).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                .setInsetsCallback(this)
        } else {
            SoftKeyboardWatcher(activity).setGlobalLayoutCallback(this)
        }
    }

    override fun getLayoutId3(): Int {
        return AppLayouts.biz_paster_at_user_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishSingleActivity()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The keyboard is requested before the base class handles the view, and the delay lets the
        // view attach first.
        scheduleKeyboardShow()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        with(binding) {
            // The initial search uses an empty query. The list shows only on a first fetch without
            // a no-results hint; otherwise the empty view shows and the list becomes INVISIBLE,
            // keeping its space.
            listView.search("", atUserCallback) { firstGet, noResultsVisibleHint ->
                if (firstGet && !noResultsVisibleHint) {
                    listView.setVisible(true)
                    pasterAtUserEmpty.setVisible(false)
                } else {
                    listView.visibility = View.INVISIBLE
                    pasterAtUserEmpty.setVisible(true)
                }
            }
            // Input is capped at 10, and the listener shows a toast when the cap is hit.
            editText.setLimitNumber(10)
            editText.setLimitListener {
                ToastUtils.showToast(
                    Core.context(),
                    "最多支持10个字哦"
                )
            }
            // Tapping outside the list closes the page the same way a selection does.
            root.setOnClickListener {
                binding.root.visibility = View.GONE
                activity?.finish()
                KeyBoardUtils.hideSoftInput(binding.editText)
            }

            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    // Each edit searches with the whole current text, not just the change, and a
                    // null editable passes null.
                    binding.listView.search(editable?.toString(), atUserCallback) { firstGet, noResultsVisibleHint ->
                        if (firstGet && !noResultsVisibleHint) {
                            listView.setVisible(true)
                            pasterAtUserEmpty.setVisible(false)
                        } else {
                            listView.setVisible(false)
                            pasterAtUserEmpty.setVisible(true)
                        }
                    }
                }
            })
        }
    }

    /**
     * 延迟弹出软键盘
     */
    fun scheduleKeyboardShow() {
        // Because of the delay, the fragment may already be gone when this runs. A missing or
        // non-Activity context, or a finishing or destroyed activity, skips the call so the
        // binding is not touched.
        MainHandler.handler.postDelayed(Runnable {
            if (context !is Activity || (context as Activity).isFinishing) {
                return@Runnable
            }

            if ((context as Activity).isDestroyed) {
                return@Runnable
            }
            KeyBoardUtils.showSoftInput(binding.editText)
        }, 200)
    }

}
