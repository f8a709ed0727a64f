/*
 * Declares the callback that receives a changed Android configuration.
 */
package configuration;

import android.content.res.Configuration;

public interface ConfigurationListener {
    void onConfigurationChanged(Configuration newConfig);
}
