/*
 * Interface for entities that expose a display name, on top of IndexTagHolder.
 */
package photo.api

import app.tag.IndexTagHolder

/**
 * 实体显示名称的公共接口。
 */
interface Named : IndexTagHolder {
    val name: String
}
