/*
 * Names a toast protocol action: module "show" under the default module "toast".
 */
package ui.toast

import com.netease.community.multiplatform.protocol.impl.ntesapp.ToastProtocol

class ToastShowAction : ToastProtocol() {

    override fun getDefaultModuleName(): String {
        return "toast"
    }

    override fun getModuleName(): String {
        return "show"
    }
}
