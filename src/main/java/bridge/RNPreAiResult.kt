/*
 * Holds a status code, body text, header map and URL, none of them nullable.
 */
package bridge

data class RNPreAiResult(
    val status: Int,
    val body: String,
    val header: Map<String,String>,
    val url: String,
)
