/*
 * Click listener bound to a fixed position: each click calls the callback with that position and
 * the clicked view. The callback is not checked for null.
 */
package app.listener.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    final int position;
    final ItemClickCallback callback;

    public PositionClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface ItemClickCallback {

        void onItemClick(int position, View v);
    }
}
