/*
 * Declares sending a data map under an oid, and clearing an oid.
 */
package bridge

interface DataReporter : BaseService {
    fun reportData(oid: String, data: HashMap<String, Any>)
    fun clearOid(oid: String)
}
