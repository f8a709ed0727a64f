/*
 * A Gson-parsed honor tab: its name titles a page, and its type selects that page's list.
 */
package com.netease.community.biz.hive.honor

import com.netease.newsreader.support.IdInterface.IGsonBean

data class HonorTab(val name:String?,val type:String?) : IGsonBean
