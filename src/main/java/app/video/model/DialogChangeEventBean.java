/*
 * Plain data holder for a dialog show/hide change, tagged with an activity code, with a readable
 * toString.
 */
package app.video.model;

public class DialogChangeEventBean {

    public boolean show;
    public int activityCode;

    @Override
    public String toString() {
        return "DialogChangeEventBean{" +
                "show=" + show +
                ", activityCode=" + activityCode +
                '}';
    }
}
