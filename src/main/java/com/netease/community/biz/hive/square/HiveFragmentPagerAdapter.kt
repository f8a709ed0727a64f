/*
 * Supplies pager pages from a list of HiveInfo, where each entry's hiveCode tags its page and
 * chooses its fragment type. Assigning hiveInfos calls notifyDataSetChanged. getItemPosition then
 * maps each existing page, by its tag, to its new index or drops it. setFirstHiveCode marks one
 * code whose fragment gets an extra bundle flag when it is next built.
 */
package com.netease.community.biz.hive.square

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager

import com.netease.cm.core.log.NTLog
import com.netease.community.biz.hive.HiveDetailFragment
import com.netease.community.biz.hive.bean.HiveInfo

import pager.BaseFragmentPagerAdapter

class HiveFragmentPagerAdapter(private val context: Context, fm: FragmentManager, private val args:Bundle?) : BaseFragmentPagerAdapter(fm) {

    var hiveInfos: List<HiveInfo> = listOf()
        set(value) { field = value; notifyDataSetChanged() }
    /**
     * Cleared after its first match, so the flag reaches only one fragment creation.
     */
    private var firstHiveCode:String?=null

    override fun getCount() = hiveInfos.size

    override fun getItemPosition(obj: Any): Int {
        if (obj !is BaseFragmentPagerAdapter.PageItem) return  POSITION_NONE
        // A page whose tag matches no hiveCode returns POSITION_NONE, so the pager removes it. For
        // example, after removing the second of three entries, the third page maps to index 1.
        val index = hiveInfos.indexOfFirst { it.hiveCode == obj.getTag() }
        return if (index == -1) POSITION_NONE else index
    }

    override fun getPageTitle(position: Int): CharSequence = hiveInfos.getOrNull(position)?.name ?: ""

    override fun getItem(position: Int): Fragment {
        // An out-of-range position gives an empty code, which takes the detail-fragment branch.
        val hiveCode = hiveInfos.getOrNull(position)?.hiveCode?:""

        NTLog.i("HiveFragment","newInstanceFragment:${position} ${hiveInfos} ")
        return if (hiveCode == "HIVE_CODE_SQUARE") {
            // The square page is built by class name through FragmentFactory. If args is present,
            // it becomes the page's arguments, with the fragment's class loader set on it.
            val fragment:Fragment = FragmentFactory.loadFragmentClass(context.classLoader, HiveSquareFragment::class.java.name).getConstructor().newInstance()
            args?.apply {
                classLoader = fragment.javaClass.classLoader
                fragment.arguments = this
            }
            fragment as HiveSquareFragment
        } else {
            // The same args bundle is changed and passed to every detail fragment, so the key is
            // reset to null for any code other than the first.
            if(hiveCode == firstHiveCode){
                args?.putString("BUNDLE_KEY_FIRST_TYPE", "new")
                firstHiveCode = null
            }else{
                args?.putString("BUNDLE_KEY_FIRST_TYPE", null)
            }
            HiveDetailFragment.newFragment(context, hiveCode, null, 1, args)

        }
    }

    override fun getItemTag(position: Int): String {
        // An entry without a hiveCode gets a time-based tag.
        return (hiveInfos.getOrNull(position)?.hiveCode) ?: "tag_${System.currentTimeMillis()}"
    }

    fun getHiveInfo(position: Int):HiveInfo? = hiveInfos.getOrNull(position)

    fun  setFirstHiveCode(hiveCode:String?){
        firstHiveCode = hiveCode
    }



}
