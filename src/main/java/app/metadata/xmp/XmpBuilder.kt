/*
 * Collects XMP properties grouped by namespace URI and turns them into an XMPMeta.
 * registerNamespace must come first for a namespace, because it creates the map that setProperty
 * and setProperties write into. build registers every recorded prefix with the global schema
 * registry, then copies each stored property into a fresh XMPMeta.
 */
package app.metadata.xmp

import com.adobe.internal.xmp.XMPMeta
import com.adobe.internal.xmp.XMPMetaFactory

/**
 * Build xmp xml data
 *
 */
class XmpBuilder {

    private val schemaProps = mutableMapOf<String, MutableMap<String, Any>>()

    private val schemaPrefixes = mutableMapOf<String, String>()

    fun setProperty(schemaNs: String, key: String, value: Any): XmpBuilder {
        // Properties for a namespace that was never registered are silently dropped; the builder
        // is returned either way so calls can chain.
        schemaProps[schemaNs]?.put(key, value) ?: return this
        return this
    }

    fun setProperties(schemaNs: String, props: Map<String, Any>): XmpBuilder {
        schemaProps[schemaNs]?.putAll(props) ?: return this
        return this
    }

    fun registerNamespace(schemaNs: String, prefix: String): XmpBuilder {
        schemaPrefixes[schemaNs] = prefix
        // putIfAbsent keeps properties already set when a namespace is registered again with a new
        // prefix.
        schemaProps.putIfAbsent(schemaNs, mutableMapOf())
        return this
    }

    @Throws(com.adobe.internal.xmp.XMPException::class)
    fun build(): XMPMeta {
        val meta = XMPMetaFactory.create()
        schemaPrefixes.forEach { it ->
            val ns = it.key
            val prefix = it.value
            XMPMetaFactory.getSchemaRegistry().registerNamespace(ns, prefix)
        }
        schemaProps.forEach { it ->
            val ns = it.key
            val props = it.value
            props.forEach { prop ->
                meta.setProperty(ns, prop.key, prop.value)
            }
        }
        return meta
    }
}
