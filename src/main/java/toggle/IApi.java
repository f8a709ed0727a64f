package toggle;

/**
 * An SDK bridge interface that sdk.toggle.ModuleLoader loads: IXxxApi is served by the class Xxx
 * in its own package, or by NullXxx when that SDK is closed.
 */
public interface IApi {
}
