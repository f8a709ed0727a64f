/*
 * Declares a stateless singleton implementing PolicyGamma that adds no members.
 */
package app.policy

object PolicyEta : PolicyGamma
