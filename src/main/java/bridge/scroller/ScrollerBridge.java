/*
 * Declares ScrollerBridge as a ScrollerProvider with no members of its own.
 */
package bridge.scroller;

import app.viper.ScrollerProvider;

public class ScrollerBridge implements ScrollerProvider {


}
