package debug2

/**
 * Does nothing: the message is ignored and calls have no effect.
 */
fun validate(msg: String) {
    // No-op.
}
