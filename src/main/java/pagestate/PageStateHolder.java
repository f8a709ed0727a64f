package pagestate;

import androidx.recyclerview.widget.RecyclerView;

/**
 * State a list page keeps across re-creation of its view: the position it showed last.
 */
public class PageStateHolder {
    private int position = RecyclerView.NO_POSITION;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
