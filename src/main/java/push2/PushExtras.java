/*
 * Bean that adds a string-to-string map of extras to what OuterCalledBean holds.
 */
package push2;

import java.util.Map;

public class PushExtras extends OuterCalledBean {
    private Map<String, String> extras;

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
