/*
 * Gives the orientation bridge handler the default module name "app".
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

class AppOrientationHandler : OrientationHandler() {
    override fun getDefaultModuleName(): String {
        return "app"
    }
}
