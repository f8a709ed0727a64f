/*
 * Requests a URL and reduces the reply to a success flag, ignoring the body.
 */
package app.galaxy;

import com.netease.galaxy.NetworkUtils;

import network.RequestParams;

public class GalaxyStringRequester extends AbstractGalaxyRequester<String> {

    private String url;

    public GalaxyStringRequester(String url) {
        this.url = url;
    }

    @Override
    String getDefaultValue() {
        return null;
    }

    @Override
    RequestParams createConfig() {
        return NetworkUtils.buildRequest(url, true);
    }

    @Override
    String parseResult(int code, String result) {
        String defaultValue = getDefaultValue();
        // Status 200 gives "1"; any other code, such as 404, gives the null default, as does a
        // failure inside request().
        return code == 200 ? "1" : defaultValue;
    }
}
