package titlepanelimpl;

import immersive.comment.ImmersiveTitleTextPanelController;

/**
 * The title panel of a regular immersive video.
 */
public class VideoTitlePanelController extends ImmersiveTitleTextPanelController {
}
