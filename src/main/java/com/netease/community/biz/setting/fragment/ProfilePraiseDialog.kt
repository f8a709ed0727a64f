/*
 * Shows a praise dialog with a text, a gift line, a nickname and an avatar. All of these, plus a
 * user id, are passed to the primary constructor but kept only in the fragment's arguments bundle.
 * The getters read them back from that bundle, so the values outlive the constructor. The yes
 * button dismisses the dialog, and tapping the gift line opens the gift details only when the user
 * id belongs to the current user.
 */
package com.netease.community.biz.setting.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import app.res.ViewIds as AppIds
import res.AppLayouts

class ProfilePraiseDialog(
    text: String?,
    giftText: String?,
    nick: String?,
    avatarUrl: String?,
    userId: String?,
) : BaseDialogFragment2() {

    /**
     * This runs on every construction, and the no-argument constructor writes all five values as
     * null.
     */
    init {
        arguments = Bundle().apply {
            putString("text", text)
            putString("giftText", giftText)
            putString("nick", nick)
            putString("avatarUrl", avatarUrl)
            putString("userId", userId)
        }
    }

    /**
     * These are getters rather than cached values, so each read sees the current arguments bundle.
     * A missing key or missing arguments give null.
     */
    private val text: String? get() = arguments?.getString("text")
    private val giftText: String? get() = arguments?.getString("giftText")
    private val nick: String? get() = arguments?.getString("nick")
    private val avatarUrl: String? get() = arguments?.getString("avatarUrl")
    private val userId: String? get() = arguments?.getString("userId")

    /**
     * The system uses the no-argument constructor when it recreates the fragment, and then gives
     * back the saved arguments, which the texts, avatar and user id are read from.
     */
    constructor() : this(null, null, null, null, null)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Tapping outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(AppLayouts.layout_profile_praise_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(AppIds.btn_yes).setOnClickListener {
            onYesClick(it)
        }

        view.findViewById<MyTextView>(AppIds.text).text = text
        view.findViewById<MyTextView>(AppIds.nick).text = nick
        view.findViewById<MyTextView>(AppIds.text_gift).text = giftText
        val avatarView = view.findViewById<NTESImageView2>(AppIds.avatar)
        // The image load is skipped when the layout has no avatar view, and a null URL is passed
        // to loadImage unchanged.
        if (avatarView != null) {
            avatarView.loadImage(avatarUrl)
        }

        view.findViewById<MyTextView>(AppIds.text_gift).setOnClickListener {
            onGiftTextClick(it)
        }
    }

    private fun onYesClick(view: View) {
        dismissSelf()
    }

    private fun onGiftTextClick(it: View) {
        // For another user's praise, a tap on the gift line does nothing.
        if (ProfileManager.isCurrentUser(userId)) {
            AppRouter.openGiftDetail(context)
        }
    }

}
