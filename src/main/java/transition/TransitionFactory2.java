/*
 * Maps an integer transition type to a Transition2 strategy that sets the window animations for
 * opening or closing an activity through Activity.overridePendingTransition. create builds a new
 * instance on every call. Types 1, 2 and 3 select bottom slide, no animation and alpha slide; any
 * other value gets an object that does nothing, which leaves the system's default animation in
 * place. Call enter right after starting an activity and exit right after finishing one, because
 * overridePendingTransition only affects the transition that is pending at that moment.
 */
package transition;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.res.AnimIds;

public class TransitionFactory2 {
    public @NonNull
    static Transition2 create(int transitionType) {
        Transition2 transition2;
        switch (transitionType) {
            case 1:
                transition2 = new BottomSlideTransition();
                break;
            case 2:
                transition2 = new NoAnimTransition();
                break;
            case 3:
                transition2 = new AlphaSlideTransition();
                break;
            // Covers 0, negative numbers and any unknown type.
            default:
                transition2 = new EmptyTransition();
                break;
        }
        return transition2;
    }

    public interface Transition2 {
        void enter(Activity activity);

        void exit(Activity activity);
    }

    public static class AlphaSlideTransition implements Transition2 {
        @Override
        public void enter(Activity activity) {
            // The incoming activity fades and slides in while the outgoing one holds still; exit
            // reverses the roles.
            activity.overridePendingTransition(AnimIds.base_slide_alpha_in, AnimIds.base_stay_orig);
        }

        @Override
        public void exit(Activity activity) {
            activity.overridePendingTransition(AnimIds.base_stay_orig, AnimIds.base_slide_alpha_out);
        }
    }

    public static class BottomSlideTransition implements Transition2 {
        @Override
        public void enter(Activity activity) {
            // The new activity rises from the bottom over the one that stays in place; exit slides
            // it back down.
            activity.overridePendingTransition(AnimIds.base_slide_bottom_in, AnimIds.base_stay_orig);
        }

        @Override
        public void exit(Activity activity) {
            activity.overridePendingTransition(AnimIds.base_stay_orig, AnimIds.base_slide_bottom_out);
        }
    }

    /**
     * Passes the hold-still animation for both sides, so the switch looks instant. EmptyTransition
     * differs: it makes no call at all, so the system default still plays.
     */
    public static class NoAnimTransition implements Transition2 {
        @Override
        public void enter(Activity activity) {
            activity.overridePendingTransition(AnimIds.base_stay_orig, AnimIds.base_stay_orig);
        }

        @Override
        public void exit(Activity activity) {
            activity.overridePendingTransition(AnimIds.base_stay_orig, AnimIds.base_stay_orig);
        }
    }

    public static class EmptyTransition implements Transition2 {
        @Override
        public void enter(Activity activity) {
        }

        @Override
        public void exit(Activity activity) {
        }
    }
}
