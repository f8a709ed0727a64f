/*
 * A SimpleSource built from a URL that also keeps the given parameter map as the same reference,
 * which getParams returns.
 */
package app.source;

import com.netease.cm.core.module.player.SimpleSource;

import java.util.Map;

public class ParamsSource extends SimpleSource {
    private Map<String, String> params;
    public ParamsSource(String url, Map<String, String> params) {
        super(url);
        this.params = params;
    }
    public Map<String, String> getParams() {
        return params;
    }

}
