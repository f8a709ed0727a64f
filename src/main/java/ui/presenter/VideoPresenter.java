package ui.presenter;

/**
 * What a video page hands to the player layer (written from its callers: ValueHolder,
 * PlayerManager, ListVideoControllerBase, PlayerViewBuilder): the value that keys the page's
 * cached player.
 */
public interface VideoPresenter {

    String getValue();
}
