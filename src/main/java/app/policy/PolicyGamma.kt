package app.policy

/**
 * A fixed tag of the react-emoji row, as opposed to an emoji entry.
 */
interface PolicyGamma : PricingPolicy
