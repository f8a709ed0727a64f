/*
 * Stateless singleton that passes the publish-PK title string resource to e on the a_2.u_2 it
 * receives.
 */
package com.netease.community.view.topbar.define

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal object PublishPkBarTitle : (a_2.u_2) -> Unit {

    override fun invoke(title: a_2.u_2) {
        title
            .e(R.string.biz_reader_publish_publish_pk_title)
    }
}
