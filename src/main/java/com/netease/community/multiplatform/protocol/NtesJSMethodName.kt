/*
 * Each constant overrides realName to give the JavaScript method name it stands for.
 */
package com.netease.community.multiplatform.protocol

/**
 * 存放 JSMethodName（js 方法名）常量
 */
enum class NtesJSMethodName {
    UpdateViewState {
        override fun realName() = "updateViewState"
    },

    UpdatePublishState {
        override fun realName() = "updatePublishState"
    },

    HandleShareTap {
        override fun realName() = "handleShareTap"
    },

    UpdateImageUploadingProgress {
        override fun realName() = "updateImageUploadingProgress"
    };

    /**
     * Returns the constant's name with a lowercase first letter.
     */
    abstract fun realName(): String
}
