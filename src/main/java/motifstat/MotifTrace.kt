package motifstat

/**
 * Id of the motif detail page on screen, so the content opened from it can be traced back to
 * the motif. A page clears only its own id, so a newer page's id survives an older one closing.
 */
object MotifTrace {

    @Volatile
    var currentMotifId: String? = null
        private set

    fun setMotifId(motifId: String?) {
        currentMotifId = motifId
    }

    fun clearMotifId(motifId: String?) {
        if (currentMotifId == motifId) {
            currentMotifId = null
        }
    }
}
