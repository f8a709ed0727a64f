package com.netease.community.biz.gift

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pages of the gift detail page: the gift wall, then the received and the sent records. Each page
 * gets a copy of the host's arguments; the sent-record page also gets KEY_PARAMS_IS_SEND.
 */
class GiftPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val tabs: List<GiftTabInfo>,
    private val args: Bundle?
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence = tabs[position].name

    override fun getItem(position: Int): Fragment {
        val type = tabs[position].type
        val bundle = Bundle(args ?: Bundle())
        val fragmentClass = if (type == TabType.GIFT_WALL) {
            GiftWallFragment::class.java
        } else {
            bundle.putBoolean("KEY_PARAMS_IS_SEND", type == TabType.GIFT_WALL_SEND_DETAIL)
            GiftWallDetailFragment::class.java
        }
        return Fragment.instantiate(context, fragmentClass.name, bundle)
    }
}
