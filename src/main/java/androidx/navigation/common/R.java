package androidx.navigation.common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int action = 2130968580;
        public static int argType = 2130968642;
        public static int destination = 2130968970;
        public static int enterAnim = 2130969051;
        public static int exitAnim = 2130969059;
        public static int launchSingleTop = 2130969372;
        public static int mimeType = 2130969648;
        public static int nullable = 2130969714;
        public static int popEnterAnim = 2130969779;
        public static int popExitAnim = 2130969780;
        public static int popUpTo = 2130969781;
        public static int popUpToInclusive = 2130969782;
        public static int popUpToSaveState = 2130969783;
        public static int restoreState = 2130969840;
        public static int route = 2130969882;
        public static int startDestination = 2130969998;
        public static int uri = 2130970288;

        private attr() {
        }
    }

    public static final class styleable {
        public static int NavAction_android_id = 0;
        public static int NavAction_destination = 1;
        public static int NavAction_enterAnim = 2;
        public static int NavAction_exitAnim = 3;
        public static int NavAction_launchSingleTop = 4;
        public static int NavAction_popEnterAnim = 5;
        public static int NavAction_popExitAnim = 6;
        public static int NavAction_popUpTo = 7;
        public static int NavAction_popUpToInclusive = 8;
        public static int NavAction_popUpToSaveState = 9;
        public static int NavAction_restoreState = 10;
        public static int NavArgument_android_defaultValue = 1;
        public static int NavArgument_android_name = 0;
        public static int NavArgument_argType = 2;
        public static int NavArgument_nullable = 3;
        public static int NavDeepLink_action = 1;
        public static int NavDeepLink_android_autoVerify = 0;
        public static int NavDeepLink_mimeType = 2;
        public static int NavDeepLink_uri = 3;
        public static int NavGraphNavigator_startDestination = 0;
        public static int Navigator_android_id = 1;
        public static int Navigator_android_label = 0;
        public static int Navigator_route = 2;
        public static int[] NavAction = {16842960, 2130968970, 2130969051, 2130969059, 2130969372, 2130969779, 2130969780, 2130969781, 2130969782, 2130969783, 2130969840};
        public static int[] NavArgument = {16842755, 16843245, 2130968642, 2130969714};
        public static int[] NavDeepLink = {16844014, 2130968580, 2130969648, 2130970288};
        public static int[] NavGraphNavigator = {2130969998};
        public static int[] Navigator = {16842753, 16842960, 2130969882};

        private styleable() {
        }
    }
}
