package app.layout;

/**
 * Order matters: a state from PREPARE up to but not including IDLE counts as in progress.
 */
public final class TransitionDefaults {

    // transition finished or reset
    public static final int STATE_IDLE = 3;
    // transition requested, target layout not yet applied
    public static final int STATE_PREPARE = 1;
    // target layout applied, animation running
    public static final int STATE_TRANSITION = 2;
}
