/*
 * Supplies a label map for keys 1 to 3 and the name "File"; its constructor passes D a
 * FileSizeAdapter bound to this provider.
 */
package fileinfo;

import java.util.HashMap;

import x0.b_2;

public class FileInfoProvider extends b_2 {

    protected static final HashMap<Integer, String> LABELS = new HashMap<Integer, String>();
    static {
        LABELS.put(1, "File Name");
        LABELS.put(2, "File Size");
        LABELS.put(3, "File Modified Date");
    }

    @Override
    protected HashMap<Integer, String> w() {
        return LABELS;
    }

    public FileInfoProvider() {
        D(new FileSizeAdapter(this));
    }

    @Override
    public String n() {
        return "File";
    }
}
