package callback

/**
 * A two-argument callback: a named (P1, P2) -> R, so it can be passed where such a function is
 * expected, built from a lambda, and implemented by Java lambdas.
 */
fun interface ActionCallback<in P1, in P2, out R> : (P1, P2) -> R
