package bridge

/**
 * Marker for the services that [ServiceRegistry] keeps, one instance per interface.
 */
interface BaseService
