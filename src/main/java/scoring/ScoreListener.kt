/*
 * A callback interface with a single method that receives an integer score.
 */
package scoring

interface ScoreListener {
    fun onScore(score: Int)
}
