/*
 * Contract for badge writers; packageName is an implicit constant, read from the App instance when
 * the interface is initialized.
 */
package app.badge;

import com.netease.community.App;

public interface Badger {
    String packageName = App.getInstance().getPackageName();

    void setBadgeNumber(int number);

    void clearBadge();
}
