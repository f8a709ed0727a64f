/*
 * Decides whether `LivePhotoSwitch` changes its label when it is closed.
 */
package com.netease.community.livephoto.view

enum class LivePhotoSwitchType {
    /**
     * “查看动图”形态的开关
     */
    DEFAULT,
    /**
     * 产出
     */
    PRODUCE
}
