/*
 * Final holder that exposes one path string; AnrLogExporter checks it before exporting.
 */
package anr;

public final class LogPathHolder {
    private String path;

    public String getPath() {
        return path;
    }
}
