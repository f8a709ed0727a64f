/*
 * Registers the inherited ShakingProtocol behaviour as app and shaking, overriding only the
 * default module and module names.
 */
package app.bridge2

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.community.multiplatform.protocol.impl.ntesapp.ShakingProtocol

/**
 * 摇一摇
 *
 * 对应 JS 协议：
 * - moduleName: shaking
 */
@StabilityInferred(parameters = 1)
class Shaking : ShakingProtocol() {
    override fun getDefaultModuleName(): String {
        return "app"
    }

    override fun getModuleName(): String {
        return "shaking"
    }
}
