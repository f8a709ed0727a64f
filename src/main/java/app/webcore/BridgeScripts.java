package app.webcore;

/**
 * Scripts DefaultWebView injects for page translation. The common script, run on every page,
 * tells the app through the "extra" interface when the page's language is not the target
 * language; the bridge script then hands the page the source and target languages.
 */
public final class BridgeScripts {

    private static String targetLanguage = "zh";
    private static String sourceLanguage = "auto";

    private BridgeScripts() {
    }

    public static void setTranslateLanguages(String target, String source) {
        targetLanguage = target == null ? "zh" : target;
        sourceLanguage = source == null ? "auto" : source;
    }

    public static String getCommonScript() {
        return "(function(){var l=(document.documentElement.lang||'').toLowerCase();"
                + "if(window.extra&&l&&l.indexOf('" + jsText(targetLanguage) + "')!==0){extra.updateTranslateAble(1);}})();";
    }

    public static String getBridgeScript() {
        return "window.__translateLanguages={target:'" + jsText(targetLanguage) + "',source:'" + jsText(sourceLanguage) + "'};";
    }

    private static String jsText(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }
}
