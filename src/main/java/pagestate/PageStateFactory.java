package pagestate;

/**
 * Makes the state holder of a page; a page asks once, when it is created.
 */
public interface PageStateFactory {
    PageStateHolder create();
}
