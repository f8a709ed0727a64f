/*
 * Holds the settings for a text-editing screen (labels, length and line limits, edit height, a
 * refine API path, a field name, user and item ids, and two flags for empty text) and carries them
 * through an Android Bundle. toBundle writes every property under its own private key, and
 * fromBundle reads the same keys back, so a Bundle made by toBundle restores an equal object.
 * createIntroductionDraft builds a fixed preset for the introduction field.
 */
package com.netease.community.biz.setting.fragment

import android.os.Bundle

import com.netease.newsreader.common.base.list.IListBean

data class AiRefineEditParams(
    val title: String,
    val hint: String,
    val maxLength: Int,
    val initialText: String,
    val tip: String = "",
    val lines: Int = 5,
    val editHeight: Int = 150,
    val refineApiPath: String,
    val fieldName: String,
    val userId: String,
    val itemId: String,
    val showAiBtnWhenEmpty: Boolean = false,
    val allowEmptySave: Boolean = false
) : IListBean {

    /**
     * Each key is shared by fromBundle and toBundle, so changing one string in only one place
     * breaks the round trip.
     */
    companion object {
        private const val KEY_TITLE = "ai_title"
        private const val KEY_HINT = "ai_hint"
        private const val KEY_MAX_LENGTH = "ai_max_length"
        private const val KEY_INITIAL_TEXT = "ai_initial_text"
        private const val KEY_TIP = "ai_tip"
        private const val KEY_LINES = "ai_lines"
        private const val KEY_EDIT_HEIGHT = "ai_edit_height"
        private const val KEY_REFINE_API = "ai_refine_api"
        private const val KEY_FIELD_NAME = "ai_field_name"
        private const val KEY_USER_ID = "ai_user_id"
        private const val KEY_ITEM_ID = "ai_item_id"
        private const val KEY_SHOW_AI_BTN_WHEN_EMPTY = "ai_show_ai_btn_when_empty"
        private const val KEY_ALLOW_EMPTY_SAVE = "ai_allow_empty_save"

        /**
         * Returns null for a null bundle or when any of the six required strings is absent.
         */
        fun fromBundle(bundle: Bundle?): AiRefineEditParams? {
            if (bundle == null) return null
            // Each `?: return null` exits the whole function mid-construction, so missing only
            // ai_item_id still yields null. An absent maxLength reads as 0, while lines and
            // editHeight fall back to 5 and 150, matching the constructor defaults.
            return AiRefineEditParams(
                title = bundle.getString(KEY_TITLE) ?: return null,
                hint = bundle.getString(KEY_HINT) ?: return null,
                maxLength = bundle.getInt(KEY_MAX_LENGTH),
                initialText = bundle.getString(KEY_INITIAL_TEXT).orEmpty(),
                tip = bundle.getString(KEY_TIP).orEmpty(),
                lines = bundle.getInt(KEY_LINES, 5),
                editHeight = bundle.getInt(KEY_EDIT_HEIGHT, 150),
                refineApiPath = bundle.getString(KEY_REFINE_API) ?: return null,
                fieldName = bundle.getString(KEY_FIELD_NAME) ?: return null,
                userId = bundle.getString(KEY_USER_ID) ?: return null,
                itemId = bundle.getString(KEY_ITEM_ID) ?: return null,
                showAiBtnWhenEmpty = bundle.getBoolean(KEY_SHOW_AI_BTN_WHEN_EMPTY, false),
                allowEmptySave = bundle.getBoolean(KEY_ALLOW_EMPTY_SAVE, false)
            )
        }

        /**
         * All strings here are non-null, so every required key is written and fromBundle never
         * rejects the result.
         */
        fun toBundle(params: AiRefineEditParams): Bundle {
            return Bundle().apply {
                putString(KEY_TITLE, params.title)
                putString(KEY_HINT, params.hint)
                putInt(KEY_MAX_LENGTH, params.maxLength)
                putString(KEY_INITIAL_TEXT, params.initialText)
                putString(KEY_TIP, params.tip)
                putInt(KEY_LINES, params.lines)
                putInt(KEY_EDIT_HEIGHT, params.editHeight)
                putString(KEY_REFINE_API, params.refineApiPath)
                putString(KEY_FIELD_NAME, params.fieldName)
                putString(KEY_USER_ID, params.userId)
                putString(KEY_ITEM_ID, params.itemId)
                putBoolean(KEY_SHOW_AI_BTN_WHEN_EMPTY, params.showAiBtnWhenEmpty)
                putBoolean(KEY_ALLOW_EMPTY_SAVE, params.allowEmptySave)
            }
        }

        /**
         * Unlike the defaults, this preset uses editHeight 197 and turns on both flags, so the
         * button shows and saving is allowed with empty text.
         */
        fun createIntroductionDraft(initialText: String, userId: String, refineApi: String) =
            AiRefineEditParams(
                title = "编辑简介",
                hint = "请输入简介（限制100字以内，不超过5行）",
                maxLength = 100,
                initialText = initialText,
                tip = "7天内最多修改3次",
                lines = 5,
                editHeight = 197,
                refineApiPath = refineApi,
                fieldName = "introduction",
                userId = userId,
                itemId = "EditClawProfileIntroduce",
                showAiBtnWhenEmpty = true,
                allowEmptySave = true
            )
    }
}
