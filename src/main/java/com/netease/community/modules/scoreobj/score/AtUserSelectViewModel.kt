/*
 * Holds the state for mentioning users (@) while publishing and opens the user-selection panel.
 * The hosting screen passes in an AtUserHelper and a PublishActionListener through the setters
 * before calling showAtUserPanel. The panel's callback then reads names from the helper, adds
 * picked users to it, and sends the text to insert to the listener. Each public LiveData property
 * points at the same instance as its paired field.
 */
package com.netease.community.modules.scoreobj.score

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.MutableLiveData
import app.res.ResourceIds as AppStrings
import com.netease.cm.core.Core
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.atuser.SelectAtUserFragment
import com.netease.community.modules.publishnew.atuser.bean.GroupUserInfo
import com.netease.community.modules.publishnew.bean.AtUserInfo
import com.netease.community.modules.publishnew.fragment.PublishActionListener
import com.netease.community.modules.publishnew.utils.AtUserHelper
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import analytics.GalaxyReporter
import viewmodel.BaseViewModel
import app.emoji.EmojiManager
import app.model.PublishMedia

class AtUserSelectViewModel : BaseViewModel() {

    private var atUserList: AtUserHelper? = null
    private var publishFragment: PublishActionListener? = null

    private val atCountLive = MutableLiveData(0)
    val countLive: MutableLiveData<Int> = atCountLive

    val limitLive = MutableLiveData(0)
    val limit: MutableLiveData<Int> = limitLive
    private var selectedIndex: Int = 0
    /**
     * Read-only view of the value stored by setSelectedIndex.
     */
    val selectedIndexValue: Int get() = selectedIndex

    val loadingLive = MutableLiveData(false)
    val loading: MutableLiveData<Boolean> = loadingLive

    val alphaLive = MutableLiveData(0f)
    val alpha: MutableLiveData<Float> = alphaLive

    val eventLive = MutableLiveData<PublishMedia?>(null)
    val event: MutableLiveData<PublishMedia?> = eventLive

    val scoreObjLive = MutableLiveData<ScoreObjInfoBean>()
    val scoreObj: MutableLiveData<ScoreObjInfoBean> = scoreObjLive

    val visibleLive = MutableLiveData(false)
    val visible: MutableLiveData<Boolean> = visibleLive

    fun setSelectedIndex(id: Int) {
        selectedIndex = id
    }

    fun getAtUsers() = atUserList

    fun setAtUsers(list: AtUserHelper?) {
        this.atUserList = list
    }

    fun getPublish() = publishFragment

    fun setPublish(fragment: PublishActionListener?) {
        this.publishFragment = fragment
    }

    companion object

    var searchKeyword: String? = ""
    var isEnabled = true

    /**
     * Recomputed from EmojiManager on every read, so it follows the manager's current state.
     */
    val isConfigEnabled: Boolean
        get() = EmojiManager.getInstance().hasPackages(false)

    fun showAtUserPanel(fragment: Fragment, tag: String?) {
        // With no helper set, the count is taken as 0 and the panel opens. At 50 or more mentions,
        // only a toast is shown.
        if ((atUserList?.getAtUserCount() ?: 0) >= 50) {
            ToastUtils.showToastFromRes(fragment.context, AppStrings.at_user_limit_max_toast)
            return
        }
        GalaxyReporter.reportEntrance("发布页_选择@用户")
        // The listener's draft callback runs before the panel is built.
        publishFragment?.onDraftSaved()

        val childFragmentManager = fragment.childFragmentManager
        val context = Core.context()
        val bundle = Bundle()
        // Instantiate the panel fragment through the fragment factory, as FragmentManager would
        val panelFragment = FragmentFactory.loadFragmentClass(context.classLoader, SelectAtUserFragment::class.java.name)
            .getConstructor().newInstance()
        // Parcelable values in the bundle are unparcelled with the panel class's own loader.
        bundle.classLoader = panelFragment.javaClass.classLoader
        panelFragment.arguments = bundle
        // The cast holds because the class loaded above is SelectAtUserFragment.
        val selectFragment = panelFragment as SelectAtUserFragment
        selectFragment.setCallback(object : AtUserCallback {
            // Returns an empty list when no helper is set.
            override fun getSelectedUsers(): MutableList<String>? {
                val list = ArrayList<String>()
                atUserList?.getAtUsers()?.forEach { info -> list.add(info.atUserName) }
                return list
            }

            override fun onUserSelected(bean: GroupUserInfo?) {
                // Users without a nick are ignored and nothing is inserted.
                if (bean?.nick == null) {
                    return
                }
                // The user is added to the helper first, so the limit check on the next open
                // counts them.
                atUserList?.addAtUser(AtUserInfo(bean.userId, bean.nick))
                var at = "@" + bean.nick
                // When tag is "@", only the nick is inserted; otherwise "@" is prefixed. A space
                // always follows, so nick Ann gives "Ann " or "@Ann ".
                if ("@" == tag) {
                    at = bean.nick!!
                }
                at += " "
                publishFragment?.onAtUserInserted(at)
            }
        })
        // The panel is shown in the caller's child fragment manager with an empty bundle, and
        // dismissing it notifies the listener.
        PagePanelHelper.FACTORY.showPanel(
            childFragmentManager,
            selectFragment,
            Bundle(),
            DialogInterface.OnDismissListener { publishFragment?.onAtUserPanelDismissed() }
        )
    }

}
