/*
 * Holds one action request: module name, action name and JSON parameters.
 */
package app.preload

import org.json.JSONObject

data class IntelligentAction(
    val moduleName: String,
    val actionName: String,
    val params: JSONObject
)
