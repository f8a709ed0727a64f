/*
 * Builds a follow-up consent dialog that has the same structure as PrivacyDialog but different
 * message text, title and button labels. It carries two agreement links and two policy links.
 */
package com.netease.community.biz.privacy

import android.text.SpannableStringBuilder
import app.res.ResourceIds
import privacy.PrivacyContent

class PrivacyDialog2: BasePrivacyDialog() {
    override fun createContent(): PrivacyContent {
        val ssb = SpannableStringBuilder()
        ssb.append("如您不同意我们的")
        appendAgreementLink(ssb)
        ssb.append("和")
        appendPrivacyLink(ssb)
        ssb.append("，很遗憾我们将无法为您提供服务。您需要同意以上协议后，才能使用「示例应用」服务。\n我们会根据法律法规的相关规定及您使用服务时作出的授权，按照")
        appendAgreementLink(ssb)
        ssb.append("及")
        appendPrivacyLink(ssb)
        ssb.append("的约定收集并使用您的个人信息，保障您的个人信息安全。")
        // getString works here because createContent runs lazily from onViewCreated, when the
        // fragment is attached.
        val title = getString(ResourceIds.privacy_dialog_warm_tip)
        val confirmText = getString(ResourceIds.privacy_dialog_agree)
        val exitText = getString(ResourceIds.privacy_dialog_exit_and_close)

        return PrivacyContent(title, ssb, confirmText, exitText)
    }
}
