package app.stats.report;

/**
 * Extra options a component's configuration carries for its owner; the download configuration
 * holds one, given by CoreConfig.
 */
public interface JsBridgeInterface {
}
