/*
 * Function object that sets the reader-publish key on a cell, then runs the initializer, which may
 * override that key.
 */
package com.netease.newsreader.common.base.view.topbar.define.element

class ReaderPublishImpl(private val init: TopBarElement.ReaderPublish.() -> Unit) :
    (TopBarElement.ReaderPublish) -> Unit {
    override fun invoke(cell: TopBarElement.ReaderPublish) {
        cell.apply {
            setKey("top_bar_reader_publish")
            init()
        }
    }

}
