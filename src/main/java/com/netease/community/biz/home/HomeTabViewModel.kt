/*
 * Holds the home screen's bottom-navigation state as LiveData: five fixed nav tabs, the selected
 * index, a refresh event, and the tab type and hive chosen inside the home tab. Callers change the
 * selection through selectTab or setSelectedIndex. multiLevelTabInfo merges the index, tab type
 * and hive into one snapshot whenever any of them changes. The class also maps protocol strings to
 * nav tags and tab types, and splits repeated tab taps using a two-second window on a main-thread
 * handler.
 */
package com.netease.community.biz.home

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.newsreader.common.base.event.IntEventData
import viewmodel.BaseViewModel

/**
 * 主页 ViewModel，管理底部导航的选中逻辑
 */
class HomeTabViewModel : BaseViewModel() {

    val tabs = listOf(
        NavTab.HomeNavTab(),
        NavTab.SquareNavTab(),
        NavTab.PublishNavTab(),
        NavTab.MessageNavTab(),
        NavTab.PcNavTab()
    )

    // 当前选中的 TAG
    var currentTag: String? = ""

    private val mutableSelectedIndex: MutableLiveData<Int>
    val selectedIndex: LiveData<Int>

    private val mutableEvent: MutableLiveData<IntEventData>

    //刷新事件
    val eventLiveData: LiveData<IntEventData>

    /**
     * Kotlin runs property initializers and this init block in declaration order.
     * multiLevelTabInfo must therefore stay below both this block and the LiveData it reads;
     * declared above them, it would read selectedIndex before it is assigned.
     */
    init {
        mutableSelectedIndex = MutableLiveData(0)
        selectedIndex = mutableSelectedIndex

        mutableEvent = MutableLiveData()
        eventLiveData = mutableEvent
    }

    //主页已选中一级导航类型
    val tabTypeLiveData: MutableLiveData<TabType> = MutableLiveData()

    //当前选中圈子
    val hiveInfoLiveData: MutableLiveData<HiveInfo> = MutableLiveData()

    //badge数量
    val badgeCountLiveData: MutableLiveData<Int> = MutableLiveData()

    //当前圈子背景色
    val hiveBackgroundColor: MutableLiveData<Int?> = MutableLiveData()

    // 打卡入口：本次可见期间是否点过、不可见时打卡是否变化、上次的打卡 id
    var punchMoodEntryClicked: Boolean = false
    var needRefreshPunchMood: Boolean = false
    var lastPunchId: String? = null

    //当前多级导航选项状态
    val multiLevelTabInfo = MediatorLiveData<MultiLevelTabInfo>().apply {

        // Each source rebuilds the whole snapshot from its own new value plus the current values
        // of the other two, so the result always reflects all three. An index of -1 gives a null
        // mainTabTag through getOrNull. MediatorLiveData forwards source changes only while it has
        // an active observer.
        addSource(selectedIndex) {
            value = MultiLevelTabInfo(
                mainTabTag = tabs.getOrNull(it)?.tag,
                mainHomeTabType = tabTypeLiveData.value,
                hiveInfo = hiveInfoLiveData.value
            )
        }

        addSource(tabTypeLiveData) {
            val index = selectedIndex.value ?: 0
            value = MultiLevelTabInfo(
                mainTabTag = tabs.getOrNull(index)?.tag,
                mainHomeTabType = it,
                hiveInfo = hiveInfoLiveData.value)
        }

        addSource(hiveInfoLiveData) {
            val index = selectedIndex.value ?: 0
            value = MultiLevelTabInfo(
                mainTabTag = tabs.getOrNull(index)?.tag,
                mainHomeTabType = tabTypeLiveData.value,
                hiveInfo = it
            )
        }
    }

    var isTabSwitchEnabled: Boolean = false

    // tab 是否可滚动
    var isTabScrollEnabled: Boolean = false

    private var firstClickDone = false

    private fun isSameIndex(index: Int, selected: Int): Boolean {
        return selected == index
    }

