/*
 * Lets the presenter report emptiness and removals back to the grid.
 */
package com.netease.newsreader.chat.album.publish.gridview;

interface MediaPublishCallback {
    void notifyEmpty(boolean empty);
    void onItemRemoved(int position, int count);
}
