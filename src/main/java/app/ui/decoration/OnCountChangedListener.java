/*
 * Callback that receives a new item count after a list changes.
 */
package app.ui.decoration;

public interface OnCountChangedListener {
    void onCountChanged(int count);
}
