/*
 * Pairs a tag label with the confidence value reported for it.
 */
package photogroup

data class TagResult(val tag: String, val confidence: Float)
