/*
 * Pairs a panel contract, setInfo and clear, with InfoItem, a mutable bean filled by its
 * constructor and chained setters.
 */
package player.components;

import player.core.PlayerComponent;

/**
 * 显示当前播放的信息
 */
public interface InfoPanel extends PlayerComponent {

    /**
     * name, url and path come from the constructor; the other fields stay null, and enabled false,
     * until a setter runs. Setters return this, so new InfoItem(n, u,
     * p).setEnabled(true).setSummary(s) fills two more fields in one expression.
     */
    class InfoItem {
        private String name;
        private String url;
        private String caption;
        private String path;
        private boolean enabled;
        private String extra;
        private String summary;
        private String subtitle;

        public InfoItem(String name, String url, String path) {
            this.name = name;
            this.url = url;
            this.path = path;
        }

        public String getCaption() {
            return caption;
        }

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }

        public String getExtra() {
            return extra;
        }

        public String getSummary() {
            return summary;
        }

        public boolean isEnabled() {
            return enabled;
        }


        public InfoItem setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public InfoItem setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public InfoItem setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public InfoItem setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }
    }


    /**
     * Takes a single InfoItem, though the parameter is named infoList.
     */
    void setInfo(InfoItem infoList);


    void clear();
}
