package app.web;

/** Back/forward listener a ContainerWebView may be given. */
public interface ActionModeHelper {
}
