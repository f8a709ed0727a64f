/*
 * Function object that applies the initializer to an image banner cell and sets no key.
 */
package com.netease.newsreader.common.base.view.topbar.define.element

class ImageBannerImpl(private val init: TopBarElement.ImageBanner.() -> Unit) :
    (TopBarElement.ImageBanner) -> Unit {
    override fun invoke(cell: TopBarElement.ImageBanner) {
        cell.apply {
            init()
        }
    }
}
