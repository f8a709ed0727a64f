/*
 * Lifecycle states of a component, including taking it from and returning it to a pool.
 */
package com.netease.community.modules.card.card_api;

public enum CompStatus {
    DEFAULT,
    CREATE,//新创建
    UPDATE,
    GET_FROM_POOL,//从缓存池中获取到
    PUT_INTO_POOL,//已经被加入缓存池
    ;
}
