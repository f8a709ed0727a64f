/*
 * Callback for the album picker's string result, which it discards; it only keeps the dialog that
 * created it.
 */
package com.netease.community.biz.pc.account;

import com.netease.newsreader.common.album.Callback2;

class EmptyStringCallback implements Callback2<String> {

    final PictureSelectorDialog dialog;

    EmptyStringCallback(PictureSelectorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(String t) {

    }
}
