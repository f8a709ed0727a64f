package callback

/**
 * A three-argument callback: a named (P1, P2, P3) -> R, so it can be passed where such a function
 * is expected, built from a lambda, and implemented by Java lambdas.
 */
fun interface ClickCallback<in P1, in P2, in P3, out R> : (P1, P2, P3) -> R
