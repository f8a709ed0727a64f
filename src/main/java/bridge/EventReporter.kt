/*
 * Declares reporting named events, and module events tagged with a component and bundle version.
 */
package bridge

interface EventReporter:BaseService {
    fun reportEvent(name:String,data:Map<String,Any?>)
    fun reportModuleEvent(moduleName:String,component:String,bundleVersion:String,data:Map<String,Any?>)
}
