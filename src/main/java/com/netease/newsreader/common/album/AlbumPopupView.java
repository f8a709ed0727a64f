/*
 * Contract for a popup that takes a dismiss callback, is initialized, is shown from a typed
 * source, can report whether it is showing, and can be dismissed.
 */
package com.netease.newsreader.common.album;

import callback.DismissCallback;

public interface AlbumPopupView<ShowSource> {

    public void setOptions(DismissCallback dismissCallback);
    public void init();
    public void show(ShowSource show);
    public boolean isShowing();
    public void dismiss();
}
