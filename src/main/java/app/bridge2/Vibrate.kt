/*
 * Registers the inherited VibrateProtocol behaviour as app and vibrate, overriding only the
 * default module and module names.
 */
package app.bridge2

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.community.multiplatform.protocol.impl.ntesapp.VibrateProtocol

/**
 * 震动
 *
 * 对应 JS 协议：
 * - moduleName: vibrate
 */
@StabilityInferred(parameters = 1)
class Vibrate : VibrateProtocol() {

    override fun getDefaultModuleName(): String {
        return "app"
    }

    override fun getModuleName(): String {
        return "vibrate"
    }
}
