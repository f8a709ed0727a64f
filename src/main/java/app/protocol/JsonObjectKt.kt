/*
 * Converts a JSONObject to clazz by serializing it and parsing the text.
 */
package app.protocol

import app.util3.JsonUtils
import org.json.JSONObject

fun <T> JSONObject.toObject(clazz: Class<T>): T? =
    JsonUtils.fromJsonClass(toString(), clazz)
