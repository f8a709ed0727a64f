/*
 * Tracks whether something is visible and whether it is active, and tells registered listeners
 * each time either derived value flips. Active is switchOn AND allowed AND not suspended; each
 * setter (setSwitchEnabled, suspend, resume, setAllowed) stores its input and then recomputes
 * through updateActive. Visibility is reference-counted by trackVisibility, so nested show and
 * hide calls balance out. Listeners are called only on real transitions, never on calls that leave
 * the derived value unchanged.
 */
package gate;

import java.util.ArrayList;

public class ChangeGate {
  private boolean allowed = true;
  private boolean visible;
  private boolean switchOn = true;
  private boolean suspended;
  /**
   * Starts true to match the initial inputs (switch on, allowed, not suspended), so listeners hear
   * nothing until some input actually turns it off.
   */
  private boolean active = true;
  private ArrayList<StateListener> listeners = new ArrayList<>();
  /**
   * Net number of trackVisibility(true) calls minus trackVisibility(false) calls, held at zero or
   * above; visible is true exactly while this is positive.
   */
  private int visibleCount;

  private void updateActive() {
    // Example: with the switch on and allowed, suspend() makes newActive false and listeners get
    // onActiveChanged(false); a later resume() flips it back and they get true.
    boolean newActive = switchOn && allowed && !suspended;
    // Returning early here keeps repeated calls with no net effect, such as two suspend() calls in
    // a row, from notifying twice.
    if (active == newActive) return;
    active = newActive;
    for (StateListener listener : listeners) {
      listener.onActiveChanged(active);
    }
  }

  public void addListener(StateListener listener) {
    // Null listeners are dropped here so the notification loops need no null checks.
    if (listener == null) return;
    listeners.add(listener);
  }

  public void removeAllListeners() {
    listeners.clear();
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isActive() {
    return active;
  }

  public void trackVisibility(boolean visible) {
    if (visible) visibleCount++;
    else {
      visibleCount--;
      // Extra hide calls are clamped: with the count at 1, two false calls leave it at 0, not -1,
      // so the next true call makes the item visible again at once.
      if (visibleCount < 0) visibleCount = 0;
    }
    boolean newVisible = visibleCount > 0;
    if (this.visible != newVisible) {
      this.visible = newVisible;
      for (StateListener listener : listeners)
        listener.onVisibleChanged(this.visible);
    }
  }

  public void setSwitchEnabled(boolean enabled) {
    this.switchOn = enabled;
    updateActive();
  }

  public void suspend() {
    suspended = true;
    updateActive();
  }

  public void resume() {
    suspended = false;
    updateActive();
  }

  public void setAllowed(boolean allowed) {
    this.allowed = allowed;
    updateActive();
  }

  public void removeListener(StateListener listener) {
    listeners.remove(listener);
  }

  public interface StateListener {
    void onVisibleChanged(boolean visible);

    void onActiveChanged(boolean active);
  }
}
