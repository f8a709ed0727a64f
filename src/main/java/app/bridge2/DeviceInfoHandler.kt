/*
 * Registers the inherited device-info bridge handler under module name getDeviceInfo, in the app
 * namespace.
 */
package app.bridge2

/**
 * NTESApp,getDeviceInfo 获取用户设备信息接口
 */
class DeviceInfoHandler : com.netease.community.multiplatform.protocol.impl.ntesapp.DeviceInfoHandler() {

    override fun getModuleName(): String = "getDeviceInfo"

    override fun getDefaultModuleName(): String = "app"
}
