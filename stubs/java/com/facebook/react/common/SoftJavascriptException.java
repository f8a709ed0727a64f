// Stand-in for the soft JS exception of a forked React Native, which no registry serves: a
// JavascriptException the served React Native never throws.
package com.facebook.react.common;

public class SoftJavascriptException extends JavascriptException {
    public SoftJavascriptException(String jsStackTrace) {
        super(jsStackTrace);
    }
}
