/*
 * Builds the first consent dialog by mixing fixed text with three agreement links and three policy
 * links. The title and button labels come from string resources.
 */
package com.netease.community.biz.privacy

import android.text.SpannableStringBuilder
import app.res.ResourceIds
import privacy.PrivacyContent

class PrivacyDialog: BasePrivacyDialog() {
    override fun createContent(): PrivacyContent {
        val ssb = SpannableStringBuilder()
        // Each append call adds a fresh pair of spans, so every one of the six links is clickable
        // on its own and opens its own URL.
        ssb.append("欢迎使用「示例应用」！在您使用「示例应用」前，请认真阅读并了解我们的")
        appendAgreementLink(ssb)
        ssb.append("和")
        appendPrivacyLink(ssb)
        ssb.append("。请您了解，为了向您提供「示例应用」丰富多样的服务，我们会根据法律法规的相关规定及您使用服务时作出的授权，按照")
        appendAgreementLink(ssb)
        ssb.append("及")
        appendPrivacyLink(ssb)
        ssb.append("的约定收集并使用您的个人信息。\n您可以查看完整版")
        appendAgreementLink(ssb)
        ssb.append("和")
        appendPrivacyLink(ssb)
        ssb.append("。在您同意并接受后，将可以使用「示例应用」为您提供的服务。")
        val title = getString(ResourceIds.privacy_dialog)
        val confirmText = getString(ResourceIds.privacy_dialog_positive)
        val exitText = getString(ResourceIds.privacy_dialog_negative)
        return PrivacyContent(title, ssb, confirmText, exitText)
    }
}