    /**
     * Each call builds a new mapped LiveData. For index 2 it emits true while the selection is 2,
     * then false once the selection moves to 3.
     */
    fun getIsSelectedLiveData(index: Int): LiveData<Boolean> {
        return selectedIndex.map { isSameIndex(index, it) }
    }

    /**
     * 选中tab
     */
    fun selectTab(tabId: String) {
        NTLog.i(tag, "onTabChanged $tabId")
        // An unknown tabId stores -1, which matches no tab in getIsSelectedLiveData or
        // multiLevelTabInfo.
        mutableSelectedIndex.value = indexOfTab(tabId)
    }

    fun emitIntEvent() {
        mutableEvent.value = IntEventData(mutableSelectedIndex.value!!)
    }

    fun setSelectedIndex(index: Int) {
        mutableSelectedIndex.value = index
    }

    private val mutableIndicatorInfo: MutableLiveData<Pair<IndicatorType, Int>> =
        MutableLiveData(Pair(IndicatorType.NONE, 0))

    // 对外只暴露不可变的 LiveData
    val indicatorInfoLiveData: LiveData<Pair<IndicatorType, Int>> =
        mutableIndicatorInfo

    fun setIndicatorInfo(info: Pair<IndicatorType, Int>) {
        mutableIndicatorInfo.value = info
    }

    /**
     * 处理点击逻辑
     */
    private val handler = Handler(Looper.getMainLooper())

    private val resetClickRunnable = Runnable {
        resetClickFlag()
    }

    /**
     * The first tap runs backWhenFirstClick and opens a 2000 ms window. Every tap inside that
     * window runs backWhenSecondClick without restarting the timer. Once resetClickRunnable clears
     * the flag, the next tap counts as first again. Pending resets are removed before posting, so
     * only one is queued.
     */
    fun handleTabClick(
        backWhenFirstClick: () -> Unit,
        backWhenSecondClick: () -> Unit
    ) {
        if (!firstClickDone) {
            // 重置状态
            handler.removeCallbacks(resetClickRunnable)

            firstClickDone = true
            backWhenFirstClick()
            // 2秒后恢复状态
            handler.postDelayed(resetClickRunnable, 2000)
        } else {
            backWhenSecondClick()
        }
    }

    private fun resetClickFlag() {
        firstClickDone = false
    }

    /**
     * 根据 tag 获取 tab 索引
     */
    fun indexOfTab(tab: String): Int {
        return tabs.indexOfFirst { it.tag == tab }
    }

    /**
     *  获得消息tab Indicator 信息 Model 为 [Pair<IndicatorType, Int>]
     * @param index 当前tab的索引位置
     */
    fun getMessageIndicatorInfo(index: Int): LiveData<Pair<IndicatorType, Int>>? {
        // Only the index of the tab tagged TAG_NAV_MESSAGE receives the shared indicator LiveData.
        // Every other index gets null, and so does every index when no tab has that tag, because
        // indexOfFirst then yields -1.
        return if (indexOfTab("TAG_NAV_MESSAGE") == index) {
            indicatorInfoLiveData
        } else {
            null
        }
    }

    /**
     * 解析主页已选中一级导航类型
     */
    fun parseTabType(tagId: String?): TabType {
        // Null and unrecognised ids fall back to DISCOVER, so "follow" gives FOLLOW but "Follow"
        // gives DISCOVER.
        return when (tagId) {
            "discover" -> TabType.DISCOVER
            "follow" -> TabType.FOLLOW
            "hive" -> TabType.HIVE
            else -> TabType.DISCOVER
        }
    }


    /**
     * 多级导航协议id映射为底bar对应navTab的tag
     */
    fun toNavTag(type: String?): String {
        // The same fallback rule applies here: "user" maps to TAG_NAV_PC, while null or any other
        // string maps to TAG_NAV_HOME.
        return when (type) {
            // 首页
            "home" -> "TAG_NAV_HOME"
            // 广场
            "square" -> "TAG_NAV_SQUARE"
            // 消息
            "message" -> "TAG_NAV_MESSAGE"
            //我的
            "user" -> "TAG_NAV_PC"
            // default
            else -> "TAG_NAV_HOME"
        }
    }

}
