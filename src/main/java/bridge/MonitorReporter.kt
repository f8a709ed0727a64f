package bridge

import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.reactnative.service.MonitorLevel

/**
 * reportMonitor takes any number of tags, including none.
 */
interface MonitorReporter : BaseService {
    /**
     * 用于上报监控数据的方法。
     */
    fun reportMonitor(bizName: String, sampleRate: Double, level: MonitorLevel, vararg tags: Any)

    /**
     * 用于上报监控数据的方法。
     *
     * @param name         上报的业务名称。
     * @param mspm         上报的Mspm名称
     * @param dataMap      需要上报的Map数据。
     * @param type         上报的类型
     * @param sampleRate   采样率。
     */
    fun reportMonitorData(name: String, mspm: String, dataMap: HashMap<String, Any>, type: String, sampleRate: Double) {

    }

    /**
     * 上报JSON数据的方法。
     *
     * @param jsonObject 要上报的JSON数据。
     */
    fun reportJson(jsonObject: JSONObject)

    fun logMessage(tag: String, log: String)

    /**
     * flush and reportMonitorData have empty defaults, so calls do nothing unless overridden.
     */
    fun flush(){

    }
}
