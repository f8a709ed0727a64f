/*
 * Carries the hive detail payload as a Gson bean, grouping hive info, membership, activities,
 * header settings, boards, tabs and permission; only hiveJoined can be reassigned.
 */
package com.netease.community.biz.hive.bean

import com.netease.community.biz.account.data.AuthInfo
import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * 蜂巢详情数据
 */
data class HiveDetailResponse(
        val hiveInfo: HiveInfo?,//蜂巢信息
        var hiveJoined: Boolean?,//是否加入蜂巢(圈子)
        val hiveJoinedLimit: Int? = 0,//加入蜂巢的门槛(圈子)
        val authInfo: AuthInfo?,//认证信息
        val activity: ActivityInfo?,//活动信息
        val activityList: List<ActivityInfo?>?,//活动列表
        val headActivityList: List<HeadActivityInfo?>?,//头部活动列表
        val topInfo:TopInfo?,//蜂巢头部的配置
        val honorBoard: HonorBoard?,//荣誉版块
        val groupBoard: GroupBoard?,//群组版块
        val contentTab: List<TabInfo?>?,//内容标签
        val permission: Permission?//权限
):IGsonBean {
        /**
         * Maps a null threshold to 0, so callers always get a non-null Int.
         */
        fun getHiveJoinedLimitValue(): Int{
                return hiveJoinedLimit?:0
        }
}
