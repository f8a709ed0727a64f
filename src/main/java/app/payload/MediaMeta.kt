/*
 * Mutable holder of optional media metadata; every field starts null, so unset values stay
 * distinct from zero or false.
 */
package app.payload

import org.json.JSONObject

class MediaMeta {

    var tag: String? = null
    var code: Int? = null

    var size: Long? = null

    var label: String? = null

    var url: String? = null

    var path: String? = null

    var enabled: Boolean? = null

    var timestamp: Long? = null

    var extra: JSONObject? = null
}
