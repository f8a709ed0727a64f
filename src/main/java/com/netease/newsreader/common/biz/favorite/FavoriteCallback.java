/*
 * Listener for changes to a single item's favorite state and for the end of the favorite query.
 */
package com.netease.newsreader.common.biz.favorite;

public interface FavoriteCallback {

    /**
     *指定(doc/skip)收藏状态发生改变
     */
    void onFavoriteChanged(String Id, String type, boolean isFavorite);

    /**
     * 收藏结果查询完毕
     */
    void onSuccess();

}
