package app.protocol

import app.util3.JsonUtils
import org.json.JSONObject

/**
 * Converts through the object's JSON text, so the result may be null.
 */
fun <T> JSONObject.toObject(clazz: Class<T>): T? =
    JsonUtils.fromJsonClass(toString(), clazz)

/*
 * The protocol handlers read their params under these names too; each one is toObject.
 */
fun <T> JSONObject.toBean(clazz: Class<T>): T? = toObject(clazz)

fun <T> JSONObject.parseParams(clazz: Class<T>): T? = toObject(clazz)

fun <T> JSONObject.parseObject(clazz: Class<T>): T? = toObject(clazz)

fun <T> JSONObject.parseBean(clazz: Class<T>): T? = toObject(clazz)

@JvmName("fromJsonObjectExt")
fun <T> JSONObject.fromJsonObject(clazz: Class<T>): T? = toObject(clazz)

fun <T> fromJsonObject(json: JSONObject, clazz: Class<T>): T? = json.toObject(clazz)

@JvmName("fromJsonExt")
fun <T> JSONObject.fromJson(clazz: Class<T>): T? = toObject(clazz)

fun <T> fromJson(json: JSONObject, clazz: Class<T>): T? = json.toObject(clazz)
