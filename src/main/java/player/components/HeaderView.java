/*
 * Contract for a player component that exposes its header ViewGroup.
 */
package player.components;

import android.view.ViewGroup;

import player.core.PlayerComponent;

public interface HeaderView extends PlayerComponent {

    ViewGroup getHeaderView();
}
