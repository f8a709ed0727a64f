/*
 * Contract for a component that exposes a ViewGroup for interactive content and accepts its size.
 */
package player.components;

import android.view.ViewGroup;

import player.core.PlayerComponent;

public interface InteractiveAreaView extends PlayerComponent {

    ViewGroup getInteractiveArea();

    void setInteractiveSize(int width, int height);
}
