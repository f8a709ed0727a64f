package com.netease.newsreader.chat.session.basic.medianew.gallery

//由子holder实现
interface Playable {

    /**
     * isAuto为true表示自动播放，为false表示用户手动播放
     */
    fun play(isAuto: Boolean)

    /**
     * 比如离开屏幕后通过这个方法停止播放
     */
    fun stop()

}
