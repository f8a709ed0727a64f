/*
 * Holds the enabled, visible and tag values passed as the ViewStateProvider payload of business
 * events. It has no public setters: a Builder collects the values and build copies them into a new
 * instance through package-private static setters, so code outside this package can only read
 * them.
 */
package feed.immersive;

public class ViewState implements ViewStateProvider {

    private boolean enabled;

    private boolean visible;

    private boolean selected;

    private Object tag;

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public static class Builder {
        private boolean enabled;

        private boolean visible;

        private boolean selected;

        private Object tag;

        public Builder() {
        }

        /**
         * Each call creates a new ViewState, so one Builder can produce several independent
         * snapshots; fields never set stay false or null.
         */
        public ViewState build() {
            ViewState viewState = new ViewState();
            ViewState.setEnabled(viewState, enabled);
            ViewState.setTag(viewState, tag);
            ViewState.setVisible(viewState, visible);
            setSelected(viewState, selected);
            return viewState;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }

    /**
     * Static and package-private, so only code in this package, such as build, can write a
     * ViewState's fields.
     */
    static void setEnabled(ViewState viewState, boolean enabled) {
        viewState.enabled = enabled;
    }

    static void setSelected(ViewState viewState, boolean selected) {
        viewState.selected = selected;
    }

    static void setVisible(ViewState viewState, boolean visible) {
        viewState.visible = visible;
    }

    static void setTag(ViewState viewState, Object tag) {
        viewState.tag = tag;
    }
}
