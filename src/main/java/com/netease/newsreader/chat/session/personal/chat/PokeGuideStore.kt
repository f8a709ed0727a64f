/*
 * Decides whether the poke experience guide and the poke edit guide should appear for a figure,
 * using its poke list and two persisted "shown" flags. hasCustomAction and hasNoPokeActions
 * classify the figure. The shouldShow methods check the flags first. For an owner whose figure has
 * a custom action or only empty action lists, they set both flags permanently and return false.
 * Otherwise a guide shows only when the first poke entry has actions and no entry has a custom
 * one.
 */
package com.netease.newsreader.chat.session.personal.chat

import com.netease.community.biz.account.data.ClawFigure
import com.netease.community.biz.account.data.ClawFigurePoke
import com.netease.newsreader.common.newsconfig.CommonConfigDefault

/**
 * 戳一戳引导状态管理：封装 CommonConfigDefault 中引导相关字段的读写。
 */
object PokeGuideStore {

    /** 是否存在 actionType 为 "custom" 的戳动作 */
    fun hasCustomAction(figure: ClawFigure?): Boolean {
        // A null figure or pokeList counts as empty and gives false.
        val pokeList = figure?.pokeList.orEmpty()

        if (pokeList.isNotEmpty()) {
            for (i in pokeList.indices) {
                val actionList = pokeList[i].actionList.orEmpty()

                if (actionList.isNotEmpty()) {
                    for (j in actionList.indices) {
                        if (actionList[j].actionType == "custom") {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * 检测 pokeList 是否非空且所有条目的 actionList 均为空/null。
     */
    fun hasNoPokeActions(figure: ClawFigure?): Boolean {
        val pokeList: List<ClawFigurePoke> = figure?.pokeList.orEmpty()
        // An empty or missing pokeList returns false, so a figure with no poke entries is not
        // treated as having had its actions cleared.
        if (pokeList.isEmpty()) return false
        for (i in pokeList.indices) {
            val actions = pokeList[i].actionList
            if (!actions.isNullOrEmpty()) return false
        }
        return true
    }

    /** 体验引导是否已展示。 */
    fun isExperienceGuideShown(): Boolean =
        CommonConfigDefault.isClawChatExperienceGuideShown()

    /** 编辑引导是否已展示。 */
    fun isPokeEditGuideShown(): Boolean =
        CommonConfigDefault.isClawChatPokeEditGuideShown()

    fun markExperienceGuideShown() {
        CommonConfigDefault.setClawChatExperienceGuideShown()
    }

    fun markPokeEditGuideShown() {
        CommonConfigDefault.setClawChatPokeEditGuideShown()
    }

    /**
     * Has the same effect as markExperienceGuideShown.
     */
    fun dismissExperienceGuide() {
        markExperienceGuideShown()
    }

    fun shouldShowExperienceGuide(figure: ClawFigure?, isOwner: Boolean): Boolean {
        // 体验引导已展示过则不再显示
        if (isExperienceGuideShown()) return false
        // 非 owner 不显示体验引导
        if (!isOwner) return false
        // owner 已自定义动作或所有 actionList 为空/null → 已操作过戳一戳，永久跳过
        if (isOwner && (hasCustomAction(figure) || hasNoPokeActions(figure))) {
            markExperienceGuideShown()
            markPokeEditGuideShown()
            return false
        }
        val pokeList = figure?.pokeList.orEmpty()
        // pokeList 为空时不显示
        if (pokeList.isEmpty()) return false
        // Only the first entry is checked: for entries [empty, default] this returns false even
        // though hasNoPokeActions was false.
        val actionList = figure
            ?.pokeList
            ?.firstOrNull()
            ?.actionList
        return !actionList.isNullOrEmpty() && !hasCustomAction(figure)
    }

    fun shouldShowPokeEditGuide(figure: ClawFigure?): Boolean {
        // Passes isOwner as false, so this path never sets the flags.
        return shouldShowPokeEditGuideFor(figure, false)
    }

    /**
     * 编辑引导显示条件：本地尚未标记已展示，且首个戳条目的 actionList 非空、没有自定义动作。
     * owner 已操作过戳一戳时，将体验/编辑引导一并标记为已展示。
     */
    fun shouldShowPokeEditGuideFor(figure: ClawFigure?, isOwner: Boolean): Boolean {
        // 本地已标记该用户编辑引导完成
        if (isPokeEditGuideShown()) {
            return false
        }
        // owner 已自定义动作或所有 actionList 为空/null → 已操作过戳一戳，永久跳过
        if (isOwner && (hasCustomAction(figure) || hasNoPokeActions(figure))) {
            markExperienceGuideShown()
            markPokeEditGuideShown()
            return false
        }
        val pokeList = figure?.pokeList.orEmpty()
        // pokeList 为空时不显示
        if (pokeList.isEmpty()) return false
        // For a non-owner, the custom-action check below is what hides the guide, since the owner
        // branch above was skipped.
        val actionList = figure?.pokeList?.firstOrNull()?.actionList
        return !actionList.isNullOrEmpty() && !hasCustomAction(figure)
    }
}
