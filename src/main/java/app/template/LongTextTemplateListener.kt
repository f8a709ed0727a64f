/*
 * Callback fired when a long-text template is chosen, passing its list position and bean.
 */
package app.template

import com.netease.community.modules.publishnew.bean.LongTextTemplateBean

interface LongTextTemplateListener {
    fun onTemplateSelected(position: Int, bean: LongTextTemplateBean)
}
