package app.playback;

/**
 * A key point of a video's progress bar (written from its caller, BaseControlComp): the title
 * shown when playback reaches the point.
 */
public class KeyPoint {

    private String title;

    public String getTitle() {
        return title;
    }
}
