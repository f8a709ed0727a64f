/*
 * Sets up the picture screen's more imageBtn with a fixed string, the white more drawable and
 * moreClick.
 */
package com.netease.community.view.topbar.define

import android.view.View
import com.netease.cm.core.Core
import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class PicFragmentMoreIconConfig(private  val moreClick: View.OnClickListener): (a_2.j_2) -> Unit {
    override fun invoke(imageBtn: a_2.j_2) {
        imageBtn.n("top_bar_more")
        imageBtn.a(R.drawable.base_action_bar_more_white_h)
        imageBtn.j(moreClick)
        // The description comes from a string resource looked up through Core.context() each time
        // invoke runs, unlike the literal used for the settings icon.
        imageBtn.setContentDescription(Core.context().getString(R.string.app_more))
    }

}
