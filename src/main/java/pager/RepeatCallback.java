package pager;

/**
 * Called by RepeatPressHelper each time its delay has passed.
 */
public interface RepeatCallback {

    void onRepeat();
}
