/*
 * Runs a bottom-sheet search for score objects. Each edit of the search field, capped at maxLength
 * characters, calls ScoreApi.fetchRankList, and the result is pushed into the item list view with
 * this fragment as the click callback. A tapped result goes to the listener from
 * setScoreObjListener, and then the panel closes. The panel comes from onPanelShow and is also
 * used for keyboard handling: while the soft keyboard shows, the sheet is forced expanded and made
 * non-cancelable.
 */
package com.netease.community.modules.publishnew.scoreobj

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.cm.core.utils.DataUtils
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import app.databinding.ScoreObjSearchBinding
import app.ui.keyboard.SoftKeyboardWatcher
import app.pager.PanelListener
import res.AppLayouts as LayoutRes2
import app.touch.ViewUtils
import rating.ScoreApi
import scoreobj.search.ScoreObjClickListener

class SearchScoreObjFragment :
    BaseVDBFragment<ScoreObjSearchBinding>(), PanelListener, ScoreObjClickListener {
    private val viewModel by viewModels<PublishScoreObjViewModel>()
    /**
     * Upper bound enforced in afterTextChanged and also quoted in the toast.
     */
    val maxLength = 100
    var panel: FragmentPagePanel? = null
        private set
    private var listener: ScoreObjClickListener? = null

    fun setupViews() {
        binding.setScoreObj(viewModel)
        binding.backIcon.setOnClickListener {
            panel?.goBackOrDismiss()
        }

        setupTextWatcher()
        // The watcher gets panel?.dialog, so onPanelShow must already have run for it to receive
        // the panel's dialog.
        SoftKeyboardWatcher(panel?.dialog).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .setGlobalLayoutCallback(object : SoftKeyboardWatcher.KeyboardCallback {
                override fun onKeyboardShow(keyboardHeight: Int) {
                    // Keep the panel expanded while the keyboard is visible
                    panel?.isCancelable = false
                    if (panel?.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) return
                    panel?.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }

                override fun onKeyboardHide() {
                    // Once the keyboard hides, the dialog can be cancelled again.
                    panel?.isCancelable = true
                }
            })

        // Any touch-down on the content area hides the keyboard; returning false leaves the event
        // unconsumed, so normal touch handling continues.
        binding.contentLayout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) KeyBoardUtils.hideSoftInput(binding.searchEdit)
            return@setOnTouchListener false
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // After 300 ms the keyboard is shown and the sheet expanded, but only if the field
        // actually gains focus.
        Handler(Looper.getMainLooper()).postDelayed({
            if (binding.searchEdit.requestFocus()) {
                KeyBoardUtils.showSoftInput(binding.searchEdit)
                if (panel?.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) return@postDelayed
                panel?.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }

        }, 300)

    }

    fun setupTextWatcher() {
        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Records where the latest edit started and how many characters it inserted, so
                // afterTextChanged can cut exactly the overflowing tail of that insertion.
                lastStart = start
                lastCount = count
            }

            private var lastText = ""
            override fun afterTextChanged(s: Editable) {
                if (s.length > maxLength) {
                    val differ = s.length - maxLength
                    // Example with maxLength 100: 98 characters, then 5 pasted at start 98, give
                    // length 103 and differ 3, so [100, 103) is deleted and 2 pasted characters
                    // stay. The delete re-enters this watcher, and that second pass runs the
                    // search at length 100.
                    s.delete(lastStart + lastCount - differ, lastStart + lastCount)
                    ToastUtils.showToast(context, "最多输入${maxLength}个字")
                    return
                }
                // Whitespace-only input therefore searches as an empty key and keeps the clean
                // icon hidden.
                val word = s.trim()
                search(word)
                ViewUtils.setVisible(binding.cleanIcon, !TextUtils.isEmpty(word))
            }

            var lastStart: Int = 0 //记录最后一次字符串的起始位置
            var lastCount: Int = 0
        })

        binding.cleanIcon.setOnClickListener {
            binding.searchEdit.setText("")
        }
        // An initial empty-key search fills the list before any typing.
        search("")
    }

    fun search(key: CharSequence?) {
        // If DataUtils.valid accepts the result, the cancel text shows only for an empty key and
        // the title hides. Otherwise the list is cleared, the cancel text hides, and the title
        // shows only when a key was typed.
        ScoreApi.fetchRankList(key) {
            if (DataUtils.valid(it)) {
                ViewUtils.setVisible(binding.cancelText, TextUtils.isEmpty(key))
                binding.itemList.submitData(it!!, this)
                ViewUtils.setVisible(binding.titleText, false)
            } else {
                binding.itemList.submitData(emptyList(), this)
                ViewUtils.setVisible(binding.cancelText, false)
                ViewUtils.setVisible(
                    binding.titleText,
                    !TextUtils.isEmpty(key)
                )
            }
        }
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        panel = dialog
    }

    fun setScoreObjListener(p: ScoreObjClickListener?) {
        listener = p
    }

    /**
     * Forwards the pick to the outer listener and then closes the panel; with no listener set, the
     * panel still closes.
     */
    override fun onScoreObjClick(bean: ScoreObjInfoBean?) {
        listener?.onScoreObjClick(bean)
        panel?.goBackOrDismiss()
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_publish_search_score_obj_layout
    }
}
