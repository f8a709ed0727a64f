package com.netease.community.biz.square.bean

/**
 * 数据状态
 * */
enum class DataState {
    /**
     * A request moves through REQUESTING to either SUCCESS or ERROR.
     */
    INITIALIZATION,//初始化
    REQUESTING,//请求中
    SUCCESS,//成功
    ERROR//失败
}
