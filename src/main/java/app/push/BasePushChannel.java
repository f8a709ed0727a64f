/*
 * Base for push channels whose identity is their NRPushCategory: equals and hashCode both use the
 * category, and the channel key is built from a prefix and that category.
 */
package app.push;

import com.netease.newsreader.support.push.NRPushCategory;

public abstract class BasePushChannel implements PushLifecycle {
    public abstract NRPushCategory getCategory();

    @Override
    public int hashCode() {
        return getCategory().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BasePushChannel)) {
            return false;
        }
        NRPushCategory category = ((BasePushChannel) obj).getCategory();
        // Channels with a null category never equal anything, including themselves.
        return getCategory() != null && getCategory() == category;
    }

    public String getKeyPrefix() {
        return "NR_PUSH_";
    }

    public String getChannelKey() {
        // Yields the prefix, an extra underscore, then the category's toString().
        return getKeyPrefix() + "_" + getCategory().toString();
    }
}
