/*
 * Contract for a plugin that initializes itself and lists its component types.
 */
package app.plugin;

import android.content.Context;

import java.util.List;

public interface ComponentProvider {
    void initialize(Context context);

    List<ComponentType> getComponents(Context context);
}
