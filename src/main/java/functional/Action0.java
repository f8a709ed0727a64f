package functional;

/** Minimal, dependency-free functional interfaces. */
public interface Action0 { void call(); }
