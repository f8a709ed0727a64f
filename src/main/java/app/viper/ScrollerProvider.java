package app.viper;

/**
 * Marker type for the params of an InteractorUseCase; it declares no members.
 */
public interface ScrollerProvider {
}
