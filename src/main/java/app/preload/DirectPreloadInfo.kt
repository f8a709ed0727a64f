package app.preload

/**
 * 直出预加载配置
 */
data class DirectPreloadInfo(
    var frequencyInterval: Long?,
    var frequencyCount: Int?,
    var downloadInterval: Long?,
    var moduleList: ArrayList<String>?
)
