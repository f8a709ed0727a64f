package app.policy

/**
 * An entry of a message's react-emoji row: an emoji with its count, or one of the fixed tags
 * (group file, essence, more, add).
 */
interface PricingPolicy
