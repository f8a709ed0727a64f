/*
 * Declares loading a module by name, version, Hermes flag and source, and checking whether a given
 * module version is available.
 */
package bridge

import com.alibaba.fastjson.JSONObject
import org.json.JSONException

/**
 * 离线包加载实现
 * */
interface ModuleLoader : BaseService {
    /**
     * 加载离线包
     * */
    fun loadModule(moduleName: String?, version: String?, isHermes: Boolean, src: String): JSONObject?

    /**
     * 检查指定的离线包是否已存在
     * */
    @Throws(JSONException::class)
    fun isModuleAvailable(moduleName: String, moduleVersion: String): Boolean

    /**
     * The return type is nullable, so callers must handle a null configuration.
     */
    fun getModuleConfig(): JSONObject?
}
