/*
 * Gives the gyroscope bridge handler the default module name "app".
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

class AppGyroscopeHandler : GyroscopeHandler() {
    override fun getDefaultModuleName(): String {
        return "app"
    }
}
