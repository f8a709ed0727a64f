/*
 * Keeps a process-wide static map from string keys to VideoPlayer instances. Registering a key
 * that is already present replaces its player.
 */
package app.player.factory;

import app.video.model.VideoPlayer;

import java.util.HashMap;

public class PlayerRegistry {
    public static HashMap<String, VideoPlayer> registry = new HashMap<>();

    public static VideoPlayer get(String key) {
        // Returns null both for a missing key and for a key stored with a null value.
        if (registry.get(key) != null) {
            return registry.get(key);
        }
        return null;
    }

    public static void remove(String key) {
        registry.remove(key);
    }

    public static void register(String key, VideoPlayer player) {
        registry.put(key, player);
    }
}
