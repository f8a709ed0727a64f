package app.preload

/**
 * Describes a smart-loaded bundle. Equality and hash use only spm, scm and moduleName, so entries
 * that differ just in strategy or needUpdate count as equal in sets and maps.
 */
data class SmartBundleInfo(
    var spm: String = "",
    var scm: String = "",
    var strategy: Array<String>? = null,
    var needUpdate: Boolean = true,
    var moduleName: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (other is SmartBundleInfo) {
            return spm == other.spm && scm == other.scm && moduleName == other.moduleName
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return arrayOf(spm, scm, moduleName).contentHashCode()
    }
}
