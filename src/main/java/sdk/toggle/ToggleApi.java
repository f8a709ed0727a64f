package sdk.toggle;

/**
 * A module's API interface (IFooApi) that ModuleLoader resolves to its implementation FooApi in the
 * same package, or NullFooApi when the module is closed.
 */
public interface ToggleApi {
}
