/*
 * Declares channel id access, key-value sinks for app info and prefs, and chainable channel setup.
 */
package preinstall;

import app.debug.KeyValueSink;

public interface ChannelBuilder {

    String getChannelId();

    KeyValueSink getAppInfo();

    ChannelBuilder withChannel(String channelId);

    KeyValueSink getPrefs();

    ChannelBuilder edit();

    String export();
}
