/*
 * Mutable boolean holder that reads false until setEnabled is called.
 */
package xray.adapter;

public class ToggleFlag {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
