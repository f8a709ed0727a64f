package ah;

/**
 * The script that hands the app's page style ("theme:dark;fontSize:16") to a web page: the %s is
 * filled by CommonUtils.applyThemeSettings and the page reads it from its root element.
 */
public final class AlbumWidgetProvider {

    private AlbumWidgetProvider() {
    }

    public static String getStyleTemplate() {
        return "javascript:document.documentElement.setAttribute('data-app-style','%s')";
    }
}
